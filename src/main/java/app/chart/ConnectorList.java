/*
 * Keeps a chart series' connectors in an untyped list that getAt casts to Connector, with the
 * chart context and owning series alongside.
 */
package app.chart;

/** The connectors of a shape in a chart. */
public class ConnectorList implements ConnectorListModel {
    public ChartContext2 context;
    public ChartSeries owner;
    public java.util.ArrayList items = new java.util.ArrayList();

    public ConnectorList(ChartContext2 context, ChartSeries owner) {
        this.context = context;
        this.owner = owner;
    }

    public int getCount() {
        return items.size();
    }

    /**
     * Indexes run 0..getCount()-1.
     */
    public Connector getAt(int index) {
        return (Connector) items.get(index);
    }
}
