package app.chart;

/** The geometry of a shape, as the shape exposes it. */
public interface ShapeFormatModel {
}
