package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;

/** Grows the box in box[0] to take in a point or a coordinate; boxes of points; whole-pixel boxes. */
public class BoundsUtils {
    public static void include(Bounds[] box, Point point) {
        if (point == null)
            return;
        includeX(box, point.getX());
        includeY(box, point.getY());
    }

    public static void includeX(Bounds[] box, float x) {
        Bounds b = box[0];
        float left = Math.min(b.getLeft(), x), right = Math.max(b.getRight(), x);
        box[0] = new Bounds(left, b.getTop(), right - left, b.getHeight());
    }

    public static void includeY(Bounds[] box, float y) {
        Bounds b = box[0];
        float top = Math.min(b.getTop(), y), bottom = Math.max(b.getBottom(), y);
        box[0] = new Bounds(b.getLeft(), top, b.getWidth(), bottom - top);
    }

    /** The smallest box holding every point. */
    public static Bounds enclosing(Point[] points) {
        Bounds[] box = {new Bounds(points[0].getX(), points[0].getY(), 0, 0)};
        for (Point p : points) {
            include(box, p);
        }
        return box[0];
    }

    /** The box with each coordinate and size cut to a whole number. */
    public static Bounds toRectangle(Bounds b) {
        return new Bounds((int) b.getX(), (int) b.getY(), (int) b.getWidth(), (int) b.getHeight());
    }
}
