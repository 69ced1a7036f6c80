package app.chart;

public class SeriesInfoRecord {
}
