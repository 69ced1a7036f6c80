/*
 * Paints a callout shaped as a quadrilateral with one corner moved by a fifth of the height,
 * picked by the element's direction. createClipTransform builds that four-point path over the
 * given bounds, while paintBounded first shrinks the bounds to 80% of their height, shifted down
 * by 20% for directions 1 and 4, before handing them to the base painter.
 */
package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.path.Path;

public class PolygonShape2 extends AnnotationPainter {

    public PolygonShape2(Canvas3 chart1, float x1, float y1, CalloutModel element) {
        super(chart1, x1, y1, element);
    }

    @Override
    public Path createClipTransform(Bounds bounds) {
        final float x1 = bounds.getX();
        final float y1 = bounds.getY();
        final float stepX = bounds.getWidth();
        final float stepY = bounds.getHeight();
        Point[] ccp = new Point[4];
        // Directions 1 and 4 lower the top-left or top-right corner to 20% of the height; 2 and 3
        // raise the bottom-left or bottom-right to 80%. Example: bounds (0,0,100,50) with
        // direction 1 give (0,10), (100,0), (100,50), (0,50). Any other direction leaves all four
        // points null.
        switch (this.element.direction) {
            case 1:
                ccp[0] = new Point(x1, y1 + stepY * 0.2f);
                ccp[1] = new Point(x1 + stepX, y1);
                ccp[2] = new Point(x1 + stepX, y1 + stepY);
                ccp[3] = new Point(x1, y1 + stepY);
                break;
            case 2:
                ccp[0] = new Point(x1, y1);
                ccp[1] = new Point(x1 + stepX, y1);
                ccp[2] = new Point(x1 + stepX, y1 + stepY);
                ccp[3] = new Point(x1, y1 + stepY * 0.8f);
                break;
            case 3:
                ccp[0] = new Point(x1, y1);
                ccp[1] = new Point(x1 + stepX, y1);
                ccp[2] = new Point(x1 + stepX, y1 + stepY * 0.8f);
                ccp[3] = new Point(x1, y1 + stepY);
                break;
            case 4:
                ccp[0] = new Point(x1, y1);
                ccp[1] = new Point(x1 + stepX, y1 + stepY * 0.2f);
                ccp[2] = new Point(x1 + stepX, y1 + stepY);
                ccp[3] = new Point(x1, y1 + stepY);
                break;
        }
        final Path result = new Path();
        result.setPoints(ccp);
        return result;
    }

    @Override
    public void paintBounded(Bounds bounds) throws Exception {
        super.paintBounded(insetBounds(bounds));
    }

    public final Bounds insetBounds(Bounds bounds) {
        float x1 = bounds.getX();
        float y1 = bounds.getY();
        Bounds result;
        // Only directions 1 and 4, whose slanted edge is on top, move the box down; with bounds
        // (0,0,100,50), direction 1 yields (0,10,100,40) and direction 2 yields (0,0,100,40).
        switch (this.element.direction) {
            case 1:
            case 4:
                x1 = bounds.getX();
                y1 = bounds.getY() + bounds.getHeight() * 0.2f;
                break;
        }
        result = new Bounds(x1, y1, bounds.getWidth(), bounds.getHeight() * 0.8f);
        return result;
    }

}
