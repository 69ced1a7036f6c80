package app.chart;

/** Something a chart lays out along its axes. */
public interface Layoutable {
    void dispose();
}
