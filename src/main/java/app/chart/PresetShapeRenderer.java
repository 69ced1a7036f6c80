/*
 * Draws a preset shape whose geometry comes from a fixed table of named guides, curves, a fill and
 * one path, all driven by a single adjustment value read from the shape style. clampBounds shrinks
 * a bounds rectangle by offsets that depend on that same adjustment, then hands the result to the
 * base class. drawAll builds the geometry and renders it into paths at the renderer's origin and
 * the shape's size. It then fills and strokes each path and draws the base body, all between a
 * save and a restore of the canvas state.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.FillShape;
import app.biff.util.geom.draw.GraphicsState;
import app.biff.util.geom.path.Path;
import app.chart.drawing.BrushPaint;

/**
 * Renderer for a predefined shape driven by a single adjustment value.
 */

public class PresetShapeRenderer extends ShapeRenderer4 {

	public PresetShapeRenderer(Canvas3 container, float originX, float originY, ShapeStyle shape) throws Exception {
		super(container, originX, originY, shape);

	}

	/**
	 * The passed Bounds object is changed in place and returned, so the caller's object ends up
	 * holding the shrunken rectangle.
	 */
	@Override
	public Bounds clampBounds(Bounds context) {
		Bounds out = context;
		// The adjustment defaults to 0.5; a stored value is divided by 100000, so a stored 50000
		// also gives 0.5.
		float val = .5f;
		if (shape.getAdjustments() != null && shape.getAdjustments().values.size() > 0)
			val = DataUtil.toFloat(shape.getAdjustments().values.get(0)) / 100000f;
		// half = 0.5 - sqrt(2) / 4, about 0.5 - 0.3536 = 0.1464.
		float half = .5f - (float) Math.sqrt(2d) / 4f;
		float qw = out.getWidth() * 2f * half;
		float inv = 1f - val;
		// With width 100, height 100 and val 0.5: qw = 100 * 2 * 0.1464 = 29.29, inv = 0.5, dx =
		// 29.29 - 0.26 * 0.5 * 100 = 16.29, and dy = 14.64 + 0.21 * 0.5 * 100 = 25.14.
		float dx = qw - 0.26f * inv * out.getWidth();
		float dy = out.getHeight() * half + 0.21f * inv * out.getHeight();
		out.setX(out.getX() + dx);
		out.setY(out.getY() + dy);
		// Continuing the example, width becomes 100 - 16.29 + 50 = 133.71 and height becomes 100 -
		// 2 * 25.14 = 49.71; the y offset is taken from both top and bottom, but the width grows
		// by inv * width.
		out.setWidth(out.getWidth() - dx + inv * out.getWidth());
		out.setHeight(out.getHeight() - dy * 2f);
		return super.clampBounds(out);
	}

	@Override
	public void drawAll() throws Exception {
		// The same first adjustment value as in clampBounds, kept here as a raw long; its default
		// of 50000 matches the 0.5 fallback there.
		long adj0 = (shape.getAdjustments() != null && shape.getAdjustments().values.size() > 0)
		        ? DataUtil.toLong(shape.getAdjustments().values.get(0)) : 50000L;

		// Builds the geometry from one named input, "adj", plus fixed tables of named guides,
		// curves, a fill, a single path and two bounds entries; the numeric codes are passed
		// through as they stand.
		Stage geometry = new Stage(new ShapePoint[] { new ShapePoint("adj", adj0) },

		new ShapeSegment[] { new ShapeSegment("a", (byte) 11, 0L, 27273042316901L, 87500L, false),
		        new ShapeSegment("g0", (byte) 0, -27273042329604L, -27273042329612L, 100000L, false),
		        new ShapeSegment("g0w", (byte) 0, -27273042329613L, -27273042329602L, -27273042329604L, false),
		        new ShapeSegment("g1", (byte) 1, -27273042329604L, 0L, -27273042329613L, false),
		        new ShapeSegment("g2", (byte) 0, -27273042329613L, -27273042329613L, -27273042329615L, false),
		        new ShapeSegment("g3", (byte) 0, -27273042329604L, -27273042329604L, -27273042329615L, false),
		        new ShapeSegment("g4", (byte) 0, -27273042329617L, 2L, 1L, false),
		        new ShapeSegment("g5", (byte) 1, -27273042329618L, 0L, -27273042329616L, false),
		        new ShapeSegment("g6", (byte) 1, -27273042329619L, 0L, -27273042329613L, false),
		        new ShapeSegment("g6w", (byte) 0, -27273042329620L, -27273042329602L, -27273042329604L, false),
		        new ShapeSegment("g7", (byte) 0, -27273042329619L, 1L, 2L, false),
		        new ShapeSegment("g8", (byte) 1, -27273042329622L, 0L, -27273042329613L, false),
		        new ShapeSegment("dy1", (byte) 0, -27273042329623L, -27273042329646L, -27273042329604L, false),
		        new ShapeSegment("g10h", (byte) 1, -27273042329607L, 0L, -27273042329624L, false),
		        new ShapeSegment("g11h", (byte) 1, -27273042329607L, -27273042329624L, 0L, false),
		        new ShapeSegment("g12", (byte) 0, -27273042329613L, 9598L, 32768L, false),
		        new ShapeSegment("g12w", (byte) 0, -27273042329627L, -27273042329602L, -27273042329604L, false),
		        new ShapeSegment("g13", (byte) 1, -27273042329604L, 0L, -27273042329627L, false),
		        new ShapeSegment("q1", (byte) 0, -27273042329604L, -27273042329604L, 1L, false),
		        new ShapeSegment("q2", (byte) 0, -27273042329629L, -27273042329629L, 1L, false),
		        new ShapeSegment("q3", (byte) 1, -27273042329630L, 0L, -27273042329631L, false),
		        new ShapeSegment("q4", (byte) 14, -27273042329632L, 0L, 0L, false),
		        new ShapeSegment("dy4", (byte) 0, -27273042329633L, -27273042329646L, -27273042329604L, false),
		        new ShapeSegment("g15h", (byte) 1, -27273042329607L, 0L, -27273042329634L, false),
		        new ShapeSegment("g16h", (byte) 1, -27273042329607L, -27273042329634L, 0L, false),
		        new ShapeSegment("g17w", (byte) 1, -27273042329621L, 0L, -27273042329614L, false),
		        new ShapeSegment("g18w", (byte) 0, -27273042329637L, 1L, 2L, false),
		        new ShapeSegment("dx2p", (byte) 1, -27273042329614L, -27273042329638L, -27273042329602L, false),
		        new ShapeSegment("dx2", (byte) 0, -27273042329639L, -1L, 1L, false),
		        new ShapeSegment("dy2", (byte) 0, -27273042329646L, -1L, 1L, false),
		        new ShapeSegment("stAng1", (byte) 5, -27273042329640L, -27273042329641L, 0L, false),
		        new ShapeSegment("enAngp1", (byte) 5, -27273042329640L, -27273042329646L, 0L, false),
		        new ShapeSegment("enAng1", (byte) 1, -27273042329643L, 0L, 21600000L, false),
		        new ShapeSegment("swAng1", (byte) 1, -27273042329644L, 0L, -27273042329642L, false),
		        new ShapeSegment("hd2", (byte) 0, -27273042329603L, 1L, 2L, true),
		        new ShapeSegment("3cd4", (byte) 0, -27273042329601L, 3L, 4L, true),
		        new ShapeSegment("cd2", (byte) 0, -27273042329601L, 1L, 2L, true),
		        new ShapeSegment("cd4", (byte) 0, -27273042329601L, 1L, 4L, true) },
		        new ShapeCurve[] { new ShapeCurve(-27273042329610L, -27273042329609L, -27273042329647L),
		                new ShapeCurve(-27273042329608L, -27273042329607L, -27273042329648L),
		                new ShapeCurve(-27273042329610L, -27273042329611L, -27273042329649L),
		                new ShapeCurve(-27273042329614L, -27273042329607L, 0L), },
		        new ShapeFill[] {
		                new ShapeFill(false, 27273042316901L, 0L, 87500L, Long.MAX_VALUE, Long.MAX_VALUE,
		                        Long.MAX_VALUE, -27273042329614L, -27273042329607L), },
		        new PathData[] {
		                new PathData(
		                        new byte[] { 1, 3, 3, 0 }, new long[] { -27273042329610L, -27273042329611L,
		                                -27273042329602L, -27273042329646L, -27273042329649L, -27273042329648L,
		                                -27273042329638L, -27273042329624L, -27273042329642L, -27273042329645L },
		                        0L, 0L, (byte) 1, true, true) },
		        new ShapeBounds(-27273042329628L, -27273042329635L), new ShapeBounds(-27273042329614L, -27273042329636L));
		geometry.setMode(0);

		float origX = originX;
		float origY = originY;
		// The origin comes from the constructor arguments, but the width and height come from the
		// shape's own bounds.
		float width = shape.getBounds().getWidth();
		float height = shape.getBounds().getHeight();
		Bounds bounds = new Bounds(origX, origY, width, height);
		// The state saved here is restored on both return paths below, so flag 4 and any other
		// canvas changes made during drawing do not carry over to later drawing.
		GraphicsState st = canvas.saveState();
		canvas.setFlag(4, true);

		// One brush is created from the fill and reused for every path.
		BrushPaint brush = ShapeFactory2.createBrush(shape.getFill());
		Path[] paths = geometry.render(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
		int count = paths.length;
		// When rendering yields no paths, the state is restored at once and the base body is not
		// drawn.
		if (count == 0) {
			canvas.restore(st);
			return;
		}
		for (int i = 0; i < count; i++) {
			// Each path is filled before it is stroked. An empty outline or fill skips that pass.
			if (!shape.getFill().isEmpty()) {
				canvas.fillPath(brush, paths[i]);
			}
			if (!shape.getOutline().isEmpty()) {
				// A new stroke shape is built from the outline style for each path.
				FillShape line = ShapeFactory2.createFillShape(shape.getOutline(), paths[i]);
				canvas.drawShape(line, paths[i]);
			}
		}
		// The base body is drawn only after every path has been filled and stroked, and still
		// under the saved state.
		super.drawBody();
		canvas.restore(st);
	}

}
