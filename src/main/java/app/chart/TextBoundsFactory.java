/*
 * Supplies an annotation painter's clip path as a Path that covers exactly the given bounds: same
 * left, top, width and height.
 */
package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.path.Path;

public class TextBoundsFactory extends AnnotationPainter {
    public TextBoundsFactory(Canvas3 canvas, float scaleX, float scaleY, CalloutModel model) {
        super(canvas, scaleX, scaleY, model);
    }

    @Override
    public Path createClipTransform(Bounds bounds) {
        // A new Path on each call, so no two clips share one object.
        Path path = new Path();
        path.setBounds(bounds.getLeft(), bounds.getTop(), bounds.getWidth(), bounds.getHeight());
        return path;
    }
}
