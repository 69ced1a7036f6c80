package app.chart;

public class ColumnWidthUtil {
}
