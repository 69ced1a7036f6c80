package app.chart;

/** The chart view handed to SeriesCollector.collectValues; the collector reads no member of it. */
public class ChartSource {
}
