package app.chart;

/** The border line of a chart frame: a style layer with a colour, on while its mode is not 0. */
public class AxisBorder extends StyleState implements AxisHandler {
    public AxisBorder(Shape host) {
        super(host);
    }

    public void setColor(Color color) {
        setStyle(color);
    }

    /** Style 0 turns the border off; other values are line style modes. */
    public void setStyle(int style) {
        setMode(style);
    }

    public void setHidden(boolean hidden) {
        visible = !hidden;
    }

    /** The line weight, the border's ratio. */
    public double getWeight() {
        return getRatio();
    }

    public void dispose() {
        host = null;
    }
}
