package app.chart;

public class ShapeUtil {
}
