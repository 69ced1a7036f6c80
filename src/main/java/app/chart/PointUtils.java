/*
 * Copies a geometry point into a new one with equal coordinates.
 */
package app.chart;

import app.biff.util.geom.Point;

/** Point helpers. */
public class PointUtils {
    public static Point copy(Point point) {
        return new Point(point.getX(), point.getY());
    }
}
