package app.chart;

public class RecordHost {
}
