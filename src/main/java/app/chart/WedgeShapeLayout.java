/*
 * Paints a callout's element as a rectangle with one corner folded over: a five-point outline with
 * that corner cut off, plus a small triangle drawn as the fold. The element's corner value picks
 * which corner, and its first adjust value sets how deep the cut is. Fill and outline are each
 * drawn only when the element's fill or line is not none. The element's content is painted
 * afterwards, inside the same saved canvas state.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.FillShape;
import app.biff.util.geom.Point;
import app.biff.util.geom.draw.GraphicsState;
import app.biff.util.geom.path.Path;
import app.chart.drawing.BrushPaint;

public class WedgeShapeLayout extends AnnotationPainter {
    @Override
    public void paint() throws Exception {
        float x = this.startX;
        float y = this.startY;
        float width = this.element.getExtent().getWidth();
        float height = this.element.getExtent().getHeight();
        float inset = 0.17f;
        if (this.element.adjustments.values.size() > 0) {
            // The adjust value is read out of 21600 and inverted, so 10800 gives an inset of 0.5;
            // with no adjust value the inset stays 0.17.
            inset = 1.0f - DataUtil.toFloat(this.element.adjustments.values.get(0).getValue()) / 21600.0f;
        }
        BrushPaint brushPaint = PaintUtil.createBrush(this.element.getLine());

        float cutOff;
        // The cut is sized from the width only and used on both axes. A 100-wide shape at the
        // default inset cuts 17 units each way, and the fold's inner point sits 0.8 of that, 13.6,
        // in from the corner.
        cutOff = inset * width;

        GraphicsState savedState = this.canvas.saveState();
        this.canvas.setRenderingHint(4, true);
        Point[] cornerPoints = new Point[5];
        Point[] cutoutPoints = new Point[3];
        Point p1;
        Point p2;
        // the corner that is folded over
        switch(this.element.corner) {
        // Corner 1 cuts the bottom-right, 2 the top-right, 3 the top-left and 4 the bottom-left.
        // In each case the fold triangle is formed by the two cut points and the inner point.
        case 1:
            p1 = new Point(x, y);
            p2 = new Point(x + width, y);
            Point p3 = new Point(x + width, y + height - cutOff);
            Point p4 = new Point(x + width - cutOff, y + height);
            Point p5 = new Point(x, y + height);
            Point p6 = new Point(x + width - cutOff * 0.8F, y + height - cutOff * 0.8F);
            cornerPoints[0] = p1;
            cornerPoints[1] = p2;
            cornerPoints[2] = p3;
            cornerPoints[3] = p4;
            cornerPoints[4] = p5;
            cutoutPoints[0] = p3;
            cutoutPoints[1] = p4;
            cutoutPoints[2] = p6;
            break;
        case 2:
            p1 = new Point(x, y);
            p2 = new Point(x + width - cutOff, y);
            Point p7 = new Point(x + width, y + cutOff);
            Point p8 = new Point(x + width, y + height);
            Point p9 = new Point(x, y + height);
            Point p10 = new Point(x + width - cutOff * 0.8F, y + cutOff * 0.8F);
            cornerPoints[0] = p1;
            cornerPoints[1] = p2;
            cornerPoints[2] = p7;
            cornerPoints[3] = p8;
            cornerPoints[4] = p9;
            cutoutPoints[0] = p2;
            cutoutPoints[1] = p7;
            cutoutPoints[2] = p10;
            break;
        case 3:
            p1 = new Point(x + cutOff, y);
            p2 = new Point(x + width, y);
            Point p11 = new Point(x + width, y + height);
            Point p12 = new Point(x, y + height);
            Point p13 = new Point(x, y + cutOff);
            Point p14 = new Point(x + cutOff * 0.8F, y + cutOff * 0.8F);
            cornerPoints[0] = p1;
            cornerPoints[1] = p2;
            cornerPoints[2] = p11;
            cornerPoints[3] = p12;
            cornerPoints[4] = p13;
            cutoutPoints[0] = p1;
            cutoutPoints[1] = p13;
            cutoutPoints[2] = p14;
            break;
        case 4:
            p1 = new Point(x, y);
            p2 = new Point(x + width, y);
            Point p15 = new Point(x + width, y + height);
            Point p16 = new Point(x + cutOff, y + height);
            Point p17 = new Point(x, y + height - cutOff);
            Point p18 = new Point(x + cutOff * 0.8F, y + height - cutOff * 0.8F);
            cornerPoints[0] = p1;
            cornerPoints[1] = p2;
            cornerPoints[2] = p15;
            cornerPoints[3] = p16;
            cornerPoints[4] = p17;
            cutoutPoints[0] = p16;
            cutoutPoints[1] = p17;
            cutoutPoints[2] = p18;
        }

        if (!this.element.getFill().isNone()) {
            Path path = new Path();
            path.addPolygon(cornerPoints);
            FillShape fill = PaintUtil.createFill(this.element.getFill(), path);
            this.canvas.fillPolygon(fill, cornerPoints);
            path = new Path();
            path.addPolygon(cutoutPoints);
            // The fold triangle lies inside the outline and is filled after it, so its shaded fill
            // is drawn over the outline's fill.
            fill = PaintUtil.createShadedFill(this.element.getFill(), path, 0.8F, 0.0F);
            this.canvas.fillPolygon(fill, cutoutPoints);
        }

        if (!this.element.getLine().isNone()) {
            this.canvas.drawPolygon(brushPaint, cornerPoints);
            this.canvas.drawPolygon(brushPaint, cutoutPoints);
        }

        // Content is painted before the saved state is restored, so it still uses the rendering
        // hint set above.
        super.paintContent();
        this.canvas.restoreState(savedState);
    }

    public WedgeShapeLayout(Canvas3 canvas, float x, float y, CalloutModel callout) {
        super(canvas, x, y, callout);
    }
}
