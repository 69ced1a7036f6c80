package app.chart;

/** The import manager a renderer is created with. */
public interface Lifecycle {
}
