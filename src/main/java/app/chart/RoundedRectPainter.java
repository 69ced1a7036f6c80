/*
 * Builds the clip outline of a rounded rectangle from alternating straight edges and quarter arcs,
 * or a plain closed rectangle when the corner radius is zero or negative.
 */
package app.chart;

import app.chart.NumberUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.Size;
import app.biff.util.geom.path.Path;

public class RoundedRectPainter extends AnnotationPainter {
    public RoundedRectPainter(Canvas3 canvas, float x, float y, CalloutModel model) {
        super(canvas, x, y, model);
    }

    @Override
    public Path createClipTransform(Bounds bounds) {
        Path path = new Path();
        Point[] corners = new Point[8];
        float radius;
        // The radius is the first adjustment as a part of 21600 of the shorter side: for 100 by 60
        // bounds and 3600 it is 60 * 3600 / 21600 = 10; with no adjustments it is 13% of the
        // height.
        if (this.element.adjustments.values.size() > 0) {
            radius =
                Math.min(bounds.getWidth(), bounds.getHeight())
                    * NumberUtil.toFloat(this.element.adjustments.values.get(0).getValue())
                    / 21600.0F;
        } else {
            radius = bounds.getHeight() * 0.13F;
        }

        if (radius <= 0.0F) {
            path.addRect(bounds);
            path.close();
            return path;
        } else {
            // Each arc is drawn in a square twice the radius wide, 20 by 20 in the example.
            Size arcSize = new Size(radius * 2.0F, radius * 2.0F);
            // The passed bounds object is changed here: its corner moves to startX and startY less
            // the radius, and the arc box starts at that corner.
            bounds.setX(this.startX + -radius);
            bounds.setY(this.startY + -radius);
            Bounds arc = new Bounds(bounds.getLocation(), arcSize);
            corners[0] = new Point(this.startX + radius, this.startY);
            corners[1] = new Point(bounds.getWidth() - radius + this.startX, this.startY);
            corners[2] = new Point(this.startX + bounds.getWidth(), this.startY + radius);
            corners[3] = new Point(this.startX + bounds.getWidth(), bounds.getHeight() - radius + this.startY);
            corners[4] = new Point(bounds.getWidth() - radius + this.startX, this.startY + bounds.getHeight());
            corners[5] = new Point(this.startX + radius, this.startY + bounds.getHeight());
            corners[6] = new Point(this.startX, bounds.getHeight() - radius + this.startY);
            corners[7] = new Point(this.startX, this.startY + radius);
            // The outline starts with the left edge, then runs through each corner arc and the
            // next edge, every arc swept by -90 degrees from start angles 90, 180, 270 and 360.
            path.addLine(corners[6], corners[7]);
            path.addArc(arc, 90.0F, -90.0F);
            path.addLine(corners[0], corners[1]);
            arc.setX(bounds.getRight());
            path.addArc(arc, 180.0F, -90.0F);
            path.addLine(corners[2], corners[3]);
            arc.setY(bounds.getBottom());
            path.addArc(arc, 270.0F, -90.0F);
            path.addLine(corners[4], corners[5]);
            arc.setX(bounds.getLeft());
            path.addArc(arc, 360.0F, -90.0F);
            path.addLine(corners[6], corners[7]);
            return path;
        }
    }
}
