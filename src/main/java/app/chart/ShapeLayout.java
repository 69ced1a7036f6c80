/*
 * Draws one preset shape. The constructor may mirror the canvas, and drawAll builds a Stage
 * geometry from a fixed table of points, segments, curves and fills, scaled by an adjustment
 * value. The stage is rendered into the shape's origin and size. The resulting path is filled with
 * the shape's fill brush and stroked with its line pen when these are not empty, and then the
 * superclass draws the body. Canvas state is saved before drawing and restored on both return
 * paths.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.FillShape;
import app.biff.util.geom.draw.GraphicsState;
import app.biff.util.geom.graphics.Matrix;
import app.biff.util.geom.path.Path;
import app.chart.drawing.BrushPaint;

public class ShapeLayout extends ShapeRenderer4
{
    public ShapeLayout(Canvas3 canvas, float originX, float originY, ShapeStyle context)
            throws Exception
    {
        super(canvas, originX, originY, context);
        if (shape.rendering == 4) {
            // mirror horizontally across the shape's width
            Matrix mat = new Matrix(-1f, 0f, 0f, 1f, shape.getFrame().getWidth(), 0f);
            // resetTransform drops any earlier transform, so a mirrored shape is drawn with this
            // matrix alone.
            this.canvas.resetTransform();
            this.canvas.transform(mat);
        }
    }

    @Override
    public void drawAll()
            throws Exception
    {
        // The first adjustment value, converted by DataUtil.toLong, feeds the stage's single
        // point; with no adjustments the value 8333 is used.
        long bounds = shape.getAdjustments() != null && shape.getAdjustments().values.size() > 0 ? DataUtil.toLong(shape.getAdjustments().values.get(0)) : 8333L;

        Stage stage = new Stage(
                new ShapePoint[] {
                        new ShapePoint("", bounds)
                },
                new ShapeSegment[] {
                        new ShapeSegment("", (byte) 0, 50000L, -27273042329603L, -27273042329604L, false),
                        new ShapeSegment("", (byte) 11, 0L, 27273042316901L, -27273042329612L, false),
                        new ShapeSegment("", (byte) 0, -27273042329604L, -27273042329613L, 100000L, false),
                        new ShapeSegment("", (byte) 1, -27273042329611L, 0L, -27273042329614L, false),
                        new ShapeSegment("", (byte) 7, -27273042329602L, 2700000L, 0L, false),
                        new ShapeSegment("", (byte) 13, -27273042329614L, 2700000L, 0L, false),
                        new ShapeSegment("", (byte) 1, -27273042329610L, 0L, -27273042329616L, false),
                        new ShapeSegment("", (byte) 1, -27273042329614L, 0L, -27273042329617L, false),
                        new ShapeSegment("", (byte) 1, -27273042329611L, -27273042329617L, -27273042329614L, false),
                        new ShapeSegment("", (byte) 0, -27273042329601L, 1L, 4L, true),
                        new ShapeSegment("", (byte) 0, -27273042329601L, 1L, 2L, true),
                        new ShapeSegment("", (byte) 0, -27273042329601L, 3L, 4L, true)
        },
                new ShapeCurve[] {
                        new ShapeCurve(-27273042329610L, -27273042329609L, -27273042329621L),
                        new ShapeCurve(-27273042329608L, -27273042329607L, -27273042329622L),
                        new ShapeCurve(-27273042329610L, -27273042329611L, -27273042329623L)
        },
                new ShapeFill[] {
                        new ShapeFill(false, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, 27273042316901L, 0L, -27273042329612L, -27273042329608L, -27273042329614L)
        },
                new PathData[0],
                new ShapeBounds(-27273042329618L, -27273042329619L),
                new ShapeBounds(-27273042329610L, -27273042329620L));

        stage.setMode(0);
        float x0 = this.originX;
        float y0 = this.originY;
        float width = this.shape.getSize().getWidth();
        float height = this.shape.getSize().getHeight();
        Bounds rect = new Bounds(x0, y0, width, height);
        // The state is saved before the render mode changes, so restoreState undoes that change as
        // well.
        GraphicsState state = this.canvas.saveState();
        this.canvas.setRenderMode(4, true);

        BrushPaint linePaint = ShapeFactory2.createPen(this.shape.getLine());
        Path[] paths = stage.render(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
        // An empty render draws nothing but still restores the saved state.
        if (paths.length == 0) {
            this.canvas.restoreState(state);
            return;
        }
        // Fill and outline both use the second path returned by the stage; the brush is built even
        // when the fill is empty and is then unused.
        FillShape brush = ShapeFactory2.createBrush(this.shape.getFill(), paths[1]);
        if (!this.shape.getFill().isEmpty())
            this.canvas.fillPath(brush, paths[1]);
        if (!this.shape.getLine().isEmpty())
            this.canvas.drawPath(linePaint, paths[1]);
        // drawBody runs inside the saved state, so it also draws with render mode 4, which is
        // undone along with the rest.
        super.drawBody();
        this.canvas.restoreState(state);
    }
}
