package app.chart;

public class ChartOwner {
}
