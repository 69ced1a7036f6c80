/*
 * Draws a shape from two adjustment points given as parts of 100000 of the shape size, falling
 * back to fixed defaults. The constructor first sets a flip transform on the canvas according to
 * flipMode. When a point lies outside the shape frame, the body is shifted by how far it sticks
 * out: to the left and top normally, or to the right and bottom when the shape is flipped. drawAll
 * fills the shifted frame, draws a line between the two points and a vertical line through the
 * first, and then calls drawBody. drawBody repeats the same padding calculation and hands the
 * shifted bounds to drawElement.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.FillShape;
import app.biff.util.geom.graphics.Matrix;
import app.biff.util.geom.path.Path;
import app.chart.drawing.BrushPaint;

public class RotatedAxisLabel extends ShapeRenderer4
{
    public RotatedAxisLabel(Canvas3 _canvas, float left, float top,
                            ShapeStyle _shape) throws Exception
    {
        super(_canvas, left, top, _shape);

        // Flip mode 2 negates y and shifts by the frame height, mode 3 does this on both axes, and
        // mode 4 does it on x alone; any other mode leaves the canvas transform unchanged.
        Matrix matrix = null;

        switch (shape.flipMode)
        {
            case 2:
                matrix = new Matrix(1, 0, 0, -1, 0,
                        shape.getFrame().getHeight());
                break;

            case 3:
                matrix = new Matrix(-1, 0, 0, -1,
                        shape.getFrame().getWidth(),
                        shape.getFrame().getHeight());
                break;

            case 4:
                matrix = new Matrix(-1, 0, 0, 1,
                        shape.getFrame().getWidth(), 0);
                break;

        }

        if (matrix != null)
        {
            // Resetting first means the flip replaces the canvas transform instead of stacking on
            // it.
            canvas.resetTransform();
            canvas.multiplyTransform(matrix);
        }
    }


    @Override
    public void drawBody() throws Exception
    {
        float xoff = shape.getLeft();
        float yoff = shape.getTop();
        float width = shape.getWidth();
        float height = shape.getHeight();

        float bounding_topLeftX, bounding_topLeftY;
        float bounding_bottomRightX, bounding_bottomRightY;

        // Adjust values are in 1/100000 of the shape size, in the order y1, x1, y2, x2. A list of
        // fewer than four items falls back to the defaults.
        if (shape.getAdjustments() != null && shape.getAdjustments().items.size() > 3)
        {
            // With width 120, an adjustment of 50000 gives 60.
            bounding_topLeftX =
                    DataUtil.toFloat(shape.getAdjustments().items.get(1)) /
                            100000.0f * shape.getWidth();

            bounding_bottomRightX =
                    DataUtil.toFloat(shape.getAdjustments().items.get(3)) /
                            100000.0f * shape.getWidth();

            bounding_topLeftY =
                    DataUtil.toFloat(shape.getAdjustments().items.get(0)) /
                            100000.0f * shape.getHeight();

            bounding_bottomRightY =
                    DataUtil.toFloat(shape.getAdjustments().items.get(2)) /
                            100000.0f * shape.getHeight();
        }
        else
        {
            // Default adjust values
            bounding_topLeftX = -0.08333f * shape.getWidth();
            bounding_topLeftY = shape.getHeight() * 0.1875f;
            bounding_bottomRightX = shape.getWidth() * -0.38333f;
            bounding_bottomRightY = shape.getHeight() * 1.125f;
        }

        // Order the corners, the adjust values may come in either order
        float minX = bounding_topLeftX > bounding_bottomRightX ?
                bounding_bottomRightX : bounding_topLeftX;
        bounding_bottomRightX = bounding_topLeftX < bounding_bottomRightX ?
                bounding_bottomRightX : bounding_topLeftX;
        bounding_topLeftX = minX;

        float minY = bounding_topLeftY > bounding_bottomRightY ?
                bounding_bottomRightY : bounding_topLeftY;
        bounding_bottomRightY = bounding_topLeftY < bounding_bottomRightY ?
                bounding_bottomRightY : bounding_topLeftY;
        bounding_topLeftY = minY;

        // With width 120 and height 80 the defaults give x from -46 to -10 and y from 15 to 90.
        // That yields a left padding of 46, a top padding of 0, a bottom padding of 10 and a right
        // padding of 0.
        float bounding_paddingX = bounding_topLeftX < 0 ? -bounding_topLeftX : 0;
        float bounding_paddingY = bounding_topLeftY < 0 ? -bounding_topLeftY : 0;
        float bounding_right_paddingY = bounding_bottomRightY > height ?
                bounding_bottomRightY - height : 0;
        float bounding_right_paddingX = bounding_bottomRightX > width ?
                bounding_bottomRightX - width : 0;

        float intellegentX = bounding_paddingX;
        float intellgentY = bounding_paddingY;

        // A flipped shape pads from the far side instead.
        if (shape.isFlipH())
        {
            intellegentX = bounding_right_paddingX;
        }

        if (shape.isFlipV())
        {
            intellgentY = bounding_right_paddingY;
        }

        // The bounds keep the shape size and move only by the chosen padding.
        Bounds bounds = new Bounds(xoff + intellegentX,
                yoff + intellgentY, width, height);

        drawElement(bounds);
    }

    @Override
    public void drawAll() throws Exception
    {
        Path path = new Path();

        float xoff = shape.getLeft();
        float yoff = shape.getTop();
        float width = shape.getWidth();
        float height = shape.getHeight();

        float bounding_TopLeftX = 0;
        float bounding_TopLeftY = 0;

        float bounding_BottomRightX = 0;
        float bounding_BottomRightY = 0;

        // Like drawBody, this also falls back to the defaults for a short list.
        if (shape.getAdjustments() != null && shape.getAdjustments().items.size() > 3)
        {
            bounding_TopLeftX =
                    DataUtil.toFloat(shape.getAdjustments().items.get(1)) /
                            100000.0f * shape.getWidth();

            bounding_BottomRightX =
                    DataUtil.toFloat(shape.getAdjustments().items.get(3)) /
                            100000.0f * shape.getWidth();

            bounding_TopLeftY =
                    DataUtil.toFloat(shape.getAdjustments().items.get(0)) /
                            100000.0f * shape.getHeight();

            bounding_BottomRightY =
                    DataUtil.toFloat(shape.getAdjustments().items.get(2)) /
                            100000.0f * shape.getHeight();
        }
        else
        {
            // Default adjust values
            bounding_TopLeftX = shape.getWidth() * -0.08333f;
            bounding_TopLeftY = 0.1875f * shape.getHeight();
            bounding_BottomRightX = -0.38333f * shape.getWidth();
            bounding_BottomRightY = shape.getHeight() * 1.125f;
        }

        // Order the corners for the padding, the line end points stay as given
        float minX = bounding_TopLeftX > bounding_BottomRightX ?
                bounding_BottomRightX : bounding_TopLeftX;
        float maxX = bounding_TopLeftX < bounding_BottomRightX ?
                bounding_BottomRightX : bounding_TopLeftX;
        float minY = bounding_TopLeftY > bounding_BottomRightY ?
                bounding_BottomRightY : bounding_TopLeftY;
        float maxY = bounding_TopLeftY < bounding_BottomRightY ?
                bounding_BottomRightY : bounding_TopLeftY;

        float bounding_paddingX = minX < 0 ? -minX : 0;
        float bounding_paddingY = minY < 0 ? -minY : 0;
        float bounding_rightPaddingY = maxY > height ?
                maxY - height : 0;
        float bounding_rightPaddingX = maxX > width ?
                maxX - width : 0;

        float intellegentX = bounding_paddingX;
        float intellgentY = bounding_paddingY;

        // Both x end points are mirrored about the width, so with width 120 the defaults -10 and
        // -46 become 130 and 166.
        if (shape.isFlipH())
        {
            // Mirrored horizontally, the offset starts from the width
            bounding_TopLeftX = -bounding_TopLeftX + width;
            bounding_BottomRightX = -bounding_BottomRightX + width;

            intellegentX = bounding_rightPaddingX;
        }

        if (shape.isFlipV())
        {
            // Mirrored vertically, the offset starts from the height
            bounding_TopLeftY = -bounding_TopLeftY + height;
            bounding_BottomRightY = -bounding_BottomRightY + height;

            intellgentY = bounding_rightPaddingY;
        }

        // Uses the same padding as drawBody, so the fill matches the rectangle handed to
        // drawElement.
        Bounds clipTo = new Bounds(xoff + intellegentX,
                yoff + intellgentY, width, height);

        Path clipPath = new Path();
        clipPath.addRectangle(clipTo);

        FillShape fill = ShapeFactory2.createFill(shape.getFill(), clipPath);

        BrushPaint stroke = ShapeFactory2.createPen(shape.getLine());

        // The clip rectangle is filled only when the shape has a non-empty fill; the two lines
        // below are drawn in every case.
        if (!shape.getFill().isEmpty())
        {
            path.addRectangle(clipTo);
            canvas.fillPath(fill, path);
        }

        // Line from the first adjust point to the second one
        canvas.drawLine(stroke, bounding_TopLeftX + xoff + intellegentX,
                bounding_TopLeftY + yoff + intellgentY,
                xoff + bounding_BottomRightX + intellegentX,
                bounding_BottomRightY + yoff + intellgentY);

        // Vertical line through the first adjust point
        canvas.drawLine(stroke, bounding_TopLeftX +
                xoff + intellegentX, yoff + intellgentY,
                bounding_TopLeftX + xoff + intellegentX,
                yoff + height + intellgentY);

        // The body is drawn last, over the fill and the lines.
        drawBody();
    }
}
