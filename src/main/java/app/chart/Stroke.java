package app.chart;

/** The line a chart frame is drawn with: a style layer with a width in points. */
public class Stroke extends StyleState implements AxisBase {
    public float width = 0.75f;

    public Stroke(Shape host) {
        super(host);
    }

    /** Style 0 turns the area off; other values are style modes. */
    public void setStyle(int style) {
        setMode(style);
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }
}
