package app.chart;

public class ChartKind {
}
