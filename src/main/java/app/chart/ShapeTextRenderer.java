/*
 * Draws a shape as a rectangle, filled unless its fill is none, plus a two-segment tail line. The
 * tail's points come from the shape's adjustments or from fixed fractions of its size. It then
 * calls drawElement with the same rectangle.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.FillShape;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.path.Path;
import app.chart.drawing.BrushPaint;

public class ShapeTextRenderer extends ShapeRenderer4
{
	public ShapeTextRenderer(Canvas3 canvas, float scaleX, float scaleY, ShapeStyle style) throws Exception
	{
		super(canvas, scaleX, scaleY, style);
	}

	@Override
	public void drawAll() throws Exception
	{
		Path path = new Path();

		float x = shape.getX();
		float y = shape.getY();
		float width = shape.getWidth();
		float height = shape.getHeight();

		// The tail points are offsets from the shape's top-left corner, and the line runs from
		// (x2,y2) through (x3,y3) to (x1,y1).
		float x1, y1, x2, y2, x3, y3;

		// Without all six adjustments the tail uses fixed fractions of the size; e.g. for width
		// 300, x1 is about -140.
		if(shape.getAdjustments() == null || shape.getAdjustments().values.size() <= 5)
		{
			// Default adjustment values
			x1 = -(0.46667f)*shape.getWidth();
			y1 = (1.125f)*shape.getHeight();
			x2 = -(0.08333f)*shape.getWidth();
			y2 = (0.18750f)*shape.getHeight();
			x3 = -(0.16667f)*shape.getWidth();
			y3 = (0.18750f)*shape.getHeight();
		}
		else
		{
			// Adjustment values are given in 1/100000 of the shape size
			x1 = (DataUtil.toFloat(shape.getAdjustments().values.get(5)) / 100000.0f)*shape.getWidth();
			// With x1 above, adjustment indices 0 to 5 map to y2, x2, y3, x3, y1 and x1; e.g.
			// 50000 on height 200 gives y1 = 100.
			y1 = (DataUtil.toFloat(shape.getAdjustments().values.get(4)) / 100000.0f)*shape.getHeight();
			x2 = (DataUtil.toFloat(shape.getAdjustments().values.get(1)) / 100000.0f)*shape.getWidth();
			y2 = (DataUtil.toFloat(shape.getAdjustments().values.get(0)) / 100000.0f)*shape.getHeight();
			x3 = (DataUtil.toFloat(shape.getAdjustments().values.get(3)) / 100000.0f)*shape.getWidth();
			y3 = (DataUtil.toFloat(shape.getAdjustments().values.get(2)) / 100000.0f)*shape.getHeight();
		}

		Bounds rect = new Bounds(x, y, width, height);

		Path path8 = new Path();
		path8.addRectangle(rect);
		// The fill brush is built over its own rectangle path, separate from the path that gets
		// filled.
		FillShape brush = ShapeFactory2.createBrush(shape.getFill(), path8);
		BrushPaint textBrush = ShapeFactory2.createPaint(shape.getLine());

		// A fill of none skips only this fill; the tail and drawElement still run.
		if (!shape.getFill().isNone())
		{
			path.addRectangle(rect);
			canvas.fillPath(brush, path);
		}

		Path path2 = new Path();
		path2.startFigure();
		path2.addLine(
				x + x2,
				y + y2,
				x + x3,
				y + y3);

		path2.addLine(
				x + x3,
				y + y3,
				x + x1,
				y + y1);

		// The tail is stroked with paint made from the shape's line, not its fill.
		canvas.drawPath(textBrush, path2);

		drawElement(rect);
	}
}
