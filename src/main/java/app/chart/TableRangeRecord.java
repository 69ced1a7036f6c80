package app.chart;

public class TableRangeRecord {
}
