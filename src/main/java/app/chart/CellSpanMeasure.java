package app.chart;

public class CellSpanMeasure {
}
