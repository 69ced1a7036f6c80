package app.chart;

/** The connectors of a shape, as the shape exposes it. */
public interface ConnectorListModel {
}
