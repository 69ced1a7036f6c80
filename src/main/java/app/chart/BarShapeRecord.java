package app.chart;

public class BarShapeRecord {
}
