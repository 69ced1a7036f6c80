package app.chart;

import app.biff.util.geom.Point;
import app.biff.util.geom.Size;

/**
 * A path command of a figure. Used as is, it is an elliptical arc: the box of the ellipse
 * (origin and size), the start and sweep angles in degrees and the point the arc ends at; the
 * other commands extend it.
 */
public class BoundsBase extends HairCommand {
    public Point origin;
    public Size size;
    public float startAngle;
    public float sweepAngle;
    public Point end;

    public Point getOrigin() {
        return origin;
    }

    public Size getSize() {
        return size;
    }

    public float getStartAngle() {
        return startAngle;
    }

    public float getSweepAngle() {
        return sweepAngle;
    }

    public Point getEnd() {
        return end;
    }
}
