package app.chart;

public class ShapeAnchor {
}
