/*
 * Holds a mutable 2D point in doubles; the public fields and the getters expose the same values.
 */
package app.chart.geometry.point;

/** A point with double coordinates. */
public class DoublePoint {
    public double x;
    public double y;

    public DoublePoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
