/*
 * Paints a callout element as its line shape over its bounds rectangle and, when the fill is
 * visible, an ellipse crossed by two diagonals, then lets the parent painter add its own content.
 * Canvas state is saved first and restored after the parent call, so the switch to layer 4 does
 * not leak to later drawing.
 */
package app.chart;

import app.biff.util.geom.draw.GraphicsState;
import app.biff.util.geom.path.Path;
import app.biff.util.geom.FillShape;
import app.biff.util.geom.Bounds;
import app.chart.drawing.BrushPaint;

public class ArrowShape
	extends		AnnotationPainter
{
	
public					ArrowShape(Canvas3 c, float x, float y,
	CalloutModel shp)
{
	super(c, x, y,shp);
}	

@Override
public void				paintContent()
throws Exception
{	GraphicsState	o = canvas.saveState();
	canvas.setLayer(4, true);
float	x = startX, y = startY,
	w = element.getBounds().getWidth(),
	h = element.getBounds().getHeight();

Bounds	rect = new Bounds(x, y, w, h);
BrushPaint fill = PaintUtil.createBrush(element.getFill());
Path	path = new Path();
	path.addRect(rect);
FillShape	ln = PaintUtil.createShape(element.getLine(), path);
	if (element.getLine().isVisible())
		canvas.fillShape(ln, rect);
	if (element.getFill().isVisible())
	{
		// Both diagonals use the fill brush. Their ends sit on the ellipse at 45°/225° and
		// 135°/315°, and sine is subtracted, so in a y-down space the 45° end is upper right. With
		// w=100, h=60 at (0,0), the first line runs from (85.36, 8.79) to (14.64, 51.21).
		canvas.drawEllipse(fill, x, y, w, h);
		// two diagonals crossing at the centre of the ellipse
		canvas.drawLine(fill,
			x + w / 2 + (float) (w / 2 * Math.cos(AngleUtils.toRadians(45.0)))						, 
			y + h / 2 - (float) (h / 2 * Math.sin(AngleUtils.toRadians(45.0)))						, 
			x + w / 2 + (float) (w / 2 * Math.cos(AngleUtils.toRadians(225.0)))						, 
			y + h / 2 - (float) (h / 2 * Math.sin(AngleUtils.toRadians(225.0)))								);
		canvas.drawLine(fill,
			x + w / 2 + (float) (w / 2 * Math.cos(AngleUtils.toRadians(135.0)))						, 
			y + h / 2 - (float) (h / 2 * Math.sin(AngleUtils.toRadians(135.0)))						, 
			x + w / 2 + (float) (w / 2 * Math.cos(AngleUtils.toRadians(315.0)))						, 
			y + h / 2 - (float) (h / 2 * Math.sin(AngleUtils.toRadians(315.0)))								);
	}
	super.paintContent();
	canvas.restoreState(o);
}
@Override
public void	paintBounded(Bounds clip)
throws Exception
{
	// Only the clip's type is converted here; the bounded painting itself is done by the parent.
	super.paintBounded(BoundsUtils.toRectangle(clip));
}
}
