package app.chart;

public class ChartPoints {
}
