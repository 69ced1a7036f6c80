package app.chart;

/** The animation state of a chart, as the chart exposes it. */
public interface ContextView {
}
