package app.chart;

import app.biff.util.geom.Point;

/** A polyline from the current point through each point. */
public class ChainCommand extends BoundsBase {
    public Point[] points;

    public ChainCommand(Point[] points) {
        this.points = points;
    }

    public Point[] getPoints() {
        return points;
    }
}
