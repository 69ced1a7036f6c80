package app.chart;

public class ShapeRecord {
}
