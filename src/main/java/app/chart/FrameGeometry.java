/*
 * Builds a nine-point outline of an L-shaped arrow inside the given bounds: a head whose base is
 * twice adj2 wide and adj3 deep, and a shaft and arm that are adj1 thick. The three adjust values
 * come from the shape or default to a quarter of the shorter side, and the preset picks which of
 * the four corners carries the head.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.path.Path;

public class FrameGeometry extends ShapeRenderer4 {
	public FrameGeometry(Canvas3 canvas, float x, float y, ShapeStyle shapeElement) throws Exception {
		super(canvas, x, y, shapeElement);
	}

	@Override
	public Path createShape(Bounds bounds) {
		float x = bounds.getX();
		float y = bounds.getY();
		float width = bounds.getWidth();
		float height = bounds.getHeight();
		float min = Math.min(width, height);
		float adj1;
		float adj2;
		float adj3;
		// A null or empty adjust list sets all three values to a quarter of the shorter side.
		if (shape.getAdjustValues() == null || shape.getAdjustValues().values.size() <= 0) {
			adj1 = min * 0.25f;
			adj3 = adj1;
			adj2 = adj3;
		} else {
			// Adjust values are in hundred-thousandths of the shorter side, so 50000 on a 200 by
			// 100 box gives 50. Missing entries keep the quarter default.
			adj1 = DataUtil.toNumber(shape.getAdjustValues().values.get(0)) / 100000.0F * min;
			adj2 = shape.getAdjustValues().values.size() > 1 ? DataUtil.toNumber(shape.getAdjustValues().values.get(1)) * min / 100000.0F : min * 0.25f;
			adj3 = shape.getAdjustValues().values.size() > 2 ? min * DataUtil.toNumber(shape.getAdjustValues().values.get(2)) / 100000.0F : min * 0.25f;
		}
		Path path = new Path();
		// Offset that centres the shaft under the head tip; for a 200 by 100 box at x 0 with the
		// defaults, adj1, adj2 and adj3 are 25 and inset is 12.5, so in preset 1 the tip sits at x
		// 175 and the shaft runs from x 162.5 to 187.5.
		float inset = adj2 - (adj1 / 2);
		Point[] points = new Point[9];
		// the preset selects the corner the arrow points from
		switch (shape.preset) {
		// Head at the top right pointing up, with the arm along the bottom to the left edge.
		case 1:
			points[0] = new Point(width - 2.0F * adj2 + x, adj3 + y);
			points[1] = new Point(width - adj2 + x, y);
			points[2] = new Point(x + width, adj3 + y);
			points[3] = new Point(width - inset + x, adj3 + y);
			points[4] = new Point(width - inset + x, y + height);
			points[5] = new Point(x, y + height);
			points[6] = new Point(x, y + (height - adj1));
			points[7] = new Point(x + (width - adj1 - inset), y + (height - adj1));
			points[8] = new Point(x + (width - adj1 - inset), adj3 + y);
			break;
		// Head at the bottom right pointing down, with the arm along the top to the left edge.
		case 2:
			points[0] = new Point(width - 2.0F * adj2 + x, height + y - adj3);
			points[1] = new Point(width - adj2 + x, height + y);
			points[2] = new Point(x + width, height + y - adj3);
			points[3] = new Point(width - inset + x, height + y - adj3);
			points[4] = new Point(width - inset + x, y);
			points[5] = new Point(x, y);
			points[6] = new Point(x, y + adj1);
			points[7] = new Point(x + (width - adj1 - inset), y + adj1);
			points[8] = new Point(x + (width - adj1 - inset), height + y - adj3);
			break;
		// Head at the bottom left pointing down, with the arm along the top to the right edge.
		case 3:
			points[0] = new Point(2.0F * adj2 + x, height + y - adj3);
			points[1] = new Point(adj2 + x, height + y);
			points[2] = new Point(x, height + y - adj3);
			points[3] = new Point(x + inset, height + y - adj3);
			points[4] = new Point(x + inset, y);
			points[5] = new Point(width + x, y);
			points[6] = new Point(width + x, y + adj1);
			points[7] = new Point(x + adj1 + inset, y + adj1);
			points[8] = new Point(x + adj1 + inset, height + y - adj3);
			break;
		// Head at the top left pointing up, with the arm along the bottom to the right edge.
		case 4:
			points[0] = new Point(x + 2.0F * adj2, adj3 + y);
			points[1] = new Point(adj2 + x, y);
			points[2] = new Point(x, adj3 + y);
			points[3] = new Point(x + inset, adj3 + y);
			points[4] = new Point(x + inset, y + height);
			points[5] = new Point(width + x, y + height);
			points[6] = new Point(width + x, y + height - adj1);
			points[7] = new Point(x + adj1 + inset, y + height - adj1);
			points[8] = new Point(x + adj1 + inset, adj3 + y);
			break;
		}
		path.addPoints(points);
		return path;
	}
}
