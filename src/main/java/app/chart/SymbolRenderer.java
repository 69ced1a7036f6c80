/*
 * Computes where a three-dimensional block symbol sits inside a chart rectangle and then draws it.
 * layoutLabel writes width, depth, height, x and y onto the shape's layout. drawSymbol reads those
 * layout values back to build eight corner points, fills the visible faces, has drawRepeatedEdges
 * lay axis grid lines across pairs of faces, outlines a face with drawOutline and draws a marker
 * line placed by measureSpan. The rotation, split into 45-degree octants, decides how corners are
 * placed and which faces are visible, while the boolean useHeight switches between two
 * orientations of the same block. Each drawn symbol also appends its corners to the layout's
 * shared pathPoints list, and the small kind predicates map numeric shape types to the branches
 * both main methods take.
 */
package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.FillShape;
import app.biff.util.geom.Point;
import app.biff.util.geom.Rect;
import app.biff.util.geom.path.Path;
import app.chart.drawing.BrushPaint;
import app.util.collections.ListUtils;
import app.chart.convert.PathConverter;

/**
 * Symbol rendering, geometry and layout helpers.
 */
public final class SymbolRenderer {
	/**
	 * Returns how far, in pixels along one edge of the symbol, the axis minimum lies from the axis
	 * offset, or from the maximum when the axis is reversed. The distance is that gap as a
	 * fraction of max minus offset, scaled by the layout depth, or by the layout width when
	 * useHeight is set. Example: min 20, offset 0, max 100, not reversed, depth 200 gives 200 * 20
	 * / 100 = 40. The int cast truncates toward zero.
	 */
	public static int measureSpan(ChartConfig config, boolean useHeight) {
		Shape chartModel = config.getModel();
		double lower = 0;
		double mag = 0;
		double sevCount = 0;
		// On a log axis min, max and offset all go through MathUtil.toLog first, so the fraction
		// is taken in log space.
		if (config.isLog()) {
			lower = MathUtil.toLog(config.getMin());
		} else {
			lower = config.getMin();
		}
		if (config.isLog()) {
			mag = MathUtil.toLog(config.getMaxValue());
		} else {
			mag = config.getMaxValue();
		}
		if (config.isLog()) {
			sevCount = MathUtil.toLog(config.getOffset());
		} else {
			sevCount = config.getOffset();
		}
		double val = 0;
		// A reversed axis measures from the maximum rather than the offset, so the same minimum
		// lands at the other end of the edge.
		if (config.isReversed()) {
			val = mag - lower;
		} else {
			val = lower - sevCount;
		}
		int ret = 0;
		int rad = 0;
		// The default length is the depth. useHeight selects the width instead, which matches the
		// horizontal shift drawSymbol applies to its marker in that mode.
		float len = chartModel.getLayout().getDepth();
		if (useHeight) {
			len = chartModel.getLayout().getWidth();
		}
		// When max equals offset the double division gives infinity or NaN, and the int cast turns
		// these into Integer.MAX_VALUE, Integer.MIN_VALUE or 0. A result of 0 makes drawSymbol
		// skip its marker line.
		rad = (int) ((len * (val / (mag - sevCount))));
		ret = rad;
		return ret;

	}
	/**
	 * Returns the axis-aligned integer box around the points as x, y, width and height, with width
	 * and height taken as float differences before truncation. The minima start at
	 * Integer.MAX_VALUE but the maxima start at 0, so if every x is negative the right edge stays
	 * at 0. Example: (10,20) and (30,5) give Bounds(10, 5, 20, 15).
	 */
	public static Bounds boundingRect(Point[] pts) {
		Bounds ret = null;
		float minX = 0;
		float minY = 0;
		float maxX = 0;
		float maxY = 0;
		int i = 0;
		maxX = 0;
		maxY = 0;
		minX = Integer.MAX_VALUE;
		minY = Integer.MAX_VALUE;
		for (i = 0; i < pts.length; i++) {
			if (pts[i].getX() < minX) {
				minX = pts[i].getX();
			}
			if (pts[i].getX() > maxX) {
				maxX = pts[i].getX();
			}
			if (pts[i].getY() < minY) {
				minY = pts[i].getY();
			}
			if (pts[i].getY() > maxY) {
				maxY = pts[i].getY();
			}
		}
		ret = new Bounds((int) (minX), (int) (minY), (int) (maxX - minX), (int) (maxY - minY));
		return ret;
	}
	// Draws the grid lines of the axis at every major and minor step across two adjacent faces.
	public static void drawRepeatedEdges(Canvas3 drawable, ChartConfig axis, Point[] pts) {
		// Needs at least five points. pts[0] to pts[1] gives the direction and full length of the
		// axis, and each grid line is the path pts[0], pts[2], pts[4] shifted along that
		// direction. pts[3] is not read here, and neither are slots 3 and 5 of the corner arrays
		// that drawSymbol passes in.
		Shape mod = axis.getModel();
		int base = axis.getBase();
		boolean dateBased = mod.isDateBased();
		double startValue = 0;
		double modulus = 0;
		double majorUnit = 0;
		double minorUnit = 0;
		double unit = 0;
		double xOffset = 0;
		double yOffset = 0;
		Point[] points = new Point[3];
		// On a log axis the maximum, the offset and both step sizes go through MathUtil.toLog, so
		// the positions and steps below are additive in log space.
		if (axis.isLog()) {
			startValue = MathUtil.toLog(axis.getMaxValue());
		} else {
			startValue = axis.getMaxValue();
		}
		if (axis.isLog()) {
			modulus = MathUtil.toLog(axis.getOffset());
		} else {
			modulus = axis.getOffset();
		}
		if (axis.isLog()) {
			majorUnit = MathUtil.toLog(axis.getStep());
		} else {
			majorUnit = axis.getStep();
		}
		if (axis.isLog()) {
			minorUnit = MathUtil.toLog(axis.getInterval());
		} else {
			minorUnit = axis.getInterval();
		}
		// Kind 0 with mode 2 is the date-stepped case. There the span is
		// AxisLabelLayout.dateDifference plus one, and values advance through
		// AxisLabelLayout.shiftDate with int truncation. Every other case uses plain subtraction
		// and addition.
		if ((axis.getKind() == 0) && (axis.getMode() == 2)) {
			unit = AxisLabelLayout.dateDifference(base, (int) (startValue), (int) (modulus), dateBased) + 1;
		}
		else {
			unit = startValue - modulus;
		}
		// The offsets are per unit of axis value, so a value v lands at the base point plus (v -
		// offset) times this vector. Example: max 100, offset 0, pts[0].x 0 and pts[1].x 200 give
		// 2 pixels per unit, so value 40 is drawn 80 pixels along. A zero span makes these
		// infinite or NaN.
		xOffset = pts[1].getX() - pts[0].getX();
		xOffset = xOffset / unit;
		yOffset = pts[1].getY() - pts[0].getY();
		yOffset = yOffset / unit;
		// Major lines are drawn only when the first stroke is active and the step is positive.
		// Outside the date case, the positive step is what lets value climb past the maximum so
		// the loop ends.
		if ((axis.getFirstStroke().isActive() && (majorUnit > 0))) {
			double max = 0;
			if ((axis.getKind() == 0) && (axis.getMode() == 2)) {
				max = AxisLabelLayout.shiftDate(base, axis.getStartValue(), (int) (majorUnit), (int) (modulus), mod.isDateBased());
			}
			else {
				// The first line sits one step above the offset, so no line is drawn at the offset
				// itself. With offset 0 and step 20 on a 0 to 100 axis, the lines fall at 20, 40,
				// 60, 80 and 100.
				max = modulus + majorUnit;
			}
			double value = 0;
			// points holds the three moving ends. Each pass sets them to their base point in pts
			// plus the same shift, computed from value minus the offset.
			points[0] = MathUtil.copyPoint(pts[0]);
			points[1] = MathUtil.copyPoint(pts[2]);
			points[2] = MathUtil.copyPoint(pts[4]);
			for (value = max; (value <= startValue) || ((axis.getKind() == 0) && (axis.getMode() == 2) && (value <= startValue)); ) {
				if ((axis.getKind() == 0) && (axis.getMode() == 2)) {
					max = AxisLabelLayout.dateDifference(base, (int) (value), (int) (modulus), dateBased);
				}
				else {
					max = value - modulus;
				}
				points[0].setX(pts[0].getX() + (float) (xOffset * max));
				points[0].setY(pts[0].getY() + (float) (yOffset * max));
				points[1].setX(pts[2].getX() + (float) (xOffset * max));
				points[1].setY(pts[2].getY() + (float) (yOffset * max));
				points[2].setX(pts[4].getX() + (float) (xOffset * max));
				points[2].setY(pts[4].getY() + (float) (yOffset * max));
				// Each grid value draws two segments: from the first end to the shared corner,
				// then from the shared corner to the far end. This is how one value crosses two
				// faces.
				LineRenderer.drawLineBetween(drawable, points[0], points[1], axis.getFirstStroke());
				LineRenderer.drawLineBetween(drawable, points[1], points[2], axis.getFirstStroke());
				if ((axis.getKind() == 0) && (axis.getMode() == 2)) {
					value = AxisLabelLayout.shiftDate(base, axis.getStartValue(), (int) (majorUnit), (int) (value), mod.isDateBased());
				}
				else {
					value = value + majorUnit;
				}
			}
		}
		// Minor lines repeat the major pass with the second stroke and minorUnit. In the date case
		// they start from axis.getEndValue() and step by axis.getInterval() as read, not by the
		// log-converted minorUnit.
		if ((axis.getSecondStroke().isActive() && (minorUnit > 0))) {
			double value = 0;
			double max = 0;
			if ((axis.getKind() == 0) && (axis.getMode() == 2)) {
				value = AxisLabelLayout.shiftDate(base, axis.getEndValue(), (int) (axis.getInterval()), (int) (modulus), mod.isDateBased());
			} else {
				value = modulus + minorUnit;
			}
			points[0] = MathUtil.copyPoint(pts[0]);
			points[1] = MathUtil.copyPoint(pts[2]);
			points[2] = MathUtil.copyPoint(pts[4]);
			for (; (value <= startValue) || ((axis.getKind() == 0) && (axis.getMode() == 2) && (value <= startValue)); ) {
				if ((axis.getKind() == 0) && (axis.getMode() == 2)) {
					max = AxisLabelLayout.dateDifference(base, (int) (value), (int) (modulus), dateBased);
				} else {
					max = value - modulus;
				}
				points[0].setX(pts[0].getX() + (float) (xOffset * max));
				points[0].setY(pts[0].getY() + (float) (yOffset * max));
				points[1].setX(pts[2].getX() + (float) (xOffset * max));
				points[1].setY(pts[2].getY() + (float) (yOffset * max));
				points[2].setX(pts[4].getX() + (float) (xOffset * max));
				points[2].setY(pts[4].getY() + (float) (yOffset * max));
				LineRenderer.drawLineBetween(drawable, points[0], points[1], axis.getSecondStroke());
				LineRenderer.drawLineBetween(drawable, points[1], points[2], axis.getSecondStroke());
				if ((axis.getKind() == 0) && (axis.getMode() == 2)) {
					value = AxisLabelLayout.shiftDate(base, axis.getEndValue(), (int) (axis.getInterval()), (int) (value),
							axis.getModel().isDateBased());
				} else {
					value = value + minorUnit;
				}
			}
		}
	}
	/**
	 * Draws the block only for a shape whose kind is not plain and whose text frame is not empty;
	 * otherwise it does nothing. The layout x and y are the centre point. The rotation becomes a
	 * skew angle and an octant, and the eight corners built from them drive the face fills, grid
	 * lines, outline, edges and a final marker line. Fill shapes and brushes are disposed in
	 * finally blocks, so a throwing draw call still releases them.
	 */
	public static void drawSymbol(Canvas3 drawable, Shape chartModel, boolean useHeight) throws Exception {
		Point p = null;
		Point[] pts = null;
		Point[] corner = null;
		int rotation = 0;
		int angle = 0;
		float sinA = 0;
		float sinB = 0;
		float cosA = 0;
		float cosB = 0;
		float w = 0;
		float h = 0;
		Bounds rect = null;
		BrushPaint iter = null;
		FillShape iter3 = null;
		Path iter4 = null;
		int dist = 0;

		if (!isPlainKind(chartModel)) {
			if (!chartModel.getTextFrame().isEmpty()) {
				float fx = chartModel.getLayout().getX();
				float fy = chartModel.getLayout().getY();
				p = new Point(fx, fy);
				rotation = chartModel.getRotation();
				// angle folded into the range 0..45 degrees
				angle = rotation % 90;
				if (angle >= 45) {
					angle = 90 - angle;
				}
				// Integer division turns the rotation into an octant: 0 to 44 gives 0, 45 to 89
				// gives 1, and 360 gives 8, which the switches treat like 0. From here on rotation
				// holds the octant, not degrees.
				rotation = rotation / 45;
				// Octants 1, 2, 5 and 6 swap layout width and height, so w and h trade roles in
				// the corner formulas below.
				switch (rotation) {
				  case 0:
				  case 3:
				  case 4:
				  case 7:
				  case 8:
					w = chartModel.getLayout().getWidth();
					h = chartModel.getLayout().getHeight();
					break;
				  default:
					w = chartModel.getLayout().getHeight();
					h = chartModel.getLayout().getWidth();
					break;
				}
				// cosA is the sideways skew of the back edge, h times the sine of the folded
				// angle. cosB is the vertical skew, h times the sine of the shape depth read as
				// degrees. Example: h 40 and a folded angle of 30 give cosA = 40 * 0.5 = 20, and
				// rotation 0 gives no sideways skew.
				sinA = (float) (Math.sin((double) (angle) * Math.PI / 180.0));
				cosA = h * sinA;
				sinB = (float) (Math.sin((double) (chartModel.getDepth()) * Math.PI / 180.0));
				cosB = h * sinB;
				// pts[0..3] form the base face, pts[4..7] the same corners raised by the layout depth
				pts = new Point[2 * 4];
				MathUtil.initPoints(pts);
				// Each octant centres the base face on p, with horizontal extent w + cosA and
				// vertical extent cosB. In octant 0 with p (100,100), w 60, cosA 20 and cosB 10,
				// the corners are pts[0] (60,105), pts[1] (120,105), pts[2] (140,95) and pts[3]
				// (80,95). The later octants mirror or reorder this layout. An octant outside 0 to
				// 8 matches no case and leaves pts as MathUtil.initPoints set them.
				switch (rotation) {
				  case 0:
				  case 8:
					pts[0].setX(p.getX() - (w + cosA) / 2.0f);
					pts[1].setX(pts[0].getX() + w);
					pts[2].setX(pts[1].getX() + cosA);
					pts[3].setX(pts[0].getX() + cosA);
					pts[0].setY(p.getY() + cosB / 2.0f);
					pts[1].setY(pts[0].getY());
					pts[2].setY(pts[1].getY() - cosB);
					pts[3].setY(pts[2].getY());
					break;
				  case 1:
					pts[0].setX(p.getX() - (w + cosA) / 2.0f);
					pts[1].setX(pts[0].getX() + cosA);
					pts[2].setX(pts[1].getX() + w);
					pts[3].setX(pts[0].getX() + w);
					pts[0].setY(p.getY() - cosB / 2.0f);
					pts[1].setY(pts[0].getY() + cosB);
					pts[2].setY(pts[1].getY());
					pts[3].setY(pts[0].getY());
					break;
				  case 2:
					pts[1].setX(p.getX() - (w + cosA) / 2.0f);
					pts[0].setX(pts[1].getX() + cosA);
					pts[2].setX(pts[1].getX() + w);
					pts[3].setX(pts[0].getX() + w);
					pts[0].setY(p.getY() - cosB / 2.0f);
					pts[1].setY(pts[0].getY() + cosB);
					pts[2].setY(pts[1].getY());
					pts[3].setY(pts[0].getY());
					break;
				  case 3:
					pts[1].setX(p.getX() - (w + cosA) / 2.0f);
					pts[0].setX(pts[1].getX() + w);
					pts[2].setX(pts[1].getX() + cosA);
					pts[3].setX(pts[2].getX() + w);
					pts[0].setY(p.getY() - cosB / 2.0f);
					pts[1].setY(pts[0].getY());
					pts[2].setY(pts[1].getY() + cosB);
					pts[3].setY(pts[2].getY());
					break;
				  case 4:
					pts[0].setX(p.getX() + (w + cosA) / 2.0f);
					pts[1].setX(pts[0].getX() - w);
					pts[2].setX(pts[1].getX() - cosA);
					pts[3].setX(pts[2].getX() + w);
					pts[0].setY(p.getY() - cosB / 2.0f);
					pts[1].setY(pts[0].getY());
					pts[2].setY(pts[1].getY() + cosB);
					pts[3].setY(pts[2].getY());
					break;
				  case 5:
					pts[0].setX(p.getX() + (w + cosA) / 2.0f);
					pts[1].setX(pts[0].getX() - cosA);
					pts[2].setX(pts[1].getX() - w);
					pts[3].setX(pts[0].getX() - w);
					pts[0].setY(p.getY() + cosB / 2.0f);
					pts[1].setY(pts[0].getY() - cosB);
					pts[2].setY(pts[1].getY());
					pts[3].setY(pts[0].getY());
					break;
				  case 6:
					pts[1].setX(p.getX() + (w + cosA) / 2.0f);
					pts[0].setX(pts[1].getX() - cosA);
					pts[2].setX(pts[1].getX() - w);
					pts[3].setX(pts[0].getX() - w);
					pts[0].setY(p.getY() + cosB / 2.0f);
					pts[1].setY(pts[0].getY() - cosB);
					pts[2].setY(pts[1].getY());
					pts[3].setY(pts[0].getY());
					break;
				  case 7:
					pts[1].setX(p.getX() + (w + cosA) / 2.0f);
					pts[0].setX(pts[1].getX() - w);
					pts[2].setX(pts[1].getX() - cosA);
					pts[3].setX(pts[2].getX() - w);
					pts[0].setY(p.getY() + cosB / 2.0f);
					pts[1].setY(pts[0].getY());
					pts[2].setY(pts[1].getY() - cosB);
					pts[3].setY(pts[2].getY());
					break;
				}
				// The top corners keep the base x values and subtract the layout depth from y.
				// With the octant 0 example and depth 30, pts[4] becomes (60,75).
				pts[3 + 1].setX(pts[0].getX());
				pts[3 + 2].setX(pts[1].getX());
				pts[3 + 3].setX(pts[2].getX());
				pts[3 + 4].setX(pts[3].getX());
				pts[3 + 1].setY(pts[0].getY() - chartModel.getLayout().getDepth());
				pts[3 + 2].setY(pts[1].getY() - chartModel.getLayout().getDepth());
				pts[3 + 3].setY(pts[2].getY() - chartModel.getLayout().getDepth());
				pts[3 + 4].setY(pts[3].getY() - chartModel.getLayout().getDepth());
				// New Point objects for all eight corners are appended to the layout's pathPoints
				// list on every drawn call. Nothing in this class clears that list, so repeated
				// draws keep adding eight entries.
				ListUtils.addAndIndex(chartModel.getLayout().pathPoints, new Point(pts[0].getX(), pts[0].getY()));
				ListUtils.addAndIndex(chartModel.getLayout().pathPoints, new Point(pts[1].getX(), pts[1].getY()));
				ListUtils.addAndIndex(chartModel.getLayout().pathPoints, new Point(pts[2].getX(), pts[2].getY()));
				ListUtils.addAndIndex(chartModel.getLayout().pathPoints, new Point(pts[3].getX(), pts[3].getY()));
				ListUtils.addAndIndex(chartModel.getLayout().pathPoints, new Point(pts[3 + 1].getX(), pts[3 + 1].getY()));
				ListUtils.addAndIndex(chartModel.getLayout().pathPoints, new Point(pts[3 + 2].getX(), pts[3 + 2].getY()));
				ListUtils.addAndIndex(chartModel.getLayout().pathPoints, new Point(pts[3 + 3].getX(), pts[3 + 3].getY()));
				ListUtils.addAndIndex(chartModel.getLayout().pathPoints, new Point(pts[3 + 4].getX(), pts[3 + 4].getY()));
				// corner is a six-slot scratch array reused for each drawRepeatedEdges call. Slots
				// 0 and 1 set the axis direction and slots 0, 2 and 4 the path each grid line
				// follows. A reversed axis swaps each pair, so values run from the other end.
				corner = new Point[6];
				MathUtil.initPoints(corner);
				// In useHeight mode, the side face 0-3-7-4 is filled with the painter colour when
				// depth is not negative. The base face and the face 2-3-7-6 are then filled with
				// the layout fill style, and only the left axis and top border get grid lines.
				if (useHeight) {
					if (chartModel.getDepth() >= 0) {
						rect = boundingRect(new Point[]{pts[0], pts[3], pts[3 + 4], pts[3 + 1]});
						iter3 = ShapeFactory.createFillShape(chartModel.getPainter().getColor(), rect);
						try {
							drawable.fillPoints(iter3, new Point[]{pts[0], pts[3], pts[3 + 4], pts[3 + 1]});
						} finally {
							if (iter3 != null) {
								iter3.dispose();
							}
						}
						iter3 = null;
					}
					rect = boundingRect(new Point[]{pts[0], pts[1], pts[2], pts[3]});
					iter3 = ShapeFactory.createFillShape(chartModel.getLayout().getFillStyle(), rect);
					try {
						drawable.fillPoints(iter3, new Point[]{pts[0], pts[1], pts[2], pts[3]});
					} finally {
						if (iter3 != null) {
							iter3.dispose();
						}
					}
					iter3 = null;
					rect = boundingRect(new Point[]{pts[2], pts[3], pts[3 + 4], pts[3 + 3]});
					iter3 = ShapeFactory.createFillShape(chartModel.getLayout().getFillStyle(), rect);
					try {
						drawable.fillPoints(iter3, new Point[]{pts[2], pts[3], pts[3 + 4], pts[3 + 3]});
					} finally {
						if (iter3 != null) {
							iter3.dispose();
						}
					}
					iter3 = null;
					// For the left axis, lines step along the base front edge pts[0] to pts[1] and
					// follow pts[0], pts[3], pts[7].
					if (!chartModel.getLeftAxis().isReversed()) {
						corner[0] = pts[0];
						corner[1] = pts[1];
						corner[2] = pts[3];
						corner[3] = pts[2];
						corner[4] = pts[3 + 4];
						corner[5] = pts[3 + 3];
					} else {
						corner[0] = pts[1];
						corner[1] = pts[0];
						corner[2] = pts[2];
						corner[3] = pts[3];
						corner[4] = pts[3 + 3];
						corner[5] = pts[3 + 4];
					}
					drawRepeatedEdges(drawable, chartModel.getLeftAxis(), corner);
					// For the top border, lines step along the vertical edge pts[0] to pts[4] and
					// follow pts[0], pts[3], pts[2], so they cross the side face and then the back
					// face.
					if (!chartModel.getTopBorder().isReversed()) {
						corner[0] = pts[0];
						corner[1] = pts[3 + 1];
						corner[2] = pts[3];
						corner[3] = pts[3 + 4];
						corner[4] = pts[2];
						corner[5] = pts[3 + 3];
					} else {
						corner[0] = pts[3 + 1];
						corner[1] = pts[0];
						corner[2] = pts[3 + 4];
						corner[3] = pts[3];
						corner[4] = pts[3 + 3];
						corner[5] = pts[2];
					}
					drawRepeatedEdges(drawable, chartModel.getTopBorder(), corner);
					// Faces are filled first, grid lines drawn over them, and the outline and pen
					// edges drawn last so the edges end up on top.
					drawOutline(drawable, chartModel, pts, useHeight);
					// Seven edges of the visible faces are drawn with the layout pen, and the
					// brush is disposed even if a draw throws.
					iter = LineRenderer.buildStyle(chartModel.getLayout().getPenStyle());
					try {
						drawable.drawBrushLine(iter, pts[0], pts[1]);
						drawable.drawBrushLine(iter, pts[1], pts[2]);
						drawable.drawBrushLine(iter, pts[2], pts[3]);
						drawable.drawBrushLine(iter, pts[0], pts[3]);
						drawable.drawBrushLine(iter, pts[2], pts[3 + 3]);
						drawable.drawBrushLine(iter, pts[3 + 3], pts[3 + 4]);
						drawable.drawBrushLine(iter, pts[3 + 4], pts[3]);
					} finally {
						if (iter != null) {
							iter.dispose();
						}
					}
				} else {
					// In the default mode, the base face takes the painter colour only when depth
					// is positive. The octant then picks two side faces to fill with the layout
					// fill style and three axes to grid.
					if (chartModel.getDepth() > 0) {
						rect = boundingRect(new Point[]{pts[0], pts[1], pts[2], pts[3]});
						iter3 = ShapeFactory.createFillShape(chartModel.getPainter().getColor(), rect);
						try {
							drawable.fillPoints(iter3, new Point[]{pts[0], pts[1], pts[2], pts[3]});
						} finally {
							if (iter3 != null) {
								iter3.dispose();
							}
						}
						iter3 = null;
					}
					iter = LineRenderer.buildStyle(chartModel.getLayout().getPenStyle());
					try {
						// Octants 0, 1 and 8 show faces 0-3-7-4 and 2-3-7-6. Octants 2 and 3 show
						// 0-3-7-4 and 0-1-5-4, octants 4 and 5 show 0-1-5-4 and 1-2-6-5, and
						// octants 6 and 7 show 1-2-6-5 and 2-3-7-6. An octant outside 0 to 8 fills
						// no side face and draws no grid, outline or edges.
						switch (rotation) {
						  case 0:
						  case 1:
						  case 8:
							iter4 = new Path();
							iter4.addPoints(new Point[]{pts[0], pts[3], pts[3 + 4], pts[3 + 1]});
							// Only this octant group takes its fill bounds from
							// PathConverter.convert on a Path of the face corners; the other
							// groups use boundingRect.
							rect = PathConverter.convert(iter4);
							iter4 = null;
							iter3 = ShapeFactory.createFillShape(chartModel.getLayout().getFillStyle(), rect);
							try {
								drawable.fillPoints(iter3, new Point[]{pts[0], pts[3], pts[3 + 4], pts[3 + 1]});
							} finally {
								if (iter3 != null) {
									iter3.dispose();
								}
							}
							iter3 = null;
							rect = null;
							iter4 = new Path();
							iter4.addPoints(new Point[]{pts[2], pts[3], pts[3 + 4], pts[3 + 3]});
							rect = PathConverter.convert(iter4);
							iter4 = null;
							iter3 = ShapeFactory.createFillShape(chartModel.getLayout().getFillStyle(), rect);
							try {
								drawable.fillPoints(iter3, new Point[]{pts[2], pts[3], pts[3 + 4], pts[3 + 3]});
							} finally {
								if (iter3 != null) {
									iter3.dispose();
								}
							}
							iter3 = null;
							rect = null;
							if (!chartModel.getLeftAxis().isReversed()) {
								corner[0] = pts[0];
								corner[1] = pts[3 + 1];
								corner[2] = pts[3];
								corner[3] = pts[3 + 4];
								corner[4] = pts[2];
								corner[5] = pts[3 + 3];
							} else {
								corner[0] = pts[3 + 1];
								corner[1] = pts[0];
								corner[2] = pts[3 + 4];
								corner[3] = pts[3];
								corner[4] = pts[3 + 3];
								corner[5] = pts[2];
							}
							drawRepeatedEdges(drawable, chartModel.getLeftAxis(), corner);
							if (!chartModel.getTopBorder().isReversed()) {
								corner[0] = pts[0];
								corner[1] = pts[1];
								corner[2] = pts[3];
								corner[3] = pts[2];
								corner[4] = pts[3 + 4];
								corner[5] = pts[3 + 3];
							} else {
								corner[0] = pts[1];
								corner[1] = pts[0];
								corner[2] = pts[2];
								corner[3] = pts[3];
								corner[4] = pts[3 + 3];
								corner[5] = pts[3 + 4];
							}
							drawRepeatedEdges(drawable, chartModel.getTopBorder(), corner);
							// The bottom axis steps along pts[1] to pts[2], and its lines follow
							// pts[1], pts[0], pts[4].
							if (!chartModel.getBottomAxis().isReversed()) {
								corner[0] = pts[1];
								corner[1] = pts[2];
								corner[2] = pts[0];
								corner[3] = pts[3];
								corner[4] = pts[3 + 1];
								corner[5] = pts[3 + 4];
							} else {
								corner[0] = pts[2];
								corner[1] = pts[1];
								corner[2] = pts[3];
								corner[3] = pts[0];
								corner[4] = pts[3 + 4];
								corner[5] = pts[3 + 1];
							}
							drawRepeatedEdges(drawable, chartModel.getBottomAxis(), corner);
							drawOutline(drawable, chartModel, pts, useHeight);
							drawable.drawBrushLine(iter, pts[0], pts[3 + 1]);
							drawable.drawBrushLine(iter, pts[3], pts[3 + 4]);
							drawable.drawBrushLine(iter, pts[2], pts[3 + 3]);
							drawable.drawBrushLine(iter, pts[0], pts[3]);
							drawable.drawBrushLine(iter, pts[3], pts[2]);
							drawable.drawBrushLine(iter, pts[3 + 4], pts[3 + 1]);
							drawable.drawBrushLine(iter, pts[3 + 4], pts[3 + 3]);
							break;
						  case 2:
						  case 3:
							rect = boundingRect(new Point[]{pts[0], pts[3], pts[3 + 4], pts[3 + 1]});
							iter3 = ShapeFactory.createFillShape(chartModel.getLayout().getFillStyle(), rect);
							try {
								drawable.fillPoints(iter3, new Point[]{pts[0], pts[3], pts[3 + 4], pts[3 + 1]});
							} finally {
								if (iter3 != null) {
									iter3.dispose();
								}
							}
							iter3 = null;
							rect = null;
							rect = boundingRect(new Point[]{pts[0], pts[1], pts[3 + 2], pts[3 + 1]});
							iter3 = ShapeFactory.createFillShape(chartModel.getLayout().getFillStyle(), rect);
							try {
								drawable.fillPoints(iter3, new Point[]{pts[0], pts[1], pts[3 + 2], pts[3 + 1]});
							} finally {
								if (iter3 != null) {
									iter3.dispose();
								}
							}
							iter3 = null;
							rect = null;
							if (!chartModel.getLeftAxis().isReversed()) {
								corner[0] = pts[1];
								corner[1] = pts[3 + 2];
								corner[2] = pts[0];
								corner[3] = pts[3 + 1];
								corner[4] = pts[3];
								corner[5] = pts[3 + 4];
							} else {
								corner[0] = pts[3 + 2];
								corner[1] = pts[1];
								corner[2] = pts[3 + 1];
								corner[3] = pts[0];
								corner[4] = pts[3 + 4];
								corner[5] = pts[3];
							}
							drawRepeatedEdges(drawable, chartModel.getLeftAxis(), corner);
							if (!chartModel.getTopBorder().isReversed()) {
								corner[0] = pts[3];
								corner[1] = pts[2];
								corner[2] = pts[0];
								corner[3] = pts[1];
								corner[4] = pts[3 + 1];
								corner[5] = pts[3 + 2];
							} else {
								corner[0] = pts[2];
								corner[1] = pts[3];
								corner[2] = pts[1];
								corner[3] = pts[0];
								corner[4] = pts[3 + 2];
								corner[5] = pts[3 + 1];
							}
							drawRepeatedEdges(drawable, chartModel.getTopBorder(), corner);
							if (!chartModel.getBottomAxis().isReversed()) {
								corner[0] = pts[1];
								corner[1] = pts[2];
								corner[2] = pts[0];
								corner[3] = pts[3];
								corner[4] = pts[3 + 1];
								corner[5] = pts[3 + 4];
							} else {
								corner[0] = pts[2];
								corner[1] = pts[1];
								corner[2] = pts[3];
								corner[3] = pts[0];
								corner[4] = pts[3 + 4];
								corner[5] = pts[3 + 1];
							}
							drawRepeatedEdges(drawable, chartModel.getBottomAxis(), corner);
							drawOutline(drawable, chartModel, pts, useHeight);
							drawable.drawBrushLine(iter, pts[0], pts[3 + 1]);
							drawable.drawBrushLine(iter, pts[3], pts[3 + 4]);
							drawable.drawBrushLine(iter, pts[1], pts[3 + 2]);
							drawable.drawBrushLine(iter, pts[0], pts[3]);
							drawable.drawBrushLine(iter, pts[0], pts[1]);
							drawable.drawBrushLine(iter, pts[3 + 4], pts[3 + 1]);
							drawable.drawBrushLine(iter, pts[3 + 1], pts[3 + 2]);
							break;
						  case 4:
						  case 5:
							rect = boundingRect(new Point[]{pts[0], pts[1], pts[3 + 2], pts[3 + 1]});
							iter3 = ShapeFactory.createFillShape(chartModel.getLayout().getFillStyle(), rect);
							try {
								drawable.fillPoints(iter3, new Point[]{pts[0], pts[1], pts[3 + 2], pts[3 + 1]});
							} finally {
								if (iter3 != null) {
									iter3.dispose();
								}
							}
							iter3 = null;
							rect = null;
							rect = boundingRect(new Point[]{pts[1], pts[2], pts[3 + 3], pts[3 + 2]});
							iter3 = ShapeFactory.createFillShape(chartModel.getLayout().getFillStyle(), rect);
							try {
								drawable.fillPoints(iter3, new Point[]{pts[1], pts[2], pts[3 + 3], pts[3 + 2]});
							} finally {
								if (iter3 != null) {
									iter3.dispose();
								}
							}
							iter3 = null;
							rect = null;
							if (!chartModel.getLeftAxis().isReversed()) {
								corner[0] = pts[0];
								corner[1] = pts[3 + 1];
								corner[2] = pts[1];
								corner[3] = pts[3 + 2];
								corner[4] = pts[2];
								corner[5] = pts[3 + 3];
							} else {
								corner[0] = pts[3 + 1];
								corner[1] = pts[0];
								corner[2] = pts[3 + 2];
								corner[3] = pts[1];
								corner[4] = pts[3 + 3];
								corner[5] = pts[2];
							}
							drawRepeatedEdges(drawable, chartModel.getLeftAxis(), corner);
							if (!chartModel.getTopBorder().isReversed()) {
								corner[0] = pts[3];
								corner[1] = pts[2];
								corner[2] = pts[0];
								corner[3] = pts[1];
								corner[4] = pts[3 + 1];
								corner[5] = pts[3 + 2];
							} else {
								corner[0] = pts[2];
								corner[1] = pts[3];
								corner[2] = pts[1];
								corner[3] = pts[0];
								corner[4] = pts[3 + 2];
								corner[5] = pts[3 + 1];
							}
							drawRepeatedEdges(drawable, chartModel.getTopBorder(), corner);
							if (!chartModel.getBottomAxis().isReversed()) {
								corner[0] = pts[3];
								corner[1] = pts[0];
								corner[2] = pts[2];
								corner[3] = pts[1];
								corner[4] = pts[3 + 3];
								corner[5] = pts[3 + 2];
							} else {
								corner[0] = pts[0];
								corner[1] = pts[3];
								corner[2] = pts[1];
								corner[3] = pts[2];
								corner[4] = pts[3 + 2];
								corner[5] = pts[3 + 3];
							}
							drawRepeatedEdges(drawable, chartModel.getBottomAxis(), corner);
							drawOutline(drawable, chartModel, pts, useHeight);
							drawable.drawBrushLine(iter, pts[0], pts[3 + 1]);
							drawable.drawBrushLine(iter, pts[1], pts[3 + 2]);
							drawable.drawBrushLine(iter, pts[2], pts[3 + 3]);
							drawable.drawBrushLine(iter, pts[0], pts[1]);
							drawable.drawBrushLine(iter, pts[1], pts[2]);
							drawable.drawBrushLine(iter, pts[3 + 1], pts[3 + 2]);
							drawable.drawBrushLine(iter, pts[3 + 2], pts[3 + 3]);
							break;
						  case 6:
						  case 7:
							rect = boundingRect(new Point[]{pts[1], pts[2], pts[3 + 3], pts[3 + 2]});
							iter3 = ShapeFactory.createFillShape(chartModel.getLayout().getFillStyle(), rect);
							try {
								drawable.fillPoints(iter3, new Point[]{pts[1], pts[2], pts[3 + 3], pts[3 + 2]});
							} finally {
								if (iter3 != null) {
									iter3.dispose();
								}
							}
							iter3 = null;
							rect = null;
							rect = boundingRect(new Point[]{pts[2], pts[3], pts[3 + 4], pts[3 + 3]});
							iter3 = ShapeFactory.createFillShape(chartModel.getLayout().getFillStyle(), rect);
							try {
								drawable.fillPoints(iter3, new Point[]{pts[2], pts[3], pts[3 + 4], pts[3 + 3]});
							} finally {
								if (iter3 != null) {
									iter3.dispose();
								}
							}
							iter3 = null;
							rect = null;
							if (!chartModel.getLeftAxis().isReversed()) {
								corner[0] = pts[3];
								corner[1] = pts[3 + 4];
								corner[2] = pts[2];
								corner[3] = pts[3 + 3];
								corner[4] = pts[1];
								corner[5] = pts[3 + 2];
							} else {
								corner[0] = pts[3 + 4];
								corner[1] = pts[3];
								corner[2] = pts[3 + 3];
								corner[3] = pts[2];
								corner[4] = pts[3 + 2];
								corner[5] = pts[1];
							}
							drawRepeatedEdges(drawable, chartModel.getLeftAxis(), corner);
							if (!chartModel.getTopBorder().isReversed()) {
								corner[0] = pts[0];
								corner[1] = pts[1];
								corner[2] = pts[3];
								corner[3] = pts[2];
								corner[4] = pts[3 + 4];
								corner[5] = pts[3 + 3];
							} else {
								corner[0] = pts[1];
								corner[1] = pts[0];
								corner[2] = pts[2];
								corner[3] = pts[3];
								corner[4] = pts[3 + 3];
								corner[5] = pts[3 + 4];
							}
							drawRepeatedEdges(drawable, chartModel.getTopBorder(), corner);
							if (!chartModel.getBottomAxis().isReversed()) {
								corner[0] = pts[3];
								corner[1] = pts[0];
								corner[2] = pts[2];
								corner[3] = pts[1];
								corner[4] = pts[3 + 3];
								corner[5] = pts[3 + 2];
							} else {
								corner[0] = pts[0];
								corner[1] = pts[3];
								corner[2] = pts[1];
								corner[3] = pts[2];
								corner[4] = pts[3 + 2];
								corner[5] = pts[3 + 3];
							}
							drawRepeatedEdges(drawable, chartModel.getBottomAxis(), corner);
							drawOutline(drawable, chartModel, pts, useHeight);
							drawable.drawBrushLine(iter, pts[3], pts[3 + 4]);
							drawable.drawBrushLine(iter, pts[1], pts[3 + 2]);
							drawable.drawBrushLine(iter, pts[2], pts[3 + 3]);
							drawable.drawBrushLine(iter, pts[2], pts[3]);
							drawable.drawBrushLine(iter, pts[1], pts[2]);
							drawable.drawBrushLine(iter, pts[3 + 3], pts[3 + 4]);
							drawable.drawBrushLine(iter, pts[3 + 2], pts[3 + 3]);
							break;
						}
					} finally {
						if (iter != null) {
							iter.dispose();
						}
					}
				}
				// The marker line is placed by the left axis: measureSpan gives its distance, and
				// 0 means no line. The corners for it come from ChartGeometry.getCorners, which
				// replaces the scratch array.
				dist = measureSpan(chartModel.getLeftAxis(), useHeight);
				if (dist != 0) {
					corner = ChartGeometry.getCorners(chartModel);
					float x1 = 0;
					float y1 = 0;
					float x2 = 0;
					float y2 = 0;
					StyleState borderStyle = null;
					// In useHeight mode the line runs from corner[2].y to corner[2].y minus the
					// depth, shifted right by dist. Otherwise it joins corner[2] and corner[3],
					// shifted by dist in y. Both cases use the top border's border style.
					if (useHeight) {
						x1 = corner[2].getX() + (float) (dist);
						y1 = corner[2].getY();
						x2 = corner[2].getX() + (float) (dist);
						y2 = corner[2].getY() - chartModel.getLayout().getDepth();
						borderStyle = chartModel.getTopBorder().getBorderStyle();
					} else {
						x1 = corner[2].getX();
						y1 = corner[2].getY() - (float) (dist);
						x2 = corner[3].getX();
						y2 = corner[3].getY() - (float) (dist);
						borderStyle = chartModel.getTopBorder().getBorderStyle();
					}
					LineRenderer.drawLine(drawable, x1, y1, x2, y2, borderStyle);
				}
			}
		}

	}
	/**
	 * Outlines one face with the painter's line style, and only when the shape depth is positive.
	 * In useHeight mode that face is the side face 0-3-7-4, otherwise the base face 0-1-2-3, so
	 * pts must hold the eight corners in drawSymbol's order. The brush is disposed in finally even
	 * when nothing is drawn.
	 */
	public static void drawOutline(Canvas3 viewer, Shape chartModel, Point[] pts, boolean useHeight) {
		BrushPaint s = LineRenderer.buildStyle(chartModel.getPainter().getLineStyle());
		try {
			if (chartModel.getDepth() > 0) {
				if (useHeight) {
					viewer.drawBrushLine(s, pts[0], pts[3]);
					viewer.drawBrushLine(s, pts[3], pts[3 + 4]);
					viewer.drawBrushLine(s, pts[3 + 4], pts[3 + 1]);
					viewer.drawBrushLine(s, pts[3 + 1], pts[0]);
				} else {
					viewer.drawBrushLine(s, pts[0], pts[1]);
					viewer.drawBrushLine(s, pts[1], pts[2]);
					viewer.drawBrushLine(s, pts[2], pts[3]);
					viewer.drawBrushLine(s, pts[3], pts[0]);
				}
			}
		} finally {
			if (s != null) {
				s.dispose();
			}
		}
	}
	/**
	 * Sizes and centres the block inside rc by writing width, depth, height, x and y onto the
	 * shape layout. Plain kinds and an empty rc leave the layout untouched. It derives a
	 * width-to-height ratio from the step and child counts, uses the sines of the depth and the
	 * folded rotation as skews, keeps the better of two candidate sizes, and centres the result.
	 */
	public static void layoutLabel(Shape chartModel, Rect rc, boolean useHeight) {
		if (!isPlainKind(chartModel)) {
			if (!MathUtil.isEmptyRect(rc)) {
				double maxWidth = (double) (0);
				double minWidth = (double) (0);
				double maxHeight = (double) (0);
				int count = 0;
				int severity = 0;
				boolean isVertical = false;
				double perSeverity = 0;
				double height = 0;
				double gapRotation = 0;
				double factor = 0;
				// Three percentage settings become fractions here, so 150 becomes 1.5.
				maxWidth = (double) (chartModel.getMaxWidth()) / (double) (100);
				minWidth = (double) (chartModel.getMinWidth()) / (double) (100);
				maxHeight = (double) (chartModel.getPadding()) / (double) (100);
				// severity starts as the first child index and count as the number of children.
				// Rotated kinds count as a single child.
				severity = chartModel.getChildren().getFirstIndex();
				count = chartModel.getChildren().getCount();
				isVertical = isRotatedKind(chartModel.getShapeType());
				if (isVertical) {
					count = 1;
				}
				// With top border mode 2, severity becomes the date difference across the border's
				// range, plus one. An ignored kind whose border is not flagged and whose shape is
				// not locked gets no plus one, but a difference of 0 is raised to 1.
				if (chartModel.getTopBorder().getMode() == 2) {
					if (!isIgnoredKind(chartModel.getShapeType()) || chartModel.getTopBorder().isFlagged() || chartModel.isLocked()) {
						severity = AxisLabelLayout.dateDifference(chartModel.getTopBorder().getBase(), (int) (chartModel.getTopBorder().getMaxValue()),
								(int) (chartModel.getTopBorder().getOffset()), chartModel.isDateBased()) + 1;
					}
					else {
						severity = AxisLabelLayout.dateDifference(chartModel.getTopBorder().getBase(), (int) (chartModel.getTopBorder().getMaxValue()),
								(int) (chartModel.getTopBorder().getOffset()), chartModel.isDateBased());
						if (severity == 0) {
							severity = 1;
						}
					}
				}
				else if (isIgnoredKind(chartModel.getShapeType()) && !chartModel.getTopBorder().isFlagged() && !chartModel.isLocked()) {
					// In other modes, an ignored kind that is neither flagged nor locked takes the
					// first child index minus one, and a result of 0 is lifted to 1.
					severity -= 1;
					if (severity == 0) {
						severity = 1;
					}
				}
				// perSeverity is the ratio of the layout width (the depth in useHeight mode) to
				// the height set at the end. Example for a non-rotated, non-flagged kind: severity
				// 4, count 2, padding 0.5, max width 1.5 and min width 1.0 give 4 * 2.5 / (1.5 +
				// 1.5) = 3.33.
				perSeverity = 0;
				if (isVertical) {
					perSeverity = (double) (severity) / maxWidth;
				} else if (!isFlaggedKind(chartModel)) {
					perSeverity = (double) (severity) * ((double) (count) + maxHeight) / (maxWidth + minWidth * maxWidth);
				} else {
					perSeverity = (double) (severity) / ((double) (count) * maxWidth);
				}
				// height and gapRotation now hold skews: the absolute sine of the depth angle, and
				// the sine of the rotation folded into 0 to 45 degrees as in drawSymbol. severity
				// is then reused as the octant.
				height = Math.abs(Math.sin((double) (chartModel.getDepth()) * Math.PI / 180.0f));
				gapRotation = (double) (chartModel.getRotation() % 90);
				if (gapRotation >= 45) {
					gapRotation = 90 - gapRotation;
				}
				gapRotation = Math.sin(gapRotation * Math.PI / 180.0f);
				severity = chartModel.getRotation();
				severity = severity / 45;
				// Single-child shapes of types 17, 27, 34 and 56 get 0.67 of the normal depth,
				// applied through factor in both branches.
				factor = 1;
				if (chartModel.isAutoSize()) {
					if (chartModel.getChildren().getCount() == 1) {
						switch (chartModel.getShapeType()) {
						  case 17:
						  case 27:
						  case 34:
						  case 56:
							factor = 0.67f;
							break;
						}
					}
					// Each octant yields two candidate widths. maxHeight is the width whose width
					// plus skewed height fits rc's width, and maxWidth is the one whose depth plus
					// skewed height fits rc's height. An unknown octant zeroes both, so the block
					// gets no size.
					switch (severity) {
					  case 0:
					  case 3:
					  case 4:
					  case 7:
					  case 8:
						if (!useHeight) {
							maxHeight = (double) (rc.getWidth()) / (gapRotation / perSeverity + 1.0);
							maxWidth = (double) (rc.getHeight() * rc.getWidth()) / ((double) (rc.getWidth()) * height / perSeverity + (double) (rc.getHeight()));
						}
						else {
							maxHeight = (double) (rc.getWidth() * rc.getWidth()) / ((double) (rc.getHeight()) * gapRotation / perSeverity
									+ (double) (rc.getWidth()));
							maxWidth = (double) (rc.getWidth()) / (height / perSeverity + 1.0);
						}
						break;
					  case 1:
					  case 2:
					  case 5:
					  case 6:
						maxHeight = (double) (rc.getWidth()) / (1.0 / perSeverity + gapRotation);
						maxWidth = (double) (rc.getHeight() * rc.getWidth()) / ((double) (rc.getWidth()) * height + (double) (rc.getHeight()));
						break;
					  default:
						maxWidth = 0;
						maxHeight = 0;
					}
					// Each candidate is mapped to a depth in rc's aspect ratio, and the smaller
					// depth wins because that candidate fits both directions. Example: rc 100 by
					// 60, no rotation, depth sine 0.5 and ratio 2 give candidates 100 and about
					// 70.6, with depths 60 and 42.4. Width 70.6 and depth 42.4 are kept, and 42.4
					// plus half the height of 35.3 fills the 60.
					gapRotation = ((double) (rc.getHeight()) * maxHeight) / (double) (rc.getWidth());
					height = ((double) (rc.getHeight()) * maxWidth) / (double) (rc.getWidth());
					if (gapRotation < height) {
						chartModel.getLayout().setWidth((float) (maxHeight));
						chartModel.getLayout().setDepth((float) (gapRotation));
					}
					else {
						chartModel.getLayout().setWidth((float) (maxWidth));
						chartModel.getLayout().setDepth((float) (height));
					}
					// The 0.67 factor shrinks only the depth, after the choice is made. The height
					// then follows from the ratio.
					chartModel.getLayout().setDepth((float) (chartModel.getLayout().getDepth() * factor));
					chartModel.getLayout().setHeight((float) ((!useHeight ? chartModel.getLayout().getWidth() : chartModel.getLayout().getDepth()) / perSeverity));
				}
				else {
					// Without auto size, factor is the row-height percentage as a fraction. It
					// scales the depth against the width in place of rc's aspect ratio, and is
					// multiplied by 0.67 for the same shape types.
					factor = (double) (chartModel.getRowHeight()) / (double) (100);
					if (chartModel.getChildren().getCount() == 1) {
						switch (chartModel.getShapeType()) {
						  case 17:
						  case 27:
						  case 34:
						  case 56:
							factor *= 0.67f;
							break;
						}
					}
					switch (severity) {
					  case 0:
					  case 3:
					  case 4:
					  case 7:
					  case 8:
						if (!useHeight) {
							maxHeight = (double) (rc.getWidth()) / (gapRotation / perSeverity + 1.0);
							maxWidth = (double) (rc.getHeight()) / (height / perSeverity + factor);
						}
						else {
							maxHeight = (double) (rc.getWidth()) / (gapRotation / perSeverity / factor + 1.0);
							maxWidth = (double) (rc.getHeight()) * factor / (height / perSeverity + 1.0);
						}
						break;
					  case 1:
					  case 2:
					  case 5:
					  case 6:
						maxHeight = (double) (rc.getWidth()) / (1.0 / perSeverity + gapRotation);
						maxWidth = (double) (rc.getHeight()) / (height + factor);
						break;
					  default:
						maxWidth = 0;
						maxHeight = 0;
					}
					// In useHeight mode the depth is the width divided by factor rather than
					// multiplied, matching the factor placement in the formulas above.
					if (!useHeight) {
						gapRotation = maxHeight * factor;
						height = factor * maxWidth;
					} else {
						gapRotation = maxHeight / factor;
						height = maxWidth / factor;
					}
					if (gapRotation < height) {
						chartModel.getLayout().setWidth((float) (maxHeight));
						chartModel.getLayout().setDepth((float) (gapRotation));
					}
					else {
						chartModel.getLayout().setWidth((float) (maxWidth));
						chartModel.getLayout().setDepth((float) (height));
					}
					chartModel.getLayout().setHeight((float) ((!useHeight ? chartModel.getLayout().getWidth() : chartModel.getLayout().getDepth()) / perSeverity));
				}
				// x is the left edge that centres the width in rc. y sits at rc's bottom minus
				// half the spare height, so the band from y minus depth up to y is centred
				// vertically. Example: rc y 0, height 60 and depth 20 give y = 40.
				chartModel.getLayout().setX(rc.getX() + (rc.getWidth() - chartModel.getLayout().getWidth()) / 2.0f);
				chartModel.getLayout().setY(rc.getY() + rc.getHeight() - (rc.getHeight() - chartModel.getLayout().getDepth()) / 2.0f);
			}
		}
	}
	/**
	 * True for the sixteen listed shape types. layoutLabel treats these as one child and divides
	 * the step count by the max width alone.
	 */
	public static boolean isRotatedKind(int kind) {
		boolean ans = false;
		switch (kind) {
		  case 10:
		  case 11:
		  case 19:
		  case 20:
		  case 22:
		  case 23:
		  case 25:
		  case 26:
		  case 29:
		  case 30:
		  case 32:
		  case 33:
		  case 51:
		  case 52:
		  case 54:
		  case 55:
			ans = true;
			break;
		}
		return ans;
	}
	/**
	 * True for types 3, 17, 27, 34, 43 and 56. For these, layoutLabel divides by count times max
	 * width and leaves out padding and min width.
	 */
	public static boolean isFlaggedKind(Shape chartModel) {
		boolean ret = false;
		switch (chartModel.getShapeType()) {
		  case 3:
		  case 17:
		  case 27:
		  case 34:
		  case 43:
		  case 56:
			ret = true;
			break;
		}
		return ret;
	}
	/**
	 * True for types 3, 4, 5 and 43. layoutLabel counts one step fewer for these unless the top
	 * border is flagged or the shape is locked.
	 */
	public static boolean isIgnoredKind(int kind) {
		boolean ans = false;
		switch (kind) {
		  case 3:
		  case 4:
		  case 5:
		  case 43:
			ans = true;
			break;
		}
		return ans;
	}
	/**
	 * True for types 45 and 48, for which drawSymbol and layoutLabel do nothing.
	 */
	public static boolean isPlainKind(Shape chartModel) {
		boolean ans = false;
		switch (chartModel.getShapeType()) {
		  case 45:
		  case 48:
			ans = true;
			break;
		}
		return ans;
	}

}
