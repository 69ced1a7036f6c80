package app.chart;

import app.biff.util.geom.Point;

/** Curve control points; the pen ends at the last one. */
public class CurveCommand extends BoundsBase {
    public Point[] points;

    public CurveCommand(Point[] points) {
        this.points = points;
    }

    public Point[] getPoints() {
        return points;
    }
}
