package app.chart;

/** A wall or floor of a chart, as the chart exposes it. */
public interface ScaleView {
}
