package app.chart;

public class ChartBeginRecord {
}
