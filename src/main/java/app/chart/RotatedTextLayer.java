/*
 * Draws a rectangle plus two line segments, whose end points come from adjustment values or fixed
 * fractions of the element size, and then lays out the element's text. The constructor may replace
 * the canvas transform with a page-sized mirror matrix. createShape and drawBody each repeat the
 * same end-point and shift arithmetic, so a change to one must be matched in the other. When an
 * end point lies left of or above the element, the rectangle and text are moved right or down by
 * that amount; under a flip the shift is taken from the overflow on the far side instead.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.graphics.Matrix;
import app.biff.util.geom.path.Path;

public class RotatedTextLayer extends ShapeRenderer4 {

	public RotatedTextLayer(Canvas3 canvas, float x, float y, ShapeStyle style) throws Exception {
		super(canvas, x, y, style);
		Matrix flip = null;
		// Mode 2 maps y to page height minus y, mode 3 mirrors both axes about the page size and
		// mode 4 maps x to page width minus x; any other mode leaves flip null and the canvas
		// transform untouched.
		switch(this.shape.flipMode) {
		case 2:
			flip = new Matrix(1.0F, 0.0F, 0.0F, -1.0F, 0.0F, this.shape.getPageBounds().getHeight());
			break;
		case 3:
			flip = new Matrix(-1.0F, 0.0F, 0.0F, -1.0F, this.shape.getPageBounds().getWidth(), this.shape.getPageBounds().getHeight());
			break;
		case 4:
			flip = new Matrix(-1.0F, 0.0F, 0.0F, 1.0F, this.shape.getPageBounds().getWidth(), 0.0F);
		}

		if(flip != null) {
			// Resetting first means the mirror replaces, rather than composes with, whatever
			// transform the canvas already held.
			this.canvas.resetTransform();
			this.canvas.transform(flip);
		}

	}

	@Override
	public Path createShape(Bounds bounds) {
		Path path = new Path();
		float x = bounds.getX(),
				y = bounds.getY(),
				width = bounds.getWidth(),
				height = bounds.getHeight(),
				x1 = 0.0F,
				x2 = 0.0F,
				y1 = 0.0F,
				y2 = 0.0F;

		// Values are in 1/100000 of element width or height, with indices 0 and 2 for y and 1 and
		// 3 for x. For example, 50000 on a 120-wide element gives 60. A list of fewer than
		// four entries gives the defaults.
		if(this.shape.getAdjustments() != null && this.shape.getAdjustments().values.size() > 3) {
			x1 = DataUtil.toNumber(this.shape.getAdjustments().values.get(1)) / 100000.0F * this.shape.getWidth();
			x2 = DataUtil.toNumber(this.shape.getAdjustments().values.get(3)) / 100000.0F * this.shape.getWidth();
			y1 = DataUtil.toNumber(this.shape.getAdjustments().values.get(0)) / 100000.0F * this.shape.getHeight();
			y2 = DataUtil.toNumber(this.shape.getAdjustments().values.get(2)) / 100000.0F * this.shape.getHeight();
		} else {
			x1 = -0.08333F * this.shape.getWidth();
			x2 = -0.38333F * this.shape.getWidth();
			y1 = 0.1875F * this.shape.getHeight();
			y2 = 1.125F * this.shape.getHeight();
		}

		// With the defaults on a 120 by 80 element, x1 is about -10 and x2 about -46, so offsetX
		// becomes 46; y1 is 15 and y2 is 90, so overflowY is 10 and offsetY stays 0.
		float minX = x1 > x2 ? x2 : x1;
		float maxX = x1 < x2 ? x2 : x1;
		float minY = y1 > y2 ? y2 : y1;
		float maxY = y1 < y2 ? y2 : y1;
		float offsetX = 0.0F,
				overflowX = 0.0F,
				overflowY = 0.0F,
				offsetY = 0.0F;

		if(minX < 0.0F) {
			offsetX = -minX;
		}

		if(maxX > width) {
			overflowX = maxX - width;
		}

		if(maxY > height) {
			overflowY = maxY - height;
		}

		if(minY < 0.0F) {
			offsetY = -minY;
		}

		// A horizontal flip mirrors both end points about the width, so the former right-hand
		// overflow becomes the shift; the vertical flip below does the same with the height.
		if(this.shape.isFlipHorizontal()) {
			x1 = -x1 + width;
			x2 = -x2 + width;
			offsetX = overflowX;
		}

		if(this.shape.isFlipVertical()) {
			y1 = -y1 + height;
			y2 = -y2 + height;
			offsetY = overflowY;
		}

		// The rectangle and both segments get the same shift, so the segment ends keep their place
		// relative to the rectangle.
		path.addRectangle(new Bounds(x + offsetX, y + offsetY, width, height));
		path.addLine(x1 + x + offsetX, y1 + y + offsetY, x + x2 + offsetX, y2 + y + offsetY);
		// Starting a new figure keeps the vertical line at x1, which spans the rectangle's height,
		// from joining the first segment.
		path.startFigure();
		path.addLine(x1 + x + offsetX, y + offsetY, x1 + x + offsetX, y + height + offsetY);
		return path;
	}

	@Override
	public void drawBody() throws Exception {
		// Uses the shape's own left and top rather than bounds passed to createShape, but the same
		// shift rules, so the text lands inside the shifted rectangle.
		float left = this.shape.getLeft();
		float top = this.shape.getTop();
		float width = this.shape.getWidth();
		float height = this.shape.getHeight();
		float x1 = 0.0F;
		float x2 = 0.0F;
		float y1 = 0.0F;
		float y2 = 0.0F;
		// A list of four or more entries is read here, else the defaults.
		if(this.shape.getAdjustments() != null && this.shape.getAdjustments().values.size() > 3) {
			x1 = DataUtil.toNumber(this.shape.getAdjustments().values.get(1)) / 100000.0F * this.shape.getWidth();
			x2 = DataUtil.toNumber(this.shape.getAdjustments().values.get(3)) / 100000.0F * this.shape.getWidth();
			y1 = DataUtil.toNumber(this.shape.getAdjustments().values.get(0)) / 100000.0F * this.shape.getHeight();
			y2 = DataUtil.toNumber(this.shape.getAdjustments().values.get(2)) / 100000.0F * this.shape.getHeight();
		} else {
			x1 = -0.08333F * this.shape.getWidth();
			x2 = -0.38333F * this.shape.getWidth();
			y1 = 0.1875F * this.shape.getHeight();
			y2 = 1.125F * this.shape.getHeight();
		}

		float minX = x1 > x2 ? x2 : x1;
		// from here x1 holds the larger x, x2 the smaller y and y2 the larger y
		x1 = x1 < x2 ? x2 : x1;
		x2 = y1 > y2 ? y2 : y1;
		y2 = y1 < y2 ? y2 : y1;
		// y1 is reused as the left offset
		y1 = 0.0F;
		float overflowX = 0.0F;
		float overflowY = 0.0F;
		float offsetY = 0.0F;
		if(minX < 0.0F) {
			y1 = -minX;
		}

		if(x1 > width) {
			overflowX = x1 - width;
		}

		if(y2 > height) {
			overflowY = y2 - height;
		}

		if(x2 < 0.0F) {
			offsetY = -x2;
		}

		float shiftX = 0.0F;
		float shiftY = 0.0F;
		// As in createShape, a flip swaps the left or top shift for the overflow on the far side.
		if(this.shape.isFlipHorizontal()) {
			shiftX = overflowX;
		} else {
			shiftX = y1;
		}

		if(this.shape.isFlipVertical()) {
			shiftY = overflowY;
		} else {
			shiftY = offsetY;
		}

		Bounds textBounds = new Bounds(left + shiftX, top + shiftY, width, height);
		// Half the border width comes off each side so the text area stays inside the stroke.
		if(!this.shape.getBorder().isNone()) {
			textBounds.inflate(-(this.shape.getBorder().getWidth() / 2.0F), -(this.shape.getBorder().getWidth() / 2.0F));
		}

		float margin = ShapeFactory2.getTextMargin(this.shape.getFont());
		// Alignments 7 and 9 move the left edge in by the font margin, alignments 0 and 8 take the
		// margin off the width instead, and other values keep the full box.
		if(this.shape.getAlignment() == 7 || this.shape.getAlignment() == 9) {
			textBounds.setX(textBounds.getX() + margin);
		} else if(this.shape.getAlignment() == 0 || this.shape.getAlignment() == 8) {
			textBounds.setWidth(textBounds.getWidth() - margin);
		}

		// Text that is exactly one newline is skipped, so nothing is drawn for it.
		if(!this.shape.getText().equals("\n")) {
			ShapeFactory2.drawText(this.canvas, this.shape, textBounds, this.shape.getText(), this.shape.getTextFormat(), this.shape.getFont(),
					this.shape.getFontColor(), this.shape.getAlignment(), this.shape.getWrapMode(), this.shape.getTextDirection());
		}

	}
}
