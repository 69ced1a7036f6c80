package app.chart;

/** The line style of a shape, as the shape exposes it. */
public interface ShapeToolModel {
}
