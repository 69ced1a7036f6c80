package app.chart;

import app.biff.util.geom.Point;

/** Straight lines through each point in turn. */
public class LinesCommand extends BoundsBase {
    public Point[] points;

    public LinesCommand(Point[] points) {
        this.points = points;
    }

    public Point[] getPoints() {
        return points;
    }
}
