package app.chart;

public class ShapeStrategy {
}
