package app.chart;

/** The axis layout of a chart shape. */
public class AxisLayout implements Layoutable {
    public Shape host;

    public AxisLayout(Shape host) {
        this.host = host;
    }

    @Override
    public void dispose() {
        host = null;
    }
}
