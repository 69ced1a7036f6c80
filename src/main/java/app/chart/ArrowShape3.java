/*
 * Draws a triangle whose apex position along one edge is set by the first adjustment, then paints
 * content inside it. createClipTransform turns the orientation into three corners and closes them
 * into a path. centerBounds repeats the same corner table to derive a smaller rectangle, and
 * paintBounded hands that rectangle to the superclass painter in place of the given bounds. Both
 * read element and the start point from the superclass, so the two switch tables must stay in
 * step.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.path.Path;

public class ArrowShape3 extends AnnotationPainter {
    public ArrowShape3(Canvas3 canvas, float startX, float startY, CalloutModel model) {
        super(canvas, startX, startY, model);
    }

    @Override
    public Path createClipTransform(Bounds bounds) {
        Path path = new Path();
        Point[] points = new Point[3];

        // f is the apex x offset from startX. With an adjustment it is value/21600 of the width,
        // otherwise half the width. For width 100, an adjustment of 5400 gives 25.
        float f = (element.adjustments.values.size() > 0) ? (bounds.getWidth() * DataUtil.numericValue(Integer.valueOf(element.adjustments.values.get(0).getValue())) / 21600.0F) : (bounds.getWidth() / 2.0F);

        // Orientations 2 and 3 put the base on the top edge and the apex on the bottom.
        // Orientations 1 and 4 put the apex on the top edge and the base on the bottom.
        switch (element.orientation) {
            case 3:
                points[0] = new Point(startX, startY);
                points[1] = new Point(bounds.getWidth() + startX, startY);
                points[2] = new Point(f + startX, bounds.getHeight() + startY);
                break;

            case 2:
                points[0] = new Point(startX, startY);
                points[1] = new Point(bounds.getWidth() + startX, startY);
                points[2] = new Point(f + startX, bounds.getHeight() + startY);
                break;

            case 1:
                points[0] = new Point(f + startX, startY);
                points[1] = new Point(bounds.getWidth() + startX, bounds.getHeight() + startY);
                points[2] = new Point(startX, bounds.getHeight() + startY);
                break;

            case 4:
                points[0] = new Point(f + startX, startY);
                points[1] = new Point(bounds.getWidth() + startX, bounds.getHeight() + startY);
                points[2] = new Point(startX, bounds.getHeight() + startY);
                break;
        }
        path.addLine(points[0], points[1]);
        path.addLine(points[1], points[2]);
        path.addLine(points[2], points[0]);
        path.close();
        return path;
    }

    @Override
    public void paintBounded(Bounds bounds) throws Exception {
        // The superclass paints into the derived inner rectangle rather than the full bounds.
        super.paintBounded(centerBounds(bounds));
    }

    public final Bounds centerBounds(Bounds bounds) {
        Point[] points = new Point[3];

        float f = (element.adjustments.values.size() > 0) ? (bounds.getWidth() * DataUtil.numericValue(Integer.valueOf(element.adjustments.values.get(0).getValue())) / 21600.0F) : (bounds.getWidth() / 2.0F);

        switch (element.orientation) {
            default:
                break;

            case 4:
                points[0] = new Point(f + startX, startY);
                points[1] = new Point(bounds.getWidth() + startX, bounds.getHeight() + startY);
                points[2] = new Point(startX, bounds.getHeight() + startY);
                break;

            case 3:
                points[0] = new Point(startX, startY);
                points[1] = new Point(bounds.getWidth() + startX, startY);
                points[2] = new Point(f + startX, bounds.getHeight() + startY);
                break;

            case 2:
                points[0] = new Point(startX, startY);
                points[1] = new Point(bounds.getWidth() + startX, startY);
                points[2] = new Point(f + startX, bounds.getHeight() + startY);
                break;

            case 1:
                points[0] = new Point(f + startX, startY);
                points[1] = new Point(bounds.getWidth() + startX, bounds.getHeight() + startY);
                points[2] = new Point(startX, bounds.getHeight() + startY);
                break;
        }
        // Left and top are the midpoint of the points[0]–points[2] edge. Width runs to the
        // midpoint of points[0] and points[1], and height is half the bounds height. For
        // orientation 1, start (0,0), size 100 × 80 and f = 50, the points are (50,0), (100,80)
        // and (0,80), which give Bounds(25, 40, 50, 40).
        float left = (points[2].getX() + points[0].getX()) / 2.0F;
        float top = (points[2].getY() + points[0].getY()) / 2.0F;
        float width = (points[1].getX() + points[0].getX()) / 2.0F - left;
        // f is reused here to hold the half height.
        f = bounds.getHeight() / 2.0F;
        return new Bounds(left, top, width, f);
    }
}
