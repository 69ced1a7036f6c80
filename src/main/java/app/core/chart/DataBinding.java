package app.core.chart;

/** A view a chart context binds its body or title text to. */
public interface DataBinding {
}
