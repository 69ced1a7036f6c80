package app.core.chart;

/** The points of a chart context's series. */
public interface SeriesSource {
}
