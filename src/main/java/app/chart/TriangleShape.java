/*
 * Outlines a triangle whose base lies along the bounds' y edge and whose apex sits at the middle
 * of the y + h edge, and draws it in a smaller box. drawElement passes the inset bounds to the
 * superclass drawing.
 */
package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.path.Path;

public class TriangleShape extends ShapeRenderer4 {
    public TriangleShape(Canvas3 sh, float x, float y, ShapeStyle bg) throws Exception {
        super(sh, x, y, bg);
    }

    @Override
    public Path createShape(Bounds b) {
        float x = b.getX();
        float y = b.getY();
        float w = b.getWidth();
        float h = b.getHeight();
        Path sph = new Path();
        Point[] pts = new Point[3];
        pts[0] = new Point(x, y);
        pts[1] = new Point(x + w, y);
        pts[2] = new Point(x + w / 2, y + h);
        sph.setPoints(pts);
        return sph;
    }

    @Override
    public void drawElement(Bounds b) throws Exception {
        super.drawElement(this.inset(b));
    }

    /**
     * Keeps the top edge, centers half the width and takes half the height: (0, 0, 100, 60)
     * becomes (25, 0, 50, 30).
     */
    public final Bounds inset(Bounds b) {
        float x = b.getX() + b.getWidth() / 4;
        float y = b.getY();
        return new Bounds(x, y, b.getWidth() / 2, b
                .getHeight() / 2);
    }
}
