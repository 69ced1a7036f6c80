package app.chart;

public class ChartData {
}
