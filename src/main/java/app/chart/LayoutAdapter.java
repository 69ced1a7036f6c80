/*
 * Annotation painter that clips to the plain rectangle of the given bounds. It passes every
 * bounded paint request through BoundsAdjuster.adjust before the inherited painting runs.
 */
package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.path.Path;

public class LayoutAdapter extends AnnotationPainter {

    public LayoutAdapter(Canvas3 canvas, float x, float y, CalloutModel model) {
        super(canvas, x, y, model);
    }

    @Override
    public Path createClipTransform(Bounds b) {
        Path path = new Path();
        path.addRectangle(b.getX(), b.getY(), b.getWidth(), b.getHeight());
        return path;
    }

    @Override
    public void paintBounded(Bounds v) throws Exception {
        super.paintBounded(BoundsAdjuster.adjust(v));
    }
}
