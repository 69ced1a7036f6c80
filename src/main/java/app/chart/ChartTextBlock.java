package app.chart;

public class ChartTextBlock {
}
