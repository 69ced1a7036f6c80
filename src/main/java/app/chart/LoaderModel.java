package app.chart;

/** The pending image loads of a shape, as the shape exposes it. */
public interface LoaderModel {
}
