package app.chart;

/** The legend of an axis, as the axis exposes it. */
public interface LegendSettings {
}
