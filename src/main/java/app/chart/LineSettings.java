package app.chart;

/** A line of an axis (axis line, gridlines), as the axis exposes it. */
public interface LineSettings {
}
