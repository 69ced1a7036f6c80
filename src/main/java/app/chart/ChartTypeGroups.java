package app.chart;

public class ChartTypeGroups {
}
