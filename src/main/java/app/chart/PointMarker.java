/*
 * BoundsBase subclass that also holds one Point through a plain getter and setter.
 */
package app.chart;

import app.biff.util.geom.Point;

public class PointMarker extends BoundsBase {
    public Point point;

    public Point getPoint() {
        return this.point;
    }

    public void setPoint(Point point) {
        this.point = point;
    }
}
