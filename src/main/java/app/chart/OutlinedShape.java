/*
 * Draws a rectangle shape whose outline is crossed by two diagonal lines, then draws its body, all
 * inside a saved graphics state. The fill is painted only when the shape's fill is not none. The
 * outline and both lines are drawn only when its line is not none.
 */
package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.FillShape;
import app.biff.util.geom.draw.GraphicsState;
import app.biff.util.geom.path.Path;
import app.chart.drawing.BrushPaint;

public class OutlinedShape extends ShapeRenderer4
{
    public OutlinedShape(Canvas3 canvas, float x, float y, ShapeStyle style) throws Exception {
        super(canvas, x, y, style);
    }

    @Override
    public void drawAll() throws Exception {
        // The canvas state is saved first and restored after drawBody, so option 4 set here does
        // not outlast this shape.
        GraphicsState state = this.canvas.saveState();
        this.canvas.setOption(4, true);
        float x = this.originX;
        float y = this.originY;
        float width = this.shape.getBounds().getWidth();
        float height = this.shape.getBounds().getHeight();
        Bounds bounds = new Bounds(x, y, width, height);
        BrushPaint pen = ShapeFactory2.createPen(this.shape.getLine());
        Path path = new Path();
        path.addRect(bounds);
        FillShape fill = ShapeFactory2.createFill(this.shape.getFill(), path);
        if (!this.shape.getFill().isNone()) {
            this.canvas.fill(fill, bounds);
        }

        if (!this.shape.getLine().isNone()) {
            this.canvas.drawRect(pen, x, y, width, height);
            // Two crossing lines between opposite points of the ellipse inscribed in the bounds.
            this.canvas.drawLine(pen, x + width / 2.0F + (float)((double)(width / 2.0F) * Math.cos(AngleUtils.toRadians(45.0D))), y + height / 2.0F - (float)((double)(height / 2.0F) * Math.sin(AngleUtils.toRadians(45.0D))), x + width / 2.0F + (float)((double)(width / 2.0F) * Math.cos(AngleUtils.toRadians(225.0D))), y + height / 2.0F - (float)((double)(height / 2.0F) * Math.sin(AngleUtils.toRadians(225.0D))));
            // The first line joins angles 45 and 225, and this one joins 135 and 315. For a 100x60
            // box at the origin the first runs from about (85.4, 8.8) to (14.6, 51.2).
            this.canvas.drawLine(pen, x + width / 2.0F + (float)((double)(width / 2.0F) * Math.cos(AngleUtils.toRadians(135.0D))), y + height / 2.0F - (float)((double)(height / 2.0F) * Math.sin(AngleUtils.toRadians(135.0D))), x + width / 2.0F + (float)((double)(width / 2.0F) * Math.cos(AngleUtils.toRadians(315.0D))), y + height / 2.0F - (float)((double)(height / 2.0F) * Math.sin(AngleUtils.toRadians(315.0D))));
        }

        super.drawBody();
        this.canvas.restoreState(state);
    }

    @Override
    public void drawElement(Bounds bounds) throws Exception {
        // Bounds are normalized before the base class draws the element.
        super.drawElement(Transform.normalize(bounds));
    }
}
