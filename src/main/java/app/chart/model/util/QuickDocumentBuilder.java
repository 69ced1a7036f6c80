package app.chart.model.util;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.path.Path;

/** Measures paths. */
public final class QuickDocumentBuilder {

    private QuickDocumentBuilder() {
    }

    /** The smallest box holding every point of the path; empty for a path with no points. */
    public static Bounds getPathBounds(Path path) {
        Point[] points = path.getPoints();
        if (points.length == 0) {
            return Bounds.empty();
        }
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (Point p : points) {
            minX = Math.min(minX, p.getX());
            minY = Math.min(minY, p.getY());
            maxX = Math.max(maxX, p.getX());
            maxY = Math.max(maxY, p.getY());
        }
        return Bounds.fromCoordinates(minX, minY, maxX, maxY);
    }
}
