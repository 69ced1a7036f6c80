/*
 * Draws a shape made of five paths built from the same geometry: an outline with rounded corners,
 * closed left and right end pieces, and two curled pieces near the inner edges. buildGlyph
 * computes its sizes from the shape's adjustment values and writes them to arcOffset and arcRadius
 * before building the requested part, so those fields hold the values from the latest call.
 * drawAll builds all five parts, fills each of them, then strokes each of them, so every outline
 * lies over every fill.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.FillShape;
import app.biff.util.geom.path.Path;
import app.chart.drawing.BrushPaint;

public class GlyphRenderer extends ShapeRenderer4
{
    /**
     * Set by each buildGlyph call; by default a quarter of the shape width (adjustment 50000
     * applied to half the width).
     */
    public float arcRadius = 0.0F;
    /**
     * Set by each buildGlyph call; the band height, by default 16667/100000 of the shape height.
     */
    public float arcOffset = 0.0F;

    public GlyphRenderer(Canvas3 canvas, float left, float top, ShapeStyle shape) throws Exception
    {
        super(canvas, left, top, shape);
    }

    public Path buildGlyph(float x, float y, float width, float height, int part)
    {
        Path path = new Path();
        float adjust = 50000.0F;
        float halfWidth;
		float inset;

		// The first adjustment is in hundred-thousandths of the shape height and the second in
		// hundred-thousandths of half the shape width; both sizes come from the shape itself, not
		// from the x, y, width and height arguments.
		if(this.shape.getAdjustments() != null && this.shape.getAdjustments().items.size() > 0)
        {
            this.arcOffset = DataUtil.toFloat(this.shape.getAdjustments().items.get(0)) * this.shape.getHeight() / 100000.0F;
            halfWidth = this.shape.getWidth() / 2.0F;
            if(this.shape.getAdjustments().items.size() > 1)
            {
                adjust = DataUtil.toFloat(this.shape.getAdjustments().items.get(1));
            }
        }
        else
        {
            this.arcOffset = 16667.0F * this.shape.getHeight() / 100000.0F;
            halfWidth = this.shape.getWidth() / 2.0F;
        }

        // For a 200×120 shape with no adjustments: arcOffset = 16667·120/100000 ≈ 20.0, arcRadius
        // = 100·50000/100000 = 50, inset = 100 − 50 = 50, offsetY ≈ 100.0 and band ≈ 20.0. band
        // works out to arcOffset, up to float rounding.
        this.arcRadius = halfWidth * adjust / 100000.0F;
        inset = width / 2.0F - this.arcRadius;
        float offsetY = height - this.arcOffset;
        float band = height - offsetY;
        float anchor;
		float edge;

		if(part == 0)
        {
            anchor = x + inset;
            edge = y + offsetY;
            // Corner arcs are 5.55% of the width wide and half the band tall; lines start 2.77%
            // in, about half an arc width, which is where a quarter arc in that box ends.
            float arcWidth = 0.0555F * width;
            float arcHeight = band / 2.0F;
            path.addArc(anchor, edge, arcWidth, arcHeight, 180.0F, 90.0F);
            float gap = 0.0277F * width;
            float right = x + width;
            path.addLine(anchor + gap, edge, right - gap - inset, edge);
            float rightArcX = right - arcWidth - inset;
            path.addArc(rightArcX, edge, arcWidth, arcHeight, -90.0F, 90.0F);
            // A new subpath starts the upper edge so that it is not joined to the lower edge by a
            // line.
            path.newSubpath();
            edge = y + height - 3.0F * band / 4.0F;
            float upperY = y + band / 4.0F;
            path.addLine(right - inset, edge, right - inset, upperY);
            edge = y;
            path.addArc(rightArcX, edge, arcWidth, arcHeight, 0.0F, -90.0F);
            path.addLine(right - inset - gap, edge, anchor + gap, edge);
            path.addArc(anchor, edge, arcWidth, arcHeight, 270.0F, -90.0F);
            path.addLine(anchor, upperY, anchor, y + height - band * 3.0F / 4.0F);
        }
        else if(part == 1)
        {
            // Part 1 is the closed left piece: a step in from x to the inset line, a curl at the
            // bottom, and a point at x plus 12.5% of the width, offsetY/2 below the band.
            anchor = y + band;
            path.addLine(x, anchor, x + inset, anchor);
            edge = y + height;
            path.addLine(x + inset, anchor, x + inset, edge - band * 3.0F / 4.0F);
            float arcHeight = band / 2.0F;
            float arcWidth = 0.0555F * width;
            path.addArc(x + inset, y + offsetY, arcWidth, arcHeight, 180.0F, -90.0F);
            path.addLine(x + inset + 0.0277F * width, edge - arcHeight, x + inset + 0.1F * width, edge - arcHeight);
            path.addArc(x + inset + 0.0722F * width, y + offsetY + arcHeight, arcWidth, arcHeight, 270.0F, 180.0F);
            path.addLine(x, edge, x + 0.125F * width, anchor + offsetY / 2.0F);
            path.addLine(x + 0.125F * width, anchor + offsetY / 2.0F, x, anchor);
            path.closePath();
        }
        else if(part != 2)
        {
            if(part == 3)
            {
                anchor = x + inset;
                edge = y + offsetY;
                float arcHeight = band / 2.0F;
                float arcWidth = 0.0555F * width;
                path.addArc(anchor, edge, arcWidth, arcHeight, 270.0F, -180.0F);
                path.addArc(anchor + 0.0722F * width, edge + arcHeight, arcWidth, arcHeight, 270.0F, 90.0F);
                path.newSubpath();
                float stemX = anchor + 0.1277F * width;
                path.addLine(stemX, y + height - (band / 4.0F), stemX, edge);
                path.addLine(stemX, edge, anchor + 0.0277F * width, edge);
            }
            else
            {
                anchor = x + width;
                float arcWidth = 0.0555F * width;
                edge = y + offsetY;
                float arcHeight = band / 2.0F;
                path.addArc(anchor - arcWidth - inset, edge, arcWidth, arcHeight, 270.0F, 180.0F);
                float innerX = anchor - inset;
                float stemX = innerX - 0.1277F * width;
                path.addArc(stemX, edge + arcHeight, arcWidth, arcHeight, 270.0F, -90.0F);
                path.newSubpath();
                path.addLine(stemX, y + height - (band / 4.0F), stemX, edge);
                path.addLine(stemX, edge, innerX - 0.0277F * width, edge);
            }
        }
        else
        {
            // Part 2 mirrors part 1 on the right side, with its point at 87.5% of the width.
            anchor = x + width;
            edge = y + band;
            float innerX = anchor - inset;
            path.addLine(anchor, edge, innerX, edge);
            float bottom = y + height;
            path.addLine(innerX, edge, innerX, bottom - 3.0F * band / 4.0F);
            float arcWidth = 0.0555F * width;
            float arcTop = y + offsetY;
            float arcHeight = band / 2.0F;
            path.addArc(anchor - arcWidth - inset, arcTop, arcWidth, arcHeight, 0.0F, 90.0F);
            path.addArc(innerX - 0.1277F * width, arcTop + arcHeight, arcWidth, arcHeight, 270.0F, -180.0F);
            float tipX = x + 0.875F * width;
            float tipY = edge + offsetY / 2.0F;
            path.addLine(anchor, bottom, tipX, tipY);
            path.addLine(tipX, tipY, anchor, edge);
            path.closePath();
        }

        return path;
    }

    @Override
    public void drawAll() throws Exception
    {
        float x = this.shape.getX();
        float y = this.shape.getY();
        float width = this.shape.getWidth();
        float height = this.shape.getHeight();
        // The fill is made against the whole shape rectangle and reused for every part.
        Bounds bounds = new Bounds(x, y, width, height);
        Path outline = new Path();
        outline.addRect(bounds);
        FillShape fill = ShapeFactory2.createFill(this.shape.getFill(), outline);
        BrushPaint stroke = ShapeFactory2.createStroke(this.shape.getLine());
        Path part0 = this.buildGlyph(x, y, width, height, 0);
        Path part1 = this.buildGlyph(x, y, width, height, 1);
        Path part2 = this.buildGlyph(x, y, width, height, 2);
        Path part3 = this.buildGlyph(x, y, width, height, 3);
        Path part4 = this.buildGlyph(x, y, width, height, 4);

		// Filling or stroking is skipped entirely when the shape's fill or line is empty.
		if(!this.shape.getFill().isEmpty())
		{
			this.canvas.fillPath(fill, part0);
			this.canvas.fillPath(fill, part1);
			this.canvas.fillPath(fill, part2);
			this.canvas.fillPath(fill, part3);
			this.canvas.fillPath(fill, part4);
        }

        if(!this.shape.getLine().isEmpty())
        {
            this.canvas.strokePath(stroke, part0);
            this.canvas.strokePath(stroke, part1);
            this.canvas.strokePath(stroke, part2);
            this.canvas.strokePath(stroke, part3);
            this.canvas.strokePath(stroke, part4);
        }

        super.drawBody();
    }
}
