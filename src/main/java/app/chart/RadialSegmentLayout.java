/*
 * Builds a closed path centred in the given bounds from sectionCount steps, each an arc on an
 * inner circle followed by a shorter arc on an outer circle; every radius and angle derives from
 * the smaller side of the bounds.
 */
package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.path.Path;

/**
 * Closed outline made of alternating inner and outer arcs.
 */
public class RadialSegmentLayout extends ShapeRenderer4 {

	/**
	 * Number of inner/outer arc pairs; the constructor sets 6.
	 */
	public int sectionCount;


	public RadialSegmentLayout(Canvas3 surface2, float gap1, float gap2, ShapeStyle style) throws Exception {
		super(surface2, gap1, gap2, style);
		this.sectionCount = 6;
	}

	@Override
	public Path createShape(Bounds bb) {
		float sectorAngle = (float)(Math.PI / (double)this.sectionCount);
		float sectorFraction = (float)((double)(sectorAngle * 180.0f) / Math.PI);
		// The gap is 10 percent of the smaller side, capped at 40: for 200 by 100 bounds it is 10,
		// giving radii 40 and 50.
		float defaultGap = (float)Math.min(40.0, (double)Math.min(bb.getWidth(), bb.getHeight()) * 0.1);
		float innerRadius = Math.min(bb.getWidth(), bb.getHeight()) / 2.0f - defaultGap;
		float outerRadius = innerRadius + defaultGap;
		// The outer arc is shortened so its length equals the inner arc length minus half the gap,
		// about 18.3 degrees in that example, and gapAngle centres it in its sector, about 5.9
		// degrees on each side.
		float adjustedAngle = (sectorAngle * innerRadius - defaultGap / 2.0f) / outerRadius;
		float adjustedFraction = (float)((double)(adjustedAngle * 180.0f) / Math.PI);
		float gapAngle = (sectorAngle - adjustedAngle) / 2.0f;
		float currentAngle = sectorAngle / 2.0f - 1.5707964f;
		Point center = new Point(bb.getX() + bb.getWidth() / 2.0f, bb.getY() + bb.getHeight() / 2.0f);
		Bounds innerBounds = new Bounds(center.getX() - innerRadius, center.getY() - innerRadius, innerRadius * 2.0f, innerRadius * 2.0f);
		Bounds outerBounds = new Bounds(center.getX() - innerRadius - defaultGap, center.getY() - innerRadius - defaultGap, outerRadius * 2.0f, outerRadius * 2.0f);
		Path path = new Path();
		// Each step advances two sectors of 180/sectionCount degrees, so the steps together cover
		// exactly 360 degrees.
		for (int i = 0; i < this.sectionCount; ++i) {
			path.addArc(innerBounds, (float)((double)(currentAngle * 180.0f) / Math.PI), sectorFraction);
			currentAngle += sectorAngle;
			path.addArc(outerBounds, (float)((double)((currentAngle + gapAngle) * 180.0f) / Math.PI), adjustedFraction);
			currentAngle += sectorAngle;
		}
		path.closePath();
		return path;
	}
}
