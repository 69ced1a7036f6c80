/*
 * Draws a callout: a rectangle with a wedge pointing to a tip. Both methods read the tip offset
 * from records with ids 327 and 328, scale it by the shape size into w and w2, turn it into an
 * angle start in degrees, and pick one of eight sectors bounded by ratio. createClipTransform
 * builds the seven-point outline for that sector, moving the body right by w or down by w2 in some
 * sectors; paintContent repeats the sector choice so the text box gets the same move, then draws
 * the text inside a saved canvas state.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.draw.GraphicsState;
import app.biff.util.geom.path.Path;
import java.util.ArrayList;

public class PolygonLabel extends AnnotationPainter {


    public PolygonLabel(
            Canvas3 canvas, float x,
            float y, CalloutModel element) {
        super(canvas,x,y,element);
    }

    /**
     * Returns a path in the coordinate space of bounds. That path is either the plain rectangle
     * when the tip lies inside it, or a closed outline through the tip points[0], a base point
     * points[1], the four corners points[2] to points[5] and a second base point points[6]. The
     * base points sit at 0.17 and 0.42, or 0.58 and 0.83, of the edge that faces the tip.
     */
    @Override
    public Path createClipTransform(Bounds bounds) {
        float w;
        float w2;
        float tilt;
        float start;

        Path path= new Path();
        Point[] points = new Point[7];

        // Defaults for records lacking id 327 or 328; both are positive, so a shape without them
        // takes the c > 0 and d > 0 branch below.
        float c = 1111.0F;
        float d = 26041.0F;

        ArrayList records = element.properties.entries;
        if (records.size() > 0) {

            // Two separate passes; if an id occurs more than once, the last record wins.
            for (DataPoint2 record : (ArrayList<DataPoint2>) records)
                if (record.getId() == 327)
                    c = DataUtil.toFloat(Integer.valueOf(record.getValue()));
            for (DataPoint2 record : (ArrayList<DataPoint2>) records)
                if (record.getId() == 328)
                    d = DataUtil.toFloat(Integer.valueOf(record.getValue()));

            // tip offset, given in 1/21600 of the shape size
            w = Math.abs(bounds.getWidth() * (c / 21600.0F));
            // w and w2 drop the sign; the signs of c and d are kept apart and choose the branch
            // below. Example: width 100 with c = 1111 or c = -1111 gives w ≈ 5.14 either way.
            w2 = Math.abs(bounds.getHeight() * (d / 21600.0F));

            // A tip within the box needs no wedge, so the plain rectangle is returned. This test
            // runs only when records exist; with the defaults w2 is about 1.2 times the height, so
            // it would fail anyway.
            if (c > 0.0F && d > 0.0F && w <= bounds.getWidth() && w2 <= bounds.getHeight()) {
                path.addRect(bounds);
                return path;
            }

        } else {
            // These fractions equal the defaults over 21600 (1111/21600 ≈ 0.051435, 26041/21600 ≈
            // 1.205602), so an empty record list gives the same w and w2 as records without ids
            // 327 and 328.
            w = bounds.getWidth() * Math.abs(0.051435184F);
            w2 = bounds.getHeight() * Math.abs(1.2056018F);
        }

        // ratio is atan(width/height) in degrees, so 90 - ratio is the direction from the centre
        // to a corner, and the limits 90 ± ratio and 270 ± ratio split the four edges. Example:
        // 100 x 50 gives ratio ≈ 63.43, so the right edge covers start below 26.57 or above
        // 333.43.
        float ratio = (float) (Math.atan(bounds.getWidth() / bounds.getHeight())
                * 180.0D / Math.PI);

        // start is an angle in degrees, 0 toward +x and 90 toward larger y, that selects the
        // sector below. Worked case, 100 x 50 with defaults: w ≈ 5.14 < 50 and w2 ≈ 60.28 > 50, so
        // start = 90 + atan(44.86 / 35.28) ≈ 141.8. That is below 90 + ratio ≈ 153.4, which
        // selects the third sector with c > 0.
        if (c > 0.0F && d > 0.0F) {
            if (w < bounds.getWidth() / 2.0F && w2 > bounds.getHeight())
                start = 90.0F + (float) (Math.atan((bounds.getWidth() / 2.0F - w)
                        / (w2 - bounds.getHeight() / 2.0F))
                        * 180.0D / Math.PI);
            else if (w > bounds.getWidth() && w2 < bounds.getHeight() / 2.0F)
                start = 360.0F - (float) (Math.atan((bounds.getHeight() / 2.0F + w2)
                        / (w - bounds.getWidth() / 2.0F))
                        * 180.0D / Math.PI);
            else
                start = (float) (Math.atan(w2 / w) * 180.0D / Math.PI);

        } else if (c < 0.0F && d > 0.0F) {
            // With c < 0 and d > 0: when w2 passes half the height, start lies between 90 and 180;
            // otherwise it lies between 180 and 270.
            if (w2 > bounds.getHeight() / 2.0F)
                start = 90.0F + (float) (Math.atan((bounds.getWidth() / 2.0F + w)
                        / (w2 - bounds.getHeight() / 2.0F)) * 180.0D / Math.PI);
            else
                start = 180.0F + (float) (Math.atan((bounds.getHeight() / 2.0F - w2)
                        / (bounds.getWidth() / 2.0F + w)) * 180.0D / Math.PI);
        } else if (c < 0.0F && d < 0.0F)
            start = 180.0F + (float) (Math.atan((bounds.getHeight() / 2.0F + w2)
                    / (bounds.getWidth() / 2.0F + w)) * 180.0D / Math.PI);
        else {
            // Reached for c > 0 with d <= 0 and for c == 0, since both negative was handled just
            // above with start between 180 and 270. Here start falls between 270 and 360 when w
            // passes half the width, otherwise between 180 and 270.
            if (w > bounds.getWidth() / 2.0F)
                start = 360.0F - (float) (Math.atan((bounds.getHeight() / 2.0F + w2)
                        / (w - bounds.getWidth() / 2.0F)) * 180.0D / Math.PI);
            else
                start = 180.0F + (float) (Math.atan((bounds.getHeight() / 2.0F + w2)
                        / (bounds.getWidth() / 2.0F - w))
                        * 180.0D / Math.PI);
        }

        // Eight sectors, two per edge, tested in order so a start on a shared limit takes the
        // earlier one: right, bottom, bottom, left, left, top, top, right. In this first one the
        // wedge base spans 0.58 to 0.83 of the right edge's height.
        if (start >= 0.0F && start < 90.0F - ratio) {
            points[0] = new Point(bounds.getX() + w, bounds.getY() + w2);
            points[1] = new Point(bounds.getX() + bounds.getWidth(), bounds.getY()
                    + bounds.getHeight() * 0.83F);
            points[2] = new Point(bounds.getX() + bounds.getWidth(), bounds.getY()
                    + bounds.getHeight());
            points[3] = new Point(bounds.getX(), bounds.getY() + bounds.getHeight());
            points[4] = new Point(bounds.getX(), bounds.getY());
            points[5] = new Point(bounds.getX() + bounds.getWidth(), bounds.getY());
            points[6] = new Point(bounds.getX() + bounds.getWidth(), bounds.getY()
                    + bounds.getHeight() * 0.58F);
        } else if (start >= 90.0F - ratio && start < 90.0F) {
            // Bottom edge, base from 0.58 to 0.83 of the width.
            points[0] = new Point(bounds.getX() + w, bounds.getY() + w2);
            points[1] = new Point(bounds.getX() + bounds.getWidth()
                    * 0.58F, bounds.getY() + bounds.getHeight());
            points[2] = new Point(bounds.getX(), bounds.getY() + bounds.getHeight());
            points[3] = new Point(bounds.getX(), bounds.getY());
            points[4] = new Point(bounds.getX() + bounds.getWidth(), bounds.getY());
            points[5] = new Point(bounds.getX() + bounds.getWidth(), bounds.getY()
                    + bounds.getHeight());
            points[6] = new Point(bounds.getX() + bounds.getWidth()
                    * 0.83F, bounds.getY() + bounds.getHeight());
        } else if (start >= 90.0F && start <= 90.0F + ratio) {
            // Bottom edge, base from 0.17 to 0.42 of the width. With c < 0 the tip sits at
            // bounds.getX() and the body runs from x + w to x + w + width, so the outline never
            // reaches left of bounds; otherwise the body stays on bounds.
            if (c < 0.0F) {
                points[0] = new Point(bounds.getX(), w2 + bounds.getY());
                points[1] = new Point(bounds.getWidth() * 0.17F + w + bounds.getX(),
                        bounds.getHeight() + bounds.getY());
                points[2] = new Point(bounds.getX() + w, bounds.getHeight() + bounds.getY());
                points[3] = new Point(bounds.getX() + w, bounds.getY());
                points[4] = new Point(bounds.getWidth() + w + bounds.getX(), bounds.getY());
                points[5] = new Point(bounds.getWidth() + w + bounds.getX(), bounds.getHeight()
                        + bounds.getY());
                points[6] = new Point(w + bounds.getWidth() * 0.42F + bounds.getX(),
                        bounds.getHeight() + bounds.getY());
            } else {
                points[0] = new Point(bounds.getX() + w, w2 + bounds.getY());
                points[1] = new Point(bounds.getWidth() * 0.17F + bounds.getX(),
                        bounds.getHeight() + bounds.getY());
                points[2] = new Point(bounds.getX(), bounds.getHeight() + bounds.getY());
                points[3] = new Point(bounds.getX(), bounds.getY());
                points[4] = new Point(bounds.getWidth() + bounds.getX(), bounds.getY());
                points[5] = new Point(bounds.getWidth() + bounds.getX(), 
                        bounds.getHeight() + bounds.getY());
                points[6] = new Point(bounds.getWidth() * 0.42F + bounds.getX(),
                        bounds.getHeight() + bounds.getY());
            }
        } else if (start >= ratio + 90.0F && start < 180.0F) {
            // Left edge, base from 0.58 to 0.83 of the height; the body is shifted right by w
            // whatever the sign of c.
            points[0] = new Point(bounds.getX(), w2 + bounds.getY());
            points[1] = new Point(bounds.getX() + w, bounds.getHeight() * 0.58F
                    + bounds.getY());
            points[2] = new Point(bounds.getX() + w,
                    bounds.getY());
            points[3] = new Point(bounds.getWidth() + w + bounds.getX(),
                    bounds.getY());
            points[4] = new Point(bounds.getWidth() + w + bounds.getX(),
                    bounds.getY() + bounds.getHeight());
            points[5] = new Point(bounds.getX() + w,
                    bounds.getHeight() + bounds.getY());
            points[6] = new Point(w + bounds.getX(), bounds.getHeight() * 0.83F
                    + bounds.getY());
        } else if (start >= 180.0F && start <= 180.0F + (90.0F - ratio)) {
            // Left edge, base from 0.17 to 0.42 of the height. With d < 0 the tip is the path's
            // top-left point and the body moves down by w2 as well as right by w.
            if (d < 0.0F) {
                points[0] = new Point(bounds.getX(), bounds.getY());
                points[1] = new Point(bounds.getX() + w, bounds.getHeight() * 0.17F + w2
                        + bounds.getY());
                points[2] = new Point(bounds.getX() + w, w2
                        + bounds.getY());
                points[3] = new Point(bounds.getWidth() + w + bounds.getX(), w2
                        + bounds.getY());
                points[4] = new Point(bounds.getWidth() + w + bounds.getX(),
                        bounds.getY() + bounds.getHeight() + w2);
                points[5] = new Point(bounds.getX() + w, bounds.getHeight() + w2
                        + bounds.getY());
                points[6] = new Point(w + bounds.getX(), bounds.getHeight() * 0.42F + w2
                        + bounds.getY());
            } else {
                points[0] = new Point(bounds.getX(), w2 + bounds.getY());
                points[1] = new Point(bounds.getX() + w,
                        bounds.getHeight() * 0.17F + bounds.getY());
                points[2] = new Point(bounds.getX() + w,  
                        bounds.getY());
                points[3] = new Point(bounds.getWidth() + w + bounds.getX(),
                        bounds.getY());
                points[4] = new Point(bounds.getWidth() + w + bounds.getX(),
                        bounds.getY() + bounds.getHeight());
                points[5] = new Point(bounds.getX() + w, bounds.getHeight()
                        + bounds.getY());
                points[6] = new Point(w + bounds.getX(), bounds.getHeight() * 0.42F
                        + bounds.getY());
            }
        } else if (start >= 180.0F + (90.0F - ratio) && start < 270.0F) {
            // Top edge, base from 0.17 to 0.42 of the width. With c < 0 the tip is at the top-left
            // of bounds and the body moves by w and w2; otherwise the body moves only by w2, with
            // the tip at x + w on the top line.
            if (c < 0.0F) {
                points[0] = new Point(bounds.getX(), bounds.getY());
                points[1] = new Point(bounds.getWidth() * 0.42F + w + bounds.getX(), w2
                        + bounds.getY());
                points[2] = new Point(bounds.getWidth() + w + bounds.getX(), w2
                        + bounds.getY());
                points[3] = new Point(bounds.getWidth() + w + bounds.getX(), bounds.getHeight()
                        + w2 + bounds.getY());
                points[4] = new Point(bounds.getX() + w, bounds.getY() + bounds.getHeight()
                        + w2);
                points[5] = new Point(bounds.getX() + w,
                        bounds.getY() + w2);
                points[6] = new Point(w + bounds.getWidth() * 0.17F + bounds.getX(), w2
                        + bounds.getY());
            } else {
                points[0] = new Point(bounds.getX() + w, bounds.getY());
                points[1] = new Point(bounds.getWidth() * 0.42F + bounds.getX(), bounds.getY() 
                        + w2);
                points[2] = new Point(bounds.getWidth() + bounds.getX(), bounds.getY() + w2);
                points[3] = new Point(bounds.getWidth() + bounds.getX(), bounds.getHeight()
                        + w2 + bounds.getY());
                points[4] = new Point(bounds.getX(), bounds.getY() + w2
                        + bounds.getHeight());
                points[5] = new Point(bounds.getX(), bounds.getY() + w2);
                points[6] = new Point(bounds.getWidth() * 0.17F + bounds.getX(),
                        w2 + bounds.getY());
            }
        } else if (start >= 270.0F && start <= ratio + 270.0F) {
            if (w > bounds.getWidth()) {
                bounds.getWidth();
                // Top edge, base from 0.58 to 0.83 of the width: tip at x + w on the top line,
                // body moved down by w2.
                points[0] = new Point(bounds.getX() + w, bounds.getY());
                points[1] = new Point(bounds.getWidth() * 0.83F + bounds.getX(),
                        bounds.getY() + w2);
                points[2] = new Point(bounds.getWidth() + bounds.getX(), bounds.getY() + w2);
                points[3] = new Point(bounds.getWidth() + bounds.getX(), bounds.getHeight()
                        + w2 + bounds.getY());
                points[4] = new Point(bounds.getX(), bounds.getY() + w2
                        + bounds.getHeight());
                points[5] = new Point(bounds.getX(), bounds.getY() + w2);
                points[6] = new Point(bounds.getWidth() * 0.58F + bounds.getX(), w2
                        + bounds.getY());
            } else {
                points[0] = new Point(bounds.getX() + w, bounds.getY());
                points[1] = new Point(bounds.getWidth() * 0.83F + bounds.getX(),
                        bounds.getY() + w2);
                points[2] = new Point(bounds.getWidth() + bounds.getX(), bounds.getY() + w2);
                points[3] = new Point(bounds.getWidth() + bounds.getX(), bounds.getHeight()
                        + w2 + bounds.getY());
                points[4] = new Point(bounds.getX(), bounds.getY() + w2
                        + bounds.getHeight());
                points[5] = new Point(bounds.getX(), bounds.getY() + w2);
                points[6] = new Point(bounds.getWidth() * 0.58F + bounds.getX(), w2
                        + bounds.getY());
            }
        } else if (start >= ratio + 270.0F && start <= 360.0F) {
            bounds.getWidth();
            // Right edge, base from 0.17 to 0.42 of the height. With d < 0 the body moves down by
            // w2 below a tip on the top line; otherwise the body stays on bounds and the tip is at
            // (x + w, y + w2).
            if (d < 0.0F) {
                points[0] = new Point(bounds.getX() + w, bounds.getY());
                points[1] = new Point(bounds.getWidth() + bounds.getX(), bounds.getHeight()
                        * 0.42F + w2 + bounds.getY());
                points[2] = new Point(bounds.getWidth() + bounds.getX(), bounds.getHeight() + w2
                        + bounds.getY());
                points[3] = new Point(bounds.getX(), bounds.getHeight() + w2 + bounds.getY());
                points[4] = new Point(bounds.getX(), bounds.getY() + w2);
                points[5] = new Point(bounds.getWidth() + bounds.getX(), bounds.getY() + w2);
                points[6] = new Point(bounds.getWidth() + bounds.getX(), w2
                        + bounds.getHeight() * 0.17F + bounds.getY());
            } else {
                points[0] = new Point(bounds.getX() + w, bounds.getY() + w2);
                points[1] = new Point(bounds.getWidth() + bounds.getX(),
                        bounds.getHeight() * 0.42F + bounds.getY());
                points[2] = new Point(bounds.getWidth() + bounds.getX(), bounds.getHeight()
                        + bounds.getY());
                points[3] = new Point(bounds.getX(), bounds.getHeight() + bounds.getY());
                points[4] = new Point(bounds.getX(), bounds.getY());
                points[5] = new Point(bounds.getWidth() + bounds.getX(), bounds.getY());
                points[6] = new Point(bounds.getWidth() + bounds.getX(),
                        bounds.getHeight() * 0.17F + bounds.getY());
            }
        }

        // Fixed join order: tip, base, corners, base, tip. Each sector lists its corners starting
        // next to points[1], so the wedge splits only the edge facing the tip.
        path.addLine(points[0], points[1]);
        path.addLine(points[1], points[2]);
        path.addLine(points[2], points[3]);
        path.addLine(points[3], points[4]);
        path.addLine(points[4], points[5]);
        path.addLine(points[5], points[6]);
        path.addLine(points[6], points[0]);
        path.close();

        return path;
    }

    /**
     * Repeats the tip and sector computation using the element's own size and position, and must
     * stay in step with createClipTransform so the text box lands on the body and not on the
     * wedge. The canvas state is saved first and restored in finally, which also covers the early
     * return and any exception.
     */
    @Override
    public void paintContent() throws Exception {

        final GraphicsState state = canvas.save();
        try {
        float w;
        float w2;
        ArrayList records = element.properties.entries;
        float c = 1111.0F;
        float dx = 26041.0F;
        // One pass reads both ids; the last match wins. Unlike createClipTransform there is no
        // rectangle short-cut, so a tip inside the shape still goes through the sector tests
        // below.
        if (records.size() > 0) {
            for (DataPoint2 record : (ArrayList<DataPoint2>) records) {
                if (record.getId() == 327)
                    c = DataUtil.toFloat(Integer.valueOf(record.getValue()));
                if (record.getId() == 328)
                    dx = DataUtil.toFloat(Integer.valueOf(record.getValue()));
            }

            // tip offset, given in 1/21600 of the shape size
            w = Math.abs(this.element.getWidth() * (c / 21600.0F));
            w2 = Math.abs(this.element.getHeight() * (dx / 21600.0F));
        } else {
            w = this.element.getWidth() * Math.abs(0.051435184F);
            w2 = this.element.getHeight() * Math.abs(1.2056018F);
        }

        float ratio = (float) (Math.atan(this.element.getWidth()
                / this.element.getHeight()) * 180.0D / Math.PI);

        float start;
        if (c > 0.0F && dx > 0.0F) {
            if (w < this.element.getWidth() / 2.0F && w2 > this.element.getHeight())
                start = 90.0F + (float) (Math.atan((this.element.getWidth() / 2.0F - w)
                        / (w2 - this.element.getHeight() / 2.0F))
                        * 180.0D / Math.PI);
            else if (w > this.element.getWidth() && w2 < this.element.getHeight() / 2.0F)
                start = 360.0F - (float) (Math.atan((this.element.getHeight() / 2.0F + w2)
                        / (w - this.element.getWidth() / 2.0F))
                        * 180.0D / Math.PI);
            else
                start = (float) (Math.atan(w2 / w) * 180.0D / Math.PI);

        } else if (c < 0.0F && dx > 0.0F) {
            if (w2 > this.element.getHeight() / 2.0F)
                start = 90.0F + (float) (Math.atan((this.element.getWidth() / 2.0F + w)
                        / (w2 - this.element.getHeight() / 2.0F)) * 180.0D / Math.PI);
            else
                start = 180.0F + (float) (Math.atan((this.element.getHeight() / 2.0F - w2)
                        / (this.element.getWidth() / 2.0F + w)) * 180.0D / Math.PI);
        } else if (c < 0.0F && dx < 0.0F)
            start = 180.0F + (float) (Math.atan((this.element.getHeight() / 2.0F + w2)
                    / (this.element.getWidth() / 2.0F + w)) * 180.0D / Math.PI);
        else {
            if (w > this.element.getWidth() / 2.0F)
                start = 360.0F - (float) (Math.atan((this.element.getHeight() / 2.0F + w2)
                        / (w - this.element.getWidth() / 2.0F)) * 180.0D / Math.PI);
            else
                start = 180.0F + (float) (Math.atan((this.element.getHeight() / 2.0F + w2)
                        / (this.element.getWidth() / 2.0F - w)) * 180.0D / Math.PI);
        }

        Bounds bounds = new Bounds();

        // Each sector moves the text box as createClipTransform moves the body: right by w, down
        // by w2, or both. The first test uses <= where createClipTransform uses <, so a start of
        // exactly 90 - ratio picks this branch here and the bottom-edge branch there; both leave
        // the box unshifted.
        if (start >= 0.0F && start <= 90.0F - ratio) {
            bounds = this.element.getBounds();
        } else if (start > 90.0F - ratio && start < 90.0F) {
            bounds = this.element.getBounds();
        } else if (start >= 90.0F && start <= 90.0F + ratio) {
            if (c < 0.0F) {
                bounds = new Bounds(this.element.getX() + w, this.element.getY(), this.element.getBounds().getWidth(), this.element.getBounds().getHeight());
            } else {
                bounds = this.element.getBounds();
            }
        } else if (start >= 90.0F + ratio && start < 180.0F) {
            bounds = new Bounds(this.element.getX() + w, this.element.getY(), this.element.getBounds().getWidth(), this.element.getBounds().getHeight());
        } else if (start >= 180.0F && start <= 180.0F + (90.0F - ratio)) {
            if (dx < 0.0F) {
                bounds = new Bounds(this.element.getX() + w, this.element.getY() + w2, this.element.getBounds().getWidth(), this.element.getBounds().getHeight());
            } else {
                bounds = new Bounds(this.element.getX() + w, this.element.getY(), this.element.getBounds().getWidth(), this.element.getBounds().getHeight());
            }
        } else if (start >= 180.0F + (90.0F - ratio) && start < 270.0F) {
            if (c < 0.0F) {
                bounds = new Bounds(this.element.getX() + w, this.element.getY() + w2, this.element.getBounds().getWidth(), this.element.getBounds().getHeight());
            } else {
                bounds = new Bounds(this.element.getX(), this.element.getY() + w2, this.element.getBounds().getWidth(), this.element.getBounds().getHeight());
            }
        } else if (start >= 270.0F && start <= ratio + 270.0F) {
            bounds = new Bounds(this.element.getX(), this.element.getY() + w2, this.element.getBounds().getWidth(), this.element.getBounds().getHeight());
        } else if (start >= ratio + 270.0F && start <= 360.0F) {
            if (dx < 0.0F) {
                bounds = new Bounds(this.element.getX(), this.element.getY() + w2, this.element.getBounds().getWidth(), this.element.getBounds().getHeight());
            } else {
                bounds = this.element.getBounds();
            }
        }
        // Moves the box up and left by half the border width; for example, a border of 3 shifts it
        // by 1.5 on each axis.
        if (!this.element.getBorder().isNone())
            bounds.translate(-(this.element.getBorder().getWidth() / 2.0F), -(this.element.getBorder().getWidth() / 2.0F));

        // w now holds the text indent in pixels; the tip offset is no longer needed once bounds is
        // set.
        w = PaintUtil.toPixels(this.element.getTextFormat().getIndent());

        // Direction codes 7 and 9 move the left edge in by the indent, and 0 and 8 narrow the
        // width from the right. Each applies only when the matching inset truncates to 0, so an
        // inset of 0.6 counts as none.
        if (this.element.getTextDirection() == 7 || this.element.getTextDirection() == 9) {
            if ((int) this.element.getInsets().getLeft() == 0)
                bounds.setX(bounds.getX() + w);
        } else if (this.element.getTextDirection() == 0 ||
                this.element.getTextDirection() == 8) {
            if ((int) this.element.getInsets().getRight() == 0)
                bounds.setWidth(bounds.getWidth() - w);
        }

        // A lone newline draws nothing; the finally block still restores the canvas.
        if (this.element.getText().equals("\n")) {
            return;
        }

        // Text is laid out in the adjusted box with the element's own font, format, alignment and
        // direction.
        PaintUtil.drawText(this.canvas, this.element, bounds, this.element.getText(), this.element.getFont(), this.element.getTextFormat(), this.element.getHorizontalAlign(), this.element.getTextDirection(), this.element.getVerticalAlign());
        } finally {
            canvas.restore(state);
        }
    }


}
