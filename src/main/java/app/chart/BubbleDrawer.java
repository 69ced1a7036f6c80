/*
 * Draws a speech-bubble-like outline from straight segments and two quarter arcs, fills it with
 * the shape's fill, then overlays a small dot region. The dot region is filled with a texture
 * copied from the fill after the fill is rendered into an offscreen bitmap, and each colour
 * channel of the copy is darkened to 85%. When the shape has a line, the outline, the dot region
 * and one vertical connector are stroked with the same pen. The canvas state is saved before
 * drawing and restored at the end.
 */
package app.chart;


import app.chart.drawing.BrushPaint;
import app.chart.model.util.QuickDocumentBuilder;
import app.biff.util.TypeUtil;
import app.biff.util.graphics.Bitmap2;
import app.chart.platform.common.drawing.BitmapGraphics;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.FillShape;
import app.biff.util.geom.Point;
import app.chart.platform.common.drawing.TexturePaint;
import app.biff.util.geom.draw.GraphicsState;
import app.biff.util.geom.path.Path;

public class BubbleDrawer extends ShapeRenderer4
{

	public BubbleDrawer(Canvas3 canvas, float x, float y, ShapeStyle shape)
			throws Exception
	{
		super(canvas, x, y, shape);
	}

	@Override
	public void drawAll() throws Exception
	{
		float x = this.left;
		float y = this.top;
		float width = this.shape.getBounds().getWidth();
		float height = this.shape.getBounds().getHeight();
		// `middle` is the horizontal centre. The bump sizes scale with height: for height 100,
		// centerHeight is 84, bottomBumpHeight is 16.8 and middleBumpHeight is 50.4.
		float middle = x + width / 2f;
		float centerHeight = 0.84f * height;
		float bottomBumpHeight = 0.20f * centerHeight;
		float middleBumpHeight = 0.60f * centerHeight;
		float smallLeftBump = 0.06f * width;

		Point topLeft = new Point(x, y + centerHeight / 2f);
		Point startToMiddle1 = new Point(x + middleBumpHeight, y);
		Point startToMiddle2 = new Point(x + middleBumpHeight, y + bottomBumpHeight);
		Point startToMiddle3 = new Point(middle, y + bottomBumpHeight);
		Point pt5 = new Point(middle + smallLeftBump / 2f, y + 1.25f * bottomBumpHeight);
		Point pt6 = new Point(middle + smallLeftBump / 2f, y + bottomBumpHeight * 2);
		Point endToMiddle1 = new Point(x + width - middleBumpHeight, y + bottomBumpHeight * 2);
		Point endToMiddle2 = new Point(x + width - middleBumpHeight, y + height - centerHeight);
		Point endToMiddle3 = new Point(x + width, y + height - centerHeight / 2f);
		Point endToMiddle4 = new Point(x + width - middleBumpHeight, y + height);
		Point endToEnd1 = new Point(x + width - middleBumpHeight, y + height - bottomBumpHeight);
		Point endToEnd2 = new Point(middle, y + height - bottomBumpHeight);
		Point pt13 = new Point(middle - smallLeftBump / 2f, y + height - bottomBumpHeight * 1.5f);
		Point pt14 = new Point(middle - smallLeftBump / 2f, y + centerHeight - bottomBumpHeight);
		Point pt15 = new Point(x + middleBumpHeight, y + centerHeight - bottomBumpHeight);
		Point pt16 = new Point(x + middleBumpHeight, y + centerHeight);

		// The three small boxes are each smallLeftBump wide and half a bottom bump tall, centred
		// on `middle`. `bubble1` and `bubble2` are stacked directly below the top bump, and
		// `bubble3` sits near the bottom.
		Bounds bubble1 = new Bounds(middle - smallLeftBump / 2f, y + bottomBumpHeight, smallLeftBump, bottomBumpHeight / 2f);
		Bounds bubble2 = new Bounds(middle - smallLeftBump / 2f, y + bottomBumpHeight + bottomBumpHeight / 2f,
				smallLeftBump, bottomBumpHeight / 2f);
		Bounds bubble3 = new Bounds(middle - smallLeftBump / 2f, y + height - bottomBumpHeight * 1.5f, smallLeftBump, bottomBumpHeight / 2f);

		GraphicsState gs = this.canvas.save();

		this.canvas.setFlag(4, true);

		Path outlinePath = new Path();

		// The outline is traced in one pass: straight runs with a quarter arc on `bubble1` and one
		// on `bubble3` between them, then closed back to topLeft.
		outlinePath.addLines(new Point[] { topLeft, startToMiddle1, startToMiddle2, startToMiddle3 });
		outlinePath.addArc(bubble1, -90f, 90f);
		outlinePath.addLines(new Point[] { pt5, pt6, endToMiddle1, endToMiddle2, endToMiddle3, endToMiddle4, endToEnd1, endToEnd2 });
		outlinePath.addArc(bubble3, 90f, 90f);
		outlinePath.addLines(new Point[] { pt13, pt14, pt15, pt16 });
		outlinePath.closeFigure();

		FillShape solidPaint = ShapeFactory2.createPaint(this.shape.getFill(), outlinePath);

		this.canvas.fillPath(solidPaint, outlinePath);

		Path dotsPath = new Path();
		// The dot region is an arc on `bubble1`, a reversed arc on `bubble2` and a closing line
		// back to pt6's height.
		dotsPath.addArc(bubble1, 0f, 90f);
		dotsPath.addArc(bubble2, -90f, -180f);
		dotsPath.addLineCoords(middle, pt6.getY(), pt6.getX(), pt6.getY());
		dotsPath.closeFigure();

		Bounds outlineBounds = QuickDocumentBuilder.getPathBounds(outlinePath);
		Bounds dotsBounds = QuickDocumentBuilder.getPathBounds(dotsPath);

		// The bitmap spans from the origin to the outline's right and bottom edges, rounded, so
		// its pixel coordinates match canvas coordinates. The loop below can then read it at the
		// dots' canvas position.
		Bitmap2 outlineBitmap = new Bitmap2((int) (0.5 + outlineBounds.getRight()),
				(int) (0.5 + outlineBounds.getBottom()));

		try
		{
			Bitmap2 dotsBitmap = new Bitmap2(
					(int) (0.5 + dotsBounds.getWidth()),
					(int) (0.5 + dotsBounds.getHeight()));

			try
			{
				BitmapGraphics bt = BitmapGraphics.fromImage(outlineBitmap);

				try
				{
					// When the paint is a BrushPaint, its base paint is the one rendered into the
					// bitmap.
					BrushPaint p = TypeUtil.safeCast(solidPaint, BrushPaint.class);
					bt.fillRectangle((p != null) ? p.getBasePaint() : solidPaint, outlineBounds);
				}
				finally
				{
					if (bt != null)
						bt.dispose();
				}

				float x0 = dotsBounds.getX();
				float y0 = dotsBounds.getY();
				// The dots' top-left corner is rounded to the nearest pixel. Each bitmap pixel
				// (dx, dy) is copied to (dx - startX, dy - startY) in the dots bitmap.
				int startX = (int) (x0 + 0.5);
				int startY = (int) (y0 + 0.5);

				// copy the fill under the dots area, darkened to 85%
				for (int dx = startX; dx < startX + dotsBitmap.getWidth(); dx++)
					for (int dy = startY; dy < startY + dotsBitmap.getHeight(); dy++)
					{
						Color bp = outlineBitmap.getPixel(dx, dy);
						// Alpha is kept and R, G and B are each scaled and truncated, e.g. red 200
						// becomes 170.
						dotsBitmap.setPixel(dx - startX, dy - startY, Color.fromArgb(bp.getA() & 0xff,
								(int) ((bp.getR() & 0xff) * 0.85), (int) ((bp.getG() & 0xff) * 0.85),
								(int) ((bp.getB() & 0xff) * 0.85)));
					}

				TexturePaint imageTex = new TexturePaint(dotsBitmap);
				this.canvas.fillPath(imageTex, dotsPath);
			}
			finally
			{
				dotsBitmap.dispose();
			}
		}
		finally
		{
			outlineBitmap.dispose();
		}

		// Stroking happens only after both fills, so the outline lines are drawn on top of the
		// fill and the darkened dots.
		if (!this.shape.getLine().isEmpty())
		{
			BrushPaint shadowPen = ShapeFactory2.createPen(this.shape.getLine());
			this.canvas.drawPath(shadowPen, outlinePath);
			this.canvas.drawPath(shadowPen, dotsPath);
			// The vertical connector runs at pt14's x, from a quarter bump above pt6 down to pt14.
			this.canvas.drawLine(shadowPen, pt14.getX(), pt6.getY() - bottomBumpHeight / 4f, pt14.getX(),
					pt14.getY());
		}

		this.canvas.restore(gs);
	}
}
