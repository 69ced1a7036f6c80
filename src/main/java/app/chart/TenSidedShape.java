/*
 * Draws a ten-sided polygon across the shape's bounds, and clampBounds shrinks the bounds passed
 * to it to the rectangle spanned by the polygon's slanted corner points.
 */
package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.path.Path;

public class TenSidedShape extends ShapeRenderer4
{
    public TenSidedShape(final Canvas3 canvas3, final float left, final float top, final ShapeStyle shapeStyle) throws Exception {
        super(canvas3, left, top, shapeStyle);
    }
    
    @Override
    public Path createShape(final Bounds bounds) {
        final Path path = new Path();
        final float originX = this.originX;
        // Vertices are placed from the renderer's stored origin, and only the width and height of
        // bounds are used.
        final float originY = this.originY;
        final float width = bounds.getWidth();
        final float height = bounds.getHeight();
        // The top and bottom edges span 0.34 to 0.66 of the width, and the slanted corners sit at
        // 0.1 and 0.9 of the width and 0.19 and 0.81 of the height. The side points sit at
        // mid-height.
        final Point[] points = {
            new Point(originX + 0.34f * width, originY),
            new Point(originX + 0.66f * width, originY),
            new Point(originX + 0.9f * width, originY + 0.19f * height),
            new Point(originX + width, originY + 0.5f * height),
            new Point(originX + 0.9f * width, originY + 0.81f * height),
            new Point(originX + 0.66f * width, originY + height),
            new Point(originX + 0.34f * width, originY + height),
            new Point(originX + 0.1f * width, originY + 0.81f * height),
            new Point(originX, originY + 0.5f * height),
            new Point(originX + 0.1f * width, originY + 0.19f * height)
        };
        path.addLine(points[0], points[1]);
        path.addLine(points[1], points[2]);
        path.addLine(points[2], points[3]);
        path.addLine(points[3], points[4]);
        path.addLine(points[4], points[5]);
        path.addLine(points[5], points[6]);
        path.addLine(points[6], points[7]);
        path.addLine(points[7], points[8]);
        path.addLine(points[8], points[9]);
        // The tenth line joins the last vertex back to the first, closing the loop.
        path.addLine(points[9], points[0]);
        path.close();
        return path;
    }
    
    @Override
    public Bounds clampBounds(final Bounds bounds) {
        final float width = bounds.getWidth();
        final float height = bounds.getHeight();
        final float insetX = width * 0.1f;
        final float insetY = height * 0.19f;
        // Bounds are changed in place before the superclass sees them: 100 by 100 at the origin
        // becomes x 10, y 19, width 80, height 62.
        bounds.setX(bounds.getX() + insetX);
        bounds.setY(bounds.getY() + insetY);
        bounds.setWidth(bounds.getWidth() - 2.0f * insetX);
        bounds.setHeight(bounds.getHeight() - 2.0f * insetY);
        return super.clampBounds(bounds);
    }
}
