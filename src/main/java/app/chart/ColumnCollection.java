package app.chart;

public class ColumnCollection {
}
