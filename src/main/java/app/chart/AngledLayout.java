/*
 * Places the text segments of a chart axis by writing each BaseTextPainter's position, offset and
 * gap, either in a flat run or staggered for a tilted rotation. measure raises offset to the
 * widest segment width and adds every segment length to total. layout then reads the style
 * rotation and sends 0, 255, 90 and -90 to layoutHorizontal and any other angle to layoutRotated.
 * Both paths choose their arrangement from the inherited kind field.
 */
package app.chart;

import java.util.ArrayList;

public abstract class AngledLayout extends Units {

    public AngledLayout(LayoutCell2 range, float maxTotal, float maxWidth, float lineStyle, double[] seg) {
        super(range, maxTotal, maxWidth, lineStyle, seg);
    }

    /**
     * Each segment gets the running offset as its position and the summed lengths of earlier
     * segments as its offset. The run then advances by an amount set by kind and by the next
     * segment. The last segment is placed but never advances the run.
     */
    private void layoutRotated(LayoutCell2 range) {

        int rotation = range.getStyle().getRotation();
        // The rotation is divided as a float, so 45 gives about 0.785 radians rather than 0.
        double a = Math.PI * (rotation / 180f);
        float maxWidth = 0;
        BaseTextPainter layout;
        float offset = 0;
        float fixedLayout;

        for (int i = 0; i < segments.size(); i++) {
            layout = (BaseTextPainter) segments.get(i);
            if (layout.width > maxWidth) {
                maxWidth = layout.width;
                fixedLayout = layout.length;
            }
        }

        if (rotation > 0) {

            float sina = (float) Math.sin(a);
            float cosa = (float) Math.cos(a);
            float tana = (float) Math.tan(a);

            float step;
            BaseTextPainter left, right;
            float total = 0;

            for (int i = 0; i < segments.size(); i++) {
                left = (BaseTextPainter) segments.get(i);
                left.position = offset;
                left.offset = total;

                if (i == segments.size() - 1) break;

                total += left.length;
                right = (BaseTextPainter) segments.get(i + 1);

                switch (kind) {
                    case 1:
                        // For kind 1, width*sin + length*cos is the height a tilted segment
                        // reaches. Half the height difference of the pair is turned back into an
                        // along-axis distance by dividing by sin. Example: at 45 degrees, a left
                        // segment of width 10 and length 20 and a right one of 10 and 10 give step
                        // 5, so the offset advances 10 + 5 = 15.
                        step = (left.width * sina + left.length * cosa) - (right.width * sina + right.length * cosa);
                        step *= 0.5f;
                        step /= sina;
                        offset = offset + right.length / tana + step;
                        break;
                    case 7:
                    default:
                        // Kind 7 and any unlisted kind advance by the next segment's length
                        // projected on the axis. Kind 8 below is still matched by its own label.
                        offset += right.length / tana;
                        break;
                    case 8:
                        offset += left.width - right.width + (left.length / tana);
                        break;
                }
            }
            return;
        }

        if (rotation < 0) {

            // Negating the angle keeps sin, cos and tan positive, so the same formulas apply while
            // the offset runs downward.
            float sina = (float) Math.sin(-a);
            float cosa = (float) Math.cos(-a);
            float tana = (float) Math.tan(-a);

            float step;
            BaseTextPainter left, right;
            float total = 0;

            for (int i = 0; i < segments.size(); i++) {

                left = (BaseTextPainter) segments.get(i);

                left.position = offset;
                left.offset = total;

                if (i == segments.size() - 1) break;

                total += left.length;
                right = (BaseTextPainter) segments.get(i + 1);

                switch (kind) {
                    case 1:
                        step = left.width * sina + left.length * cosa - (right.width * sina + right.length * cosa);
                        step *= 0.5f;
                        step /= sina;
                        offset = offset - left.length / tana + step;
                        break;
                    case 7:
                        offset -= left.length / tana;
                        break;
                    default:
                        offset -= right.width - left.width + (right.length / tana);
                        break;
                }
            }
        }
    }

    /**
     * offset first grows by the axis scale. For align 3 or 6, total may then be fitted to the
     * extent before each segment is positioned.
     */
    private void layoutHorizontal(LayoutCell2 axis) {
        float pos, inc;
        BaseTextPainter layout;
        inc = 0;
        offset += axis.getScale();

        float maxWidth = (extent / Units.unitScale) * 72f;

        if (align == 3 || align == 6) {
            if (segments.size() > 0) {
                float a = segments.size() / 6f;
                // Because a is size/6, the test reduces to total - maxWidth < total/6. Example: a
                // total of 120 against a budget of 110 overruns by 10, which is under 20, so it is
                // fitted.
                if (total - maxWidth < (total * a) / segments.size()) {
                    if (segments.size() > 1) {
                        // Three segments that are 10 over get inc -5, which closes the two gaps by
                        // 10 in all. A single segment is instead centred by half the spare room.
                        inc = (maxWidth - total) / (segments.size() - 1);
                        pos = 0;
                    }
                    else if (segments.size() == 1)
                        pos = 0 + (maxWidth - total) / 2;
                    else
                        pos = 0;

                    total = maxWidth;
                }
                else {
                    pos = 0;
                }

            }
            else pos = 0;
        }
        else {
            pos = 0f;
        }

        // Walking from the last segment back, pos collects the lengths and gaps of the later
        // segments.
        for (int i = segments.size() - 1; i >= 0; i--) {
            layout = (BaseTextPainter) segments.get(i);
            layout.offset -= pos;
            pos += layout.length + inc;

            switch (kind) {
                case 3:
                    layout.position = 1;
                    // For kinds 3 and 6, offset is replaced by the available room. gap spreads
                    // that room, minus 2 and the segment width, over items-1 spaces.
                    offset = (available / Units.unitScale) * 72f;
                    if (layout.items.size() >= 2)
                        layout.gap = (offset - 2 - layout.width) / (float) (layout.items.size() - 1);
                    else if (layout.items.size() == 1)
                        layout.position = (offset - layout.width) / 2;
                    break;

                case 1:
                case 2:
                    layout.position = (offset - layout.width) / 2;
                    break;

                case 6:
                    layout.position = 1;
                    offset = (available / Units.unitScale) * 72f;
                    if (layout.items.size() >= 2 && !layout.fixed) {
                        layout.gap = (offset - 2 - layout.width) / (layout.items.size() - 1);
                    }

                    // The last segment, which this loop meets first, has a non-negative gap set to
                    // 0.
                    if (layout.gap >= 0) {
                        if (i == segments.size() - 1) layout.gap = 0;
                    }
                    break;

                case 7:
                    if (axis.isLocked()) {
                        layout.position = offset - layout.width - 1 - axis.getScale();
                    }
                    else {
                        layout.position = 1 + axis.getScale();
                    }
                    break;
                case 8:
                    if (reversed)
                        layout.position = 1;
                    else if (axis.isLocked())
                        layout.position = 1 + axis.getScale();
                    else
                        layout.position = offset - layout.width - 1 - axis.getScale();
                    break;
            }
        }
    }

    @Override
    public void layout(LayoutCell2 range) {
        int rotation = range.getStyle().getRotation();
        if (rotation == 0 || rotation == 255 || rotation == 90 || rotation == -90)
            layoutHorizontal(range);
        else
            layoutRotated(range);
    }

    @Override
    public void measure() {

        // measure starts from the values offset and total already hold and never resets them.
        for (BaseTextPainter layout : (ArrayList<BaseTextPainter>) segments) {
            if (offset < layout.width)
                offset = layout.width;
            total += layout.length;
        }
    }
}
