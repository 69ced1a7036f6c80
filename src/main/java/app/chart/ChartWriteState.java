package app.chart;

public class ChartWriteState {
}
