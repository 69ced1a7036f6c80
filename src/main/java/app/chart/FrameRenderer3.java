/*
 * Paints a rectangle with its fill, its outline and two inner vertical lines, then its content,
 * all between a saved and a restored canvas state. Bounded content is placed in the middle three
 * quarters, between those lines.
 */
package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.FillShape;
import app.biff.util.geom.draw.GraphicsState;
import app.biff.util.geom.path.Path;
import app.chart.drawing.BrushPaint;

public class FrameRenderer3 extends AnnotationPainter {
	public FrameRenderer3(Canvas3 canvas, float x, float y, CalloutModel absoluteElement) {
		super(canvas, x, y, absoluteElement);
	}

	@Override
	public void paint() throws Exception {
		float x = startX;
		float y = startY;
		float width = element.getRect().getWidth();
		float height = element.getRect().getHeight();
		Bounds bounds = new Bounds(x, y, width, height);

		// The saved state is restored only after paintContent, so the content draws under the same
		// canvas state set here.
		GraphicsState prevState = canvas.saveState();
		canvas.setState(4, true);
		Path path = new Path();
		path.addBounds(bounds);
		FillShape shape = PaintUtil.createFillShape(element.getFill(), path);
		BrushPaint brushPaint = PaintUtil.createBrushPaint(element.getOutline());
		if (!element.getFill().isNone()) {
			canvas.fillShape(shape, bounds);
		}
		if (!element.getOutline().isNone()) {
			canvas.drawFrame(brushPaint, x, y, width, height);
			// vertical lines an eighth of the width in from each side
			float leftX = x + (width / 8);
			canvas.drawLine(brushPaint, leftX, y, leftX, height + y);
			// For a box at x 10 that is 80 wide, the lines fall at x 20 and x 80.
			float rightX = x + (width * 7 / 8);
			canvas.drawLine(brushPaint, rightX, y, rightX, height + y);
		}
		paintContent();

		canvas.restoreState(prevState);
	}

	@Override
	public void paintBounded(Bounds bounds) throws Exception {
		super.paintBounded(shrinkBox(bounds));
	}

	/** Returns the area between the two vertical lines. */
	public final Bounds shrinkBox(Bounds bounds) {
		// The same box gives x 20 and width 60, matching the line positions.
		float x = bounds.getX() + (bounds.getWidth() / 8);
		float y = bounds.getY();
		float width = bounds.getWidth() * 3 / 4;
		float height = bounds.getHeight();
		return new Bounds(x, y, width, height);
	}
}
