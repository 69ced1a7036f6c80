package app.chart;

public class ChartGroupList {
}
