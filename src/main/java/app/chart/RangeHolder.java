/*
 * Holds an array of points in ranges, with a plain getter and setter; the array is stored as
 * given.
 */
package app.chart;

import app.biff.util.geom.Point;

public class RangeHolder extends BoundsBase {
    public Point[] ranges;

    public void setRanges(Point[] ranges) {
        this.ranges = ranges;
    }

    public Point[] getRanges() {
        return this.ranges;
    }
}
