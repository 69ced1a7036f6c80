package app.chart;

/** The background of a chart, as the chart exposes it. */
public interface BackgroundSource {
}
