/*
 * Draws a rectangle with its four corners cut off by equal lengths, giving an eight-sided outline,
 * and reports a smaller box for content. cornerSize feeds both clampBounds and createShape, so the
 * two use the same cut length for the same bounds.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.path.Path;

public class CornerCutRenderer extends ShapeRenderer4 {
    public CornerCutRenderer(Canvas3 canvas, float scaleX, float scaleY, ShapeStyle style) throws Exception {
        super(canvas, scaleX, scaleY, style);
    }

    @Override
    public Bounds clampBounds(Bounds bounds) {
        // Shrinks the box by the cut length on each axis, half from each side. For example, 100 by
        // 60 with no entries gives a cut of 18, so the box becomes 82 by 42 and moves 9 right and
        // 9 down.
        float corner = this.cornerSize(bounds);
        bounds.setX(bounds.getX() + corner / 2.0F);
        bounds.setY(bounds.getY() + corner / 2.0F);
        bounds.setWidth(bounds.getWidth() - corner);
        bounds.setHeight(bounds.getHeight() - corner);
        return super.clampBounds(bounds);
    }

    @Override
    public Path createShape(Bounds bounds) {
        Path path = new Path();
        float corner = this.cornerSize(bounds);
        // A cut of zero or less, for example from an entry of 0, falls back to the plain
        // rectangle.
        if (corner <= 0.0F) {
            path.addRect(bounds);
        } else {
            // The vertices go around the outline in order, starting on the top edge. They are
            // offset from originX and originY, not from the bounds' own x and y.
            Point[] points = new Point[]{new Point(this.originX + corner, this.originY), new Point(bounds.getWidth() - corner + this.originX, this.originY), new Point(bounds.getWidth() + this.originX, this.originY + corner), new Point(bounds.getWidth() + this.originX, bounds.getHeight() - corner + this.originY), new Point(bounds.getWidth() - corner + this.originX, bounds.getHeight() + this.originY), new Point(this.originX + corner, bounds.getHeight() + this.originY), new Point(this.originX, bounds.getHeight() - corner + this.originY), new Point(this.originX, corner + this.originY)};
            path.addLine(points[0], points[1]);
            path.addLine(points[1], points[2]);
            path.addLine(points[2], points[3]);
            path.addLine(points[3], points[4]);
            path.addLine(points[4], points[5]);
            path.addLine(points[5], points[6]);
            path.addLine(points[6], points[7]);
            path.addLine(points[7], points[0]);
        }

        path.close();
        return path;
    }

    /**
     * The first entry is read as a fraction of 100000 of the shorter side; for example, 25000 with
     * a shorter side of 60 gives 15. Without entries the cut is 30% of the shorter side.
     */
    public final float cornerSize(Bounds bounds) {
        return this.shape.getEntries() != null && this.shape.getEntries().items.size() > 0 ? Math.min(bounds.getWidth(), bounds.getHeight()) * (DataUtil.toNumber(this.shape.getEntries().items.get(0)) / 100000.0F) : Math.min(bounds.getWidth(), bounds.getHeight()) * 0.3F;
    }
}
