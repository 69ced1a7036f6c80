package app.chart;

/** A connection site of a preset geometry: x, y and angle references. */
public class ShapeCurve {

    public long x;
    public long y;
    public long angle;

    public ShapeCurve(long x, long y, long angle) {
        this.x = x;
        this.y = y;
        this.angle = angle;
    }
}
