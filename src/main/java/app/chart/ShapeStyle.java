package app.chart;


public class ShapeStyle {
}
