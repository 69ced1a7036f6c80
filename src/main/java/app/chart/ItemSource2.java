/*
 * Declares a source that reports a count and accepts SeriesEntry registrations.
 */
package app.chart;

public interface ItemSource2 {
    int getCount();

    void register(SeriesEntry seriesEntry);
}
