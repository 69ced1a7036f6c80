/*
 * Draws a rectangle whose four corners are cut back by a square notch of a computed size, and
 * narrows its text area by that size at both ends of the longer side. cornerRadius derives the
 * size from the first adjustment, and both createShape and clampBounds use it.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.path.Path;

public class RoundedPathShape extends ShapeRenderer4
{
    public RoundedPathShape(Canvas3 canvas, float x, float y, ShapeStyle style) throws Exception {
        super(canvas, x, y, style);
    }

    @Override
    public Path createShape(Bounds bounds) {
        Path path = new Path();
        Point[] points = new Point[12];
        float radius = this.cornerRadius(bounds);
        // A radius of zero or less gives a plain rectangle.
        if (radius <= 0.0F) {
            path.addRect(bounds);
        } else {
            // Each corner takes three points: one on the edge, the inner corner point, then one on
            // the next edge, so the outline steps inward at each corner. Positions come from
            // originX and originY, and only the size comes from bounds.
            points[0] = new Point(this.originX, this.originY + radius);
            points[1] = new Point(this.originX + radius, this.originY + radius);
            points[2] = new Point(this.originX + radius, this.originY);
            points[3] = new Point(bounds.getWidth() - radius + this.originX, this.originY);
            points[4] = new Point(bounds.getWidth() - radius + this.originX, this.originY + radius);
            points[5] = new Point(bounds.getWidth() + this.originX, this.originY + radius);
            points[6] = new Point(bounds.getWidth() + this.originX, bounds.getHeight() - radius + this.originY);
            points[7] = new Point(bounds.getWidth() - radius + this.originX, bounds.getHeight() - radius + this.originY);
            points[8] = new Point(bounds.getWidth() - radius + this.originX, bounds.getHeight() + this.originY);
            points[9] = new Point(this.originX + radius, bounds.getHeight() + this.originY);
            points[10] = new Point(this.originX + radius, bounds.getHeight() - radius + this.originY);
            points[11] = new Point(this.originX, bounds.getHeight() - radius + this.originY);
            path.addSegment(points[0], points[1]);
            path.addSegment(points[1], points[2]);
            path.addSegment(points[2], points[3]);
            path.addSegment(points[3], points[4]);
            path.addSegment(points[4], points[5]);
            path.addSegment(points[5], points[6]);
            path.addSegment(points[6], points[7]);
            path.addSegment(points[7], points[8]);
            path.addSegment(points[8], points[9]);
            path.addSegment(points[9], points[10]);
            path.addSegment(points[10], points[11]);
            path.addSegment(points[11], points[0]);
        }

        path.close();
        return path;
    }

    @Override
    public Bounds clampBounds(Bounds bounds) {
        // The radius comes from the shape's own bounds, not the ones passed in. A 200x50 shape
        // without adjustments gives 12, so the text bounds lose 12 on the left and 24 in width.
        Bounds shapeBounds = this.shape.getBounds();
        float radius = this.cornerRadius(shapeBounds);
        if (shapeBounds.getWidth() > shapeBounds.getHeight()) {
            bounds.setX(bounds.getX() + radius);
            bounds.setWidth(bounds.getWidth() - radius * 2.0F);
        } else {
            bounds.setY(bounds.getY() + radius);
            bounds.setHeight(bounds.getHeight() - radius * 2.0F);
        }

        return super.clampBounds(bounds);
    }

    // The first adjustment value gives the corner size in 1/100000 of the shorter side.
    public final float cornerRadius(Bounds bounds) {
        // With no adjustments the size is 24 percent of the shorter side. An adjustment of 10000
        // on a 200x50 shape gives 5.
        return this.shape.getAdjustments() != null && this.shape.getAdjustments().values.size() > 0 ? Math.min(bounds.getWidth(), bounds.getHeight()) * DataUtil.toFloat(this.shape.getAdjustments().values.get(0)) / 100000.0F : Math.min(bounds.getWidth(), bounds.getHeight()) * 0.24F;
    }
}
