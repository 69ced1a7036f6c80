package app.chart;

public class SeriesBlockRecord {
}
