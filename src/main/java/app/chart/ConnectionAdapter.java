/*
 * Wraps a connection collection by handing it unchanged to the ChartItem3 base constructor.
 */
package app.chart;

public class ConnectionAdapter extends ChartItem3 {

    public ConnectionAdapter(ConnectionCollection connections) {
        super(connections);
    }

}
