package app.chart;

public class SeriesFormatRecord {
}
