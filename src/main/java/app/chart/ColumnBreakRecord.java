package app.chart;

public class ColumnBreakRecord {
}
