package app.chart.convert;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.path.Path;

/** Measures paths. */
public class PathConverter {

    private PathConverter() {
    }

    /** The smallest box holding every point of the path; empty for an empty path. */
    public static Bounds getBounds(Path path) {
        Point[] pts = path.getPoints();
        if (pts.length == 0) {
            return new Bounds();
        }
        float minX = Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;
        for (Point p : pts) {
            minX = Math.min(minX, p.getX());
            minY = Math.min(minY, p.getY());
            maxX = Math.max(maxX, p.getX());
            maxY = Math.max(maxY, p.getY());
        }
        return new Bounds(minX, minY, maxX - minX, maxY - minY);
    }

    public static Bounds convert(Path path) {
        return getBounds(path);
    }

    public static Bounds boundsOf(Path path) {
        return getBounds(path);
    }

    public static Bounds toBounds(Path path) {
        return getBounds(path);
    }

    public static Bounds fromPath(Path path) {
        return getBounds(path);
    }
}
