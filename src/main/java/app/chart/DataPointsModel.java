package app.chart;

/** The child points of a shape, as the shape exposes it. */
public interface DataPointsModel {
}
