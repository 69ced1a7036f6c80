/*
 * Paints a callout as a horizontal cylinder in the element's box at (startX, startY), then paints
 * the content in a narrowed area. Fill and outline are each drawn only when the element's fill or
 * line is not none. The content is painted before the saved canvas state is restored.
 */
package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.FillShape;
import app.biff.util.geom.draw.GraphicsState;
import app.biff.util.geom.path.Path;
import app.chart.drawing.BrushPaint;

public class RoundedBorderPainter extends AnnotationPainter
{
	public RoundedBorderPainter(Canvas3 graphicsSink,
			float startX, float startY, CalloutModel calloutModel)
	{
		super(graphicsSink, startX, startY,
				calloutModel);
	}

	// Draws a horizontal cylinder: the right end as a full ellipse, the body as two half arcs joined by lines.
	@Override
	public void paint() throws Exception
	{
		float x = this.startX;
		float y = this.startY;
		float w = element.getSize().getWidth();
		float h = element.getSize().getHeight();
		Bounds bounds = new Bounds(x, y, w,
												h);
		GraphicsState savedState = canvas.saveState();
		// Set after saveState, so the change lies inside the span that restoreState closes.
		this.canvas.setOption(4, true);

		Path outline = new Path();
		outline.addRect(bounds);
		FillShape fillShape = PaintUtil.createFill(element.getFill(),
				outline);
		BrushPaint stroke = PaintUtil.createStroke(
				element.getLine());
		if (!element.getFill().isNone())
		{
			// The end ellipse spans the last third of the width. With w 90 it starts at x + 60 and
			// is 30 wide, so the lines run between x + 15 and x + 75, the centres of the two
			// ellipses.
			this.canvas.fillOval(fillShape, x + w * 2.0F / 3.0F, y, w / 3.0F, h);
			Path body = new Path();
			// Both ends use arcs starting at 90 degrees and sweeping 180. The body traces one
			// half-ellipse, a bottom line, the matching half of the left ellipse, and a top line.
			body.addArc(x + w * 2.0F / 3.0F, y, w / 3.0F,
					h, 90.0F, 180.0F);
			body.addLine(x + w * 5.0F / 6.0F, y + h, x + w / 6.0F, y + h);
			body.addArc(x, y, w / 3.0F, h, 90.0F, 180.0F);
			body.addLine(x + w / 6.0F, y, x + w * 5.0F / 6.0F, y);
			body.closePath();
			this.canvas.fillPath(fillShape, body);
		}
		if (!element.getLine().isNone())
		{
			this.canvas.drawOval(stroke, x + w * 2.0F / 3.0F, y, w / 3.0F, h);
			this.canvas.drawArc(stroke, x + w * 2.0F / 3.0F, y, w / 3.0F, h, 90.0F, 180.0F);
			this.canvas.drawLine(stroke, x + w * 5.0F / 6.0F, y + h, x + w / 6.0F,
					y + h);
			this.canvas.drawArc(stroke, x, y, w / 3.0F, h, 90.0F, 180.0F);
			this.canvas.drawLine(stroke, x + w / 6.0F, y, x + w * 5.0F / 6.0F, y);
		}
		// Content is painted while the saved state is still altered, then the state is restored.
		super.paintContent();
		this.canvas.restoreState(savedState);
	}

	@Override
	public void paintBounded(Bounds rect) throws Exception
	{
		super.paintBounded(shrinkRect(rect));
	}

	// Keeps the middle half of the shape for the content.
	public final Bounds shrinkRect(Bounds rect)
	{
		// For a width of 120, the content starts 20 in and is 60 wide, running from w/6 to 2w/3.
		float left = rect.getX() + rect.getWidth() / 6.0F;
		float top = rect.getY();
		return new Bounds(left, top, rect.getWidth() / 2.0F, rect.getHeight());
	}
}
