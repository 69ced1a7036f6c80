/*
 * Mutable bounds defined by three points A, B and C, each set and read through its own setter and
 * getter; all three start null.
 */
package app.chart;

import app.biff.util.geom.Point;

public class ThreePointBounds extends BoundsBase {

    public Point getPointA() {
        return pointA;
    }

    public void setPointA(Point pointA) {
        this.pointA = pointA;
    }

    public Point getPointB() {
        return pointB;
    }

    public void setPointB(Point pointB) {
        this.pointB = pointB;
    }

    public Point getPointC() {
        return pointC;
    }

    public void setPointC(Point pointC) {
        this.pointC = pointC;
    }

    public Point pointA;
    public Point pointB;
    public Point pointC;

}
