package app.chart;

/** A line or fill format of a shape, as the shape exposes it. */
public interface DataLabelModel {
}
