/*
 * Holds a mutable rectangle as its left/top corner plus width and height, all in doubles.
 */
package app.chart.geometry.shape;

/** A rectangle with double coordinates: its left/top corner and its size. */
public class DoubleRect {
    public double x;
    public double y;
    /**
     * No right or bottom edge is stored; the right edge is x + width and the bottom edge is y +
     * height.
     */
    public double width;
    public double height;

    public DoubleRect(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }
}
