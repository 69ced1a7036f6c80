package app.chart;

public class RecordTypeWriter {
}
