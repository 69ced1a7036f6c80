package app.chart;

public class CellRect {
}
