/*
 * Draws a shape outlined by two half-ellipse arcs, each inscribed in a box one third of the width
 * wide at the left and right ends. The arcs are joined by top and bottom lines running from one
 * sixth to five sixths of the width. A fill pass and an outline pass each depend on a flag of the
 * shape, and the inherited body is drawn afterwards. Canvas state is saved first and restored
 * last, so flag 4 does not outlast the call.
 */
package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.FillShape;
import app.biff.util.geom.draw.GraphicsState;
import app.biff.util.geom.path.Path;
import app.chart.drawing.BrushPaint;

public class RoundedRectPainter2 extends ShapeRenderer4 {
    public RoundedRectPainter2(Canvas3 canvas, float x, float y, ShapeStyle style) throws Exception {
        super(canvas, x, y, style);
    }

    @Override
    public void drawAll() throws Exception {
        float x = this.originX;
        float y = this.originY;
        float width = this.shape.getDisplay().getWidth();
        float height = this.shape.getDisplay().getHeight();
        Bounds bounds = new Bounds(x, y, width, height);
        GraphicsState state = this.canvas.save();
        this.canvas.setFlag(4, true);
        Path area = new Path();
        area.setBounds(bounds);
        FillShape fill = ShapeFactory2.createFill(this.shape.getSettings(), area);
        BrushPaint brush = ShapeFactory2.createBrush(this.shape.getTheme());
        // The fill pass runs only when the settings report not enabled. It fills the right-third
        // box, then the closed arc-and-line path.
        if (!this.shape.getSettings().isEnabled()) {
            float arcX = x + 2.0F * width / 3.0F;
            float arcWidth = width / 3.0F;
            this.canvas.fillRect(fill, arcX, y, arcWidth, height);
            Path outline = new Path();
            outline.addArc(arcX, y, arcWidth, height, 90.0F, 180.0F);
            float rightX = x + 5.0F * width / 6.0F;
            float bottomY = y + height;
            float leftX = x + width / 6.0F;
            outline.addLine(rightX, bottomY, leftX, bottomY);
            outline.addArc(x, y, arcWidth, height, 90.0F, 180.0F);
            outline.addLine(leftX, y, rightX, y);
            outline.close();
            this.canvas.fillPath(fill, outline);
        }

        // The outline pass, gated on the theme the same way, strokes the right-third box, both
        // arcs and both lines with one brush.
        if (!this.shape.getTheme().isEnabled()) {
            float arcX = x + 2.0F * width / 3.0F;
            float arcWidth = width / 3.0F;
            this.canvas.drawRect(brush, arcX, y, arcWidth, height);
            this.canvas.drawArc(brush, arcX, y, arcWidth, height, 90.0F, 180.0F);
            Canvas3 target = this.canvas;
            float rightX = x + 5.0F * width / 6.0F;
            float bottomY = y + height;
            float leftX = x + width / 6.0F;
            target.drawLine(brush, rightX, bottomY, leftX, bottomY);
            this.canvas.drawArc(brush, x, y, arcWidth, height, 90.0F, 180.0F);
            this.canvas.drawLine(brush, leftX, y, rightX, y);
        }

        super.drawBody();
        this.canvas.restore(state);
    }

    @Override
    public void drawElement(Bounds bounds) throws Exception {
        super.drawElement(insetBounds(bounds));
    }

    public final Bounds insetBounds(Bounds bounds) {
        // Example: width 60 moves the left edge by 10 and halves the width to 30, so the inset box
        // ends at two thirds of the width, where the right arc box begins.
        float x = bounds.getX() + bounds.getWidth() / 6.0F;
        float y = bounds.getY();
        return new Bounds(x, y, bounds.getWidth() / 2.0F, bounds.getHeight());
    }
}
