/*
 * Describes an elliptical arc by its bounding box (origin and extent) and its start and sweep
 * angles in degrees, and turns it into cubic Bézier segments. bezierSegments splits the sweep into
 * pieces of at most 45 degrees. bezierSegment builds each piece from endpoints given by pointAt
 * and control points along the ellipse's tangents. Both rely on toParametricAngle to convert a
 * geometric angle into the ellipse's parametric angle. For example, with a 100 x 100 extent at
 * origin (0, 0), a start angle of 90 gives a start point of (50, 100).
 */
package app.chart.drawing;

import app.biff.util.geom.Point;
import app.biff.util.geom.Size;

public class EllipticalArc extends Shape {
    public Point origin;
    public Size extent;
    public float sweepAngle;
    public float startAngle;

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }

    public void setOrigin(Point origin) {
        this.origin = origin;
    }

    public void setExtent(Size extent) {
        this.extent = extent;
    }

    @Override
    public void accept(ContentVisitor visitor) throws Exception {
        visitor.accept(this);
    }

    public void setSweepAngle(float sweepAngle) {
        this.sweepAngle = sweepAngle;
    }

    public CubicBezier[] bezierSegments() {
        float a0 = -getStartAngle();
        float sweep = -getSweepAngle();

        float maxStep = sweep < 0 ? -45.0f : 45.0f;
        // The count is the number of whole 45-degree steps plus one, capped at 8. A start of 0 and
        // a sweep of 100 give (int)(-100 / -45) + 1 = 3 segments, with steps of -45, -45 and -10.
        int segmentCount = Math.min((int)(sweep / maxStep) + 1, 8);

        CubicBezier[] segments = new CubicBezier[segmentCount];
        float angle = a0;

        for (int i = 0, l = segmentCount; i < l; i++) {
            // Each step is the smaller of the remaining sweep and 45 degrees, taking the sign of
            // the sweep.
            float step = Math.min(Math.abs(maxStep), Math.abs(a0 + sweep - angle));
            step *= Math.signum(maxStep);

            segments[i] = bezierSegment(angle, step);

            angle += step;
        }

        return segments;
    }

    public final CubicBezier bezierSegment(float a0, float sweep) {
        a0 = (float)Trig.toRadians(a0);
        sweep = (float)Trig.toRadians(sweep);

        float e0 = toParametricAngle(a0);
        float e1 = toParametricAngle(a0 + sweep);

        double t = (e1 - e0);
        double tanH = Math.tan(t / 2);
        // a scales the tangent vectors by sin(t) * (sqrt(4 + 3 tan²(t/2)) - 1) / 3, where t is the
        // parametric sweep of this piece.
        float a = (float)(Math.sin(t) * (Math.sqrt(Math.pow(tanH, 2) * 3 + 4) - 1) / 3);

        CubicBezier seg = new CubicBezier();

        Point p0 = pointAt(a0);
        Point p3 = pointAt(a0 + sweep);

        seg.setStart(p0);
        seg.setEnd(p3);
        seg.setControl1(new Point(p0.getX() - getHalfExtent().getWidth() * a * (float)Math.sin(e0),
                p0.getY() - getHalfExtent().getHeight() * a * (float)Math.cos(e0)));
        seg.setControl2(new Point(p3.getX() + getHalfExtent().getWidth() * a * (float)Math.sin(e1),
                p3.getY() + a * getHalfExtent().getHeight() * (float)Math.cos(e1)));

        return seg;
    }

    /**
     * Dividing the sine by the half-height and the cosine by the half-width maps a geometric angle
     * to the ellipse's parametric angle. For a circle the angle is unchanged, within atan2's
     * range.
     */
    public final float toParametricAngle(float a) {
        return (float)Math.atan2((1.0f / getHalfExtent().getHeight()) * Math.sin(a),
                (1.0f / getHalfExtent().getWidth()) * Math.cos(a));
    }

    public final Point pointAt(float a) {
        float e = toParametricAngle(a);

        return new Point(getCenter().getX() + getHalfExtent().getWidth() * (float)Math.cos(e),
                getCenter().getY() - getHalfExtent().getHeight() * (float)Math.sin(e));
    }

    public Point getOrigin() {
        return origin;
    }

    public Size getExtent() {
        return extent;
    }

    public float getStartAngle() {
        return startAngle;
    }

    public float getSweepAngle() {
        return sweepAngle;
    }

    /**
     * This method and getCenter both build new objects from origin and extent on every call.
     */
    public Size getHalfExtent() {
        return new Size(getExtent().getWidth() / 2.0f, getExtent().getHeight() / 2.0f);
    }

    public Point getCenter() {
        return new Point(getOrigin().getX() + getHalfExtent().getWidth(),
                getOrigin().getY() + getHalfExtent().getHeight());
    }

    public Point startPoint() {
        return pointAt((float)Trig.toRadians(-getStartAngle()));
    }
}
