package app.chart.geometry.point;

public class DoublePoint {
}
