/*
 * Clips callouts to a five-point outline: a rectangle with a point on the bottom edge for
 * shapeType 1 and 4, or on the top edge for 2 and 3. The point takes up a fifth of the height, and
 * painting is limited to the rectangular four-fifths.
 */
package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.path.Path;

public class PentagonRenderer extends AnnotationPainter {

    public PentagonRenderer(Canvas3 canvas2, float value, float value2, CalloutModel calloutElement) {
        super(canvas2, value, value2, calloutElement);
    }

    @Override
    public Path createClipTransform(Bounds annotationBounds) {
        float annotationX = annotationBounds.getX();
        float annotationY = annotationBounds.getY();
        float width = annotationBounds.getWidth();
        float height = annotationBounds.getHeight();
        Point[] rawPoints = new Point[5];

        // The apex sits at mid-width; the flat part ends at 80% of the height going down, or
        // starts at 20% going up.
        switch (element.shapeType) {
            case 1:
            case 4:
                rawPoints[0] = new Point(annotationX, annotationY);
                rawPoints[1] = new Point(annotationX + width, annotationY);
                rawPoints[2] = new Point(annotationX + width, annotationY + (height * 0.8f));
                rawPoints[3] = new Point(annotationX + (0.5f * width), annotationY + height);
                rawPoints[4] = new Point(annotationX, annotationY + (height * 0.8f));
                break;
            case 2:
            case 3:
                rawPoints[0] = new Point(annotationX, annotationY + (height * 0.2f));
                rawPoints[1] = new Point(annotationX + (0.5f * width), annotationY);
                rawPoints[2] = new Point(annotationX + width, annotationY + (height * 0.2f));
                rawPoints[3] = new Point(annotationX + width, annotationY + height);
                rawPoints[4] = new Point(annotationX, annotationY + height);
                break;
        }
        Path wrapperPath = new Path();
        wrapperPath.setPoints(rawPoints);
        return wrapperPath;
    }

    @Override
    public void paintBounded(Bounds relBounds) throws Exception {
        // The superclass paints into the inset bounds, so the pointed part is left out.
        super.paintBounded(insetBounds(relBounds));
    }

    /**
     * Keeps the rectangular 80% of the bounds. Example: y 10 and height 50 with shapeType 2 give y
     * 20 and height 40; shapeType 1 keeps y 10 and height 40.
     */
    public final Bounds insetBounds(Bounds annotationBounds) {
        float annotationX = annotationBounds.getX();
        float annotationY = annotationBounds.getY();
        float deltaX = annotationX;
        float deltaY = annotationY;
        switch (element.shapeType) {
            case 2:
            case 3:
                deltaY = annotationBounds.getY() + (annotationBounds.getHeight() * 0.2f);
                break;
        }
        return new Bounds(deltaX, deltaY, annotationBounds.getWidth(), annotationBounds.getHeight() * 0.8f);
    }
}
