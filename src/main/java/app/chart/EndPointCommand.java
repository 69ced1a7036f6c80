package app.chart;

import app.biff.util.geom.Point;

/** Moves the pen to a point without drawing. */
public class EndPointCommand extends BoundsBase {
    public Point point;

    public EndPointCommand(Point point) {
        this.point = point;
    }

    public Point getPoint() {
        return point;
    }
}
