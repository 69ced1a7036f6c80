/*
 * Builds a closed zigzag outline of 64 straight segments. It steps 32 times around the ellipse
 * inscribed in the given bounds, and each step runs from the outer ellipse in to its midpoint
 * angle on a smaller concentric ellipse and back out. The first point's angle sets the inner
 * ellipse's scale, with a fixed default when there are no points.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.path.Path;

public class ArcBubbleElement extends AnnotationPainter {

	public ArcBubbleElement(Canvas3 canvas, float plotWidth, float plotHeight, CalloutModel shape) {
		super(canvas, plotWidth, plotHeight, shape);
	}

	@Override
	public Path createClipTransform(Bounds b) {
		float plotWidth = b.getX(), plotHeight = b.getY();
		float width = b.getWidth(), height = b.getHeight();

		// scale of the inner ellipse relative to the bounds
		float adj;
		float adjHeight;

		if (element.points.items.size() > 0) {
			// scale taken from the first point's value
			adj = 1.0f - DataUtil.toFloat((element.points.items.get(0)).getAngle()) / 10800.0f;
			adjHeight = height / 2.0f * adj;
		} else {
			adj = 0.7708333f;
			adjHeight = height / 2.0f * adj;
		}

		// This reduces to height * adj, and shapeHeight to width * adj, so shapeHeight is the
		// inner horizontal diameter and shapeWidth the vertical one; the default adj with height
		// 100 gives about 77.
		float shapeWidth = height - (b.getHeight() / 2.0f - adjHeight) * 2.0f;
		float shapeHeight = width * shapeWidth / height;

		Point[] baseCorners = new Point[3];
		Path clipPath = new Path();

		// 32 segments of 11.25 degrees each; every segment dips to the inner
		// ellipse at its middle
		for (int i = 0; i < 32; i++) {
			double startDegrees = i * 11.25;
			double endDegrees = (i + 1) * 11.25;
			double midDegrees = startDegrees + 5.625;

			// The sine term is subtracted, so growing angles move toward smaller y. Coordinates
			// are truncated to int.
			baseCorners[0] = new Point((int) ((plotWidth + width / 2.0f) + (Math.cos(AngleUtils.toRadians(startDegrees)) * width) / 2.0), (int) ((plotHeight + height / 2.0f) - (Math.sin(AngleUtils.toRadians(startDegrees)) * height) / 2.0));

			baseCorners[2] = new Point((int) ((plotWidth + width / 2.0f) + (Math.cos(AngleUtils.toRadians(endDegrees)) * width) / 2.0), (int) ((plotHeight + height / 2.0f) - (Math.sin(AngleUtils.toRadians(endDegrees)) * height) / 2.0));

			baseCorners[1] = new Point(
					(int) ((plotWidth + width / 2.0f) + (Math.cos(AngleUtils.toRadians(midDegrees)) * shapeHeight) / 2.0),
					(int) ((plotHeight + height / 2.0f) - (Math.sin(AngleUtils.toRadians(midDegrees)) * shapeWidth) / 2.0));

			clipPath.addSegment(baseCorners[0], baseCorners[1]);
			clipPath.addSegment(baseCorners[1], baseCorners[2]);
		}

		return clipPath;
	}
}
