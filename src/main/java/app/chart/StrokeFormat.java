package app.chart;

/** The size of a chart line or marker in points, and the scale its weight is drawn at. */
public class StrokeFormat {
    public double size;
    public double scale = 1.0;

    public double getSize() {
        return size;
    }

    public void setSize(double size) {
        this.size = size;
    }

    public double getScale() {
        return scale;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }
}
