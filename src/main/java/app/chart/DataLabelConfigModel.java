package app.chart;

/** The style group of a shape, as the shape exposes it. */
public interface DataLabelConfigModel {
}
