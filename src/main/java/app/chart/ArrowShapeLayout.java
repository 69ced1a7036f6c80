/*
 * Works out a cut-corner outline from the shape's size and its first adjustment, then paints it
 * inside a saved canvas state. drawAll builds two point arrays: the five-point outline and the
 * three-point fold triangle. Both arrays go through the same steps: fill, then outline, then the
 * inherited body drawing. The canvas state is restored last, so the rendering hint set here does
 * not carry past this shape.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.FillShape;
import app.biff.util.geom.Point;
import app.biff.util.geom.draw.GraphicsState;
import app.biff.util.geom.path.Path;
import app.chart.drawing.BrushPaint;

/**
 * Draws a rectangle with one cut corner and the fold triangle over that corner; the corner is chosen by the shape's rendering value.
 */
public class ArrowShapeLayout extends ShapeRenderer4
{
    public ArrowShapeLayout(Canvas3 canvas, float x, float y, ShapeStyle style) throws Exception
    {
        super(canvas, x, y, style);
    }

    @Override
    public void drawAll() throws Exception
    {
        // The position comes from originX and originY, but the size comes from the shape's bounds,
        // so the outline can sit somewhere other than the bounds' own position.
        float x = this.originX;
        float y = this.originY;
        float width = this.shape.getBounds().getWidth();
        float height = this.shape.getBounds().getHeight();
        float adjust = 0.17F;
        if ((this.shape.getAdjustments() != null) && this.shape.getAdjustments().values.size() > 0)
        {
            // If DataUtil.adjustmentValue yields 25000, adjust becomes 0.25. With no adjustment
            // list, or an empty one, adjust stays at 0.17.
            adjust = DataUtil.adjustmentValue(this.shape.getAdjustments().values.get(0)) / 100000F;
        }

        Bounds bounds = new Bounds(x, y, width, height);
        BrushPaint linePaint = ShapeFactory2.createPen(this.shape.getLine());
        // The corner size scales with the shorter side. For example, width 200, height 100 and
        // adjust 0.17 give a cornerSize of 17.
        float cornerSize = adjust * (height > width ? width : height);
        GraphicsState gfxState = this.canvas.save();
        this.canvas.setRenderingHint(4, true);
        // The outline has five points because the cut corner is replaced by two points. The fold
        // triangle reuses those two points and adds a tip pulled inward.
        Point[] vertices = new Point[5];
        Point[] arrowHead = new Point[3];
        // Rendering 1 cuts the bottom-right corner, 2 the top-right, 3 the top-left and 4 the
        // bottom-left. Any other value leaves both arrays holding nulls, and they are still passed
        // to the canvas.
        switch (this.shape.rendering)
        {
            case 1:
            {
                Point topLeft = new Point(x, y);
                Point topRight = new Point(x + width, y);
                Point cutStart = new Point(x + width, y + height - cornerSize);
                Point cutEnd = new Point(x + width - cornerSize, y + height);
                Point bottomLeft = new Point(x, y + height);
                // With x = 0, y = 0, width 200, height 100 and cornerSize 17, this case gives
                // cutStart (200, 83) and cutEnd (183, 100). The foldTip sits 0.8 × 17 = 13.6 in
                // from each edge, at (186.4, 86.4).
                Point foldTip = new Point(x + width - cornerSize * 0.8F, y + height - cornerSize * 0.8F);
                vertices[0] = topLeft;
                vertices[1] = topRight;
                vertices[2] = cutStart;
                vertices[3] = cutEnd;
                vertices[4] = bottomLeft;
                arrowHead[0] = cutStart;
                arrowHead[1] = cutEnd;
                arrowHead[2] = foldTip;
                break;
            }
            case 2:
            {
                Point topLeft = new Point(x, y);
                Point cutStart = new Point(x + width - cornerSize, y);
                Point cutEnd = new Point(x + width, y + cornerSize);
                Point bottomRight = new Point(x + width, y + height);
                Point bottomLeft = new Point(x, y + height);
                Point foldTip = new Point(x + width - cornerSize * 0.8F, y + cornerSize * 0.8F);
                vertices[0] = topLeft;
                vertices[1] = cutStart;
                vertices[2] = cutEnd;
                vertices[3] = bottomRight;
                vertices[4] = bottomLeft;
                arrowHead[0] = cutStart;
                arrowHead[1] = cutEnd;
                arrowHead[2] = foldTip;
                break;
            }
            case 3:
            {
                Point cutStart = new Point(x + cornerSize, y);
                Point topRight = new Point(x + width, y);
                Point bottomRight = new Point(x + width, y + height);
                Point bottomLeft = new Point(x, y + height);
                Point cutEnd = new Point(x, y + cornerSize);
                Point foldTip = new Point(x + cornerSize * 0.8F, y + cornerSize * 0.8F);
                vertices[0] = cutStart;
                vertices[1] = topRight;
                vertices[2] = bottomRight;
                vertices[3] = bottomLeft;
                vertices[4] = cutEnd;
                arrowHead[0] = cutStart;
                arrowHead[1] = cutEnd;
                arrowHead[2] = foldTip;
                break;
            }
            case 4:
            {
                Point topLeft = new Point(x, y);
                Point topRight = new Point(x + width, y);
                Point bottomRight = new Point(x + width, y + height);
                Point cutStart = new Point(x + cornerSize, y + height);
                Point cutEnd = new Point(x, y + height - cornerSize);
                Point foldTip = new Point(x + cornerSize * 0.8F, y + height - cornerSize * 0.8F);
                vertices[0] = topLeft;
                vertices[1] = topRight;
                vertices[2] = bottomRight;
                vertices[3] = cutStart;
                vertices[4] = cutEnd;
                arrowHead[0] = cutStart;
                arrowHead[1] = cutEnd;
                arrowHead[2] = foldTip;
            }
        }

        if (!this.shape.getFill().isNone())
        {
            // The fill is created from a rectangle path covering the whole bounds, and that one
            // fill object then paints both polygons.
            Path fillPath = new Path();
            fillPath.addRect(bounds);
            FillShape fill = ShapeFactory2.createFill(this.shape.getFill(), fillPath);
            this.canvas.fillPolygon(fill, vertices);
            this.canvas.fillPolygon(fill, arrowHead);
        }

        // The stroke runs after the fill, so the line is drawn over the filled area. The fill and
        // the line are each skipped on their own when they are none.
        if (!this.shape.getLine().isNone())
        {
            this.canvas.drawPolygon(linePaint, vertices);
            this.canvas.drawPolygon(linePaint, arrowHead);
        }

        // The body is drawn after both polygons and before the restore, so it sits on top and
        // still uses the hint set above.
        super.drawBody();
        this.canvas.restore(gfxState);
    }
}
