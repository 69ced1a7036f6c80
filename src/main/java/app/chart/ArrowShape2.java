/*
 * Outlines a five-point shape inside a bounds box, cutting one corner off by a fifth of the width
 * and height, and draws it in a shortened box. The shape's rendering value picks the corner: 1
 * cuts the corner at x and y, 2 the one at x and y + h, 3 the one at x + w and y + h, and 4 the
 * one at x + w and y. drawElement narrows the bounds with inset before handing them to the
 * superclass drawing.
 */
package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.path.Path;

public class ArrowShape2 extends ShapeRenderer4 {
    public ArrowShape2(Canvas3 sh, float x, float y, ShapeStyle bg) throws Exception {
        super(sh, x, y, bg);
    }

    @Override
    public Path createShape(Bounds b) {
        float x = b.getX();
        float y = b.getY();
        float w = b.getWidth();
        float h = b.getHeight();
        Path sph = new Path();
        Point[] pts = new Point[5];
        // Example for bounds (0, 0, 100, 50) with rendering 1: points (20, 0), (100, 0), (100,
        // 50), (0, 50), (0, 10), so the cut joins points a fifth of the way along the two sides
        // that meet at the corner.
        switch (this.shape.rendering) {
            case 1:
                pts[0] = new Point((x + (w * 0.2f)), y);
                pts[1] = new Point(x + w, y);
                pts[2] = new Point(x + w, y + h);
                pts[3] = new Point(x, y + h);
                pts[4] = new Point(x, y + (h * 0.2f));
                break;
            case 2:
                pts[0] = new Point(x, y);
                pts[1] = new Point(x + w, y);
                pts[2] = new Point(x + w, y + h);
                pts[3] = new Point(x + (w * 0.2f), y + h);
                pts[4] = new Point(x, y + (h * 0.8f));
                break;
            case 3:
                pts[0] = new Point(x, y);
                pts[1] = new Point(x + w, y);
                pts[2] = new Point(x + w, y + (h * 0.8f));
                pts[3] = new Point(x + (w * 0.8f), y + h);
                pts[4] = new Point(x, y + h);
                break;
            case 4:
                pts[0] = new Point(x, y);
                pts[1] = new Point(x + (w * 0.8f), y);
                pts[2] = new Point(x + w, y + (h * 0.2f));
                pts[3] = new Point(x + w, y + h);
                pts[4] = new Point(x, y + h);
                break;
        }
        sph.setPoints(pts);
        return sph;
    }

    @Override
    public void drawElement(Bounds b) throws Exception {
        super.drawElement(this.inset(b));
    }

    /**
     * Keeps x, the width and the bottom edge, and moves the top down by a fifth of the height:
     * bounds (0, 0, 100, 50) become (0, 10, 100, 40), still ending at y 50.
     */
    public final Bounds inset(Bounds b) {
        float x = b.getX();
        float y = b.getY() + (b.getHeight() * 0.2f);
        return new Bounds(x, y, b.getWidth(),
                b.getHeight() * 0.8f);
    }
}
