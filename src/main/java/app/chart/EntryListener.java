package app.chart;

/** Told of changes to a chart entry. */
public interface EntryListener {
}
