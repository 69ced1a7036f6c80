package app.chart;


public class ChartRenderer {
}
