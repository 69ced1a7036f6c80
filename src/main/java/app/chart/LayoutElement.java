package app.chart;

/** The layout of a chart text element, as the element exposes it. */
public interface LayoutElement {
}
