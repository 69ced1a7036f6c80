/*
 * Builds a callout outline of two elliptical end arcs joined by straight lines, shaped by the
 * element's orientation, and paints through bounds narrowed to their middle two thirds.
 */
package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.path.Path;

public class InsetPathShape extends AnnotationPainter
{
    public InsetPathShape(final Canvas3 canvas, final float left, final float top, final CalloutModel model) {
        super(canvas, left, top, model);
    }
    
    @Override
    public Path createClipTransform(final Bounds bounds) {
        final float x = bounds.getX();
        final float y = bounds.getY();
        final float width = bounds.getWidth();
        final float height = bounds.getHeight();
        final Path path = new Path();
        // Orientations 1 and 2 share one outline, and 3 and 4 share another; any other value
        // returns an empty path.
        switch (this.element.orientation) {
            case 1:
            case 2: {
                // The end arcs use boxes 0.3 of the width wide, so in this case the right arc
                // reaches 0.15 of the width past the right edge.
                path.addArc(x, y, 0.3f * width, height, 90.0f, 180.0f);
                path.addLine(x + 0.15f * width, y, x + 0.85f * width, y);
                path.addArc(x + 0.85f * width, y, 0.3f * width, height, 270.0f, -180.0f);
                path.addLine(x + 0.85f * width, y + height, x + 0.15f * width, y + height);
                break;
            }
            case 3:
            case 4: {
                path.addLine(x, y, x + 0.15f * width, y);
                path.addArc(x + 0.7f * width, y, 0.3f * width, height, 270.0f, 180.0f);
                path.addLine(x + 0.85f * width, y + height, x, y + height);
                path.addArc(x - 0.15f * width, y, 0.3f * width, height, 90.0f, -180.0f);
                break;
            }
        }
        return path;
    }
    
    @Override
    public void paintBounded(final Bounds bounds) throws Exception {
        super.paintBounded(this.insetBounds(bounds));
    }
    
    public final Bounds insetBounds(final Bounds bounds) {
        // One sixth comes off each side: x 0 and width 120 become x 20 and width 80.
        return new Bounds(bounds.getX() + bounds.getWidth() / 6.0f, bounds.getY(), bounds.getWidth() * 2.0f / 3.0f, bounds.getHeight());
    }
}
