/*
 * Paints a bracket-shaped callout. Its clip outline is pointed at one end and rounded at the
 * other, and super.element.orientation picks which end is which. The painted content is narrowed
 * to the middle two thirds of the bounds, so it stays clear of both ends.
 */
package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.path.Path;

public class BracketShape4 extends AnnotationPainter
{
    public BracketShape4(final Canvas3 canvas2, float x, float y, final CalloutModel calloutModel) {
        super(canvas2, x, y, calloutModel);
    }
    
    @Override
    public Path createClipTransform(final Bounds bounds) {
        final float x = bounds.getX();
        final float y = bounds.getY();
        final float width = bounds.getWidth();
        final float height = bounds.getHeight();
        final Path path = new Path();
        // Orientations 1 and 2 put the point on the left and the rounded end on the right, and 3
        // and 4 mirror that. Any other orientation adds no segments, so closePath runs on an empty
        // path.
        switch (super.element.orientation) {
            case 1:
            case 2: {
                // Half of an ellipse fitted to the right third of the bounds. Its ends touch the
                // top and bottom edges at five sixths of the width, which is where the straight
                // edges join it.
                path.addArc(x + width * 2.0f / 3.0f, y, width / 3.0f, height, 270.0f, 180.0f);
                path.addLine(x + width * 5.0f / 6.0f, y + height, x + width / 6.0f, y + height);
                path.addLine(x + width / 6.0f, y + height, x, y + height / 2.0f);
                path.addLine(x, y + height / 2.0f, x + width / 6.0f, y);
                path.addLine(x + width / 6.0f, y, x + width * 5.0f / 6.0f, y);
                break;
            }
            case 3:
            case 4: {
                // Mirror of the first case: the half ellipse fills the left third, and the point
                // sits at the midpoint of the right edge.
                path.addArc(x, y, width / 3.0f, height, 90.0f, 180.0f);
                path.addLine(x + width / 6.0f, y, x + width * 5.0f / 6.0f, y);
                path.addLine(x + width * 5.0f / 6.0f, y, x + width, y + height / 2.0f);
                path.addLine(x + width, y + height / 2.0f, x + width * 5.0f / 6.0f, y + height);
                path.addLine(x + width * 5.0f / 6.0f, y + height, x + width / 6.0f, y + height);
                break;
            }
        }
        path.closePath();
        return path;
    }
    
    @Override
    public void paintBounded(Bounds adjustBounds) throws Exception {
        // Content is painted inside the narrowed bounds rather than across the whole outline, so
        // it avoids the pointed and rounded ends.
        adjustBounds = this.adjustBounds(adjustBounds);
        super.paintBounded(adjustBounds);
    }
    
    /**
     * Drops a sixth of the width from each side and keeps the full height. Example: x 0 and width
     * 60 become x 10 and width 40.
     */
    public final Bounds adjustBounds(final Bounds bounds) {
        return new Bounds(bounds.getX() + bounds.getWidth() / 6.0f, bounds.getY(), bounds.getWidth() * 2.0f / 3.0f, bounds.getHeight());
    }
}
