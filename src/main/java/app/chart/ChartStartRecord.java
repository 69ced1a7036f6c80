package app.chart;

public class ChartStartRecord {
}
