package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.path.Path;

/**
 * Outline joining four outer points on the bounding ellipse through four inner
 * points whose distance is set by the adjustment value.
 */
public class RotatedSquarePath extends AnnotationPainter {

	/**
	 * Creates new painter for this outline.
	 */
	public RotatedSquarePath(Canvas3 stage, float x, float y, CalloutModel ch) {
		super(stage,x,y,ch);
	}

	
	@Override
	public Path createClipTransform(Bounds w) {

		float rx = w.getX();
		float ry = w.getY();
		float rw = w.getWidth();
		float rh = w.getHeight();

		float minor = rh;
		float major = rw;
		float adj;
		// The value is scaled by 1/10800: a value of 0 puts the inner points on the outer ellipse,
		// and 10800 puts them at the center.
		if (element.items.values.size() > 0)
			adj = 1 - DataUtil.toFloat(Integer.valueOf(element.items.values.get(0).getValue())) / 10800f;
		else
			adj = .24898148f;
		float h = minor / 2f;
		// inner points lie on an ellipse scaled by the adjustment
		minor -= (h - h * adj) * 2f;
		// minor ends up as rh*adj, for example 100*0.25 = 25. major keeps the rw:rh ratio.
		major = minor * rw / rh;
		Path p = new Path();
		int steps = 360 / 90;
		// There are four quadrants. The outer points are at multiples of 90°, and the inner points
		// are midway at 45° plus a multiple of 90°.
		for (int i = 0; i < steps; i++) {

			Point centPt = new Point(
					(float)(rx + (rw / 2f) + (Math.cos(AngleUtils.toRadians(i * 90)) * rw) / 2d),
					(float)(ry + (rh / 2f) + (-Math.sin(AngleUtils.toRadians(i * 90)) * rh) / 2d));
			Point xPt = new Point(
					(float)(rx + (rw / 2f) + (Math.cos(AngleUtils.toRadians(i * 90 + 45)) * major) / 2d),
					(float)(ry + (rh / 2f) + (-Math.sin(AngleUtils.toRadians(i * 90 + 45)) * minor) / 2d));
			Point xPt2 = new Point(
					(float)(rx + (rw / 2f) + (Math.cos(AngleUtils.toRadians((i + 1) * 90)) * rw) / 2d),
					(float)(ry + (rh / 2f) + (-Math.sin(AngleUtils.toRadians((i + 1) * 90)) * rh) / 2d));

			p.addLine(centPt, xPt);
			p.addLine(xPt, xPt2);

		}

		return p;
	}

}
