/*
 * Draws a brace-shaped outline inside the shape's bounds, then the shape's text through the
 * inherited drawBody. drawAll first derives two lengths from the shape's adjustment list. It then
 * picks one of two mirrored layouts by direction. The fill is built as a closed Path, while the
 * border is stroked as separate arcs and lines with one brush. The canvas state is saved at the
 * start and restored at the end, so the flag set here does not outlast the call. Directions other
 * than 1 to 4 draw only the body.
 */
package app.chart;

import app.chart.drawing.BrushPaint;
import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.FillShape;
import app.biff.util.geom.draw.GraphicsState;
import app.biff.util.geom.path.Path;

public class BubbleFrameRenderer extends ShapeRenderer4 {

    public BubbleFrameRenderer(final Canvas3 graphicsCanvas, final float left, final float top, final ShapeStyle shape) throws Exception {
        super(graphicsCanvas, left, top, shape);
    }

    @Override
    public void drawAll() throws Exception {
        // The outline uses the renderer's left/top as its origin but takes only the width and
        // height from the shape's bounds.
        final float drawLeft = this.left;
        final float drawTop = this.top;
        final float maxX = this.shape.getBounds().getWidth();
        final float maxY = this.shape.getBounds().getHeight();
        final GraphicsState save = this.canvas.saveState();
        this.canvas.setFlag(4, true);
        // The fill is built against the full bounding rectangle rather than the brace path, and
        // that fill then paints the brace path below.
        final Bounds shapeBounds = new Bounds(this.left, this.top, maxX, maxY);
        final Path shapePath = new Path();
        shapePath.addRect(shapeBounds);
        final FillShape fill = ShapeFactory2.createFillShape(this.shape.getFill(), shapePath);
        final BrushPaint brush = ShapeFactory2.createBrush(this.shape.getBorder());
        // tailHeight is the curve radius, tailWidth the offset of the middle point
        float tailWidth;
        float tailHeight;
        // The first value is scaled by maxY / 209999.98, and a zero result becomes 0.1 so the arcs
        // keep a nonzero height. The second value, or maxY / 2 when there is only one, gives the
        // other length. Example with maxY = 210 and a first value of 10000: tailWidth ≈ 10 and
        // secondAdjust = 105, so the last branch applies, giving tailHeight = 10 and tailWidth =
        // 105.
        if (this.shape.getAdjustments() != null && this.shape.getAdjustments().items.size() > 0) {
            tailWidth = DataUtil.toFloat(this.shape.getAdjustments().items.get(0)) * maxY / 209999.98f;
            if (tailWidth == 0.0f) {
                tailWidth = 0.1f;
            }
            final float secondAdjust = this.shape.getAdjustments().items.size() > 1 ? DataUtil.toFloat(this.shape.getAdjustments().items.get(1)) * maxY / 100000.0f : 3.0f * maxY / 6.0f;
            // A first value of 100000 or more discards the scaled result, falls back to the
            // default height maxY / 35, and keeps secondAdjust as the middle offset.
            if (DataUtil.toFloat(this.shape.getAdjustments().items.get(0)) >= 100000.0f) {
                tailWidth = maxY / 35.0f;
                tailHeight = tailWidth;
                tailWidth = secondAdjust;
            }
            else if (tailWidth > secondAdjust) {
                tailHeight = secondAdjust;
            }
            else {
                tailHeight = tailWidth;
                tailWidth = secondAdjust;
            }
        }
        else {
            // Without adjustments, maxY = 70 gives tailHeight = 2 and tailWidth = 35, the vertical
            // middle.
            tailHeight = maxY / 35.0f;
            tailWidth = 3.0f * maxY / 6.0f;
        }
        // Each layout draws five pieces in order: a top arc, a straight run down the horizontal
        // centre (drawLeft + maxX / 2), two arcs meeting at the middle point, a second straight
        // run, and a bottom arc. Every arc is a quarter of an ellipse maxX wide and 2 * tailHeight
        // tall.
        switch (this.shape.direction) {
            // In directions 3 and 4 the end arcs' boxes are centred on the left edge and the
            // middle arcs' boxes on the right edge. So the ends curl left and the middle point
            // reaches drawLeft + maxX at height drawTop + tailWidth, less half the border width.
            case 3:
            case 4: {
                if (!this.shape.getFill().isNone()) {
                    final Path path = new Path();
                    // The top arc starts half a border width below drawTop so its stroke does not
                    // spill above the bounds; the bottom arc instead subtracts the full border
                    // width.
                    path.arcTo(drawLeft - maxX / 2.0f, drawTop + this.shape.getBorder().getWidth() / 2.0f, maxX, 2.0f * tailHeight, 270.0f, 90.0f);
                    path.lineTo(drawLeft + maxX / 2.0f, drawTop + tailHeight, drawLeft + maxX / 2.0f, drawTop + tailWidth - tailHeight - this.shape.getBorder().getWidth() / 2.0f);
                    path.arcTo(drawLeft + maxX / 2.0f, drawTop + tailWidth - tailHeight * 2.0f - this.shape.getBorder().getWidth() / 2.0f, maxX, tailHeight * 2, 180.0f, -90.0f);
                    path.arcTo(drawLeft + maxX / 2.0f, drawTop + tailWidth - this.shape.getBorder().getWidth() / 2.0f, maxX, tailHeight * 2, 270.0f, -90.0f);
                    path.lineTo(drawLeft + maxX / 2.0f, drawTop + tailWidth + tailHeight - this.shape.getBorder().getWidth() / 2.0f, drawLeft + maxX / 2.0f, drawTop + maxY - tailHeight - this.shape.getBorder().getWidth() / 2.0f);
                    path.arcTo(drawLeft - maxX / 2.0f, drawTop + maxY - tailHeight * 2 - this.shape.getBorder().getWidth(), maxX, tailHeight * 2, 0.0f, 90.0f);
                    // close() adds the edge from the bottom arc back to the top arc so the path
                    // encloses an area to fill; the border drawn below never includes that edge.
                    path.close();
                    this.canvas.drawShape(fill, path);
                }
                // The border repeats the same geometry as separate calls, so it stays an open
                // curve; its first line starts half a border width lower than the fill path's.
                if (!this.shape.getBorder().isNone()) {
                    this.canvas.drawArc(brush, drawLeft - maxX / 2.0f, drawTop + this.shape.getBorder().getWidth() / 2.0f, maxX, 2.0f * tailHeight, 270.0f, 90.0f);
                    this.canvas.drawLine(brush, drawLeft + maxX / 2.0f, drawTop + tailHeight + this.shape.getBorder().getWidth() / 2.0f, drawLeft + maxX / 2.0f, drawTop + tailWidth - tailHeight - this.shape.getBorder().getWidth() / 2.0f);
                    this.canvas.drawArc(brush, drawLeft + maxX / 2.0f, drawTop + tailWidth - tailHeight * 2 - this.shape.getBorder().getWidth() / 2.0f, maxX, tailHeight * 2, 180.0f, -90.0f);
                    this.canvas.drawArc(brush, drawLeft + maxX / 2.0f, drawTop + tailWidth - this.shape.getBorder().getWidth() / 2.0f, maxX, tailHeight * 2, 270.0f, -90.0f);
                    this.canvas.drawLine(brush, drawLeft + maxX / 2.0f, drawTop + tailWidth + tailHeight - this.shape.getBorder().getWidth() / 2.0f, drawLeft + maxX / 2.0f, drawTop + maxY - tailHeight - this.shape.getBorder().getWidth() / 2.0f);
                    this.canvas.drawArc(brush, drawLeft - maxX / 2.0f, drawTop + maxY - tailHeight * 2 - this.shape.getBorder().getWidth(), maxX, tailHeight * 2, 0.0f, 90.0f);
                }
                break;
            }
            // Directions 1 and 2 mirror this: the end arcs curl toward the right edge, and the
            // middle arcs meet at the left edge, drawLeft, at height drawTop + tailWidth. These
            // middle pieces carry no border-width offset.
            case 1:
            case 2: {
                if (!this.shape.getFill().isNone()) {
                    final Path path = new Path();
                    path.arcTo(drawLeft + maxX / 2.0f, drawTop + this.shape.getBorder().getWidth() / 2.0f, maxX, 2.0f * tailHeight, 270.0f, -90.0f);
                    path.lineTo(drawLeft + maxX / 2.0f, drawTop + tailHeight, drawLeft + maxX / 2.0f, drawTop + tailWidth - tailHeight);
                    path.arcTo(drawLeft - maxX / 2.0f, drawTop + tailWidth - tailHeight * 2, maxX, tailHeight * 2, 0.0f, 90.0f);
                    path.arcTo(drawLeft - maxX / 2.0f, drawTop + tailWidth, maxX, tailHeight * 2, 270.0f, 90.0f);
                    path.lineTo(drawLeft + maxX / 2.0f, drawTop + tailWidth + tailHeight, drawLeft + maxX / 2.0f, drawTop + maxY - tailHeight - this.shape.getBorder().getWidth() / 2.0f);
                    path.arcTo(drawLeft + maxX / 2.0f, drawTop + maxY - tailHeight * 2 - this.shape.getBorder().getWidth() / 2.0f, maxX, tailHeight * 2, 180.0f, -90.0f);
                    path.close();
                    this.canvas.drawShape(fill, path);
                }
                if (!this.shape.getBorder().isNone()) {
                    this.canvas.drawArc(brush, drawLeft + maxX / 2.0f, drawTop + this.shape.getBorder().getWidth() / 2.0f, maxX, 2.0f * tailHeight, 270.0f, -90.0f);
                    this.canvas.drawArc(brush, drawLeft - maxX / 2.0f, drawTop + tailWidth - tailHeight * 2, maxX, tailHeight * 2, 0.0f, 90.0f);
                    this.canvas.drawArc(brush, drawLeft - maxX / 2.0f, drawTop + tailWidth, maxX, tailHeight * 2, 270.0f, 90.0f);
                    this.canvas.drawArc(brush, drawLeft + maxX / 2.0f, drawTop + maxY - tailHeight * 2 - this.shape.getBorder().getWidth() / 2.0f, maxX, tailHeight * 2, 180.0f, -90.0f);
                    this.canvas.drawLine(brush, drawLeft + maxX / 2.0f, drawTop + tailHeight, drawLeft + maxX / 2.0f, drawTop + tailWidth - tailHeight);
                    this.canvas.drawLine(brush, drawLeft + maxX / 2.0f, drawTop + tailWidth + tailHeight, drawLeft + maxX / 2.0f, drawTop + maxY - tailHeight - this.shape.getBorder().getWidth() / 2.0f);
                }
                break;
            }
        }
        // The text is drawn after the outline so it sits on top; restoring the state afterwards
        // undoes the flag set above.
        super.drawBody();
        this.canvas.restoreState(save);
    }
}
