package app.chart;

public class TableRecordList {
}
