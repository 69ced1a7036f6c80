package app.chart;


public final class ShapeFactory2 {
}
