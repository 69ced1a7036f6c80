/*
 * Paints a callout in three steps: the outline shape over the element bounds, then a shadow brush
 * built from the fill, then the element's content. The static helper can also be called without a
 * painter instance.
 */
package app.chart;

import app.biff.util.geom.FillShape;
import app.biff.util.geom.path.Path;
import app.chart.drawing.BrushPaint;

public class BorderDrawer extends AnnotationPainter {

	public BorderDrawer(Canvas3 canvas, float originX, float originY, CalloutModel element) {
		super(canvas, originX, originY, element);
	}

	public static void drawFillAndOutline(Canvas3 canvas, CalloutModel element)
		throws Exception {

		// Each part is skipped when its paint reports isNone, so a callout with neither outline
		// nor fill gets only its content.
		if (!element.getOutline().isNone()) {
			Path path = new Path();
			path.setBounds(element.getBounds());

			FillShape brush = PaintUtil.toFillShape(element.getOutline(), path);
			canvas.fillShape(brush, element.getBounds());
		}

		if (!element.getFill().isNone()) {
			int mode = element.getFill().getMode();
			int shade = element.getFill().getShade();

			// Mode and shade are zeroed so the shadow brush is built from the plain fill. The
			// saved values are put back once drawShadow returns.
			element.getFill().setMode(0);
			element.getFill().setShade(0);
			BrushPaint brush = PaintUtil.toBrushPaint(element.getFill());
			canvas.drawShadow(brush, element.getX(), element.getY(), element.getCornerRadius(),
				element.getDepth());

			element.getFill().setMode(mode);
			element.getFill().setShade(shade);
		}
	}

	@Override
	public void paint()
		throws Exception {
		drawFillAndOutline(canvas, element);
		paintContent();
	}
}
