package app.chart;

/** A chart element that can be drawn and released. */
public interface SeriesEntry {
    void dispose();

    void render() throws Exception;
}
