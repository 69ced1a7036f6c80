package app.chart;

public class LegacyDrawingRecord {
}
