/*
 * Draws a preset path shape whose geometry comes from a fixed Stage description, set by the
 * shape's first adjust value. The constructor can mirror the canvas. drawAll renders the geometry
 * into the shape's bounds, fills and strokes the resulting path, then lets the base renderer draw
 * the body, all inside one saved canvas state.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.FillShape;
import app.biff.util.geom.draw.GraphicsState;
import app.biff.util.geom.graphics.Matrix;
import app.biff.util.geom.path.Path;
import app.chart.drawing.BrushPaint;

public class PathShapePainter extends ShapeRenderer4 {
    public PathShapePainter(Canvas3 canvas, float x, float y, ShapeStyle shape) throws Exception {
        super(canvas, x, y, shape);
        if (this.shape.flipMode == 4) {
            // Mirror horizontally across the frame width
            Matrix t = new Matrix(-1.0F, 0.0F, 0.0F, 1.0F, this.shape.getFrame().getWidth(), 0.0F);
            // resetTransform discards any earlier transform, so the mirror, mapping x to frame
            // width minus x, is the only one in effect.
            this.canvas.resetTransform();
            this.canvas.multiplyTransform(t);
        }

    }

    @Override
    public void drawAll() throws Exception {
        EntryList3 adjustValues = this.shape.getAdjustValues();
        // Without adjust values the default 8333 is used, and a zero first value is replaced by 1.
        long scaleX = 8333L;
        if (adjustValues != null && this.shape.getAdjustValues().items.size() > 0) {
            scaleX = DataUtil.toLong(this.shape.getAdjustValues().items.get(0));
            if (scaleX == 0L) {
                scaleX = 1L;
            }
        }

        Stage stage = new Stage(new ShapePoint[]{new ShapePoint("", scaleX)}, new ShapeSegment[]{new ShapeSegment("", (byte)0, 50000L, -27273042329603L, -27273042329604L, false), new ShapeSegment("", (byte)11, 0L, 27273042316901L, -27273042329612L, false), new ShapeSegment("", (byte)0, -27273042329604L, -27273042329613L, 100000L, false), new ShapeSegment("", (byte)1, -27273042329611L, 0L, -27273042329614L, false), new ShapeSegment("", (byte)7, -27273042329602L, 2700000L, 0L, false), new ShapeSegment("", (byte)13, -27273042329614L, 2700000L, 0L, false), new ShapeSegment("", (byte)1, -27273042329608L, -27273042329616L, 0L, false), new ShapeSegment("", (byte)1, -27273042329614L, 0L, -27273042329617L, false), new ShapeSegment("", (byte)1, -27273042329611L, -27273042329617L, -27273042329614L, false), new ShapeSegment("", (byte)0, -27273042329601L, 1L, 4L, true), new ShapeSegment("", (byte)0, -27273042329601L, 3L, 4L, true), new ShapeSegment("", (byte)0, -27273042329601L, 1L, 2L, true)}, new ShapeCurve[]{new ShapeCurve(-27273042329608L, -27273042329609L, -27273042329621L), new ShapeCurve(-27273042329608L, -27273042329611L, -27273042329622L), new ShapeCurve(-27273042329610L, -27273042329607L, -27273042329623L)}, new ShapeFill[]{new ShapeFill(false, 9223372036854775807L, 9223372036854775807L, 9223372036854775807L, 27273042316901L, 0L, -27273042329612L, -27273042329610L, -27273042329614L)}, new PathData[0], new ShapeBounds(-27273042329608L, -27273042329619L), new ShapeBounds(-27273042329618L, -27273042329620L));
        stage.setMode(0);
        Bounds b = new Bounds(this.originX, this.originY, this.shape.getSize().getWidth(), this.shape.getSize().getHeight());
        // The saved state is restored on both exits, including the empty-path return, which undoes
        // the rendering hint set next.
        GraphicsState state = this.canvas.save();
        this.canvas.setRenderingHint(4, true);
        BrushPaint paint = ShapeFactory2.createPen(this.shape.getLine());
        Path[] paths = stage.render(b.getX(), b.getY(), b.getWidth(), b.getHeight());
        if (paths.length == 0) {
            this.canvas.restore(state);
            return;
        }

        // Only the second rendered path is filled and stroked, so a non-empty result needs at
        // least two paths; the fill goes first so the outline is drawn over it.
        FillShape brushShape = ShapeFactory2.createBrush(this.shape.getFill(), paths[1]);
        if (!this.shape.getFill().isEmpty()) {
            this.canvas.fillPath(brushShape, paths[1]);
        }

        if (!this.shape.getLine().isEmpty()) {
            this.canvas.drawPath(paint, paths[1]);
        }

        // The base body drawing runs before the restore, still under the flip transform and the
        // rendering hint.
        super.drawBody();
        this.canvas.restore(state);
    }
}
