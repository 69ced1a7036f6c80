/*
 * Paints a figure inside a callout and restores the canvas state when it is done. It first draws
 * the outline and fill over a box at the painter origin. It then draws two small filled rectangles
 * side by side, and a curve whose bend depends on the element's first value. The element's content
 * is painted last.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.FillShape;
import app.biff.util.geom.draw.GraphicsState;
import app.biff.util.geom.path.Path;
import app.chart.drawing.BrushPaint;

public class GaugeDrawer extends AnnotationPainter {

	public GaugeDrawer(Canvas3 canvas, float originX, float originY, CalloutModel element) {
		super(canvas, originX, originY, element);
	}

	@Override
	public void paint()
		throws Exception {

		// Saving first lets restore at the end undo flag 4 and any other canvas changes made while
		// painting.
		GraphicsState state = this.canvas.save();
		this.canvas.setFlag(4, true);

		// The outer box sits at the painter origin, while every mark below is placed from the
		// element's own x and y plus angle.
		Bounds bounds = new Bounds(originX, originY, element.getBounds().getWidth(),
			element.getBounds().getHeight());
		Path path = new Path();
		path.setRect(bounds);

		FillShape shape = PaintUtil.toFillShape(element.getOutline(), path);
		BrushPaint brush = PaintUtil.toBrushPaint(element.getFill());

		canvas.drawShape(shape, bounds);
		canvas.fillBrush(PaintUtil.toBrushPaint(element.getFill()), bounds);

		// --------------------------------------------
		// draw the two small rectangles
		Path innerPath = new Path();

		// The first small rectangle starts 3/10 across and 3/10 down and is one tenth of the width
		// and height in size. For a 100 by 50 element at (0,0) with angle 0, it spans x 30 to 40
		// and y 15 to 20.
		innerPath.setRect(element.getX() + element.getBounds().getWidth() * (3f / 10f)
			+ angle,
			element.getY() + element.getBounds().getHeight() * (3f / 10f) + angle,
			element.getBounds().getWidth() * (1f / 10f),
			element.getBounds().getHeight() * (1f / 10f));

		// When the outline isn't filled, the shape is built from the whole outer box instead of
		// the small path.
		FillShape innerShape = element.getOutline().isFilled() ?
			PaintUtil.toFillShape(element.getOutline(), innerPath, 0.8f, 0f) :
			PaintUtil.toFillShape(element.getOutline(), bounds, 0.8f, 0f);

		canvas.drawShape(innerShape,
			element.getX() + element.getBounds().getWidth() * (3f / 10f)
				+ angle,
			element.getY() + element.getBounds().getHeight() * (3f / 10f)
				+ angle,
			element.getBounds().getWidth() * (1f / 10f),
			element.getBounds().getHeight() * (1f / 10f));
		this.canvas.fillBrush(brush, element.getX()
			+ element.getBounds().getWidth() * (3f / 10f) + angle,
			element.getY() + element.getBounds().getHeight() * (3f / 10f)
				+ angle,
			element.getBounds().getWidth() * (1f / 10f),
			element.getBounds().getHeight() * (1f / 10f));

		Path innerPath2 = new Path();
		// The second rectangle is the same size and on the same row, starting 6/10 across.
		innerPath2.setRect(
			element.getX() + element.getBounds().getWidth() * (6f / 10f)
				+ angle,
			element.getY() + element.getBounds().getHeight() * (3f / 10f) + angle,
			element.getBounds().getWidth() * (1f / 10f),
			element.getBounds().getHeight() * (1f / 10f));

		FillShape innerShape2 = element.getOutline().isFilled() ?
			PaintUtil.toFillShape(element.getOutline(), innerPath2, 0.8f, 0f) :
			PaintUtil.toFillShape(element.getOutline(), bounds, 0.8f, 0f);

		canvas.drawShape(innerShape2,
			element.getX() + element.getBounds().getWidth() * (6f / 10f)
				+ angle,
			element.getY() + element.getBounds().getHeight() * (3f / 10f)
				+ angle,
			element.getBounds().getWidth() * (1f / 10f),
			element.getBounds().getHeight() * (1f / 10f));
		this.canvas.fillBrush(brush, element.getX()
			+ element.getBounds().getWidth() * (6f / 10f) + angle,
			element.getY() + element.getBounds().getHeight() * (3f / 10f)
				+ angle,
			element.getBounds().getWidth() * (1f / 10f),
			element.getBounds().getHeight() * (1f / 10f));

		// --------------------------------------------------
		// start of the arc area
		float startArcX = element.getBounds().getWidth() * 2f / 9f;
		// The curve spans x from 2/9 to 7/9 of the width, on a band that starts at 7/10 of the
		// height and is one tenth of the height tall.
		float startArcY = element.getBounds().getHeight() * 7f / 10f;
		// size of the arc area
		float endArcWidth = element.getBounds().getWidth() * 5f / 9f;
		float endArcHeight = element.getBounds().getHeight() * 1f / 10f;
		// sag of the arc, scaled by the first value
		float height = element.getBounds().getHeight() * 1f / 10f;
		// The sag starts at a tenth of the height and is scaled by the first value's distance from
		// 16473 in steps of 1888. It is negative below that value, zero at it and positive above
		// it. With height 50 and value 18361 the sag is 5 × 1 = 5; with no values it is 2.5.
		if (element.values.items.size() > 0) {
			float value = DataUtil.toFloat(element.values.items.get(0).getValue());
			if (value < 16473f) {
				height *= (-((16473.0f - value) / 1888.0f));
			} else if (value == 16473f) {
				height = 0f;
			} else {
				height *= ((value - 16473.0f) / 1888.0f);
			}
		} else {
			height *= 0.5f;
		}

		float R = 0f;
		float alpha = 0f;
		float engle = Math.abs(height);
		if (engle != 0) {
			// R equals engle plus width squared over 16 times engle. For example, engle 5 and an
			// arc width of 50 give 5 + 2500/80 = 36.25. The zero guard keeps the division away
			// from engle 0.
			R = (engle * 16f * engle + endArcWidth * endArcWidth) / 16f / engle;

			// alpha is half the swept angle, in degrees, taken from asin of half the width over R.
			// With the numbers above it is about 43.6.
			alpha = DataUtil.toFloat(180.0 * Math.asin(endArcWidth / 2f / R) / Math.PI);
		}

		// A negative sag sweeps 2·alpha around 270 degrees, with the circle's top edge at the band
		// centre minus engle. A positive sag sweeps around 90 degrees, with the bottom edge at the
		// band centre plus engle. A zero sag draws a straight line across the band centre.
		if (height < 0) {
			this.canvas.fillArc(brush,
				startArcX + endArcWidth / 2f - R + angle + element.getX(),
				startArcY + endArcHeight / 2f - engle + angle + element.getY(), 2f * R,
				2f * R, 270f - alpha, 2f * alpha);
		} else if (height > 0) {
			this.canvas.fillArc(brush,
				startArcX + endArcWidth / 2f - R + angle + element.getX(),
				startArcY + endArcHeight / 2f + engle - 2f * R + angle + element.getY(),
				2f * R, 2f * R, 90f - alpha, 2f * alpha);
		} else {
			this.canvas.drawLine(brush, startArcX + angle + element.getX(),
				startArcY + endArcHeight / 2f + angle + element.getY(),
				startArcX + endArcWidth + angle + element.getX(),
				startArcY + endArcHeight / 2f + angle + element.getY());
		}

		// Content is painted before restore, so it still draws with flag 4 set.
		super.paintContent();

		this.canvas.restore(state);
	}
}
