/*
 * Builds the path for a capsule shape as a horizontal band spanning 13.5% to 86.5% of the bounds'
 * width, centred vertically, with the band's thickness set by `radius`. When that thickness is
 * zero or less, the path is a single horizontal line at half height. Coordinates are offset by the
 * inherited originX and originY.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.path.Path;

public class CapsuleDrawer extends ShapeRenderer4
{

	public CapsuleDrawer(Canvas3 canvas, float x, float y, ShapeStyle shape)
			throws Exception
	{
		super(canvas, x, y, shape);
	}

	@Override
	public Path createShape(Bounds b)
	{
		Path path = new Path();

		Point[] points = new Point[12];

		// By default the thickness is 0.24153 of the shorter side. A first adjustment value
		// replaces it, read in units of 1/100000 of the shorter side: 50000 with a shorter side of
		// 40 gives 20.
		float radius = 0.24153F * Math.min(b.getWidth(), b.getHeight());
		if (shape.getAdjustments() != null && shape.getAdjustments().values.size() > 0)
			radius = Math.min(b.getWidth(), b.getHeight()) * DataUtil.toInt(shape.getAdjustments().values.get(0)) / 100000.0F;

		if (radius <= 0.0F)
		{
			points[0] = new Point(originX + b.getWidth() * 0.135F, originY + b.getHeight() / 2.0F);
			points[2] = new Point(originX + b.getWidth() * 0.865F, originY + b.getHeight() / 2.0F);

			path.addLine(points[0], points[2]);
			path.startFigure();
		}
		else
		{
			// The band's top is at (height - radius) / 2 and its bottom is radius lower, so the
			// band stays centred. For height 100 and radius 20, it runs from 40 to 60.
			points[0] = new Point(originX + b.getWidth() * 0.135F, originY + (b.getHeight() - radius) / 2.0F);
			points[5] = new Point(originX + b.getWidth() * 0.865F, originY + (b.getHeight() - radius) / 2.0F);
			points[6] = new Point(originX + b.getWidth() * 0.865F,
					(b.getHeight() - radius) / 2.0F + radius + originY);
			points[11] = new Point(originX + b.getWidth() * 0.135F,
					(b.getHeight() - radius) / 2.0F + radius + originY);
			path.addLine(points[0], points[5]);
			path.addLine(points[5], points[6]);
			path.addLine(points[6], points[11]);
			path.addLine(points[11], points[0]);
			path.closeFigure();
		}
		return path;
	}
}
