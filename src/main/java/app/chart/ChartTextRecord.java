package app.chart;

public class ChartTextRecord {
}
