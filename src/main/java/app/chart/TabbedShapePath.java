/*
 * Builds a notched block arrow as one eight-point polygon in the given bounds. Adjustment 0 sets
 * the shaft thickness as a fraction of the box height, and adjustment 1 sets the head length as a
 * fraction of the shorter side. Each falls back to one half when it is absent. The notch is cut
 * into the tail, and its sides run parallel to the slant of the head.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.path.Path;

/**
 * 带缺口的箭头，orientation 为 1、2 时指向右，为 3、4 时指向左
 */
public class TabbedShapePath extends ShapeRenderer4 {
    public TabbedShapePath(Canvas3 canvas, float x, float y, ShapeStyle shapeStyle) throws Exception {
        super(canvas, x, y, shapeStyle);
    }

    @Override
    public Path createShape(Bounds bounds) {
        float headLength;
        float shaftHeight;
        float scale;
        float defaultScale;
        float x = bounds.getX();
        float y = bounds.getY();
        float width = bounds.getWidth();
        float height = bounds.getHeight();
        float min = Math.min(width, height);
        if (this.shape.getAdjustments() != null) {
            if (this.shape.getAdjustments().items.size() > 0) {
                // Dividing by width / height cancels against min, which is width here, so
                // shaftHeight comes out as the adjustment fraction of height in both branches.
                if (height > width) {
                    scale = DataUtil.toFloat(this.shape.getAdjustments().items.get(0)) / ((100000.0f * width) / height);
                } else {
                    scale = DataUtil.toFloat(this.shape.getAdjustments().items.get(0)) / 100000.0f;
                }
                shaftHeight = scale * min;
                headLength = this.shape.getAdjustments().items.size() > 1 ? min * DataUtil.toFloat(this.shape.getAdjustments().items.get(1)) / 100000.0f : min * 0.5f;
            } else {
                if (height > width) {
                    defaultScale = 50000.0f / ((100000.0f * width) / height);
                } else {
                    defaultScale = 0.5f;
                }
                shaftHeight = min * defaultScale;
                headLength = min * 0.5f;
            }
        } else {
            if (height > width) {
                defaultScale = 50000.0f / ((100000.0f * width) / height);
            } else {
                defaultScale = 0.5f;
            }
            shaftHeight = min * defaultScale;
            headLength = min * 0.5f;
        }
        Path path = new Path();
        // For a box 100 wide and 40 high with both adjustments at 50000, shaftHeight is 20,
        // headLength 20, inset 10, halfShaft 10 and notchDepth 10.
        float inset = (height - shaftHeight) / 2.0f;
        float halfShaft = shaftHeight / 2.0f;
        // The notch slope halfShaft / notchDepth equals (inset + halfShaft) / headLength, the
        // slope from the head's outer corner to the tip, which makes the two parallel.
        float notchDepth = (halfShaft / (inset + halfShaft)) * headLength;
        // The points run along the top edge of the shaft to the head, out to the box top, to the
        // tip at mid-height, back along the bottom, to the tail, and then in to the notch point on
        // the centre line.
        Point[] points = new Point[8];
        int orientation = this.shape.orientation;
        if (orientation == 1 || orientation == 2) {
            points[0] = new Point(x + ((float) 0), y + inset);
            points[1] = new Point((x + width) - headLength, y + inset);
            points[2] = new Point((x + width) - headLength, y + ((float) 0));
            points[3] = new Point((x + width) - ((float) 0), y + (height / 2.0f));
            points[4] = new Point((x + width) - headLength, y + height);
            points[5] = new Point((x + width) - headLength, (y + height) - inset);
            points[6] = new Point(x + ((float) 0), (y + height) - inset);
            points[7] = new Point(x + notchDepth, y + inset + halfShaft);
        } else if (orientation == 3 || orientation == 4) {
            // This is the mirrored case, with the head on the left edge and the notch cut inward
            // from the right edge.
            points[0] = new Point((x + width) - ((float) 0), y + inset);
            points[1] = new Point((x + ((float) 0)) + headLength, y + inset);
            points[2] = new Point((x + ((float) 0)) + headLength, y + ((float) 0));
            points[3] = new Point(x + ((float) 0), y + (height / 2.0f));
            points[4] = new Point((x + ((float) 0)) + headLength, y + height);
            points[5] = new Point((x + ((float) 0)) + headLength, (y + height) - inset);
            points[6] = new Point((x + width) - ((float) 0), (y + height) - inset);
            points[7] = new Point(((x + width) - ((float) 0)) - notchDepth, y + inset + halfShaft);
        }
        path.addPolygon(points);
        return path;
    }
}
