package app.chart;

/** The text body of a shape, as the shape exposes it. */
public interface NodeModel {
}
