/*
 * Turns a StyleState's border into a BrushPaint and draws lines and boxes with it on a Canvas3.
 * buildStyle picks a dash array from the border's dash type and width, or swaps in a pattern brush
 * for three of the dash types. The drawing methods build a brush, draw, and dispose the brush in a
 * finally block, so it is released even when drawing throws. isOutside and isOutsideBounds test
 * whether a point lies beyond a rectangle's edges.
 */
package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.Rect;
import app.biff.util.geometry.pattern.PatternPaint;
import app.chart.drawing.BrushPaint;

public final class LineRenderer {
	/**
	 * Widths below 2 take their own dash array. For example, type 0 at width 1 gives dashes of 19
	 * and gaps of 5, and at width 3 dashes of 7 and gaps of 4.
	 */
	public static BrushPaint buildStyle(StyleState style) {
		float w = (float) style.getBorder().getWidth();
		BrushPaint ret = new BrushPaint(style.getStyle(), w);

		// Dash type 6, and any type not matched below, gives dash style 0 with no dash array.
		if (style.getBorder().getDashType() != 6) {
			if (style.getBorder().getDashType() == 0) {
				ret.setDashStyle(5);
				if (w < 2.0F)
					ret.setDashArray(new float[] { 19.0F, 5.0F });
				else {
					ret.setDashArray(new float[] { 7.0F, 4.0F });
				}
			} else if (style.getBorder().getDashType() == 10) {
				ret.setDashStyle(5);
				// Below width 1.25 the pattern scales with width, so width 1 gives 3 and 1.2 and
				// width 0.5 gives 1.5 and 0.6. Widths from 1.25 up to 2 use a fixed 3 and 1.
				if (w < 2.0F)
					if (w < 1.25F)
						ret.setDashArray(new float[] { 3.0F * w, 1.2F * w });
					else
						ret.setDashArray(new float[] { 3.0F, 1.0F });
				else {
					ret.setDashArray(new float[] { 2.0F, 4.0F });
				}
			} else if (style.getBorder().getDashType() == 1) {
				ret.setDashStyle(5);
				if (w < 2.0F)
					ret.setDashArray(new float[] { 9.0F, 6.0F, 3.0F, 6.0F });
				else {
					ret.setDashArray(new float[] { 7.0F, 4.0F, 2.0F, 4.0F });
				}
			} else if (style.getBorder().getDashType() == 9) {
				ret.setDashStyle(5);
				if (w < 2.0F)
					ret.setDashArray(new float[] { 9.0F, 3.0F, 3.0F, 3.0F, 3.0F,
							3.0F });
				else {
					ret.setDashArray(new float[] { 7.0F, 4.0F, 2.0F, 4.0F, 2.0F,
							4.0F });
				}
			} else if (style.getBorder().getDashType() == 8) {
				// Pattern brushes use the default and background colours, not the style's colour.
				// The brush built above is disposed before the pattern brush is returned.
				Color topLeftColor = Color.defaultColor();
				Color bottomRightColor = Color.background();
				PatternPaint patternPaint = new PatternPaint(14, topLeftColor,
						bottomRightColor);
				ret.dispose();
				return new BrushPaint(patternPaint, w);
			} else if (style.getBorder().getDashType() == 12) {
				Color topLeftColor = Color.defaultColor();
				Color bottomRightColor = Color.background();
				PatternPaint patternPaint = new PatternPaint(12, topLeftColor,
						bottomRightColor);
				ret.dispose();
				return new BrushPaint(patternPaint, w);
			} else if (style.getBorder().getDashType() == 11) {
				Color topLeftColor = Color.defaultColor();
				Color bottomRightColor = Color.background();
				PatternPaint patternPaint = new PatternPaint(9, topLeftColor,
						bottomRightColor);
				ret.dispose();
				return new BrushPaint(patternPaint, w);

			} else {
				ret.setDashStyle(0);
			}
		} else {
			ret.setDashStyle(0);
		}
		return ret;
	}

	public static void drawLine(Canvas3 c, float x1, float y1, float x2,
			float y2, StyleState style) {
		// Nothing is drawn when the style is not active.
		if (style.isActive()) {
			BrushPaint p = buildStyle(style);
			try {
				c.drawLine(p, x1, y1, x2, y2);
			} finally {
				if (p != null)
					p.dispose();
			}
		}
	}

	public static void drawLineBetween(Canvas3 c, Point p1, Point p2,
			StyleState style) {
		drawLine(c, p1.getX(), p1.getY(), p2.getX(), p2.getY(), style);
	}

	/**
	 * The Rect is turned into Bounds from its four edges and drawn through drawShadow, which is
	 * gated by hasValue rather than isActive and uses drawShadowLine.
	 */
	public static void drawBox(Canvas3 c, Rect bounds, StyleState style) {
		drawBounds(c, new Bounds(bounds.getLeft(), bounds.getTop(), bounds.getRight(),
				bounds.getBottom()), style);
	}

	public static void drawBounds(Canvas3 c, Bounds bounds, StyleState style) {
		drawShadow(c, bounds.getLeft(), bounds.getTop(), bounds.getRight(),
				bounds.getBottom(), style);
	}

	public static boolean isOutside(Point p, Rect bounds) {
		return isOutsideBounds(p, new Bounds(bounds.getLeft(), bounds.getTop(),
				bounds.getRight(), bounds.getBottom()));
	}

	public static boolean isOutsideBounds(Point pt, Bounds b) {
		// A point lying exactly on an edge counts as inside.
		return (pt.getX() < b.getLeft()) || (pt.getX() > b.getMaxX())
				|| (pt.getY() < b.getTop()) || (pt.getY() > b.getMaxY());
	}

	public static void drawShadow(Canvas3 c, float x1, float y1, float x2,
			float y2, StyleState style) {
		if (style.hasValue()) {
			BrushPaint p = buildStyle(style);
			try {
				c.drawShadowLine(p, x1, y1, x2, y2);
			} finally {
				if (p != null)
					p.dispose();
			}
		}
	}
}
