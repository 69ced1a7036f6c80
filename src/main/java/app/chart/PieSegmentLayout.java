/*
 * Builds and paints a closed outline made of a rectangular box joined to an arrow whose shaft and
 * head run across the element's width to a tip at mid-height. createClipTransform reads the
 * element size and up to four modifiers of types 327 to 330. It scales them from a 21600-unit
 * space into box width, head inset, head start and shaft height, then turns them into an 11-point
 * Path. The path points right for offsetX 1 or 2 and left for 3 or 4. It also sets the bounds
 * field, which paintContent passes to paintBounded, so createClipTransform has to run before
 * paintContent.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.Size;
import app.biff.util.geom.path.Path;

public class PieSegmentLayout
extends AnnotationPainter
{
/**
 * Null until createClipTransform runs; each call first resets it to a copy of the source bounds,
 * and only the right-pointing layouts then narrow it to the box.
 */
public Bounds bounds;

public PieSegmentLayout( Canvas3 canvas, float x, float y, CalloutModel model )
{
	super(canvas, x, y, model);
}

@Override
public Path createClipTransform( Bounds source )
{
	this.bounds = new Bounds(source.getX(), source.getY(), source.getWidth(), source.getHeight());
	float left = this.startX;
	float top = this.startY;
	float width = this.element.getSize().getWidth();
	float height = this.element.getSize().getHeight();
	// adjustment values are given in a 21600 x 21600 shape space; unmatched combinations leave everything at zero
	float boxWidth = 0f;
	float headInset = 0f;
	float headStart = 0f;
	float shaftHeight = 0f;
	// The number of modifiers picks the matching scheme; zero or more than four modifiers fall to
	// the default branch.
	int count = this.element.modifiers.items.size();
	switch(count)
	{
	// A single modifier overrides only the value its type selects: 327 box width, 328 head inset,
	// 329 head start, 330 shaft height; the other three keep their defaults.
	case 1:
		{
			if(this.element.modifiers.items.get(0).getType() == 327)
			{
				boxWidth = DataUtil.toValue(Integer.valueOf(this.element.modifiers.items.get(0).getValue())) / 21600f * width;
				headInset = 5233f * height / 21600f;
				headStart = 18106f * width / 21600f;
				shaftHeight = 7905f * height / 21600f;
			}
			else if(this.element.modifiers.items.get(0).getType() == 328)
			{
				boxWidth = 14294f * width / 21600f;
				headInset = DataUtil.toValue(Integer.valueOf(this.element.modifiers.items.get(0).getValue())) * height / 21600f;
				headStart = 18106f * width / 21600f;
				shaftHeight = 7905f * height / 21600f;
			}
			else if(this.element.modifiers.items.get(0).getType() == 329)
			{
				boxWidth = 14294f * width / 21600f;
				headInset = 5233f * height / 21600f;
				headStart = DataUtil.toValue(Integer.valueOf(this.element.modifiers.items.get(0).getValue())) * width / 21600f;
				shaftHeight = 7905f * height / 21600f;
			}
			else if(this.element.modifiers.items.get(0).getType() == 330)
			{
				boxWidth = 14294f * width / 21600f;
				headInset = 5233f * height / 21600f;
				headStart = 18106f * width / 21600f;
				shaftHeight = DataUtil.toValue(Integer.valueOf(this.element.modifiers.items.get(0).getValue())) * height / 21600f;
			}
		}
		break;
	// With two or three modifiers the types must appear in ascending order, such as 327 then 329;
	// a pairing like 329 then 327 matches no branch.
	case 2:
		{
			if(this.element.modifiers.items.get(0).getType() == 327 && this.element.modifiers.items.get(1).getType() == 328)
			{
				boxWidth = DataUtil.toValue(Integer.valueOf(this.element.modifiers.items.get(0).getValue())) / 21600f * width;
				headInset = DataUtil.toValue(Integer.valueOf(this.element.modifiers.items.get(1).getValue())) * height / 21600f;
				headStart = 18106f * width / 21600f;
				shaftHeight = 7905f * height / 21600f;
			}
			else if(this.element.modifiers.items.get(0).getType() == 327 && this.element.modifiers.items.get(1).getType() == 329)
			{
				boxWidth = DataUtil.toValue(Integer.valueOf(this.element.modifiers.items.get(0).getValue())) / 21600f * width;
				headInset = 5233f * height / 21600f;
				headStart = DataUtil.toValue(Integer.valueOf(this.element.modifiers.items.get(1).getValue())) * width / 21600f;
				shaftHeight = 7905f * height / 21600f;
			}
			else if(this.element.modifiers.items.get(0).getType() == 327 && this.element.modifiers.items.get(1).getType() == 330)
			{
				boxWidth = DataUtil.toValue(Integer.valueOf(this.element.modifiers.items.get(0).getValue())) / 21600f * width;
				headInset = 5233f * height / 21600f;
				headStart = 18106f * width / 21600f;
				shaftHeight = DataUtil.toValue(Integer.valueOf(this.element.modifiers.items.get(1).getValue())) * height / 21600f;
			}
			else if(this.element.modifiers.items.get(0).getType() == 328 && this.element.modifiers.items.get(1).getType() == 329)
			{
				boxWidth = 14294f * width / 21600f;
				headInset = DataUtil.toValue(Integer.valueOf(this.element.modifiers.items.get(0).getValue())) * height / 21600f;
				headStart = DataUtil.toValue(Integer.valueOf(this.element.modifiers.items.get(1).getValue())) * width / 21600f;
				shaftHeight = 7905f * height / 21600f;
			}
			else if(this.element.modifiers.items.get(0).getType() == 328 && this.element.modifiers.items.get(1).getType() == 330)
			{
				boxWidth = 14294f * width / 21600f;
				headInset = DataUtil.toValue(Integer.valueOf(this.element.modifiers.items.get(0).getValue())) * height / 21600f;
				headStart = 18106f * width / 21600f;
				shaftHeight = DataUtil.toValue(Integer.valueOf(this.element.modifiers.items.get(1).getValue())) * height / 21600f;
			}
			else if(this.element.modifiers.items.get(0).getType() == 329 && this.element.modifiers.items.get(1).getType() == 330)
			{
				boxWidth = 14294f * width / 21600f;
				headInset = 5233f * height / 21600f;
				headStart = DataUtil.toValue(Integer.valueOf(this.element.modifiers.items.get(0).getValue())) * width / 21600f;
				shaftHeight = DataUtil.toValue(Integer.valueOf(this.element.modifiers.items.get(1).getValue())) * height / 21600f;
			}
		}
		break;
	case 3:
		{
			if(this.element.modifiers.items.get(0).getType() == 327 && this.element.modifiers.items.get(1).getType() == 328 && this.element.modifiers.items.get(2).getType() == 329)
			{
				boxWidth = DataUtil.toValue(Integer.valueOf(this.element.modifiers.items.get(0).getValue())) / 21600f * width;
				headInset = DataUtil.toValue(Integer.valueOf(this.element.modifiers.items.get(1).getValue())) * height / 21600f;
				headStart = DataUtil.toValue(Integer.valueOf(this.element.modifiers.items.get(2).getValue())) * width / 21600f;
				shaftHeight = 7905f * height / 21600f;
			}
			else if(this.element.modifiers.items.get(0).getType() == 327 && this.element.modifiers.items.get(1).getType() == 328 && this.element.modifiers.items.get(2).getType() == 330)
			{
				boxWidth = DataUtil.toValue(Integer.valueOf(this.element.modifiers.items.get(0).getValue())) / 21600f * width;
				headInset = DataUtil.toValue(Integer.valueOf(this.element.modifiers.items.get(1).getValue())) * height / 21600f;
				headStart = 18106f * width / 21600f;
				shaftHeight = DataUtil.toValue(Integer.valueOf(this.element.modifiers.items.get(2).getValue())) * height / 21600f;
			}
			else if(this.element.modifiers.items.get(0).getType() == 327 && this.element.modifiers.items.get(1).getType() == 329 && this.element.modifiers.items.get(2).getType() == 330)
			{
				boxWidth = DataUtil.toValue(Integer.valueOf(this.element.modifiers.items.get(0).getValue())) / 21600f * width;
				headInset = 5233f * height / 21600f;
				headStart = DataUtil.toValue(Integer.valueOf(this.element.modifiers.items.get(1).getValue())) * width / 21600f;
				shaftHeight = DataUtil.toValue(Integer.valueOf(this.element.modifiers.items.get(2).getValue())) * height / 21600f;
			}
			else if(this.element.modifiers.items.get(0).getType() == 328 && this.element.modifiers.items.get(1).getType() == 329 && this.element.modifiers.items.get(2).getType() == 330)
			{
				boxWidth = 14294f * width / 21600f;
				headInset = DataUtil.toValue(Integer.valueOf(this.element.modifiers.items.get(0).getValue())) * height / 21600f;
				headStart = DataUtil.toValue(Integer.valueOf(this.element.modifiers.items.get(1).getValue())) * width / 21600f;
				shaftHeight = DataUtil.toValue(Integer.valueOf(this.element.modifiers.items.get(2).getValue())) * height / 21600f;
			}
		}
		break;
	// Four modifiers are used by position alone, first to fourth mapping to box width, head inset,
	// head start and shaft height, without checking their types.
	case 4:
		{
			boxWidth = DataUtil.toValue(Integer.valueOf(this.element.modifiers.items.get(0).getValue())) / 21600f * width;
			headInset = DataUtil.toValue(Integer.valueOf(this.element.modifiers.items.get(1).getValue())) * height / 21600f;
			headStart = DataUtil.toValue(Integer.valueOf(this.element.modifiers.items.get(2).getValue())) * width / 21600f;
			shaftHeight = DataUtil.toValue(Integer.valueOf(this.element.modifiers.items.get(3).getValue())) * height / 21600f;
		}
		break;
	// Defaults on a 216 by 216 element: box width 14294*216/21600 = 142.94, head inset 52.33, head
	// start 181.06, shaft height 79.05.
	default:
		{
			boxWidth = 14294f * width / 21600f;
			headInset = 5233f * height / 21600f;
			headStart = 18106f * width / 21600f;
			shaftHeight = 7905f * height / 21600f;
		}
		break;
	}
	// These steps simplify: headX equals headStart, headTop equals headInset and shaftTop equals
	// shaftHeight, all offsets from the left or top edge. With the 216 by 216 defaults, headLength
	// is 34.94, the shaft edges sit 79.05 and 136.95 from the top, the head barbs at 52.33 and
	// 163.67, and the tip at 108.
	float halfHeight = height / 2f;
	float headLength = width - headStart;
	float headX = width - headLength;
	float headTop = halfHeight - (halfHeight - headInset);
	float shaftTop = halfHeight - (height - shaftHeight * 2f) / 2f;
	Path path = new Path();
	Point[] points = new Point[11];
	// Any offsetX other than 1 to 4 returns a Path with no points set and leaves bounds as the
	// source copy.
	switch(this.element.offsetX)
	{
	// Right-pointing: the outline goes clockwise from the box's top-left corner along the box top
	// and down to the upper shaft edge. It runs out to the head and the tip at the right edge,
	// then back along the mirror-image lower half to the box's bottom-left corner.
	case 1:
	case 2:
		{
			points[0] = new Point(left, top);
			float boxRight = boxWidth + left;
			points[1] = new Point(boxRight, top);
			float shaftUpper = top + shaftTop;
			points[2] = new Point(boxRight, shaftUpper);
			float headLeft = headX + left;
			points[3] = new Point(headLeft, shaftUpper);
			points[4] = new Point(headLeft, top + headTop);
			points[5] = new Point(width + left, halfHeight + top);
			float bottom = top + height;
			points[6] = new Point(headLeft, bottom - headTop);
			float shaftLower = bottom - shaftTop;
			points[7] = new Point(headLeft, shaftLower);
			points[8] = new Point(boxRight, shaftLower);
			points[9] = new Point(boxRight, bottom);
			points[10] = new Point(left, bottom);
			path.setPoints(points);
			// bounds becomes the box alone, boxWidth wide and the full height from the starting
			// corner, leaving out the shaft and head.
			this.bounds = new Bounds(points[0], new Size(points[1].getX() - points[0].getX(), height));
		}
		break;
	case 3:
	case 4:
		{
			// Left-pointing mirror: the box sits at the right edge and the tip at the left edge.
			// With the 216 defaults the box starts 73.06 from the left and the head base sits at
			// 34.94. bounds is not narrowed in this branch.
			float right = width + left;
			float boxLeft = right - boxWidth;
			points[0] = new Point(boxLeft, top);
			points[1] = new Point(right, top);
			float bottom = height + top;
			points[2] = new Point(right, bottom);
			points[3] = new Point(boxLeft, bottom);
			float shaftLower = bottom - shaftTop;
			points[4] = new Point(boxLeft, shaftLower);
			float headRight = headLength + left;
			points[5] = new Point(headRight, shaftLower);
			points[6] = new Point(headRight, bottom - headTop);
			points[7] = new Point(left, halfHeight + top);
			points[8] = new Point(headRight, headTop + top);
			float shaftUpper = top + shaftTop;
			points[9] = new Point(headRight, shaftUpper);
			points[10] = new Point(boxLeft, shaftUpper);
			path.setPoints(points);
		}
		break;
	}
	return path;
}

/**
 * Paints within whatever bounds the last createClipTransform call left.
 */
@Override
public void paintContent() throws Exception
{
	super.paintBounded(this.bounds);
}

}
