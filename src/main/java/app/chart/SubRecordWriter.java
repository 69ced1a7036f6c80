package app.chart;

public class SubRecordWriter {
}
