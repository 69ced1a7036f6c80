package app.chart;

public class CellStyle {
}
