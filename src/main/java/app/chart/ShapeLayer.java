/*
 * Builds a closed outline of two horizontal bars, separated by a gap and crossed by one slanted
 * stroke, and draws it on a canvas that the constructor may first mirror. The constructor picks a
 * mirror matrix from the shape's flip mode and applies it to the canvas. createShape reads up to
 * three adjustment values for bar thickness, slant angle and gap, derives the edge coordinates
 * from them and stores the bars' rectangle in the bounds field. clampBounds returns that stored
 * rectangle, so it reflects the most recent createShape call.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.graphics.Matrix;
import app.biff.util.geom.path.Path;

public class ShapeLayer extends ShapeRenderer4 {
	/**
	 * Band rectangle from the last createShape call; it stays an empty Bounds until createShape
	 * runs.
	 */
	public Bounds bounds = new Bounds();

	public ShapeLayer(final Canvas3 canvas, final float width, final float height, final ShapeStyle style)
			throws Exception {
		super(canvas, width, height, style);
		// Stays null for any flip mode other than 2, 3 or 4, and then the canvas is left
		// untransformed.
		Matrix flipMatrix = null;
		// mirror the drawing according to the flip mode
		switch (this.shape.flipMode) {
		// Mode 2 mirrors vertically about the shape height, mode 4 mirrors horizontally about the
		// shape width, and mode 3 applies both mirrors at once.
		case 2:
			flipMatrix = new Matrix(1F, 0F, 0F, -1F, 0F, this.shape.getBounds().getHeight());
			break;
		case 4:
			flipMatrix = new Matrix(-1F, 0F, 0F, 1F, this.shape.getBounds().getWidth(), 0F);
			break;
		case 3:
			flipMatrix = new Matrix(-1F, 0F, 0F, -1F, this.shape.getBounds().getWidth(),
					this.shape.getBounds().getHeight());
			break;
		default:
			break;
		}
		// The canvas state is saved before the transform so the unmirrored state remains available
		// to restore.
		if (flipMatrix != null) {
			this.canvas.saveState();
			this.canvas.transform(flipMatrix);
		}
	}

	@Override
	public Path createShape(final Bounds bounds) {
		final Path path = new Path();
		float shapeWidth = 0F;
		float adjustment = 0F;
		float shapeAngle = 0F;
		// Adjustment values are parts of 100000 of the shape scale: a first value of 50000 with
		// scale 200 gives a bar thickness of 100. The second value, divided by Config.angleUnit,
		// is the slant angle and the third is the gap between bars; a missing angle falls back to
		// 110 and a missing gap to the default gap.
		if (this.shape.getAdjustments() != null && this.shape.getAdjustments().values.size() > 0) {
			shapeWidth = (this.shape.getScale() * DataUtil.getValue(this.shape.getAdjustments().values.get(0)) / 100000F);
			shapeAngle = this.shape.getAdjustments().values.size() > 1 ? DataUtil.getValue(this.shape.getAdjustments().values.get(1)) / Config.angleUnit : 110F;
			adjustment = this.shape.getAdjustments().values.size() > 2 ? (this.shape.getScale() * DataUtil.getValue(this.shape.getAdjustments().values.get(2)) / 100000F) : this.shape.getScale() * 11759F / 100000F;
		} else {
			// Without adjustments the thickness is 0.2352 of the scale, the angle is 110 and the
			// gap is 0.11759 of the scale.
			shapeWidth = this.shape.getScale() * 23520F / 100000F;
			shapeAngle = 110F;
			adjustment = this.shape.getScale() * 11759F / 100000F;
		}

		// Angles of 90 or more are replaced by their supplement, so 110 becomes 70. The
		// trigonometry then works with an acute angle, while the later tests on shapeAngle decide
		// which way the stroke leans.
		final float angle = (float) AngleUtils.toRadians(shapeAngle < 90F ? (double) shapeAngle : 180F - shapeAngle);

		float x1 = 0F;
		float x2 = 0F;
		float x3 = 0F;
		float x4 = 0F;
		float x5 = 0F;
		float x6 = 0F;
		float x7 = 0F;
		float x8 = 0F;
		float x9 = 0F;

		// The bars are inset by 13.5% of the width on each side: with width 200, x10 is 27 and x11
		// is 173.
		final float x10 = bounds.getWidth() * 0.135F;
		final float x11 = bounds.getWidth() - x10;
		final float y1 = 0F;
		final float y2 = bounds.getHeight();
		// The two bars and their gap are centred vertically: height 100, thickness 20 and gap 10
		// give y3 = 25 and y4 = 75.
		final float y3 = (bounds.getHeight() - 2 * shapeWidth - adjustment) / 2F;
		final float y4 = bounds.getHeight() - y3;

		float upperWidth = 0F;

		// upperWidth and vx are the vertical and horizontal components of the stroke thickness
		// measured across the slant.
		upperWidth = (float) (shapeWidth * Math.cos(angle));

		final float vx = (float) (shapeWidth * Math.sin(angle));

		final float dx_extra_left = y3 - upperWidth;

		// Dividing a vertical distance by tan(angle) gives the horizontal shift along a slanted
		// edge: at 70 degrees, a rise of 27.47 shifts x by about 10.
		final float dx0 = (float) ((y3 - upperWidth) / Math.tan(angle));
		final float dx1 = (float) ((bounds.getHeight() - y3) / Math.tan(angle));

		// Centres the stroke by splitting the width left over after its horizontal run and
		// thickness equally between the two sides.
		final float factor = (bounds.getWidth() - vx - dx1) / 2;

		// Each x is where a slanted stroke edge meets a bar edge. The two branches handle opposite
		// lean directions, so the order of the bar-edge offsets is reversed between them.
		if (shapeAngle < 90F) {
			x1 = bounds.getWidth() - factor - (2 * shapeWidth + adjustment + dx_extra_left) / (float) Math.tan(angle);
			x2 = bounds.getWidth() - factor - (dx_extra_left + shapeWidth + adjustment) / (float) Math.tan(angle);
			x3 = bounds.getWidth() - factor - (dx_extra_left + shapeWidth) / (float) Math.tan(angle);
			x4 = bounds.getWidth() - factor - dx_extra_left / (float) Math.tan(angle);
			x5 = bounds.getWidth() - factor;

			x6 = factor + (dx_extra_left + 2 * shapeWidth + adjustment) / (float) Math.tan(angle);
			x7 = factor + (dx_extra_left + 2 * shapeWidth + adjustment) / (float) Math.tan(angle);
			x8 = factor + (dx_extra_left + shapeWidth + adjustment) / (float) Math.tan(angle);
			x9 = factor + (dx_extra_left + shapeWidth) / (float) Math.tan(angle);
		} else {
			x1 = bounds.getWidth() - factor - dx0;
			x2 = bounds.getWidth() - factor - (dx_extra_left + shapeWidth) / (float) Math.tan(angle);
			x3 = bounds.getWidth() - factor - (dx_extra_left + shapeWidth + adjustment) / (float) Math.tan(angle);
			x4 = bounds.getWidth() - factor - (dx_extra_left + 2 * shapeWidth + adjustment) / (float) Math.tan(angle);
			x5 = bounds.getWidth() - factor
					- (dx_extra_left + 2 * shapeWidth + adjustment + y3) / (float) Math.tan(angle);

			x7 = factor + (dx_extra_left + 2 * shapeWidth + adjustment) / (float) Math.tan(angle);
			x8 = factor + (dx_extra_left + shapeWidth) / (float) Math.tan(angle);
			x9 = factor + (dx_extra_left + shapeWidth + adjustment) / (float) Math.tan(angle);
			x6 = 0F;
		}

		// Twenty vertices walk around the outline, alternating between bar ends at x10 or x11 and
		// crossings with the stroke.
		final Point points[] = new Point[20];
		// A zero or negative thickness leaves the path empty, but the bounds are still updated
		// afterwards.
		if (!(shapeWidth <= 0F)) {
			if (shapeAngle < 90F) {
				// insert points to basic shape
				points[0] = new Point(originX + x10, this.originY + y3);
				points[1] = new Point(originX + factor + dx0, this.originY + y3);
				points[2] = new Point(originX + factor, this.originY + upperWidth);
				points[3] = new Point(originX + factor + vx, this.originY + y1);
				points[4] = new Point(originX + x1 + dx0, this.originY + y3);
				points[5] = new Point(originX + x11, this.originY + y3);
				points[6] = new Point(originX + x11, this.originY + y3 + shapeWidth);
				points[7] = new Point(originX + x2 + dx0, this.originY + y3 + shapeWidth);
				points[8] = new Point(originX + x3 + dx0, this.originY + y3 + shapeWidth + adjustment);
				points[9] = new Point(originX + x11, this.originY + y3 + shapeWidth + adjustment);
				points[10] = new Point(originX + x11, this.originY + y3 + 2 * shapeWidth + adjustment);
				points[11] = new Point(originX + x4 + dx0, this.originY + y3 + 2 * shapeWidth + adjustment);
				points[12] = new Point(originX + x5 + dx0, this.originY + bounds.getHeight() - upperWidth);
				points[13] = new Point(originX + bounds.getWidth() - factor - vx + dx0, this.originY + bounds.getHeight());
				points[14] = new Point(originX + x6, this.originY + y4);
				points[15] = new Point(originX + x10, this.originY + y4);
				points[16] = new Point(originX + x10, this.originY + y3 + shapeWidth + adjustment);
				points[17] = new Point(originX + x8, this.originY + y3 + shapeWidth + adjustment);
				points[18] = new Point(originX + x9, this.originY + y3 + shapeWidth);
				points[19] = new Point(originX + x10, this.originY + y3 + shapeWidth);
			} else {
				// insert points to basic shape
				points[0] = new Point(originX + x10, this.originY + y3);
				points[1] = new Point(originX + x7 - dx0, this.originY + y3);
				points[2] = new Point(originX + factor + dx1, this.originY + y1);
				points[3] = new Point(originX + factor + dx1 + vx, this.originY + upperWidth);
				points[4] = new Point(originX + x1, this.originY + y3);
				points[5] = new Point(originX + x11, this.originY + y3);
				points[6] = new Point(originX + x11, this.originY + y3 + shapeWidth);
				points[7] = new Point(originX + x2, this.originY + y3 + shapeWidth);
				points[8] = new Point(originX + x3, this.originY + y3 + shapeWidth + adjustment);
				points[9] = new Point(originX + x11, this.originY + y3 + shapeWidth + adjustment);
				points[10] = new Point(originX + x11, this.originY + y3 + 2 * shapeWidth + adjustment);
				points[11] = new Point(originX + x4, this.originY + y3 + 2 * shapeWidth + adjustment);
				points[12] = new Point(originX + x5, this.originY + y2);
				points[13] = new Point(originX + factor - dx0, this.originY + bounds.getHeight() - upperWidth);
				points[14] = new Point(originX + factor, this.originY + y4);
				points[15] = new Point(originX + x10, this.originY + y4);
				points[16] = new Point(originX + x10, this.originY + y3 + shapeWidth + adjustment);
				points[17] = new Point(originX + x8 - dx0, this.originY + y3 + shapeWidth + adjustment);
				points[18] = new Point(originX + x9 - dx0, this.originY + y3 + shapeWidth);
				points[19] = new Point(originX + x10, this.originY + y3 + shapeWidth);
			}

			// Vertices are joined in order, and close() links the outline back to its start so
			// that it can be filled as one region.
			path.addLine(points[0], points[1]);
			path.addLine(points[1], points[2]);
			path.addLine(points[2], points[3]);
			path.addLine(points[3], points[4]);
			path.addLine(points[4], points[5]);
			path.addLine(points[5], points[6]);
			path.addLine(points[6], points[7]);
			path.addLine(points[7], points[8]);
			path.addLine(points[8], points[9]);
			path.addLine(points[9], points[10]);
			path.addLine(points[10], points[11]);
			path.addLine(points[11], points[12]);
			path.addLine(points[12], points[13]);
			path.addLine(points[13], points[14]);
			path.addLine(points[15], points[16]);
			path.addLine(points[16], points[17]);
			path.addLine(points[17], points[18]);
			path.addLine(points[18], points[19]);
			path.addLine(points[19], points[0]);
			path.close();
		}
		// remember the bounds
		this.bounds = new Bounds(originX + x10, this.originY + y3, x11 - x10, y4 - y3);
		// The band rectangle, not the path's extent, is what clampBounds later hands out.
		return path;
	}

	/**
	 * Ignores its argument and returns the band from the last createShape call; calling it before
	 * createShape yields the initial empty Bounds.
	 */
	@Override
	public Bounds clampBounds(final Bounds bounds) {
		return this.bounds;
	}
}
