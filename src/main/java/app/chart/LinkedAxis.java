package app.chart;

/** The value a settings sink holds in its secondary slot. */
public interface LinkedAxis {
}
