/*
 * Draws two thin stripes at the left edge followed by a right-pointing arrow whose shaft starts
 * after the stripes and whose tip sits at the right edge's midpoint. drawAll sizes the shaft
 * thickness and head length from the shape's modifiers, then builds the stripe rectangles and a
 * 7-point arrow path. It fills them with the brush and outlines them with the pen, running each
 * pass only when its style is not empty, and finishes with drawBody.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.FillShape;
import app.biff.util.geom.Point;
import app.biff.util.geom.path.Path;
import app.chart.drawing.BrushPaint;

public class TitleBoxRenderer
extends ShapeRenderer4
{


public TitleBoxRenderer( Canvas3 canvas, float x, float y, ShapeStyle style ) throws Exception
{
	super(canvas, x, y, style);
}

@Override
public void drawAll() throws Exception
{
	float left = this.originX;
	float top = this.originY;
	float width = this.shape.getWidthValue();
	float height = this.shape.getHeightValue();
	float min = Math.min(width, height);
	Bounds frame = new Bounds(left, top, width, height);
	Path framePath = new Path();
	framePath.addRect(frame);
	FillShape pen = ShapeFactory2.create(this.shape.getOutline(), framePath);
	BrushPaint brush = ShapeFactory2.create(this.shape.getFillStyle());
	float shaftThickness;
	float headLength;
	// Adjustments are in 100000ths of the shorter side; 50000 gives half. A missing second value
	// keeps the default head length, half the shorter side.
	if(this.shape.getModifiers() != null && this.shape.getModifiers().items.size() > 0)
	{
		shaftThickness = DataUtil.toValue(this.shape.getModifiers().items.get(0)) / 100000f * min;
		headLength = this.shape.getModifiers().items.size() > 1 ? min * DataUtil.toValue(this.shape.getModifiers().items.get(1)) / 100000f : min * 0.5f;
	}
	else
	{
		// Without modifiers both values are half the shorter side. A 200 by 100 shape gets shaft
		// thickness 50 and head length 50, so the head starts at x 150 and the shaft is inset 25
		// from top and bottom.
		shaftThickness = min * 0.5f;
		headLength = shaftThickness;
	}
	float headStart = width - headLength;
	float shaftInset = (height - shaftThickness) / 2f;
	// This works out to shaftThickness, so the stripes match the shaft's height.
	float stripeHeight = height - shaftInset * 2f;
	float side;
	if(width > height)
	{
		side = height;
	}
	else
	{
		side = width;
	}
	// Stripe positions are fixed fractions of the shorter side. With side 100 the first stripe is
	// 3.333 wide at the left edge, the second is 6.065 wide starting at 6.444, and the shaft
	// begins at 15.777.
	float firstStripeWidth = 0.03333f * side;
	float secondStripeWidth = 0.06065f * side;
	float shaftTop = top + shaftInset;
	Bounds firstStripe = new Bounds(left, shaftTop, firstStripeWidth, stripeHeight);
	float secondStripeX = left + 0.06444f * side;
	Bounds secondStripe = new Bounds(secondStripeX, shaftTop, secondStripeWidth, stripeHeight);
	Point[] points = new Point[7];
	Path arrow = new Path();
	float shaftLeft = side * 0.15777f + left;
	points[0] = new Point(shaftLeft, shaftTop);
	float headX = headStart + left;
	points[1] = new Point(headX, shaftTop);
	points[2] = new Point(headX, top);
	points[3] = new Point(width + left, top + height / 2f);
	float bottom = top + height;
	points[4] = new Point(headX, bottom);
	float shaftBottom = bottom - shaftInset;
	points[5] = new Point(headX, shaftBottom);
	points[6] = new Point(shaftLeft, shaftBottom);
	arrow.setPoints(points);
	// The fill pass runs before the outline pass, so where both apply the outline is drawn last.
	if(!this.shape.getFillStyle().isEmpty())
	{
		this.canvas.fillRect(brush, left, shaftTop, firstStripeWidth, stripeHeight);
		this.canvas.fillRect(brush, secondStripeX, shaftTop, secondStripeWidth, stripeHeight);
		this.canvas.fill(brush, arrow);
	}
	if(!this.shape.getOutline().isEmpty())
	{
		this.canvas.fillBounds(pen, firstStripe);
		this.canvas.fillBounds(pen, secondStripe);
		this.canvas.fill(pen, arrow);
	}
	// drawBody runs last, after both passes.
	super.drawBody();
}

}
