package app.chart;

/** The area format of a chart element, as the chart exposes it. */
public interface StyleView {
}
