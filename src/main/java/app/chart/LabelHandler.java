package app.chart;

/** Handles the layout of a label. */
public interface LabelHandler {
}
