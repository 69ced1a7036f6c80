package app.chart;

/** The value a settings sink holds in its primary slot. */
public interface AxisBase {
}
