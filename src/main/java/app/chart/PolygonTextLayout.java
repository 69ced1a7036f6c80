/*
 * Builds a twelve-point polygon outline whose proportions come from up to three modifier values,
 * after the constructor mirrors the canvas to match the element's flip code. Positions are read on
 * a 21600 grid and scaled to the bounds. Each value sets an x and a y position alike, so one
 * modifier moves a point both across and down.
 */
package app.chart;

import app.biff.util.geom.graphics.Matrix;
import app.biff.util.geom.path.Path;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.DataUtil;

public class PolygonTextLayout extends AnnotationPainter {
	public PolygonTextLayout(Canvas3 canvas, float zIndex, float insertionOrder, CalloutModel shape) {
		super(canvas, zIndex, insertionOrder, shape);
		Matrix transform = null;
		
		// Code 2 mirrors vertically, 3 mirrors both axes and 4 mirrors horizontally; the width or
		// height term shifts the mirrored drawing back over the element's area. Codes 0, 1 and any
		// other leave the canvas as it is.
		switch (element.flipType) {
		case 0:
		case 1:
		default:
			break;
		case 2:
			transform = new Matrix(1.0F, 0.0F, 0.0F, -1.0F, 0.0F, element.getHeight());
			break;
		case 3:
			transform = new Matrix(-1.0F, 0.0F, 0.0F, -1.0F, element.getWidth(), element.getHeight());
			break;
		case 4:
			transform = new Matrix(-1.0F, 0.0F, 0.0F, 1.0F, element.getWidth(), 0.0F);
		}
		
		// The canvas state is saved and a matrix concatenated only when one of the mirror codes
		// applied.
		if (transform != null) {
			canvas.save();
			canvas.concat(transform);
		}
	}


	@Override
	public Path createClipTransform(Bounds bounds)
	{
		float x0 = bounds.getX();
		float y0 = bounds.getY();
		// These hold width and height, not right and bottom edges, which is why every vertex below
		// adds x0 or y0 back.
		float x1 = bounds.getWidth();
		float y1 = bounds.getHeight();
		
		float p1x, p1y, p2x, p2y, p3x, p3y;
		
		// adjust values are given in 1/21600 of the shape size
		if (element.modifiers.entries.size() == 3)
		{
			// Three values set p1, p2 and p3 in order; for example 10800 on a width of 200 gives
			// 100.
			p1x = DataUtil.toNumber(element.modifiers.entries.get(0).getValue()) / 21600.0F * x1;
			p2x = DataUtil.toNumber(element.modifiers.entries.get(1).getValue()) * x1 / 21600.0F;
			p3x = DataUtil.toNumber(element.modifiers.entries.get(2).getValue()) * x1 / 21600.0F;
			
			p1y = DataUtil.toNumber(element.modifiers.entries.get(0).getValue()) / 21600.0F * y1;
			
			p2y = DataUtil.toNumber(element.modifiers.entries.get(1).getValue()) * y1 / 21600.0F;
			p3y = DataUtil.toNumber(element.modifiers.entries.get(2).getValue()) * y1 / 21600.0F;
		}
		else if (element.modifiers.entries.size() == 2)
		{
			// Two values fill p2 and p3, while p1 falls back to the default 9146.
			p1x = 9146.0F * x1 / 21600.0F;
			p2x = DataUtil.toNumber(element.modifiers.entries.get(0).getValue()) * x1 / 21600.0F;
			p3x = DataUtil.toNumber(element.modifiers.entries.get(1).getValue()) * x1 / 21600.0F;
			
			p1y = 9146.0F * y1 / 21600.0F;
			
			p2y = DataUtil.toNumber(element.modifiers.entries.get(0).getValue()) * y1 / 21600.0F;
			p3y = DataUtil.toNumber(element.modifiers.entries.get(1).getValue()) * y1 / 21600.0F;
		}
		else if (element.modifiers.entries.size() == 1)
		{
			// One value sets p1, while p2 and p3 keep their defaults 18486 and 6314.
			p1x = DataUtil.toNumber(element.modifiers.entries.get(0).getValue()) * x1 / 21600.0F;
			p2x = 18486.0F * x1 / 21600.0F;
			p3x = 6314.0F * x1 / 21600.0F;
			
			p1y = DataUtil.toNumber(element.modifiers.entries.get(0).getValue()) * y1 / 21600.0F;
			
			p2y = 18486.0F * y1 / 21600.0F;
			p3y = 6314.0F * y1 / 21600.0F;
		}
		else
		{
			// Zero values, or more than three, use all defaults; on a width of 216, p1x = 9146 ×
			// 216 / 21600 = 91.46.
			p1x = 9146.0F * x1 / 21600.0F;
			p2x = 18486.0F * x1 / 21600.0F;
			p3x = 6314.0F * x1 / 21600.0F;
			
			p1y = 9146.0F * y1 / 21600.0F;
			
			p2y = 18486.0F * y1 / 21600.0F;
			p3y = 6314.0F * y1 / 21600.0F;
		}
		
		Path path = new Path();
		
		// The first vertex sits on the left edge halfway between p1y and the bottom. The seventh
		// is on the top edge halfway between p1x and the right edge, and the last is at p3x on the
		// bottom edge.
		path.addPolygon(new Point[] { new Point(x0, y0 + (y1 - p1y) / 2.0F 
			+ p1y), 
			new Point(x0 + p3x, y0 + p1y), 
			new Point(x0 + p3x, y1 - p2y + y0 + p1y), 
			new Point(x0 + p1x + (x1 - p2x), y1 - p2y + y0 + p1y), 
			new Point(x0 + p1x + (x1 - p2x), y0 + p3y), 
			new Point(x0 + p1x, y0 + p3y), 
			new Point(x0 + p1x + (x1 - p1x) / 2.0F, y0), 
			new Point(x0 + x1, y0 + p3y), new Point(x0 + p2x, y0 + p3y), 
			new Point(x0 + p2x, y0 + p2y), new Point(x0 + p3x, y0 + p2y), 
			new Point(x0 + p3x, y0 + y1) });
			
		return path;
	}
}
