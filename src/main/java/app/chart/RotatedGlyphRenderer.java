/*
 * Renders a shape made of a filled rectangle, a three-segment polyline through four adjustable
 * points and a vertical line, with its text drawn on top. The constructor applies a flip transform
 * chosen by the shape's orientation. drawBody and drawAll each turn the adjustments into the same
 * four points. Each then shifts the drawing origin by how far those points overhang the box.
 * drawAll fills and strokes, then calls drawBody to place the text in the shifted, line-adjusted
 * bounds.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.FillShape;
import app.biff.util.geom.graphics.Matrix;
import app.biff.util.geom.path.Path;
import app.chart.drawing.BrushPaint;

public class RotatedGlyphRenderer extends ShapeRenderer4
{
    /**
     * Orientations other than 2, 3 and 4 leave the canvas untouched; a flip saves the canvas first
     * and then concatenates the matrix.
     */
    public RotatedGlyphRenderer(Canvas3 canvas, float dx, float dy, ShapeStyle shape)
            throws Exception
    {
        super(canvas, dx, dy, shape);

        // Compute the transformation matrix which handles flipping.
        Matrix mtx = null;
        switch (this.shape.orientation)
        {
            case 2: // flipY
                // Maps y to height minus y, so with height 50 a point at y 10 lands at 40.
                mtx = new Matrix(1.0F, 0.0F, 0.0F, -1.0F, 0.0F, this.shape.getExtent().getHeight());
                break;
            case 3: // flipXY
                mtx = new Matrix(-1.0F, 0.0F, 0.0F, -1.0F, this.shape.getExtent().getWidth(), this.shape.getExtent().getHeight());
                break;
            case 4: // flipX
                mtx = new Matrix(-1.0F, 0.0F, 0.0F, 1.0F, this.shape.getExtent().getWidth(), 0.0F);
                break;
        }
        if (mtx != null)
        {
			this.canvas.save();
			this.canvas.concatTransform(mtx);
        }
    }

    @Override
    public void drawBody()
            throws Exception
    {
        Bounds bounds;
        float dx = shape.getX();
        float dy = shape.getY();
        float width = shape.getWidth();
        float height = shape.getHeight();
        float cx;
        float c1x;
        float c2x;
        float c3x;
        float cy;
        float c1y;
        float c2y;
        float c3y;
        // Adjustments are in 1/100000 of the shape size, with even indices for y and odd for x.
        // Indices 0 to 7 are read, else the defaults. With width 200, 50000 gives x = 100.
        if (shape.getAdjustments() != null && shape.getAdjustments().values.size() > 7)
        {
            // Scale adjustments to shape area.
            cx = DataUtil.toNumber(shape.getAdjustments().values.get(1)) / 100000.0F * shape.getWidth();
            cy = DataUtil.toNumber(shape.getAdjustments().values.get(0)) / 100000.0F * shape.getHeight();
            c1x = DataUtil.toNumber(shape.getAdjustments().values.get(3)) / 100000.0F * shape.getWidth();
            c1y = DataUtil.toNumber(shape.getAdjustments().values.get(2)) / 100000.0F * shape.getHeight();
            c2x = DataUtil.toNumber(shape.getAdjustments().values.get(5)) / 100000.0F * shape.getWidth();
            c2y = DataUtil.toNumber(shape.getAdjustments().values.get(4)) / 100000.0F * shape.getHeight();
            c3x = DataUtil.toNumber(shape.getAdjustments().values.get(7)) / 100000.0F * shape.getWidth();
            c3y = DataUtil.toNumber(shape.getAdjustments().values.get(6)) / 100000.0F * shape.getHeight();
        } else
        {
            // The defaults scale with the shape size; width 120 and height 80 give (-10, 15),
            // (-20, 15), (-20, 80) and (-10, 90.37).
            cx = shape.getWidth() * -0.08333F;
            cy = shape.getHeight() * 0.1875F;
            c1x = shape.getWidth() * -0.16667F;
            c1y = 0.1875F * shape.getHeight();
            c2x = -0.16667F * shape.getWidth();
            c2y = 1.0F * shape.getHeight();
            c3x = shape.getWidth() * -0.08333F;
            c3y = shape.getHeight() * 1.12963F;
        }

        float xmin;
        float ymin;
        float xmax;
        float ymax;
        // The nested ternaries take the minimum of cx and c1x, then of that and c2x, and the next
        // line folds in c3x; the max and y lines follow the same pattern.
        xmin = c2x > (cx > c1x ? c1x : cx) ? (cx > c1x ? c1x : cx) : c2x;
        xmin = c3x > xmin ? xmin : c3x;
        xmax = c2x < (cx < c1x ? c1x : cx) ? (cx < c1x ? c1x : cx) : c2x;
        xmax = c3x < xmax ? xmax : c3x;
        ymin = c2y > (cy > c1y ? c1y : cy) ? (cy > c1y ? c1y : cy) : c2y;
        ymin = c3y > ymin ? ymin : c3y;
        ymax = c2y < (cy < c1y ? c1y : cy) ? (cy < c1y ? c1y : cy) : c2y;
        ymax = c3y < ymax ? ymax : c3y;
        // These are the overhangs past each edge of the box; with the default numbers above, xmin
        // -20 gives ldx 20 and ymax 90.37 gives udy 10.37, the others 0.
        float ldx = xmin < 0.0F ? -xmin : 0.0F;
        float udx = xmax > width ? xmax - width : 0.0F;
        float udy = ymax > height ? ymax - height : 0.0F;
        float ldy = ymin < 0.0F ? -ymin : 0.0F;
        // A flipped axis uses the overhang at the far edge, since the flip swaps the side the
        // points stick out on.
        dx += shape.isFlipX() ? udx : ldx;
        dy += shape.isFlipY() ? udy : ldy;

        // Create shape bounds.
        bounds = new Bounds(dx, dy, width, height);

        // An outline shifts the box up and left by half its thickness; e.g. thickness 2 moves it
        // by 1 on both axes.
        if (!shape.getLine().isNone())
            bounds.translate(-(shape.getLine().getThickness() / 2.0F), -(shape.getLine().getThickness() / 2.0F));

        // Shift the bounds by the rotation offset for these alignments.
        float offset = ShapeFactory2.computeOffset(shape.getRotation());
        // Alignments 7 and 9 add the rotation offset in x, 0 and 8 subtract it in y, and other
        // alignments keep the bounds.
        if (shape.getAlignment() == 7 || shape.getAlignment() == 9)
        {
            bounds.setX(bounds.getX() + offset);
        } else if (shape.getAlignment() == 0 || shape.getAlignment() == 8)
            {
                bounds.setY(bounds.getY() - offset);
            }
        // Skip a lone line break.
        if (shape.getText().equals("\n"))
            return;
        // The text gets the shifted bounds together with the shape's font, rotation, anchor,
        // alignment, margins and spacing.
        ShapeFactory2.drawText(canvas, shape, bounds, shape.getText(),
                shape.getFont(), shape.getRotation(), shape.getAnchor(), shape.getAlignment(),
                shape.getMargins(), shape.getSpacing());
    }

    /**
     * The points are recomputed here because drawBody shares no state with this method; both must
     * use the same formulas, or the text and lines will sit at different origins.
     */
    @Override
    public void drawAll()
            throws Exception
    {
        Bounds bounds;

        Path fillPath = new Path();
        float dx = shape.getX();
        float dy = shape.getY();
        float width = shape.getWidth();
        float height = shape.getHeight();

        float cx;
        float c1x;
        float c2x;
        float c3x;
        float cy;
        float c1y;
        float c2y;
        float c3y;
        // As in drawBody, a short adjustment list also falls back to the defaults here.
        if (shape.getAdjustments() != null && shape.getAdjustments().values.size() > 7)
        {
            // Scale adjustments to shape area.
            cx = DataUtil.toNumber(shape.getAdjustments().values.get(1)) / 100000.0F * shape.getWidth();
            cy = DataUtil.toNumber(shape.getAdjustments().values.get(0)) / 100000.0F * shape.getHeight();
            c1x = DataUtil.toNumber(shape.getAdjustments().values.get(3)) / 100000.0F * shape.getWidth();
            c1y = DataUtil.toNumber(shape.getAdjustments().values.get(2)) / 100000.0F * shape.getHeight();
            c2x = DataUtil.toNumber(shape.getAdjustments().values.get(5)) / 100000.0F * shape.getWidth();
            c2y = DataUtil.toNumber(shape.getAdjustments().values.get(4)) / 100000.0F * shape.getHeight();
            c3x = DataUtil.toNumber(shape.getAdjustments().values.get(7)) / 100000.0F * shape.getWidth();
            c3y = DataUtil.toNumber(shape.getAdjustments().values.get(6)) / 100000.0F * shape.getHeight();
        } else
        {
            cx = shape.getWidth() * -0.08333F;
            cy = shape.getHeight() * 0.1875F;
            c1x = shape.getWidth() * -0.16667F;
            c1y = 0.1875F * shape.getHeight();
            c2x = -0.16667F * shape.getWidth();
            c2y = 1.0F * shape.getHeight();
            c3x = -0.08333F * shape.getWidth();
            c3y = shape.getHeight() * 1.12963F;
        }

        float xmin = c2x > (cx > c1x ? c1x : cx) ? (cx > c1x ? c1x : cx) : c2x;
        xmin = c3x > xmin ? xmin : c3x;
        float xmax = c2x < (cx < c1x ? c1x : cx) ? (cx < c1x ? c1x : cx) : c2x;
        xmax = c3x < xmax ? xmax : c3x;
        float ymin = c2y > (cy > c1y ? c1y : cy) ? (cy > c1y ? c1y : cy) : c2y;
        ymin = c3y > ymin ? ymin : c3y;
        float ymax = c2y < (cy < c1y ? c1y : cy) ? (cy < c1y ? c1y : cy) : c2y;
        ymax = c3y < ymax ? ymax : c3y;
        float ldx = xmin < 0.0F ? -xmin : 0.0F;
        float udx = xmax > width ? xmax - width : 0.0F;
        float udy = ymax > height ? ymax - height : 0.0F;
        float ldy = ymin < 0.0F ? -ymin : 0.0F;
        dx += shape.isFlipX() ? udx : ldx;
        dy += shape.isFlipY() ? udy : ldy;
        // Mirrors the x points inside the box after the overhang shift; with width 120, cx -10
        // becomes 130.
        if (shape.isFlipX())
        {
            cx = -cx + width;
            c1x = -c1x + width;
            c2x = -c2x + width;
            c3x = -c3x + width;
        }
        if (shape.isFlipY())
        {
            cy = -cy + height;
            c1y = -c1y + height;
            c2y = -c2y + height;
            c3y = -c3y + height;
        }
        bounds = new Bounds(dx, dy, width, height);
        Path path = new Path();
        path.addRect(bounds);

        // The fill object is built even when the fill style is empty; only the fillPath call is
        // skipped then.
        FillShape fill = ShapeFactory2.createFill(shape.getFillStyle(), path);
        BrushPaint brush = ShapeFactory2.createBrush(shape.getLine());

        if (!shape.getFillStyle().isEmpty())
        {
            fillPath.addRect(bounds);
            canvas.fillPath(fill, fillPath);
        }

        // Strokes cx to c1, c1 to c2 and c2 to c3, each offset by the shifted origin and drawn
        // over the fill.
        canvas.drawLine(brush, cx + dx, cy + dy, c1x + dx, c1y + dy);
        canvas.drawLine(brush, c1x + dx, c1y + dy, c2x + dx, c2y + dy);
        canvas.drawLine(brush, c2x + dx, c2y + dy, c3x + dx, c3y + dy);
        // A vertical line at cx spans the full box height.
        canvas.drawLine(brush, cx + dx, 0 + dy, cx + dx, height + dy);

        // Text is drawn last, so it sits above the fill and the lines.
        this.drawBody();
    }
}
