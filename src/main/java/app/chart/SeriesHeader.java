package app.chart;

public class SeriesHeader {
}
