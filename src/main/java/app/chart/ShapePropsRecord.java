package app.chart;

public class ShapePropsRecord {
}
