package app.chart;

public class ChartTypes {
}
