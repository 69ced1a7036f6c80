/*
 * Holds the four points of one cubic curve piece in public fields with matching getters and
 * setters; nothing is computed or checked.
 */
package app.chart.drawing;

import app.biff.util.geom.Point;

/** A cubic Bézier piece: start and end points with two control points. */
public class CubicBezier {
    /**
     * Each point stays null until set; only start and end lie on the curve.
     */
    public Point start;
    public Point end;
    public Point control1;
    public Point control2;

    public Point getStart() {
        return start;
    }

    public void setStart(Point start) {
        this.start = start;
    }

    public Point getEnd() {
        return end;
    }

    public void setEnd(Point end) {
        this.end = end;
    }

    public Point getControl1() {
        return control1;
    }

    public void setControl1(Point control1) {
        this.control1 = control1;
    }

    public Point getControl2() {
        return control2;
    }

    public void setControl2(Point control2) {
        this.control2 = control2;
    }
}
