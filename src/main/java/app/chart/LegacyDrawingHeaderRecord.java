package app.chart;

public class LegacyDrawingHeaderRecord {
}
