package app.chart;

/** A set of lines or handles of a chart element, as a shape exposes it. */
public interface CanvasModel {
}
