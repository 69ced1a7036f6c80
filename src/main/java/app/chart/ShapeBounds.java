package app.chart;

/** A point of a preset geometry given by two references (a text box corner). */
public class ShapeBounds {

    public long x;
    public long y;

    public ShapeBounds(long x, long y) {
        this.x = x;
        this.y = y;
    }
}
