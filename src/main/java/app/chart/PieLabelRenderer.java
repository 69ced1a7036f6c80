/*
 * Builds a callout's clip outline as a 24-point polygon with a pointed tip at the middle of each
 * side of the box, joined by arms of equal thickness. Three lengths shape it: headInset and
 * shaftInset, measured across the width, and labelArrowHeight, which sets how far each tip's head
 * reaches in from the box edge. Each length starts as a fixed fraction of the box and may be
 * replaced by label item values, which are read on a 0 to 21600 scale and multiplied by the width
 * or height.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.path.Path;

public class PieLabelRenderer extends AnnotationPainter {
	public PieLabelRenderer(Canvas3 canvas, float xScale, float yScale,
			CalloutModel model) {
		super(canvas, xScale, yScale, model);
	}

	@Override
	public Path createClipTransform(Bounds box) {
		float x = box.getLeft();
		float y = box.getTop();
		float width = box.getWidth();
		float height = box.getHeight();

		// These defaults apply when there are no label items or more than three; the one-item and
		// two-item branches below use slightly different fractions for the lengths they do not
		// override.
		float headInset = 0.30203703F * width;
		float shaftInset = 0.40814814F * width;
		float labelArrowHeight = height * 0.20166667F;

		// With one item, id 327 sets headInset, 328 sets shaftInset, and any other id sets
		// labelArrowHeight.
		if (this.element.labelItems.items.size() == 1) {
			// Example: a 327 item with value 5400 on a 200-wide box gives headInset 5400 / 21600 *
			// 200 = 50.
			if ((this.element.labelItems.items.get(0)).getId() == 327) {
				headInset = DataUtil.toNumber(
						Integer.valueOf((this.element.labelItems.items
								.get(0)).getValue()))
						/ 21600.0F * width;
				shaftInset = width * 0.40097222F;
				labelArrowHeight = height * 0.20166667F;
			} else if ((this.element.labelItems.items.get(0))
					.getId() == 328) {
				headInset = width * 0.29833335F;
				shaftInset = DataUtil.toNumber(
						Integer.valueOf((this.element.labelItems.items
								.get(0)).getValue()))
						* width / 21600.0F;
				labelArrowHeight = height * 0.20166667F;
			} else {
				headInset = width * 0.29833335F;
				shaftInset = width * 0.40097222F;
				labelArrowHeight = DataUtil.toNumber(
						Integer.valueOf((this.element.labelItems.items
								.get(0)).getValue()))
						* height / 21600.0F;
			}
		} else if (this.element.labelItems.items.size() == 2) {
			// Only the ordered pairs 327 then 328, 327 then 329, and 328 then 329 are read; any
			// other pair sets all three lengths to zero, including a reversed pair or a repeated
			// id.
			if (((this.element.labelItems.items.get(0)).getId() == 327)
					&& ((this.element.labelItems.items.get(1))
							.getId() == 328)) {
				headInset = DataUtil.toNumber(
						Integer.valueOf((this.element.labelItems.items
								.get(0)).getValue()))
						/ 21600.0F * width;
				shaftInset = DataUtil.toNumber(
						Integer.valueOf((this.element.labelItems.items
								.get(1)).getValue()))
						* width / 21600.0F;
				labelArrowHeight = height * 0.20166667F;
			} else if (((this.element.labelItems.items.get(0))
					.getId() == 327)
					&& ((this.element.labelItems.items.get(1))
							.getId() == 329)) {
				headInset = DataUtil.toNumber(
						Integer.valueOf((this.element.labelItems.items
								.get(0)).getValue()))
						/ 21600.0F * width;
				shaftInset = width * 0.40097222F;
				labelArrowHeight = DataUtil.toNumber(
						Integer.valueOf((this.element.labelItems.items
								.get(1)).getValue()))
						* height / 21600.0F;
			} else if (((this.element.labelItems.items.get(0))
					.getId() == 328)
					&& ((this.element.labelItems.items.get(1))
							.getId() == 329)) {
				headInset = width * 0.29833335F;
				shaftInset = DataUtil.toNumber(
						Integer.valueOf((this.element.labelItems.items
								.get(0)).getValue()))
						* width / 21600.0F;
				labelArrowHeight = DataUtil.toNumber(
						Integer.valueOf((this.element.labelItems.items
								.get(1)).getValue()))
						* height / 21600.0F;
			} else {
				headInset = 0.0F;
				shaftInset = 0.0F;
				labelArrowHeight = 0.0F;
			}
		} else if (this.element.labelItems.items.size() == 3) {
			// With three items the ids are not checked: items 0, 1 and 2 feed headInset,
			// shaftInset and labelArrowHeight by position.
			headInset = DataUtil.toNumber(
					Integer.valueOf((this.element.labelItems.items
							.get(0)).getValue()))
					/ 21600.0F * width;
			shaftInset = DataUtil.toNumber(
					Integer.valueOf((this.element.labelItems.items
							.get(1)).getValue()))
					* width / 21600.0F;
			labelArrowHeight = DataUtil.toNumber(
					Integer.valueOf((this.element.labelItems.items
							.get(2)).getValue()))
					* height / 21600.0F;
		}

		// Example: width 100, headInset 30 and shaftInset 40 give xScale1 20, xTop1 30, xScale2
		// 10, xTop2 10 and xTop3 40.
		float xScale1 = (width - 2.0F * headInset) / 2.0F;
		float xMid = width / 2.0F;
		float xTop1 = xMid - xScale1;

		float xScale2 = (width - 2.0F * shaftInset) / 2.0F;
		// xTop2 is how far each arrow head overhangs its arm on either side, and xTop1 + xTop2
		// always equals xTop3 (30 + 10 = 40 in the example above).
		float xTop2 = xScale1 - xScale2;
		float xTop3 = xMid - xScale2;

		// The points run clockwise on screen from the left corner of the top head, with the tips
		// at points 1 (top), 7 (right), 13 (bottom) and 19 (left).
		Point[] points = new Point[24];

		points[0] = new Point(x + xTop1, y + labelArrowHeight);
		points[1] = new Point(x + xMid, y);
		points[2] = new Point(x + width - xTop1, y + labelArrowHeight);
		points[3] = new Point(x + width - xTop3, y + labelArrowHeight);
		// The horizontal arms use the width-derived xScale2 as their half thickness about the
		// vertical centre, so they match the vertical arm whatever the box height.
		points[4] = new Point(x + width - xTop3, y + height / 2.0F - xScale2);
		// labelArrowHeight, though scaled from the height, also sets how far the side tips' heads
		// sit in from the left and right edges.
		points[5] = new Point(x + width - labelArrowHeight, y + height / 2.0F
				- xScale2);
		points[6] = new Point(x + width - labelArrowHeight, y + height / 2.0F
				- xScale2 - xTop2);
		points[7] = new Point(x + width, y + height / 2.0F);
		points[8] = new Point(x + width - labelArrowHeight, y + height / 2.0F
				+ xScale2 + xTop2);
		points[9] = new Point(x + width - labelArrowHeight, y + height / 2.0F
				+ xScale2);
		points[10] = new Point(x + width - xTop3, y + height / 2.0F
				+ xScale2);
		points[11] = new Point(x + width - xTop3, y + height
				- labelArrowHeight);
		points[12] = new Point(x + width - xTop1, y + height
				- labelArrowHeight);
		points[13] = new Point(x + xMid, y + height);
		points[14] = new Point(x + xTop1, y + height - labelArrowHeight);
		points[15] = new Point(x + xTop1 + xTop2, y + height
				- labelArrowHeight);
		points[16] = new Point(x + xTop1 + xTop2, y + height / 2.0F
				+ xScale2);
		points[17] = new Point(x + labelArrowHeight, y + height / 2.0F
				+ xScale2);
		points[18] = new Point(x + labelArrowHeight, y + height / 2.0F
				+ xScale2 + xTop2);
		points[19] = new Point(x, y + height / 2.0F);
		points[20] = new Point(x + labelArrowHeight, y + height / 2.0F
				- xScale2 - xTop2);
		points[21] = new Point(x + labelArrowHeight, y + height / 2.0F
				- xScale2);
		points[22] = new Point(x + xTop1 + xTop2, y + height / 2.0F
				- xScale2);
		points[23] = new Point(x + xTop1 + xTop2, y + labelArrowHeight);

		Path path = new Path();
		path.addPolygon(points);

		return path;
	}
}
