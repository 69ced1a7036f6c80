/*
 * Draws a bevelled box: an inner face surrounded by four trapezoid sides reaching out to the outer
 * bounds. paint reads the bevel depth from the element's first adjust value, builds the eight
 * corner points, fills the four sides with shaded fills and the face with a plain fill, strokes
 * all five polygons, and draws the body inside the face. The canvas state is saved at the start
 * and restored at the end.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.FillShape;
import app.biff.util.geom.Point;
import app.biff.util.geom.draw.GraphicsState;
import app.biff.util.geom.path.Path;
import app.chart.drawing.BrushPaint;

import java.util.ArrayList;

public class PrismShape extends AnnotationPainter
{
    public PrismShape(final Canvas3 canvas, final float startX, final float startY, final CalloutModel element) {
        super(canvas, startX, startY, element);
    }
    
    @Override
    public void paint() throws Exception {
        final GraphicsState state = this.canvas.saveState();
        this.canvas.setFlag(4, true);
        final float startX = this.startX;
        final float startY = this.startY;
        final float width = element.getSize().getWidth();
        final float height = element.getSize().getHeight();
        final BrushPaint stroke = PaintUtil.createStroke(element.getLine());
        final ArrayList values = element.extraPort.values;
        // bevel depth: first adjust value in 1/21600 of the height, else one eighth
        float ratio = (values.size() > 0) ? (DataUtil.toFloat(Integer.valueOf(((DataPoint2)values.get(0)).getValue())) / 21600.0f) : 0.125f;
        // Taken from the height only and applied on both axes, so the bevel is equally deep on all
        // four sides.
        final float inset = ratio * height;
        final Point outerTopLeft = new Point(startX, startY);
        final Point outerTopRight = new Point(startX + width, startY);
        final Point outerBottomRight = new Point(startX + width, startY + height);
        final Point outerBottomLeft = new Point(startX, startY + height);
        final Point innerTopLeft = new Point(startX + inset, startY + inset);
        final Point innerTopRight = new Point(startX + width - inset, startY + inset);
        final Point innerBottomRight = new Point(startX + width - inset, startY + height - inset);
        final Point innerBottomLeft = new Point(startX + inset, startY + height - inset);
        // Each side lists its outer edge, then the matching inner edge in reverse, so the four
        // points close a trapezoid.
        final Point[] topSide = { outerTopLeft, outerTopRight, innerTopRight, innerTopLeft };
        final Point[] rightSide = { outerTopRight, outerBottomRight, innerBottomRight, innerTopRight };
        final Point[] bottomSide = { outerBottomRight, outerBottomLeft, innerBottomLeft, innerBottomRight };
        final Point[] leftSide = { outerBottomLeft, outerTopLeft, innerTopLeft, innerBottomLeft };
        final Point[] face = { innerTopLeft, innerTopRight, innerBottomRight, innerBottomLeft };
        final Path path = new Path();
        path.addPolygon(face);
        final Bounds bounds = new Bounds(startX, startY, width, height);
        // The shaded fills span the outer bounds with factors 0.6, 0.8 and 1.0: the right side
        // takes 0.6, the bottom 0.8, top and left 1.0.
        final FillShape darkFill = PaintUtil.createShadedFill(element.getFill(), bounds, 0.6f, 0.0f);
        final FillShape mediumFill = PaintUtil.createShadedFill(element.getFill(), bounds, 0.8f, 0.0f);
        final FillShape fullFill = PaintUtil.createShadedFill(element.getFill(), bounds, 1.0f, 0.0f);
        // Unlike the shaded fills, the face fill is built against the face path rather than the
        // outer bounds.
        final FillShape faceFill = PaintUtil.createFill(element.getFill(), path);
        if (!element.getFill().isHidden()) {
            // All fills come before any stroke, so the outlines lie on top.
            this.canvas.fillPolygon(fullFill, topSide);
            this.canvas.fillPolygon(darkFill, rightSide);
            this.canvas.fillPolygon(mediumFill, bottomSide);
            this.canvas.fillPolygon(fullFill, leftSide);
            this.canvas.fillPolygon(faceFill, face);
        }
        if (!element.getLine().isHidden()) {
            this.canvas.strokePolygon(stroke, topSide);
            this.canvas.strokePolygon(stroke, rightSide);
            this.canvas.strokePolygon(stroke, bottomSide);
            this.canvas.strokePolygon(stroke, leftSide);
            this.canvas.strokePolygon(stroke, face);
        }
        // The body is bounded by the face; e.g. a 100 by 40 box with inset 10 leaves 80 by 20.
        super.paintBounded(new Bounds(innerTopLeft.getX(), innerTopLeft.getY(), innerTopRight.getX() - innerTopLeft.getX(), innerBottomLeft.getY() - innerTopLeft.getY()));
        this.canvas.restoreState(state);
    }
}
