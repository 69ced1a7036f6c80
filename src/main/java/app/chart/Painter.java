package app.chart;

/** The default paint of a chart shape's plot: the fill colour and the line style layer. */
public class Painter implements Disposable {
    public Shape host;
    public Color color = Color.empty();
    public StyleState lineStyle;

    public Painter(Shape host) {
        this.host = host;
        this.lineStyle = new StyleState(host);
    }

    public Color getColor() {
        return color;
    }

    public StyleState getLineStyle() {
        return lineStyle;
    }

    @Override
    public void dispose() {
        host = null;
        lineStyle = null;
    }
}
