package app.chart;

public class TableRangeList {
}
