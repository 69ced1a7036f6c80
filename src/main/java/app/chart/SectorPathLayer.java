/*
 * Builds an 11-point polygon: a full-width band along one edge of the frame, a narrower shaft
 * leaving it and a wider pointed head whose tip sits at the middle of the opposite edge. Four
 * sizes, base depth, head inset, head offset and shaft inset, are read from adjustments given in
 * units of 21600 of the frame height or width, or fall back to fixed defaults. Orientation then
 * picks whether the band lies at the top with the tip at the bottom, or the vertical mirror of
 * that. The origin is the painter's startX and startY while the sizes come from the element's
 * frame.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.path.Path;

public class SectorPathLayer extends AnnotationPainter {

	public SectorPathLayer(Canvas3 canvas, float x, float y, CalloutModel model) {
		super(canvas, x, y, model);
	}

	@Override
	public Path createClipTransform(Bounds bounds) {
		// The origin comes from startX and startY; the bounds argument is not read here.
		float left = this.startX;
		float top = this.startY;
		float width = this.element.getFrame().getWidth();
		float height = this.element.getFrame().getHeight();
		float baseDepth = 0.0F;
		float shaftInset = 0.0F;
		float headInset = 0.0F;
		float headOffset = 0.0F;
		// Adjustment ids 327-330 override the matching default value; an unexpected combination leaves every size at zero.
		switch(this.element.adjustments.values.size()) {
		// A single value replaces only the size its id names and the other three keep their
		// defaults.
		case 1:
			if(this.element.adjustments.values.get(0).getId() == 327) {
				// For example value 10800 on a 200-high frame gives a base depth of 100, half the
				// height.
				baseDepth = DataUtil.toNumber(Integer.valueOf(this.element.adjustments.values.get(0).getValue())) / 21600.0F * height;
				headInset = 5233.0F * width / 21600.0F;
				headOffset = 18106.0F * height / 21600.0F;
				shaftInset = 7905.0F * width / 21600.0F;
			} else if(this.element.adjustments.values.get(0).getId() == 328) {
				baseDepth = 14294.0F * height / 21600.0F;
				headInset = width * DataUtil.toNumber(Integer.valueOf(this.element.adjustments.values.get(0).getValue())) / 21600.0F;
				headOffset = 18106.0F * height / 21600.0F;
				shaftInset = 7905.0F * width / 21600.0F;
			} else if(this.element.adjustments.values.get(0).getId() == 329) {
				baseDepth = 14294.0F * height / 21600.0F;
				headInset = 5233.0F * width / 21600.0F;
				headOffset = height * DataUtil.toNumber(Integer.valueOf(this.element.adjustments.values.get(0).getValue())) / 21600.0F;
				shaftInset = 7905.0F * width / 21600.0F;
			} else if(this.element.adjustments.values.get(0).getId() == 330) {
				baseDepth = 14294.0F * height / 21600.0F;
				headInset = 5233.0F * width / 21600.0F;
				headOffset = 18106.0F * height / 21600.0F;
				shaftInset = width * DataUtil.toNumber(Integer.valueOf(this.element.adjustments.values.get(0).getValue())) / 21600.0F;
			}

			break;
		// Two values must arrive in ascending id order, such as 327 then 329; a reversed or
		// repeated pair matches no branch and all four sizes stay zero.
		case 2:
			if(this.element.adjustments.values.get(0).getId() == 327 && this.element.adjustments.values.get(1).getId() == 328) {
				baseDepth = DataUtil.toNumber(Integer.valueOf(this.element.adjustments.values.get(0).getValue())) / 21600.0F * height;
				headInset = width * DataUtil.toNumber(Integer.valueOf(this.element.adjustments.values.get(1).getValue())) / 21600.0F;
				headOffset = 18106.0F * height / 21600.0F;
				shaftInset = 7905.0F * width / 21600.0F;
			} else if(this.element.adjustments.values.get(0).getId() == 327 && this.element.adjustments.values.get(1).getId() == 329) {
				baseDepth = DataUtil.toNumber(Integer.valueOf(this.element.adjustments.values.get(0).getValue())) / 21600.0F * height;
				headInset = 5233.0F * width / 21600.0F;
				headOffset = height * DataUtil.toNumber(Integer.valueOf(this.element.adjustments.values.get(1).getValue())) / 21600.0F;
				shaftInset = 7905.0F * width / 21600.0F;
			} else if(this.element.adjustments.values.get(0).getId() == 327 && this.element.adjustments.values.get(1).getId() == 330) {
				baseDepth = DataUtil.toNumber(Integer.valueOf(this.element.adjustments.values.get(0).getValue())) / 21600.0F * height;
				headInset = 5233.0F * width / 21600.0F;
				headOffset = 18106.0F * height / 21600.0F;
				shaftInset = width * DataUtil.toNumber(Integer.valueOf(this.element.adjustments.values.get(1).getValue())) / 21600.0F;
			} else if(this.element.adjustments.values.get(0).getId() == 328 && this.element.adjustments.values.get(1).getId() == 329) {
				baseDepth = 14294.0F * height / 21600.0F;
				headInset = width * DataUtil.toNumber(Integer.valueOf(this.element.adjustments.values.get(0).getValue())) / 21600.0F;
				headOffset = height * DataUtil.toNumber(Integer.valueOf(this.element.adjustments.values.get(1).getValue())) / 21600.0F;
				shaftInset = 7905.0F * width / 21600.0F;
			} else if(this.element.adjustments.values.get(0).getId() == 328 && this.element.adjustments.values.get(1).getId() == 330) {
				baseDepth = 14294.0F * height / 21600.0F;
				headInset = width * DataUtil.toNumber(Integer.valueOf(this.element.adjustments.values.get(0).getValue())) / 21600.0F;
				headOffset = 18106.0F * height / 21600.0F;
				shaftInset = width * DataUtil.toNumber(Integer.valueOf(this.element.adjustments.values.get(1).getValue())) / 21600.0F;
			} else if(this.element.adjustments.values.get(0).getId() == 329 && this.element.adjustments.values.get(1).getId() == 330) {
				baseDepth = 14294.0F * height / 21600.0F;
				headInset = 5233.0F * width / 21600.0F;
				headOffset = height * DataUtil.toNumber(Integer.valueOf(this.element.adjustments.values.get(0).getValue())) / 21600.0F;
				shaftInset = width * DataUtil.toNumber(Integer.valueOf(this.element.adjustments.values.get(1).getValue())) / 21600.0F;
			}

			break;
		// Three values follow the same ascending rule, with the one absent id falling back to its
		// default.
		case 3:
			if(this.element.adjustments.values.get(0).getId() == 327 && this.element.adjustments.values.get(1).getId() == 328 && this.element.adjustments.values.get(2).getId() == 329) {
				baseDepth = DataUtil.toNumber(Integer.valueOf(this.element.adjustments.values.get(0).getValue())) / 21600.0F * height;
				headInset = width * DataUtil.toNumber(Integer.valueOf(this.element.adjustments.values.get(1).getValue())) / 21600.0F;
				headOffset = height * DataUtil.toNumber(Integer.valueOf(this.element.adjustments.values.get(2).getValue())) / 21600.0F;
				shaftInset = 7905.0F * width / 21600.0F;
			} else if(this.element.adjustments.values.get(0).getId() == 327 && this.element.adjustments.values.get(1).getId() == 328 && this.element.adjustments.values.get(2).getId() == 330) {
				baseDepth = DataUtil.toNumber(Integer.valueOf(this.element.adjustments.values.get(0).getValue())) / 21600.0F * height;
				headInset = width * DataUtil.toNumber(Integer.valueOf(this.element.adjustments.values.get(1).getValue())) / 21600.0F;
				headOffset = 18106.0F * height / 21600.0F;
				shaftInset = width * DataUtil.toNumber(Integer.valueOf(this.element.adjustments.values.get(2).getValue())) / 21600.0F;
			} else if(this.element.adjustments.values.get(0).getId() == 327 && this.element.adjustments.values.get(1).getId() == 329 && this.element.adjustments.values.get(2).getId() == 330) {
				baseDepth = DataUtil.toNumber(Integer.valueOf(this.element.adjustments.values.get(0).getValue())) / 21600.0F * height;
				headInset = 5233.0F * width / 21600.0F;
				headOffset = height * DataUtil.toNumber(Integer.valueOf(this.element.adjustments.values.get(1).getValue())) / 21600.0F;
				shaftInset = width * DataUtil.toNumber(Integer.valueOf(this.element.adjustments.values.get(2).getValue())) / 21600.0F;
			} else if(this.element.adjustments.values.get(0).getId() == 328 && this.element.adjustments.values.get(1).getId() == 329 && this.element.adjustments.values.get(2).getId() == 330) {
				baseDepth = 14294.0F * height / 21600.0F;
				headInset = width * DataUtil.toNumber(Integer.valueOf(this.element.adjustments.values.get(0).getValue())) / 21600.0F;
				headOffset = height * DataUtil.toNumber(Integer.valueOf(this.element.adjustments.values.get(1).getValue())) / 21600.0F;
				shaftInset = width * DataUtil.toNumber(Integer.valueOf(this.element.adjustments.values.get(2).getValue())) / 21600.0F;
			}

			break;
		// With four values the ids are not checked: position alone decides, index 0 being base
		// depth, 1 head inset, 2 head offset and 3 shaft inset.
		case 4:
			baseDepth = DataUtil.toNumber(Integer.valueOf(this.element.adjustments.values.get(0).getValue())) / 21600.0F * height;
			headInset = width * DataUtil.toNumber(Integer.valueOf(this.element.adjustments.values.get(1).getValue())) / 21600.0F;
			headOffset = height * DataUtil.toNumber(Integer.valueOf(this.element.adjustments.values.get(2).getValue())) / 21600.0F;
			shaftInset = width * DataUtil.toNumber(Integer.valueOf(this.element.adjustments.values.get(3).getValue())) / 21600.0F;
			break;
		// No values, or more than four, give the defaults; on a 216 by 216 frame these are a base
		// depth of 142.94, head inset 52.33, head offset 181.06 and shaft inset 79.05.
		default:
			baseDepth = 14294.0F * height / 21600.0F;
			headInset = 5233.0F * width / 21600.0F;
			headOffset = 18106.0F * height / 21600.0F;
			shaftInset = 7905.0F * width / 21600.0F;
		}

		float halfWidth = width / 2.0F;
		// headY works out to headOffset, headX to headInset and shaftX to shaftInset; headDepth is
		// the gap from the head's base line to the far edge. With the 216 by 216 defaults,
		// headDepth is 34.94, so the head starts 181.06 down and the shaft spans x 79.05 to
		// 136.95.
		float headDepth = height - headOffset;
		float headY = height - headDepth;
		float headX = halfWidth - (halfWidth - headInset);
		float shaftX = halfWidth - (width - 2.0F * shaftInset) / 2.0F;
		Point[] points = new Point[11];
		Path path = new Path();
		// Orientations 1 and 4 trace from the top-left corner down the left side, in along the
		// band at baseDepth, down the shaft, out to the head, through the tip at the bottom centre
		// and back up the right side to the top-right corner.
		switch(this.element.orientation) {
		case 1:
		case 4:
			points[0] = new Point(left, top);
			points[1] = new Point(left, top + baseDepth);
			points[2] = new Point(left + shaftX, top + baseDepth);
			points[3] = new Point(left + shaftX, top + headY);
			points[4] = new Point(left + headX, top + headY);
			points[5] = new Point(left + halfWidth, top + height);
			points[6] = new Point(left + width - headX, top + headY);
			points[7] = new Point(left + width - shaftX, top + headY);
			points[8] = new Point(left + width - shaftX, top + baseDepth);
			points[9] = new Point(left + width, top + baseDepth);
			points[10] = new Point(left + width, top);
			break;
		// Orientations 2 and 3 mirror that layout vertically: the band sits along the bottom, the
		// head rises to a tip at the top centre, and headDepth serves as the y of the head's base
		// line because it equals height minus headOffset.
		case 2:
		case 3:
			points[0] = new Point(left, top + height - baseDepth);
			points[1] = new Point(left + shaftX, top + height - baseDepth);
			points[2] = new Point(left + shaftX, top + headDepth);
			points[3] = new Point(left + headX, top + headDepth);
			points[4] = new Point(left + halfWidth, top);
			points[5] = new Point(left + width - headX, top + headDepth);
			points[6] = new Point(left + width - shaftX, top + headDepth);
			points[7] = new Point(left + width - shaftX, top + height - baseDepth);
			points[8] = new Point(left + width, top + height - baseDepth);
			points[9] = new Point(left + width, top + height);
			points[10] = new Point(left, top + height);
		}

		path.addPolygon(points);
		return path;
	}
}
