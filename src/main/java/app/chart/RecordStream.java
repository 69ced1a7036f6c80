package app.chart;

public class RecordStream {
}
