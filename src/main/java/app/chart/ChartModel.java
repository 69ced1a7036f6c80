package app.chart;


public class ChartModel {
}
