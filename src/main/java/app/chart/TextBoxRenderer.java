/*
 * Clips a callout to a five-sided arrow that points right for shape types 1 and 2 and left for 3
 * and 4; any other type yields an empty path. The text is painted into the element's bounds after
 * they are adjusted for the outline, alignment, padding and rotation. paintContent restores the
 * canvas in a finally block, so the early return for a lone newline restores it too.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.draw.GraphicsState;
import app.biff.util.geom.path.Path;

public class TextBoxRenderer extends AnnotationPainter {
	public TextBoxRenderer(Canvas3 canvas, float xScale, float yScale,
			CalloutModel sp) {
		super(canvas, xScale, yScale, sp);
	}

	@Override
	public Path createClipTransform(Bounds box) {
		float x = box.getLeft();
		float y = box.getTop();
		float width = box.getWidth();
		float height = box.getHeight();

		// arrowWidth is the fraction of the width taken by the straight body. For example, an item
		// value of 16200 gives 0.75, so a 200-wide box gets widthX 50, the body ends at x + 150
		// and the tip sits at x + 200.
		float arrowWidth = this.element.labelItems.items.size() > 0 ? DataUtil
				.toNumber(
						Integer.valueOf(this.element.labelItems.items
								.get(0).getValue())) / 21600.0F
				: 0.73583335F;

		// horizontal length of the arrow head
		float widthX = width - arrowWidth * width;

		Path path = new Path();

		Point[] points = new Point[5];
		switch (this.element.shapeType) {
		case 1:
		case 2:
			points[0] = new Point(x, y);
			points[1] = new Point(x + width - widthX, y);
			points[2] = new Point(x + width, y + height / 2.0F);
			points[3] = new Point(x + width - widthX, y + height);
			points[4] = new Point(x, y + height);

			path.addPolygon(points);
			break;
		case 3:
		case 4:
			points[0] = new Point(x + width, y);
			points[1] = new Point(x + widthX, y);
			points[2] = new Point(x, y + height / 2.0F);
			points[3] = new Point(x + widthX, y + height);
			points[4] = new Point(x + width, y + height);

			path.addEdge(points[0], points[1]);
			path.addEdge(points[1], points[2]);
			path.addEdge(points[2], points[3]);
			path.addEdge(points[3], points[4]);
			path.addEdge(points[4], points[0]);
		}

		return path;
	}

	@Override
	public void paintContent() throws Exception {
		final GraphicsState state = this.canvas.save();
		try {

		Bounds box = this.element.getBounds();

		// When the outline is not drawn, the box moves by minus half the line width on both axes.
		if (!this.element.getLineFormat().isVisible()) {
			box.translate(-(this.element.getLineFormat().getWidth() / 2.0F),
					-(this.element.getLineFormat().getWidth() / 2.0F));
		}

		float ptext = PaintUtil.measure(this.element.getTextFormat()
				.getFontSize());

		if ((this.element.getAlignment() == 7)
				|| (this.element.getAlignment() == 9)) {
			// The padding is cast to int, so any padding below 1 counts as zero and reserves one
			// measured font size of space.
			if ((int) this.element.getPadding().getLeft() == 0) {
				box.setLeft(box.getLeft() + ptext);
			}
			box.setLeft(box.getLeft() + 0.0F);
		} else if ((this.element.getAlignment() == 0)
				|| (this.element.getAlignment() == 8)) {
			if ((int) this.element.getPadding().getRight() == 0) {
				box.setWidth(box.getWidth() - ptext);
			}
			box.setWidth(box.getWidth() - 0.0F);
		}

		if (this.element.getRotation() == 270) {
			box.setTop(box.getTop() + 11.0F);
		}

		if (this.element.getText().equals("\n")) {
			return;
		}

		PaintUtil.drawText(this.canvas, this.element, box,
				this.element.getText(), this.element.getTextStyle(),
				this.element.getTextFormat(), this.element.isWrapped(),
				this.element.getAlignment(),
				this.element.getVerticalAlignment());
		} finally {
			this.canvas.restore(state);
		}
	}
}
