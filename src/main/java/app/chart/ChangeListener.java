package app.chart;

/** Told when shape settings change. */
public interface ChangeListener {
}
