package app.chart.geometry.shape;

public class DoubleRect {
}
