package app.chart;

public class RecordFlags {
}
