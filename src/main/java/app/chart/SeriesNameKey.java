package app.chart;

public class SeriesNameKey {
}
