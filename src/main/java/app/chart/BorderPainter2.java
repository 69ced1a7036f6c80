/*
 * Paints a horizontal bar centred in the frame with one round dot above it and one below it, each
 * filled with the shape's fill and outlined with its stroke. The bar height, gap and dot radius
 * come from adjustment values or defaults, all scaled by the shorter frame side. The canvas state
 * is saved first and restored only after drawElement has run on the bar.
 */
package app.chart;

import app.chart.drawing.BrushPaint;
import app.chart.NumberUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.FillShape;
import app.biff.util.geom.draw.GraphicsState;
import app.biff.util.geom.path.Path;

public class BorderPainter2 extends ShapeRenderer4 {
    public BorderPainter2(Canvas3 canvas, float x, float y, ShapeStyle style) throws Exception {
        super(canvas, x, y, style);
    }

    // Draws a bar with one dot above it and one below it.
    @Override
    public void drawAll() throws Exception {
        GraphicsState savedState = this.canvas.saveState();
        this.canvas.setHint(4, true);
        float barHeight;
        float gap;
        float dotRadius;
        // Adjustments are parts of the shorter frame side over 100000. Values missing from a
        // non-empty list keep their defaults.
        if (this.shape.getAdjustments() != null && this.shape.getAdjustments().values.size() > 0) {
            barHeight = Math.min(this.shape.getFrameWidth(), this.shape.getFrameHeight())
                    * NumberUtil.toFloat(this.shape.getAdjustments().values.get(0)) / 100000.0F;
            gap = Math.min(this.shape.getFrameWidth(), this.shape.getFrameHeight())
                    * (this.shape.getAdjustments().values.size() > 1 ? NumberUtil.toFloat(this.shape.getAdjustments().values.get(1)) : 2930.0F) / 100000.0F * 1.0F;
            dotRadius = Math.min(this.shape.getFrameWidth(), this.shape.getFrameHeight())
                    * (this.shape.getAdjustments().values.size() > 2 ? NumberUtil.toFloat(this.shape.getAdjustments().values.get(2)) : 11760.0F) / 100000.0F;
        } else {
            // For a 200 by 100 frame the shorter side is 100, giving a bar 23.52 high, a gap of
            // 2.93 and a dot radius of 11.76.
            barHeight = Math.min(this.shape.getFrameWidth(), this.shape.getFrameHeight())
                    * 23520.0F / 100000.0F;
            gap = Math.min(this.shape.getFrameWidth(), this.shape.getFrameHeight())
                    * 2930.0F / 100000.0F;
            dotRadius = Math.min(this.shape.getFrameWidth(), this.shape.getFrameHeight())
                    * 11760.0F / 100000.0F;
        }

        float dotSize = dotRadius * 2.0F;
        // The bar spans 73% of the bounds width starting 13.5% in, leaving equal side margins, and
        // is centred vertically; positions use the bounds while sizes use the frame.
        Bounds bar = new Bounds(
                this.originX + this.shape.getBounds().getWidth() * 0.135F,
                this.originY + (this.shape.getBounds().getHeight() - barHeight) / 2.0F,
                this.shape.getBounds().getWidth() * 0.73F,
                barHeight);
        Path path = new Path();
        path.addRect(bar);
        // The same fill and stroke serve the bar and both dots.
        FillShape fill = ShapeFactory2.createFill(this.shape.getFill(), path);
        BrushPaint stroke = ShapeFactory2.createStroke(this.shape.getOutline());
        this.canvas.fillRect(fill, bar);
        this.canvas.drawRect(
                stroke,
                this.originX + this.shape.getBounds().getWidth() * 0.135F,
                (this.shape.getBounds().getHeight() - barHeight) / 2.0F + this.originY,
                0.73F * this.shape.getBounds().getWidth(),
                barHeight);
        // The stack of dot, gap, bar, gap and dot is centred; with the sizes above it is 23.52 +
        // 47.04 + 5.86 = 76.42 high, so in bounds 100 high the top dot starts 11.79 below originY.
        float totalHeight = barHeight + dotSize * 2.0F + gap * 2.0F;
        this.canvas.fillOval(
                fill,
                this.originX + this.shape.getBounds().getWidth() / 2.0F - dotRadius,
                (this.shape.getBounds().getHeight() - totalHeight) / 2.0F + this.originY,
                dotSize,
                dotSize);
        this.canvas.drawOval(
                stroke,
                this.originX + this.shape.getBounds().getWidth() / 2.0F - dotRadius,
                this.originY + (this.shape.getBounds().getHeight() - totalHeight) / 2.0F,
                dotSize,
                dotSize);
        // The lower dot mirrors the upper one: its top lies the same margin plus one dot size
        // above the bottom edge.
        this.canvas.fillOval(
                fill,
                this.originX + this.shape.getBounds().getWidth() / 2.0F - dotRadius,
                this.originY + this.shape.getBounds().getHeight() - dotSize - (this.shape.getBounds().getHeight() - totalHeight) / 2.0F,
                dotSize,
                dotSize);
        this.canvas.drawOval(
                stroke,
                this.originX + this.shape.getBounds().getWidth() / 2.0F - dotRadius,
                this.originY + this.shape.getBounds().getHeight() - dotSize - (this.shape.getBounds().getHeight() - totalHeight) / 2.0F,
                dotSize,
                dotSize);
        // drawElement receives the bar rectangle and runs before restoreState, while the hint set
        // at the start is still in force.
        super.drawElement(bar);
        this.canvas.restoreState(savedState);
    }
}
