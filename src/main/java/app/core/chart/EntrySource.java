package app.core.chart;

/** The extra named entries of a chart context. */
public interface EntrySource {
}
