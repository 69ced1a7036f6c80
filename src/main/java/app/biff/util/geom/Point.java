/*
 * Holds a point as two float coordinates, with value equality that compares both coordinates
 * exactly. All five no-argument factories return a new (0, 0) point, and (0, 0) is also what
 * isEmpty treats as empty.
 */
package app.biff.util.geom;

/** A point with float coordinates; the empty point is (0, 0). */
public class Point {

    private float x;
    private float y;

    public Point() {
    }

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Narrows each double to float, so precision beyond float is lost before the values are
     * stored.
     */
    public Point(double x, double y) {
        this((float) x, (float) y);
    }

    public static Point empty() {
        return new Point();
    }

    public static Point origin() {
        return new Point();
    }

    public static Point zero() {
        return new Point();
    }

    public static Point create() {
        return new Point();
    }

    public static Point reset() {
        return new Point();
    }

    /**
     * Both arguments must be non-null; equals makes sure of this with its instanceof test, which
     * is false for null.
     */
    public static boolean equalsPoint(Point a, Point b) {
        return a.x == b.x && a.y == b.y;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    /**
     * A real point at the origin also counts as empty, since emptiness is judged only by both
     * coordinates being zero.
     */
    public boolean isEmpty() {
        return x == 0 && y == 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Point && equalsPoint(this, (Point) o);
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(x) * 31 + Float.floatToIntBits(y);
    }

    @Override
    public String toString() {
        return "{X=" + x + ",Y=" + y + "}";
    }
}
