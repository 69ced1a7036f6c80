package app.chart;

public class ChartAxisRef {
}
