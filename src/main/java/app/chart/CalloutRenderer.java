/*
 * Paints a callout as three layered pieces: a front panel whose bottom edge is a cubic Bézier
 * curve, and two L-shaped strips behind it, each shifted right by horizontalPadding and up by
 * verticalPadding. paint derives both paddings from the element bounds. It fills every piece when
 * a fill is set, then outlines every piece when a line is set, then paints the content inside the
 * saved canvas state. insetBounds reads the same paddings, so it matches the panel only after
 * paint has run for the current bounds.
 */
package app.chart;

import app.biff.util.geom.FillShape;
import app.biff.util.geom.Point;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.draw.GraphicsState;
import app.biff.util.geom.path.Path;
import app.chart.drawing.BrushPaint;

public class CalloutRenderer extends AnnotationPainter {
    public float verticalPadding;
    public float horizontalPadding;

    public CalloutRenderer(Canvas3 out, float xOffset, float yOffset, CalloutModel model) {
        super(out, xOffset, yOffset, model);
        this.verticalPadding = 0.0F;
        this.horizontalPadding = 0.0F;
    }

    @Override
    public void paint() throws Exception {
        // Paddings are recomputed on each paint: an element 200 wide and 100 high gives
        // horizontalPadding 14.8 and verticalPadding 9.2.
        this.horizontalPadding = element.getBounds().getWidth() * 0.074F;
        this.verticalPadding = element.getBounds().getHeight() * 0.092F;
        // This state is restored as the last step, after paintContent, so the rendering hint set
        // next covers both the shape and the content.
        GraphicsState saved = canvas.saveState();
        canvas.setRenderingHint(4, true);

        // The front panel keeps startX, moves its top down by twice the vertical padding and
        // shrinks by twice each padding; with the sizes above it is 170.4 by 81.6, starting 18.4
        // below startY.
        Bounds bnds = new Bounds(startX, startY + verticalPadding * 2.0F, element.getBounds().getWidth() - horizontalPadding * 2.0F, element.getBounds().getHeight() - verticalPadding * 2.0F);
        BrushPaint brush = PaintUtil.createPen(element.getLine());

        Path connectionPath = new Path();
        connectionPath.addRect(element.getBounds());
        // One fill is built against a rectangle of the whole element bounds and reused for all
        // three pieces.
        FillShape fill = PaintUtil.createBrush(element.getFill(), connectionPath);

        if (!element.getFill().isNone()) {
            Path panel = new Path();
            // The corners are top-left and top-right, then the right side down to 80% of the
            // height and the left side down to 93%.
            Point[] pts = new Point[]{new Point(bnds.getX(), bnds.getY()), new Point(bnds.getX() + bnds.getWidth(), bnds
                    .getY()), new Point(bnds.getX() + bnds.getWidth(), bnds
                    .getY() + 0.8F * bnds.getHeight()), new Point(bnds.getX(), bnds
                    .getY() + 0.93F * bnds.getHeight())};
            // Both control points sit at mid width, at 113% and 80% of the height, so the bottom
            // curve dips below both end corners toward the left.
            Point ctrlPt1 = new Point(bnds.getX() + 0.5F * bnds.getWidth(), bnds
                    .getY() + 1.13F * bnds.getHeight());
            Point ctrlPt2 = new Point(bnds.getX() + 0.5F * bnds.getWidth(), bnds
                    .getY() + 0.8F * bnds.getHeight());
            panel.addLine(pts[0], pts[1]);
            panel.addLine(pts[1], pts[2]);
            // The curve runs right to left, so ctrlPt2 shapes the start near the right corner and
            // ctrlPt1 the end near the left corner.
            panel.addBezier(pts[2], ctrlPt2, ctrlPt1, pts[3]);
            panel.addLine(pts[3], pts[0]);
            panel.closeFigure();
            canvas.fillPath(fill, panel);

            Path innerStrip = new Path();
            // The middle layer is an L shape: it rises one padding above the panel top, runs
            // across to the element width less one horizontal padding and down to 66% of the
            // element height, one padding wide on the right.
            Point[] innerPts = new Point[]{new Point(startX + horizontalPadding, startY + (verticalPadding * 2.0F)), new Point(startX + horizontalPadding, startY + verticalPadding), new Point(startX + element.getWidth() - horizontalPadding, startY + verticalPadding), new Point(startX + element.getWidth() - horizontalPadding, startY + verticalPadding + (0.66F * element.getHeight())), new Point(startX + element.getWidth() - (horizontalPadding * 2.0F), startY + verticalPadding + (0.66F * element.getHeight())), new Point(startX + element.getWidth() - (horizontalPadding * 2.0F), startY + (verticalPadding * 2.0F))};

            innerStrip.addPolygon(innerPts);
            canvas.fillPath(fill, innerStrip);

            Path outerStrip = new Path();
            // The back layer is the same L shape moved one padding further right and up, reaching
            // startY and the full element width.
            Point[] outerPts = new Point[]{new Point(startX + horizontalPadding * 2, startY + verticalPadding), new Point(startX + horizontalPadding * 2.f, startY), new Point(startX + element.getWidth(), startY), new Point(startX + element.getWidth(), startY + 0.66f * element.getHeight()), new Point(startX + element.getWidth() - horizontalPadding, startY + 0.66f * element.getHeight()), new Point(startX + element.getWidth() - horizontalPadding, startY + verticalPadding)};

            outerStrip.addPolygon(outerPts);
            canvas.fillPath(fill, outerStrip);
        }

        // The outline pass rebuilds the same three paths and strokes them after every fill, so no
        // fill in this method covers them.
        if (!element.getLine().isNone()) {
            Path panel = new Path();
            Point[] pts = new Point[]{new Point(bnds.getX(), bnds.getY()), new Point(bnds.getX() + bnds.getWidth(), bnds.getY()), new Point(bnds.getX() + bnds.getWidth(), bnds.getY() + 0.8f * bnds.getHeight()), new Point(bnds.getX(), bnds.getY() + 0.93f * bnds.getHeight())};
            Point ctrlPt1 = new Point(bnds.getX() + 0.5f * bnds.getWidth(), bnds.getY() + 1.13f * bnds.getHeight());
            Point ctrlPt2 = new Point(bnds.getX() + 0.5f * bnds.getWidth(), bnds.getY() + 0.8f * bnds.getHeight());
            panel.addLine(pts[0], pts[1]);
            panel.addLine(pts[1], pts[2]);
            panel.addBezier(pts[2], ctrlPt2, ctrlPt1, pts[3]);
            panel.addLine(pts[3], pts[0]);
            panel.closeFigure();
            canvas.drawPath(brush, panel);

            Path innerStrip = new Path();
            Point[] innerPts = new Point[]{new Point(startX + horizontalPadding, startY + 2.f * verticalPadding), new Point(startX + horizontalPadding, startY + verticalPadding), new Point(startX + element.getWidth() - horizontalPadding, startY + verticalPadding), new Point(startX + element.getWidth() - horizontalPadding, startY + verticalPadding + 0.66f * element.getHeight()), new Point(startX + element.getWidth() - 2.f * horizontalPadding, startY + verticalPadding + 0.66f * element.getHeight()), new Point(startX + element.getWidth() - 2.f * horizontalPadding, startY + 2.f * verticalPadding)};

            innerStrip.addPolygon(innerPts);
            canvas.drawPath(brush, innerStrip);

            Path outerStrip = new Path();
            Point[] outerPts = new Point[]{new Point(startX + 2.f * horizontalPadding, startY + verticalPadding), new Point(startX + 2.f * horizontalPadding, startY), new Point(startX + element.getWidth(), startY), new Point(startX + element.getWidth(), startY + 0.66f * element.getHeight()), new Point(startX + element.getWidth() - horizontalPadding, startY + 0.66f * element.getHeight()), new Point(startX + element.getWidth() - horizontalPadding, startY + verticalPadding)};

            outerStrip.addPolygon(outerPts);
            canvas.drawPath(brush, outerStrip);
        }

        paintContent();
        canvas.restoreState(saved);
    }

    @Override
    public void paintBounded(Bounds bnds) throws Exception {
        // Bounds given here are shrunk by insetBounds before the superclass uses them.
        super.paintBounded(insetBounds(bnds));
    }

    /**
     * Example: with paddings 14.8 and 9.2, bounds 0,0,200,100 become 0,18.4,170.4,71.6; the height
     * is 90% of 100 less 18.4.
     */
    public final Bounds insetBounds(Bounds bnds) {
        float originX = bnds.getX();
        float originY = bnds.getY() + (2f * verticalPadding);
        float dWidth = bnds.getWidth() - 2f * horizontalPadding;
        float dHeight = bnds.getHeight() * 0.9f - 2f * verticalPadding;
        return new Bounds(originX, originY, dWidth, dHeight);
    }
}
