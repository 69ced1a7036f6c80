/*
 * Builds a clip path inside the bounds rc, shifted by startX and startY, drawn as a horizontal
 * double-headed arrow. Its tips sit at the left and right middles, and its two heads are joined by
 * a shaft centred vertically. cut_width is the x distance from the left edge at which the right
 * head starts, so the left head is width - cut_width long. cut_height is the shaft's thickness.
 * Adjustment values scaled by 21600 set these two sizes, and fixed ratios are used when there is
 * no adjustment or more than two. Sizes too small for a shaft fall back to a triangle or a bare
 * set of lines.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.path.Path;

public class RingShape extends AnnotationPainter {
    public RingShape(Canvas3 g, float startX, float startY, CalloutModel a) {
        super(g, startX, startY, a);
    }

    @Override
    public Path createClipTransform(Bounds rc) {
        float cut_width = 0f;
        float cut_height = 0f;
        Point[] p = new Point[10];
        Path gp = new Path();
        // The number of adjustments picks how the two sizes are derived, and the switch below
        // handles one, two, and any other count.
        int size = element.adjustments.values.size();
        switch(size) {
            case 1:
                // When the single adjustment has type 327 it sets the width and the height keeps
                // its default ratio. Otherwise it sets the shaft height and the width keeps its
                // default.
                if(element.adjustments.values.get(0).getType() == 327) {
                    cut_width = rc.getWidth() - DataUtil
                        .toValue(Integer.valueOf(element.adjustments.values.get(0).getValue())) / 21600f * rc.getWidth();
                    cut_height = rc.getHeight() - rc.getHeight() * 0.2336574F * 2;
                } else {
                    // Default head placement at about 0.747 of the width. e.g. width 100 gives
                    // cut_width ≈ 74.7, so the left head is about 25.3 long.
                    cut_width = rc.getWidth() * 0.74703705F;
                    // The factor 2 means a value v takes 2·v/21600 of the height off the shaft.
                    // e.g. v 5400 and height 50 leave a shaft 25 thick.
                    cut_height = rc.getHeight() - DataUtil
                        .toValue(Integer.valueOf(element.adjustments.values.get(0).getValue())) / 21600f * rc.getHeight() * 2;
                }
                break;
            case 2:
                // With converted first value v, cut_width = w - v/21600·w. e.g. v 5400 and w 100
                // give 75, leaving each head 25 long.
                cut_width = rc.getWidth() - DataUtil
                    .toValue(Integer.valueOf(element.adjustments.values.get(0).getValue())) / 21600f * rc.getWidth();
                cut_height = rc.getHeight() - DataUtil
                    .toValue(Integer.valueOf(element.adjustments.values.get(1).getValue())) / 21600f * rc.getHeight() * 2;
                break;
            default:
                cut_width = rc.getWidth() * 0.74703705F;
                // Default shaft is the height minus twice 0.2337 of it, about 0.533 of the height.
                // e.g. height 50 gives about 26.6.
                cut_height = rc.getHeight() - rc.getHeight() * 0.2336574F * 2;
                break;
        }
        // A shaft of no thickness combined with cut_width equal to the full width (a zero width
        // adjustment) takes the last branch below.
        if(!(cut_height <= 0 && cut_width == rc.getWidth())) {
            // When both sizes are zero or negative, the shape becomes the triangle in the else
            // branch.
            if(!(cut_height <= 0 && cut_width <= 0)) {
                // Cases 1 to 4 compute the same ten points, so direction does not change the
                // outline.
                switch(element.direction) {
                    case 1:
                        // Clockwise from the left tip, the points run: left tip, top of the left
                        // head, shaft top at both heads, top of the right head, right tip, then
                        // the matching points back along the bottom.
                        p[0] = new Point(startX, rc.getHeight() / 2 + startY);
                        p[1] = new Point(rc.getWidth() - cut_width + startX, startY);
                        // The shaft spans y from (h - cut_height)/2 to that plus cut_height,
                        // centring it. e.g. h 50 and cut_height 25 give 12.5 to 37.5.
                        p[2] = new Point(rc.getWidth() - cut_width + startX, (rc.getHeight() - cut_height) / 2 + startY);
                        p[3] = new Point(cut_width + startX, (rc.getHeight() - cut_height) / 2 + startY);
                        p[4] = new Point(cut_width + startX, startY);
                        p[5] = new Point(rc.getWidth() + startX, rc.getHeight() / 2 + startY);
                        p[6] = new Point(cut_width + startX, rc.getHeight() + startY);
                        p[7] = new Point(cut_width + startX, (rc.getHeight() - cut_height) / 2 + cut_height + startY);
                        p[8] = new Point(rc.getWidth() - cut_width + startX, (rc.getHeight() - cut_height) / 2 + cut_height + startY);
                        p[9] = new Point(rc.getWidth() - cut_width + startX, rc.getHeight() + startY);
                        break;
                    case 2:
                        p[0] = new Point(startX, rc.getHeight() / 2 + startY);
                        p[1] = new Point(rc.getWidth() - cut_width + startX, startY);
                        p[2] = new Point(rc.getWidth() - cut_width + startX, (rc.getHeight() - cut_height) / 2 + startY);
                        p[3] = new Point(cut_width + startX, (rc.getHeight() - cut_height) / 2 + startY);
                        p[4] = new Point(cut_width + startX, startY);
                        p[5] = new Point(rc.getWidth() + startX, rc.getHeight() / 2 + startY);
                        p[6] = new Point(cut_width + startX, rc.getHeight() + startY);
                        p[7] = new Point(cut_width + startX, (rc.getHeight() - cut_height) / 2 + cut_height + startY);
                        p[8] = new Point(rc.getWidth() - cut_width + startX, (rc.getHeight() - cut_height) / 2 + cut_height + startY);
                        p[9] = new Point(rc.getWidth() - cut_width + startX, rc.getHeight() + startY);
                        break;
                    case 3:
                        p[0] = new Point(startX, rc.getHeight() / 2 + startY);
                        p[1] = new Point(rc.getWidth() - cut_width + startX, startY);
                        p[2] = new Point(rc.getWidth() - cut_width + startX, (rc.getHeight() - cut_height) / 2 + startY);
                        p[3] = new Point(cut_width + startX, (rc.getHeight() - cut_height) / 2 + startY);
                        p[4] = new Point(cut_width + startX, startY);
                        p[5] = new Point(rc.getWidth() + startX, rc.getHeight() / 2 + startY);
                        p[6] = new Point(cut_width + startX, rc.getHeight() + startY);
                        p[7] = new Point(cut_width + startX, (rc.getHeight() - cut_height) / 2 + cut_height + startY);
                        p[8] = new Point(rc.getWidth() - cut_width + startX, (rc.getHeight() - cut_height) / 2 + cut_height + startY);
                        p[9] = new Point(rc.getWidth() - cut_width + startX, rc.getHeight() + startY);
                        break;
                    case 4:
                        p[0] = new Point(startX, rc.getHeight() / 2 + startY);
                        p[1] = new Point(rc.getWidth() - cut_width + startX, startY);
                        p[2] = new Point(rc.getWidth() - cut_width + startX, (rc.getHeight() - cut_height) / 2 + startY);
                        p[3] = new Point(cut_width + startX, (rc.getHeight() - cut_height) / 2 + startY);
                        p[4] = new Point(cut_width + startX, startY);
                        p[5] = new Point(rc.getWidth() + startX, rc.getHeight() / 2 + startY);
                        p[6] = new Point(cut_width + startX, rc.getHeight() + startY);
                        p[7] = new Point(cut_width + startX, (rc.getHeight() - cut_height) / 2 + cut_height + startY);
                        p[8] = new Point(rc.getWidth() - cut_width + startX, (rc.getHeight() - cut_height) / 2 + cut_height + startY);
                        p[9] = new Point(rc.getWidth() - cut_width + startX, rc.getHeight() + startY);
                        break;
                    default:
                        break;
                }
                gp.addLine(p[0], p[1]);
                gp.addLine(p[1], p[2]);
                gp.addLine(p[2], p[3]);
                gp.addLine(p[3], p[4]);
                gp.addLine(p[4], p[5]);
                gp.addLine(p[5], p[6]);
                gp.addLine(p[6], p[7]);
                gp.addLine(p[7], p[8]);
                gp.addLine(p[8], p[9]);
                // This last segment returns to the left tip, and close() then seals the outline
                // for clipping.
                gp.addLine(p[9], p[0]);
                gp.close();
                return gp;
            } else {
                // A triangle with a full-height left edge and its point at the right middle. Its
                // last line returns to the start, but close() is not called.
                p[0] = new Point(startX, startY);
                p[1] = new Point(rc.getWidth() + startX, rc.getHeight() / 2 + startY);
                p[2] = new Point(startX, rc.getHeight() + startY);
                gp.addLine(p[0], p[1]);
                gp.addLine(p[1], p[2]);
                gp.addLine(p[2], p[0]);
                return gp;
            }
        } else {
            // Produces a line from the left tip to the right middle plus the full-height right
            // edge drawn as two segments. The path is left open and encloses no area.
            p[0] = new Point(startX, rc.getHeight() / 2 + startY);
            p[1] = new Point(rc.getWidth() + startX, startY);
            p[2] = new Point(rc.getWidth() + startX, rc.getHeight() / 2 + startY);
            p[3] = new Point(rc.getWidth() + startX, rc.getHeight() + startY);
            gp.addLine(p[0], p[2]);
            gp.addLine(p[1], p[2]);
            gp.addLine(p[2], p[3]);
            return gp;
        }
    }
}
