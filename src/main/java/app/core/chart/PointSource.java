package app.core.chart;

/** The data point a chart context has active. */
public interface PointSource {
}
