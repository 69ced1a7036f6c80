/*
 * Paints a callout whose clip is a slanted four-point path and whose content bounds are narrowed
 * by insetRatio of the width on each side. createClipTransform picks the slant from the element's
 * direction and anchors the path at startX and startY.
 */
package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.path.Path;

public class ShapeGeometry extends AnnotationPainter {
    public static float insetRatio = 0.2f;

    public ShapeGeometry(Canvas3 canvas, float startX, float startY, CalloutModel model) {
        super(canvas, startX, startY, model);
    }

    /**
     * For a width of 100 the offset is 20. Directions 2 and 4 give a top edge from 0 to 80 and a
     * bottom edge from 20 to 100, relative to startX; directions 1 and 3 give the mirrored slant.
     * Any other direction leaves all four points null.
     */
    @Override
    public Path createClipTransform(Bounds bounds) {
        bounds.getX();
        bounds.getY();
        bounds.getWidth();
        bounds.getHeight();
        Point[] points = new Point[4];
        float offset = insetRatio * bounds.getWidth();
        int i = this.element.direction;
        if (i == 2 || i == 4) {
            points[0] = new Point(this.startX, this.startY);
            points[1] = new Point((bounds.getWidth() - offset) + this.startX, this.startY);
            points[2] = new Point(bounds.getWidth() + this.startX, bounds.getHeight() + this.startY);
            points[3] = new Point(offset + this.startX, bounds.getHeight() + this.startY);
        } else if (i == 1 || i == 3) {
            points[0] = new Point(this.startX + offset, this.startY);
            points[1] = new Point(bounds.getWidth() + this.startX, this.startY);
            points[2] = new Point((bounds.getWidth() - offset) + this.startX, bounds.getHeight() + this.startY);
            points[3] = new Point(this.startX, bounds.getHeight() + this.startY);
        }
        Path path = new Path();
        path.setPoints(points);
        return path;
    }

    @Override
    public void paintBounded(Bounds bounds) throws Exception {
        super.paintBounded(insetBounds(bounds));
    }

    /**
     * Shrinks the width by twice the inset and shifts x right by one inset, keeping y and height.
     * A width of 100 at x 10 becomes a width of 60 at x 30.
     */
    public final Bounds insetBounds(Bounds bounds) {
        float inset = insetRatio * bounds.getWidth();
        float x = bounds.getX() + inset;
        float y = bounds.getY();
        return new Bounds(x, y, bounds.getWidth() - (inset * 2.0f), bounds.getHeight());
    }
}
