package app.chart;

public class SubRecordWriter extends BiffRecord {
}
