package app.chart;

public class AxisFormat {
}
