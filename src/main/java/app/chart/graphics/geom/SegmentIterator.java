package app.chart.graphics.geom;

import app.biff.util.geom.Point;
import app.biff.util.geom.path.Path;

/**
 * Walks a path's figures segment by segment: 0 move to, 1 line to, 3 cubic curve to (two control
 * points and the end), 4 close. Points go through the transform when one is given.
 */
public class SegmentIterator {
    private final Point[] points;
    private final byte[] types;
    private final Transform transform;
    private int index;
    private boolean closePending;

    public SegmentIterator(Point[] points, byte[] types, Transform transform) {
        this.points = points;
        this.types = types;
        this.transform = transform;
    }

    public boolean isDone() {
        return !closePending && index >= points.length;
    }

    /** Fills coords with the segment's points (x, y pairs) and returns its type. */
    public int currentSegment(double[] coords) {
        if (closePending) {
            return 4;
        }
        int type = types[index] & ~Path.CLOSE;
        if (type == Path.BEZIER) {
            for (int i = 0; i < 3 && index + i < points.length; i++) {
                put(coords, i, points[index + i]);
            }
            return 3;
        }
        put(coords, 0, points[index]);
        return type == Path.START ? 0 : 1;
    }

    public void next() {
        if (closePending) {
            closePending = false;
            return;
        }
        int last = (types[index] & ~Path.CLOSE) == Path.BEZIER ? Math.min(index + 2, points.length - 1) : index;
        closePending = (types[last] & Path.CLOSE) != 0;
        index = last + 1;
    }

    private void put(double[] coords, int i, Point p) {
        float x = p.getX();
        float y = p.getY();
        coords[i * 2] = transform == null ? x : transform.mapX(x, y);
        coords[i * 2 + 1] = transform == null ? y : transform.mapY(x, y);
    }
}
