package app.chart;

public class ChartDataTable {
}
