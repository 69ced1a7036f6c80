/*
 * Builds a clip path from two rectangles of the element's size: one at the start point, and a copy
 * shifted up and left by a fraction of its width and height.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.path.Path;

public class DiagonalShape extends AnnotationPainter {
    public DiagonalShape(Canvas3 canvas, float x, float y, CalloutModel model) {
        super(canvas, x, y, model);
    }

    @Override
    public Path createClipTransform(Bounds bounds) {
        float x = this.startX;
        float y = this.startY;
        float width = this.element.getExtent().getWidth();
        float height = this.element.getExtent().getHeight();
        // The first adjustment divided by 21600 gives the fraction, or 0.25 when there is none. At
        // 0.25 a 100x40 box is shifted by 25 and 10.
        float offset = this.element.adjustments.values.size() > 0 ? DataUtil.toFloat(this.element.adjustments.values.get(0).getValue()) / 21600.0F : 0.25F;
        Path path = new Path();
        bounds = new Bounds(x, y, width, height);
        path.addBounds(bounds);
        bounds.translate(-offset * width, -offset * height);
        path.addBounds(bounds);
        return path;
    }
}
