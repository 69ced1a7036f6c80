package app.chart;

public class CellStyleBase {
}
