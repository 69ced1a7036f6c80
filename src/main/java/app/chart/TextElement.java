/*
 * Draws a callout shape made of a filled rectangle body, a bent connector and the shape's text.
 * The connector is two lines through three adjustable points plus a vertical bar over the body's
 * height at the right point's x. The constructor applies any flip or rotation to the canvas.
 * drawAll fills the body, draws the connector and then calls drawBody for the text. Both drawing
 * methods shift the body by however far the connector points reach past the shape's own width and
 * height.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.FillShape;
import app.biff.util.geom.graphics.Matrix;
import app.biff.util.geom.path.Path;
import app.chart.drawing.BrushPaint;

public class TextElement extends ShapeRenderer4 {

	public TextElement(Canvas3 canvas, float plotWidth, float plotHeight, ShapeStyle shape) throws Exception {
		super(canvas, plotWidth, plotHeight, shape);
		Matrix flipOffset;

		// apply the flip transform for the shape's orientation
		switch (this.shape.orientation) {
		case 2:
			// flip vertical
			flipOffset = new Matrix(1.0f, 0.0f, 0.0f, -1.0f, 0.0f, this.shape.getOffset().getHeight());
			this.canvas.save();
			this.canvas.transform(flipOffset);
			break;
		case 3:
			// rotate 180 degrees
			flipOffset = new Matrix(-1.0f, 0.0f, 0.0f, -1.0f, this.shape.getOffset().getWidth(), this.shape.getOffset()
					.getHeight());
			this.canvas.save();
			this.canvas.transform(flipOffset);
			break;
		case 4:
			// flip horizontal
			flipOffset = new Matrix(-1.0f, 0.0f, 0.0f, 1.0f, this.shape.getOffset().getWidth(), 0.0f);
			this.canvas.save();
			this.canvas.transform(flipOffset);
			break;
		}
	}

	@Override
	public void drawBody() throws Exception {
		float x = shape.getX(), y = shape.getY();
		float width = shape.getWidth(), height = shape.getHeight();

		float textLeft, textTop, textRight, textBottom, textMidX, textMidY;

		if (shape.getAdjustments() != null && shape.getAdjustments().values.size() > 5) {
			// Adjustments are in 1/100000 of the shape size; six values are read, else the defaults.
			// Indices 5 and 4 are the left/top point, 1 and 0 the right/bottom point, and 3 and 2
			// the middle point.
			textLeft = DataUtil.toFloat((shape.getAdjustments().values.get(5))) / 100000.0f * shape.getWidth();
			textTop = DataUtil.toFloat((shape.getAdjustments().values.get(4))) / 100000.0f * shape.getHeight();
			textRight = DataUtil.toFloat((shape.getAdjustments().values.get(1))) / 100000.0f * shape.getWidth();
			textBottom = DataUtil.toFloat((shape.getAdjustments().values.get(0))) / 100000.0f * shape.getHeight();
			textMidX = DataUtil.toFloat((shape.getAdjustments().values.get(3))) / 100000.0f * shape.getWidth();
			textMidY = DataUtil.toFloat((shape.getAdjustments().values.get(2))) / 100000.0f * shape.getHeight();
		} else {
			textLeft = -0.46667f * shape.getWidth();
			textTop = shape.getHeight() * 1.125f;
			textRight = shape.getWidth() * -0.08333f;
			textBottom = shape.getHeight() * 0.1875f;
			textMidX = -0.16667f * shape.getWidth();
			textMidY = shape.getHeight() * 0.1875f;
		}

		// Takes the bounding box of the three points. Default example with width 100 and height
		// 80: points (-46.7, 90), (-8.3, 15) and (-16.7, 15) give left -46.7, right -8.3, top 15
		// and bottom 90.
		float leftBorder = textLeft > textRight ? textRight : textLeft;
		float rightBorder = textLeft < textRight ? textRight : textLeft;
		float topBorder = textTop > textBottom ? textBottom : textTop;
		float bottomBorder = textTop < textBottom ? textBottom : textTop;
		leftBorder = textMidX > leftBorder ? leftBorder : textMidX;
		rightBorder = textMidX < rightBorder ? rightBorder : textMidX;
		topBorder = textMidY > topBorder ? topBorder : textMidY;
		bottomBorder = textMidY < bottomBorder ? bottomBorder : textMidY;

		float offsetX = 0.0f, offsetY = 0.0f;
		float textWidth = 0.0f, textHeight = 0.0f;

		// Points left of or above the shape push the body right or down by the overhang; in the
		// example offsetX is 46.7 and offsetY is 0.
		if (leftBorder < 0) {
			offsetX = -leftBorder;
		}
		if (topBorder < 0) {
			offsetY = -topBorder;
		}
		// Overhang past the far edges is only used when the shape is flipped. In the example
		// textHeight is 90 - 80 = 10, which becomes offsetY under a vertical flip.
		if (rightBorder > width) {
			textWidth = rightBorder - width;
		}
		if (bottomBorder > height) {
			textHeight = bottomBorder - height;
		}

		// a flipped shape is offset by the overhang on the opposite side
		if (shape.isFlipH()) {
			offsetX = textWidth;
		}
		if (shape.isFlipV()) {
			offsetY = textHeight;
		}

		Bounds textBounds = new Bounds(x + offsetX, y + offsetY, width, height);

		if (!shape.getBorder().isNone()) {
			textBounds.offset(-(shape.getBorder().getWidth() / 2.0f), -(shape.getBorder().getWidth() / 2.0f));
		}

		float shapeInset = ShapeFactory2.computeInset(shape.getPadding());

		// Alignments 7 and 9 move the left edge in by the inset, and 0 and 8 pull the right edge
		// in; other values keep the full width.
		if (shape.getAlign() == 7 || shape.getAlign() == 9) {
			textBounds.setX(textBounds.getX() + shapeInset);
		}else if (shape.getAlign() == 0 || shape.getAlign() == 8) {
			textBounds.setWidth(textBounds.getWidth() - shapeInset);
		}

		// A text of a single newline draws nothing, but the bounds are computed first.
		if (shape.getText().equals("\n")) {
			return;
		}

		ShapeFactory2.drawLabel(canvas, this.shape, textBounds, shape.getText(),shape.getFont(),
				shape.getPadding(), shape.getColor(), shape.getAlign(), 
				shape.isWrapped(),shape.getSpacing());
	}

	@Override
	public void drawAll() throws Exception {

		Path clipPath = new Path();

		float x = shape.getX(), y = shape.getY(); // location of shape
		float width = shape.getWidth(), height = shape.getHeight();
		float left, top, right, bottom, midX, midY; // the adjustment points for the
													// connector line

		if (shape.getAdjustments() != null && shape.getAdjustments().values.size() > 5) {
			left = DataUtil.toFloat((shape.getAdjustments().values.get(5))) / 100000.0f * shape.getWidth();
			top = DataUtil.toFloat((shape.getAdjustments().values.get(4))) / 100000.0f * shape.getHeight();
			right = DataUtil.toFloat((shape.getAdjustments().values.get(1))) / 100000.0f * shape.getWidth();
			bottom = DataUtil.toFloat((shape.getAdjustments().values.get(0))) / 100000.0f * shape.getHeight();
			midX = DataUtil.toFloat((shape.getAdjustments().values.get(3))) / 100000.0f * shape.getWidth();
			midY = DataUtil.toFloat((shape.getAdjustments().values.get(2))) / 100000.0f * shape.getHeight();
		} else {
			left = shape.getWidth() * -0.46667f;
			top = 1.125f * shape.getHeight();
			right = -0.08333f * shape.getWidth();
			bottom = shape.getHeight() * 0.1875f;
			midX = -0.16667f * shape.getWidth();
			midY = shape.getHeight() * 0.1875f;
		}

		float leftBorder, rightBorder;
		float topBorder, bottomBorder;

		leftBorder = left > right ? right : left;
		rightBorder = left < right ? right : left;
		topBorder = top > bottom ? bottom : top;
		bottomBorder = top < bottom ? bottom : top;
		leftBorder = midX > leftBorder ? leftBorder : midX;
		rightBorder = midX < rightBorder ? rightBorder : midX;
		topBorder = midY > topBorder ? topBorder : midY;
		bottomBorder = midY < bottomBorder ? bottomBorder : midY;

		float offsetX = 0.0f, offsetY = 0.0f;
		float textWidth = 0.0f, textHeight = 0.0f;

		if (leftBorder < 0) {
			offsetX = -leftBorder;
		}
		if (topBorder < 0) {
			offsetY = -topBorder;
		}
		if (rightBorder > width) {
			textWidth = rightBorder - width;
		}
		if (bottomBorder > height) {
			textHeight = bottomBorder - height;
		}

		// Points are mirrored only after the overhangs are measured, so the offsets come from the
		// unflipped layout; with width 100, left -46.7 becomes 146.7.
		if (shape.isFlipH()) {
			offsetX = textWidth;
			left = -left + width;
			right = -right + width; 
			midX = -midX + width;
		}
		if (shape.isFlipV()) {
			offsetY = textHeight;
			top = -top + height;
			bottom = -bottom + height; 
			midY = -midY + height;
		}

		Bounds bounds = new Bounds(x + offsetX, y + offsetY, width, height);

		// The body rectangle becomes the path of the fill shape built from the outline, and the
		// fill runs only when the outline is not none.
		clipPath.addRect(bounds);

		// Graphics path used to draw background or shape+background paintables
		FillShape bgShape = ShapeFactory2.toFillShape(this.shape.getOutline(), clipPath);

		// pen used to draw the connector line
		BrushPaint linePaint = ShapeFactory2.toBrushPaint(this.shape.getBorder());

		// fill the shape if it has a fill
		if (!this.shape.getOutline().isNone()) {
			Path fillPath = new Path();
			fillPath.addRect(bounds);
			canvas.fill(bgShape, fillPath);
		}

		// connector line
		canvas.drawLine(linePaint, left + x + offsetX, top + y + offsetY, midX + x + offsetX, midY + y + offsetY);
		canvas.drawLine(linePaint, midX + x + offsetX, midY + y + offsetY, 
					right + x + offsetX, bottom + y + offsetY);
		canvas.drawLine(linePaint, right + x + offsetX, y + offsetY, right + x + offsetX, y + height
				+ offsetY);

		// draw the shape text

		drawBody();

	}
}
