/*
 * Draws a composite glyph: a filled and outlined rectangle, two small ovals in its upper part, and
 * a curved or straight stroke below them. The bend of that stroke comes from the shape's first
 * adjustment value. One fill and one stroke are built from the shape's fill and line formats and
 * reused for every part. Canvas state is saved first and restored after the inherited body is
 * drawn, so the option turned on here does not carry over to later drawing.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.FillShape;
import app.biff.util.geom.draw.GraphicsState;
import app.biff.util.geom.path.Path;
import app.chart.drawing.BrushPaint;

public class ArcGlyph extends ShapeRenderer4
{
    public ArcGlyph(Canvas3 canvas, float left, float top, ShapeStyle shape) throws Exception
    {
        super(canvas, left, top, shape);
    }

    @Override
    public void drawAll() throws Exception
    {
        GraphicsState saved = this.canvas.saveState();
        this.canvas.setOption(4, true);
        Bounds bounds = new Bounds(this.left, this.top, this.shape.getBounds().getWidth(), this.shape.getBounds().getHeight());
        Path outline = new Path();
        outline.addRect(bounds);
        // The fill is made once from the rectangle outline, and the same object also fills both
        // ovals.
        FillShape fill = ShapeFactory2.createFill(this.shape.getFill(), outline);
        BrushPaint stroke = ShapeFactory2.createStroke(this.shape.getLine());
        this.canvas.fillBounds(fill, bounds);
        this.canvas.strokeBounds(stroke, bounds);
        this.shape.getFill().prepare();
        // Each oval is a tenth of the shape's width and height, with its corner at 30% (left) or
        // 60% (right) across and 30% down, measured from the shape's x and y plus baseValue; for a
        // 100×100 shape they are 10×10 at (30,30) and (60,30).
        this.canvas.fillOval(fill, this.shape.getX() + this.shape.getBounds().getWidth() * 0.3F + this.baseValue, this.shape.getY() + this.shape.getBounds().getHeight() * 0.3F + this.baseValue, this.shape.getBounds().getWidth() * 0.1F, this.shape.getBounds().getHeight() * 0.1F);
        this.canvas.strokeOval(stroke, this.shape.getX() + this.shape.getBounds().getWidth() * 0.3F + this.baseValue, this.shape.getY() + this.shape.getBounds().getHeight() * 0.3F + this.baseValue, this.shape.getBounds().getWidth() * 0.1F, this.shape.getBounds().getHeight() * 0.1F);
        this.canvas.fillOval(fill, this.shape.getX() + this.shape.getBounds().getWidth() * 0.6F + this.baseValue, this.shape.getY() + this.shape.getBounds().getHeight() * 0.3F + this.baseValue, this.shape.getBounds().getWidth() * 0.1F, this.shape.getBounds().getHeight() * 0.1F);
        this.canvas.strokeOval(stroke, this.shape.getX() + this.shape.getBounds().getWidth() * 0.6F + this.baseValue, this.shape.getY() + this.shape.getBounds().getHeight() * 0.3F + this.baseValue, this.shape.getBounds().getWidth() * 0.1F, this.shape.getBounds().getHeight() * 0.1F);
        // The stroke spans from 2/9 to 7/9 of the width inside a band from 70% to 80% of the
        // height; for width 90 and height 100 that is x 20 to 70 with a band 10 high.
        float arcX = this.shape.getBounds().getWidth() * 2.0F / 9.0F;
        float arcY = this.shape.getBounds().getHeight() * 7.0F / 10.0F;
        float arcWidth = this.shape.getBounds().getWidth() * 5.0F / 9.0F;
        float arcHeight = this.shape.getBounds().getHeight() * 1.0F / 10.0F;
        float curve;

        // The first adjustment is read in ten-thousandths of the band height, so 5000 bends by
        // half the band, which is also the default without adjustments; the sign of the bend picks
        // its direction.
        if(this.shape.getAdjustments() != null && this.shape.getAdjustments().items.size() > 0)
        {
            curve = DataUtil.toFloat(this.shape.getAdjustments().items.get(0)) / 10000.0F * arcHeight;
        }
        else
        {
            curve = 0.5F * arcHeight;
        }

        float radius = 0.0F;
        float halfAngle = 0.0F;
        float depth = Math.abs(curve);

        if(depth != 0.0F)
        {
            // Radius of a circle whose chord is arcWidth and whose sagitta is 2·depth, r = depth +
            // arcWidth²/(16·depth); with arcWidth 50 and depth 5 it is 2900/80 = 36.25, and
            // asin(25/36.25) ≈ 43.6° is the half angle. The depth check avoids dividing by zero.
            radius = (depth * 16.0F * depth + arcWidth * arcWidth) / 16.0F / depth;
            Double degrees = Math.asin(arcWidth / 2.0F / radius) * 180.0D / Math.PI;
            halfAngle = DataUtil.toFloat(degrees);
        }

        // Both arcs use a square of side 2r centred on the band's horizontal middle; a negative
        // bend puts its top at the band middle minus depth and sweeps 2·halfAngle around 270°, a
        // positive bend puts its bottom at the band middle plus depth and sweeps around 90°. A
        // zero bend draws a straight line across the band middle instead.
        if(curve < 0.0F)
        {
            this.canvas.strokeArc(stroke, arcX + arcWidth / 2.0F - radius + this.baseValue + this.shape.getX(), arcY + arcHeight / 2.0F - depth + this.baseValue + this.shape.getY(), radius * 2.0F, radius * 2.0F, 270.0F - halfAngle, halfAngle * 2.0F);
        }
        else if(curve > 0.0F)
        {
            this.canvas.strokeArc(stroke, arcX + arcWidth / 2.0F - radius + this.baseValue + this.shape.getX(), arcY + arcHeight / 2.0F + depth - radius * 2.0F + this.baseValue + this.shape.getY(), radius * 2.0F, radius * 2.0F, 90.0F - halfAngle, halfAngle * 2.0F);
        }
        else
        {
            this.canvas.strokeLine(stroke, arcX + this.baseValue + this.shape.getX(), arcY + arcHeight / 2.0F + this.baseValue + this.shape.getY(), arcX + arcWidth + this.baseValue + this.shape.getX(), arcY + arcHeight / 2.0F + this.baseValue + this.shape.getY());
        }

        // The inherited body is drawn while the changed state is still active, and restoring
        // afterwards undoes setOption(4, true).
        super.drawBody();
        this.canvas.restoreState(saved);
    }
}
