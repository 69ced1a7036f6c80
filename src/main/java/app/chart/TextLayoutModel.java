package app.chart;

/** A text frame of a shape, as the shape exposes it. */
public interface TextLayoutModel {
}
