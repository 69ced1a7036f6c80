/*
 * Lays out and paints pie-family charts on a Canvas3: plain pies, pies with exploded slices,
 * concentric rings, a pie whose chosen points form a second pie, and a pie whose chosen points are
 * stacked into a bar. renderElement dispatches on the series type. For two of the pie types it
 * first evens out the rounded percentages; drawPie then places every label, shrinks the plot
 * rectangle by how far labels stick out, and spreads overlapping labels with findOverlapGroups,
 * offsetLabels and alignLinkedNodes before a slice drawer paints. These steps share state through
 * the mutable LabelStyle fields (bounds, angle, anchor, outer, leaderPoint, labelPoint,
 * percentShift) and through the bounds and angles stored on each point, so label layout has to run
 * before a drawer reads style.bounds. Two angle systems run side by side: drawing angles grow from
 * rotation - 90 by each sweep, and math angles fall from 90 - rotation, with y subtracted from the
 * centre.
 */
package app.chart;

import app.core.chart.LabelStyle;
import app.core.chart.ChartContext;
import app.biff.util.geom.Bounds;
import app.biff.util.graphics.Font;
import app.biff.util.geom.Point;
import app.biff.util.geom.Rect;
import app.biff.util.geom.Size;
import app.biff.util.geom.graphics.Matrix;
import app.biff.util.geom.path.Path;
import app.chart.convert.PathConverter;
import app.chart.drawing.BrushPaint;
import app.util.collections.ListUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import app.biff.util.geom.FillShape;
import app.chart.graphics.core.draw.FillPaint;
import app.biff.util.graphics.SolidPaint;
import app.biff.util.geom.draw.GraphicsState;

// Works out where pie slice labels go: sector angles, label shifts, overlap grouping, leader lines and label sizes.
public final class PieChartRenderer {
    /**
     * Fraction of a radius used as the leader gap. initLeaderLines, offsetLabels and
     * offsetLabelsExcept multiply the largest radius by it, and the slice drawers use radius times
     * it as the stub length of a leader line. A radius of 100 gives 5 units.
     */
    public static float gapRatio = 0.05F;
    /**
     * Overlap threshold that findOverlapGroups hands to overlaps when the first label's shape
     * border is visible; without a visible border, -2 is used instead. overlaps insets both copied
     * boxes by half the threshold on each axis before testing, so the two cases test boxes of
     * different sizes.
     */
    public static float fillRatio = 0.6F;

    /**
     * Turns a value into a sweep in degrees as its share of sum, so 25 of 100 gives 90. The sign
     * of value is dropped, so callers pass the total of absolute values as sum to make the sweeps
     * add up to 360. A zero sum yields 0 instead of a division by zero, which also covers a series
     * whose values are all zero.
     */
    public static double sectorAngle(double value, double sum) {
        if (sum == 0.0d) {
            return 0.0d;
        }
        return (Math.abs(value) / sum) * 360.0d;
    }

    /**
     * Rect form: copies the rectangle's position and size into a Bounds and uses the Bounds
     * version, so both forms give the same result.
     */
    public static float computeLabelShift(Rect pieBounds, ChartContext ctx) {
        return computeLabelShift(new Bounds(pieBounds.getX(), pieBounds.getY(), pieBounds.getWidth(), pieBounds.getHeight()), ctx);
    }

    /**
     * Returns the largest distance by which a label outside every overlap group crosses an edge of
     * pieBounds, or 0 when none does. Grouped labels are left out. Of the rest, types 0 and 4 are
     * measured by style.bounds and type 9 by style.extent; other types add nothing. A label whose
     * right edge is at 130 against a pie right edge of 100 contributes 30. drawPie caps the result
     * at 30% of the width before shrinking the plot by it.
     */
    public static float computeLabelShift(Bounds pieBounds, ChartContext ctx) {
        ArrayList groups = findOverlapGroups(ctx, pieBounds);
        float maxShift = 0.0f;
        for (int s = 0; s < ctx.getShapes().getCount(); s++) {
            // Linear search of every group for index s. The inner break only leaves the member
            // loop, so the flag is tested again to leave the group loop.
            boolean isOverlapped = false;
            for (int g = 0; g < groups.size(); g++) {
                ArrayList group = (ArrayList) groups.get(g);
                for (int i = 0; i < group.size(); i++) {
                    if (((Integer) group.get(i)).intValue() == s) {
                        isOverlapped = true;
                        break;
                    }
                }
                if (isOverlapped) {
                    break;
                }
            }
            if (!isOverlapped) {
                LabelStyle style = ctx.getShapes().get(s).getLabelStyle();
                if (style.getLabelType() == 0 || style.getLabelType() == 4) {
                    // measureOverflow keeps its running maximum in a one-element array, so the
                    // current maximum is wrapped before the call and read back after it.
                    float[] shiftArr = {maxShift};
                    measureOverflow(pieBounds, style.bounds, shiftArr);
                    maxShift = shiftArr[0];
                } else if (style.getLabelType() == 9) {
                    float[] shiftArr = {maxShift};
                    measureOverflow(pieBounds, style.extent, shiftArr);
                    maxShift = shiftArr[0];
                }
            }
        }
        return maxShift;
    }

    /**
     * Places pt in one of nine zones around bounds: 0 inside or on an edge, 1 right, 2 right with
     * y past the bottom, 3 y past the bottom, 4 left with y past the bottom, 5 left, 6 left with y
     * before the top, 7 y before the top, 8 right with y before the top. For a box spanning x
     * 0..200 and y 50..80, the point (250, 40) gives 8. placeLabelCandidates uses the zone to pick
     * the side a leader leaves from.
     */
    public static int labelQuadrant(Point pt, Bounds bounds) {
        return bounds.getRight() < pt.getX() ? bounds.getBottom() < pt.getY() ? 2 : bounds.getTop() > pt.getY() ? 8 : 1 : bounds.getLeft() > pt.getX() ? bounds.getBottom() < pt.getY() ? 4 : bounds.getTop() > pt.getY() ? 6 : 5 : bounds.getBottom() < pt.getY() ? 3 : bounds.getTop() > pt.getY() ? 7 : 0;
    }

    /**
     * Returns the first sector i with starts[i] % 360 < angle <= starts[i] + sweeps[i] % 360; by
     * Java precedence the % applies to the sweep only. With starts 0, 120 and 240 and sweeps of
     * 120, angle 130 falls in sector 1. An angle exactly on a start belongs to the sector before
     * it.
     */
    public static int findSectorIndex(double[] starts, double[] sweeps, double angle) {
        for (int i = 0; i < starts.length; i++) {
            if (angle > starts[i] % 360.0d && angle <= starts[i] + sweeps[i] % 360.0d) {
                return i;
            }
        }
        // Second pass with the angle turned once more, so a negative input such as -30 is tried as
        // 330 and can land in a sector from 300 to 360. When neither pass matches, including when
        // the arrays are empty, sector 0 is returned.
        double turnedAngle = angle + 360.0d;
        for (int i = 0; i < starts.length; i++) {
            if (turnedAngle > starts[i] % 360.0d && turnedAngle <= starts[i] + sweeps[i] % 360.0d) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Converts a math angle in degrees and a radius into a point around (cx, cy). Angles grow
     * counter-clockwise in the formula and y is subtracted, so angle 90 with r 10 around (50, 50)
     * gives (50, 40), and angle 0 gives (60, 50). The modulo by 2π keeps the radians below one
     * turn without changing sine or cosine. The result is narrowed to float.
     */
    public static Point polarToPoint(double cx, double cy, double angle, double r) {
        double modAngle = ((angle * 3.141592653589793d) / 180.0d) % 6.283185307179586d;
        double localX = Math.cos(modAngle) * r;
        double localY = r * Math.sin(modAngle);
        return new Point((float) (cx + localX), (float) (cy - localY));
    }

    /**
     * Shifts an exploded slice and returns its new centre. Callers pass the slice, the pie box,
     * the drawing start, the sweep and the math start angle, so the slice moves along its mid
     * angle (math start minus half the sweep) by ratio percent of the box radius. If the moved
     * box, as measured by measureLabelBounds, leaves the model's 0..width by 0..height area, ratio
     * steps one unit toward zero until the box fits. Callers save their canvas state before the
     * call and restore it after drawing the slice.
     */
    public static Point placeLabel(DataPoint3 slice, Bounds labelBounds, double originalWidth, double originalHeight, double startAngle) throws Exception {
        Shape model = slice.getModel();
        Canvas3 ctx = model.getContext();
        int totalW = model.getWidth();
        int totalH = model.getHeight();
        Rect chartRect = new Rect(0, 0, totalW, totalH);
        float ratio = slice.getRatio();
        // cx and localY are the centre of the pie box and radius is half its width, so a box at
        // (0, 0, 200, 200) gives centre (100, 100) and radius 100.
        double cx = ((double) labelBounds.getX()) + (((double) labelBounds.getWidth()) / 2.0d);
        double localY = ((double) labelBounds.getY()) + (((double) labelBounds.getHeight()) / 2.0d);
        double radius = ((double) labelBounds.getWidth()) / 2.0d;
        // Holds degrees, the unit polarToPoint takes. A math start of 90 and a sweep of 60 give
        // 60, the middle of the slice. With ratio 20 the new centre lies 20 units along that
        // angle, at about (110, 82.7).
        double angleRad = startAngle - (originalHeight / 2.0d);
        Point centerPoint = polarToPoint(cx, localY, angleRad, (((double) ratio) * radius) / 100.0d);
        Bounds adjustedBounds = measureLabelBounds(new Bounds((float) (((double) centerPoint.getX()) - radius), (float) (((double) centerPoint.getY()) - radius), labelBounds.getWidth(), labelBounds.getHeight()), originalWidth, originalHeight);
        // Pull the label toward the centre step by step until it fits inside the chart.
        if (ratio > 0.0f) {
            // Each pass lowers ratio by 1, so the loop ends after at most ceil(ratio) passes. A
            // ratio of 2.5 whose box never fits stops at -0.5, half a unit past the undisplaced
            // centre.
            while (!containsBounds(adjustedBounds, chartRect) && ratio > 0.0f) {
                ratio -= 1.0f;
                centerPoint = polarToPoint(cx, localY, angleRad, (((double) ratio) * radius) / 100.0d);
                adjustedBounds = measureLabelBounds(new Bounds((float) (((double) centerPoint.getX()) - radius), (float) (((double) centerPoint.getY()) - radius), labelBounds.getWidth(), labelBounds.getHeight()), originalWidth, originalHeight);
            }
        } else {
            // Mirror of the loop above for a negative ratio: it steps up by 1 until the box fits
            // or the ratio is no longer negative.
            while (!containsBounds(adjustedBounds, chartRect) && ratio < 0.0f) {
                ratio += 1.0f;
                centerPoint = polarToPoint(cx, localY, angleRad, (((double) ratio) * radius) / 100.0d);
                adjustedBounds = measureLabelBounds(new Bounds((float) (((double) centerPoint.getX()) - radius), (float) (((double) centerPoint.getY()) - radius), labelBounds.getWidth(), labelBounds.getHeight()), originalWidth, originalHeight);
            }
        }
        // The translation is the distance between the shifted and original centres, about (10,
        // -17.3) in the example above. It is set on the canvas returned by the model's
        // getContext().
        Matrix mtx = new Matrix();
        float dx = (float) (((double) centerPoint.getX()) - cx);
        float dy = (float) (((double) centerPoint.getY()) - localY);
        MathUtil.requireFinite(dx);
        MathUtil.requireFinite(dy);
        mtx.translate(dx, dy);
        ctx.setTransform(mtx);
        return centerPoint;
    }

    /**
     * Builds a Path from the box with setRoundRect, passing the two doubles narrowed to float as
     * its last two arguments, and returns the Bounds that PathConverter.fromPath gives for that
     * path. The slice drawers call it with a slice's drawing start and sweep, and placeLabel
     * forwards the pair it received. The brush is disposed in finally, so it is released even when
     * the path step throws.
     */
    public static Bounds measureLabelBounds(Bounds labelBounds, double originalWidth, double originalHeight) {
        BrushPaint brush = new BrushPaint(Color.getDefault(), 1.0f);
        try {
            Path clipPath = new Path();
            clipPath.setRoundRect(labelBounds.getX(), labelBounds.getY(), labelBounds.getWidth(), labelBounds.getHeight(), (float) originalWidth, (float) originalHeight);
            return PathConverter.fromPath(clipPath);
        } finally {
            brush.dispose();
        }
    }

    /**
     * Returns the pixel size of one point's data label: TextMetrics measures the text within
     * plotWidth by plotHeight, and padding is then added. pointIndex -1 stands for the combined
     * slice of a split chart; its category text is the chart's type name and its value is
     * totalValue. A hidden point of kind 3 and an empty text both give 0 by 0. drawDataLabel
     * builds its caption from the same parts in the same order.
     */
    public static Size computeLabelSize(Canvas3 ctx, PlotContext model, int seriesIndex, int pointIndex, double percent, float plotWidth, float plotHeight, double totalValue) {
        ChartContext series = model.contextAt(seriesIndex);
        Shape chart0 = series.getContext();
        DataPoint3 slice = series.getShapes().get(pointIndex);
        // A point missing from the series falls back to the series' active shape, whose label
        // style then supplies every setting below.
        if (slice == null) {
            slice = series.getActiveShape();
        } else if (slice.getKind() == 3 && slice.isHidden()) {
            return new Size(0.0f, 0.0f);
        }
        AxisConfig catAxis;
        ArrayList labelEntries;
        // Visibility code 1 takes the category values from the top-border axis and the label
        // entries from the primary list. Any other code uses the value axis and the secondary
        // list.
        if (series.getVisibilityCode() == 1) {
            catAxis = chart0.getTopBorder();
            labelEntries = chart0.getChildren().getPrimaryLabels();
        } else {
            catAxis = chart0.getValueAxis();
            labelEntries = chart0.getChildren().getSecondaryLabels();
        }
        LabelStyle labelStyle = slice.getLabelStyle();
        boolean useSeparator = labelStyle.isUseSeparator();
        boolean customText = labelStyle.isCustomText();
        // percentFmt formats the category and the value, not the percentage. It holds the style's
        // number format only when percentages are hidden, so a label that shows the percentage
        // formats its category and value with an empty pattern.
        String percentFmt = "";
        if (!labelStyle.isShowPercent()) {
            percentFmt = labelStyle.getNumberFormat();
        }
        // The percentage pattern is the style's number format, or 0% when that format is empty.
        String percentPattern = "".equals(labelStyle.getNumberFormat()) ? "0%" : labelStyle.getNumberFormat();
        String seriesName = series.getDisplayName();
        // Index -1 gives the type name, and an index past the axis values gives an empty category.
        // Any other index formats the axis value with percentFmt.
        String catText = pointIndex == -1 ? chart0.getTypeName() : pointIndex < catAxis.values.size() ? LabelFormatter.format(chart0.getFormatEngine(), catAxis.values.get(pointIndex), percentFmt, useSeparator, chart0.isDateBased()) : "";
        // With custom text, the category is formatted again using the label entry's text as the
        // pattern and its checked flag in the separator slot. Indices outside the entry list give
        // an empty pattern and false, and index -1 keeps the type name.
        if (customText) {
            String label = pointIndex >= 0 && pointIndex < labelEntries.size() ? ((LabelEntry) labelEntries.get(pointIndex)).getText() : "";
            boolean formatCode = pointIndex >= 0 && pointIndex < labelEntries.size() ? ((LabelEntry) labelEntries.get(pointIndex)).isChecked() : false;
            if (pointIndex == -1) {
                catText = chart0.getTypeName();
            } else if (pointIndex < catAxis.values.size()) {
                catText = LabelFormatter.format(chart0.getFormatEngine(), catAxis.values.get(pointIndex), label, formatCode, chart0.isDateBased());
            }
        }
        Double val = pointIndex == -1 ? Double.valueOf(totalValue) : Double.valueOf(slice.getValue());
        String valText = LabelFormatter.format(chart0.getFormatEngine(), val, percentFmt, useSeparator, chart0.isDateBased());
        // With custom text, a real point's value uses the point's own custom format and linked
        // flag, while the combined slice (-1) keeps percentFmt.
        if (customText) {
            valText = pointIndex == -1 ? LabelFormatter.format(chart0.getFormatEngine(), Double.valueOf(totalValue), percentFmt, useSeparator, chart0.isDateBased()) : LabelFormatter.format(chart0.getFormatEngine(), Double.valueOf(slice.getValue()), slice.getCustomFormat(), slice.isFormatLinked(), chart0.isDateBased());
        }
        // percent is the share passed in, such as 0.25, formatted with the percentage pattern.
        String ptText = LabelFormatter.format(chart0.getFormatEngine(), Double.valueOf(percent), percentPattern, useSeparator, chart0.isDateBased());
        String sep = labelStyle.getSeparator();
        Font labelFont = labelStyle.getFont();
        int align = labelStyle.getAlignment();
        int pad = labelStyle.getMargin();
        int maxLines = labelStyle.getMaxLines();
        // Size of the legend key drawn beside the text. Only its width is read, and only when the
        // key is shown.
        Size keySize = new Size(labelStyle.getWidth(), labelStyle.getHeight());
        String labelText;
        // A null custom text means the label is assembled from its parts. A non-null empty string
        // is taken as it is and yields a zero size below.
        if (labelStyle.getCustomText() == null) {
            if (labelStyle.isShowSeriesName()) {
                // String concatenation turns a null series name into the text null.
                labelText = "" + seriesName;
            } else {
                labelText = "";
            }
            // Each part after the first is preceded by the separator, so series name, category and
            // value joined by a comma give name, category, value. The test is on the text built so
            // far, so an empty series name adds no leading separator.
            if (labelStyle.isShowCategory()) {
                if (!"".equals(labelText)) {
                    labelText = labelText + sep;
                }
                labelText = labelText + catText;
            }
            if (labelStyle.isShowValue()) {
                if (!"".equals(labelText)) {
                    labelText = labelText + sep;
                }
                labelText = labelText + valText;
            }
            if (labelStyle.isShowPercent()) {
                if (!"".equals(labelText)) {
                    labelText = labelText + sep;
                }
                labelText = labelText + ptText;
            }
        } else {
            labelText = labelStyle.getCustomText();
        }
        // The text is measured before the empty check, so TextMetrics runs for empty text too, and
        // its result is then discarded.
        Size font = TextMetrics.measure(ctx, labelText, align, labelFont, new Size(plotWidth, plotHeight), pad, maxLines);
        if ("".equals(labelText)) {
            return new Size(0.0f, 0.0f);
        }
        // A shown legend key adds its width and two paddings to the width, and the height always
        // gains two paddings. Text of 60 by 14, a key 8 wide and padding 3 give 74 by 20, or 60 by
        // 20 without the key.
        Size labelSize = labelStyle.isShowLegendKey() ? new Size(font.getWidth() + keySize.getWidth(), font.getHeight()) : new Size(font.getWidth(), font.getHeight());
        if (labelStyle.isShowLegendKey()) {
            labelSize.setWidth(labelSize.getWidth() + (LabelFormatter.padding * 2));
        }
        labelSize.setHeight(labelSize.getHeight() + (LabelFormatter.padding * 2));
        return labelSize;
    }

    /**
     * Rect form of findOverlapGroups; the rectangle is copied into a Bounds.
     */
    public static ArrayList findOverlapGroups(ChartContext ctx, Rect pieBounds) {
        return findOverlapGroups(ctx, new Bounds(pieBounds.getX(), pieBounds.getY(), pieBounds.getWidth(), pieBounds.getHeight()));
    }

    /**
     * Collects groups of type-0 labels that overlap. For each such label with a non-zero size,
     * every other one it overlaps is gathered, then the label itself is added, and the sorted list
     * is kept if anything was found. Groups whose members all lie in another group are then
     * dropped: if labels 1 and 2 overlap and labels 2 and 3 overlap, the groups [1, 2], [1, 2, 3]
     * and [2, 3] are found, and only [1, 2, 3] remains. Labels that overlap nothing belong to no
     * group.
     */
    public static ArrayList findOverlapGroups(ChartContext ctx, Bounds pieBounds) {
        ShapeSeries slices = ctx.getShapes();
        ArrayList groups = new ArrayList();
        for (int i = 0; i < slices.getCount(); i++) {
            LabelStyle style1 = slices.get(i).getLabelStyle();
            if (style1.getLabelType() == 0 && style1.bounds.getWidth() != 0.0f && style1.bounds.getHeight() != 0.0f) {
                boolean anyOverlap = false;
                ArrayList group = new ArrayList();
                for (int j = 0; j < slices.getCount(); j++) {
                    LabelStyle style2 = slices.get(j).getLabelStyle();
                    if (style2.getLabelType() == 0 && style2.bounds.getWidth() != 0.0f && style2.bounds.getHeight() != 0.0f && i != j) {
                        // The threshold depends only on the first label's shape border: fillRatio
                        // when that border is visible, -2 otherwise. Testing i against j can
                        // therefore use a different threshold than testing j against i.
                        float maxOverlap = -2.0f;
                        if (style1.getShape().getBorder().isVisible()) {
                            maxOverlap = fillRatio;
                        }
                        if (overlaps(style1.bounds, style2.bounds, maxOverlap)) {
                            ListUtils.add(group, Integer.valueOf(j));
                            anyOverlap = true;
                        }
                    }
                }
                if (anyOverlap) {
                    ListUtils.add(group, Integer.valueOf(i));
                    // Sorting makes groups comparable by membership and lets alignLinkedNodes walk
                    // each group in slice order.
                    Collections.sort(group);
                    ListUtils.add(groups, (Object) group);
                }
            }
        }
        // Drop groups that are wholly contained in another group.
        int nextI = 0;
        // After the group at i is removed, i steps back so that the next group, now at the same
        // position, is checked. Removing at k steps k back for the same reason. Of two equal
        // groups, such as [1, 2] found from both 1 and 2, the one at i is removed, so only one
        // copy survives.
        while (true) {
            int i = nextI;
            if (i >= groups.size()) {
                return groups;
            }
            ArrayList group1 = (ArrayList) groups.get(i);
            int nextK = i + 1;
            while (true) {
                int k = nextK;
                if (k >= groups.size()) {
                    break;
                }
                ArrayList group2 = (ArrayList) groups.get(k);
                if (group1.size() <= group2.size()) {
                    if (containsAll(group1, group2)) {
                        groups.remove(i);
                        i--;
                        break;
                    }
                } else if (containsAll(group2, group1)) {
                    groups.remove(k);
                    k--;
                }
                nextK = k + 1;
            }
            nextI = i + 1;
        }
    }

    /**
     * Rect form of measureOverflow; the rectangle is copied into a Bounds.
     */
    public static void measureOverflow(Rect pieBounds, Bounds bounds, float[] maxShift) {
        measureOverflow(new Bounds(pieBounds.getX(), pieBounds.getY(), pieBounds.getWidth(), pieBounds.getHeight()), bounds, maxShift);
    }

    /**
     * Raises maxShift[0] to the largest amount by which bounds crosses any edge of pieBounds, and
     * never lowers it, so a caller can carry one maximum across many labels. A box whose left is
     * 40 against a pie left of 50, and whose bottom is 15 past the pie bottom, raises the maximum
     * to 15 if it was smaller.
     */
    public static void measureOverflow(Bounds pieBounds, Bounds bounds, float[] maxShift) {
        if (bounds.getLeft() < pieBounds.getLeft()) {
            float shift = pieBounds.getLeft() - bounds.getLeft();
            if (shift > maxShift[0]) {
                maxShift[0] = shift;
            }
        }
        if (bounds.getTop() < pieBounds.getTop()) {
            float shift = pieBounds.getTop() - bounds.getTop();
            if (shift > maxShift[0]) {
                maxShift[0] = shift;
            }
        }
        if (bounds.getRight() > pieBounds.getRight()) {
            float shift = bounds.getRight() - pieBounds.getRight();
            if (shift > maxShift[0]) {
                maxShift[0] = shift;
            }
        }
        if (bounds.getBottom() > pieBounds.getBottom()) {
            float shift = bounds.getBottom() - pieBounds.getBottom();
            if (shift > maxShift[0]) {
                maxShift[0] = shift;
            }
        }
    }

    // Nudges the slices whose percentages lie nearest the rounding edge so the shown percentages add up to 100.
    public static void roundPercentages(ShapeSeries slices) {
        // The absolute values are summed as in sectorAngle, so negative points count by their
        // size. An all-zero series leaves every style untouched.
        double sum = 0.0d;
        for (int i = 0; i < slices.getCount(); i++) {
            sum += Math.abs(slices.slice(i).getValue());
        }
        if (sum == 0.0d) {
            return;
        }
        // One pass rounds each percentage half up and sums the results into total. It also finds
        // the slice whose fraction is largest below .5 (nearest to rounding up) and the one whose
        // fraction is smallest above .5 (nearest to rounding down). Three equal slices give 33.33
        // each, a total of 99, and slice 0 as the best candidate, because later equal fractions do
        // not replace it.
        double maxUnderPct = 0.0d;
        int minOverIdx = -1;
        int total = 0;
        double minOverPct = 1.0d;
        int maxUnderIdx = -1;
        for (int i = 0; i < slices.getCount(); i++) {
            slices.get(i);
            double actPct = (Math.abs(slices.slice(i).getValue()) / sum) * 100.0d;
            total += (int) (actPct + 0.5d);
            double actPctFrac = actPct - ((double) ((int) actPct));
            if (actPctFrac < 0.5d && actPctFrac > maxUnderPct) {
                maxUnderPct = actPctFrac;
                maxUnderIdx = i;
            }
            if (actPctFrac > 0.5d && actPctFrac < minOverPct) {
                minOverPct = actPctFrac;
                minOverIdx = i;
            }
        }
        int nextOverIdx;
        int nextUnderIdx;
        double nextOverPct;
        double nextUnderPct;
        // When total is off by no more than one, only the best candidate on each side is used.
        // Otherwise a second candidate is found on each side, excluding the first one, with a
        // fraction no nearer the rounding edge, so that two slices can be moved.
        if (total >= 99 && total <= 101) {
            nextOverIdx = -1;
            nextUnderIdx = -1;
            nextOverPct = 1.0d;
            nextUnderPct = 0.0d;
        } else {
            nextOverPct = 1.0d;
            nextUnderIdx = -1;
            nextUnderPct = 0.0d;
            nextOverIdx = -1;
            for (int i = 0; i < slices.getCount(); i++) {
                slices.get(i);
                double actPct = (Math.abs(slices.slice(i).getValue()) / sum) * 100.0d;
                double actPctFrac = actPct - ((double) ((int) actPct));
                if (i != maxUnderIdx && actPctFrac <= maxUnderPct && actPctFrac > nextUnderPct) {
                    nextUnderPct = actPctFrac;
                    nextUnderIdx = i;
                }
                if (i != minOverIdx && actPctFrac >= minOverPct && actPctFrac < nextOverPct) {
                    nextOverPct = actPctFrac;
                    nextOverIdx = i;
                }
            }
        }
        // A total below 100 lifts the best under-candidate. percentShift is the share that carries
        // it to the next whole percent: a fraction of .333 gives (1 - .333) / 100, about .00667 of
        // the whole, the distance from 33.33% to 34%.
        if (maxUnderIdx != -1 && total < 100) {
            LabelStyle style = slices.get(maxUnderIdx).getLabelStyle();
            // Only slices whose percentage pattern comes out as 0% are changed. Custom text or an
            // empty number format counts as 0%, and any other number format leaves the slice
            // alone.
            if ("0%".equals(style.isCustomText() || "".equals(style.getNumberFormat()) ? "0%" : style.getNumberFormat())) {
                style.percentShift = (1.0d - maxUnderPct) / 100.0d;
            }
        }
        // A total of 98 or less also lifts the second under-candidate, so two slices move up.
        if (nextUnderIdx != -1 && total < 99) {
            LabelStyle style = slices.get(nextUnderIdx).getLabelStyle();
            if ("0%".equals(style.isCustomText() || "".equals(style.getNumberFormat()) ? "0%" : style.getNumberFormat())) {
                style.percentShift = (1.0d - nextUnderPct) / 100.0d;
            }
        }
        // A total above 100 lowers the best over-candidate by (fraction - 1) / 100. A fraction of
        // .6 gives -.004, which takes 25.6% to 25.2%.
        if (minOverIdx != -1 && total > 100) {
            LabelStyle style = slices.get(minOverIdx).getLabelStyle();
            if ("0%".equals(style.isCustomText() || "".equals(style.getNumberFormat()) ? "0%" : style.getNumberFormat())) {
                style.percentShift = (minOverPct - 1.0d) / 100.0d;
            }
        }
        // A total of 102 or more also lowers the second over-candidate.
        if (nextOverIdx != -1 && total > 101) {
            LabelStyle style = slices.get(nextOverIdx).getLabelStyle();
            if ("0%".equals(style.isCustomText() || "".equals(style.getNumberFormat()) ? "0%" : style.getNumberFormat())) {
                style.percentShift = (nextOverPct - 1.0d) / 100.0d;
            }
        }
    }

    /**
     * For printable contexts only, marks every type-9 label as repositioned. When its labelPoint
     * is not empty, it also sets leaderPoint to the middle of one side of the box and labelPoint
     * leaderOffset beyond it on the same row. A box not on the right side, at x 200, y 50 with
     * height 20 and maxR 100, gets leaderPoint (200, 60) and labelPoint (195, 60). A right-side
     * box uses its right edge and adds the offset instead.
     */
    public static void initLeaderLines(ChartContext ctx, double maxR) {
        ShapeSeries slices = ctx.getShapes();
        double leaderOffset = maxR * ((double) gapRatio);
        ArrayList linkedNodes = new ArrayList();
        if (ctx.isPrintable()) {
            for (int s = 0; s < slices.getCount(); s++) {
                if (slices.get(s).getLabelStyle().getLabelType() == 9) {
                    ListUtils.add(linkedNodes, Integer.valueOf(s));
                    LabelStyle style = slices.get(s).getLabelStyle();
                    style.repositioned = true;
                    if (!style.labelPoint.isEmpty()) {
                        Point point;
                        if (!style.isRightSide()) {
                            style.leaderPoint = new Point(style.bounds.getX(), style.bounds.getY() + (style.bounds.getHeight() / 2.0f));
                            point = new Point(style.bounds.getX() - ((float) leaderOffset), style.leaderPoint.getY());
                        } else {
                            style.leaderPoint = new Point(style.bounds.getRight(), style.bounds.getTop() + (style.bounds.getHeight() / 2.0f));
                            point = new Point(style.bounds.getRight() + ((float) leaderOffset), style.leaderPoint.getY());
                        }
                        style.labelPoint = point;
                    }
                }
            }
        }
    }

    /**
     * Moves every label in the given groups to a column set by the plot area and rebuilds its
     * leader points. Labels with an empty labelPoint are only marked repositioned. With maxR 100
     * the offset is 5, and an angle of 0 adds another 5 horizontally and nothing vertically.
     */
    public static void offsetLabels(ChartContext ctx, double maxR, ArrayList groups) {
        double leaderOffset = maxR * ((double) gapRatio);
        for (int i = 0; i < groups.size(); i++) {
            ArrayList group = (ArrayList) groups.get(i);
            for (int j = 0; j < group.size(); j++) {
                LabelStyle style = ctx.getShapes().get(((Integer) group.get(j)).intValue()).getLabelStyle();
                style.repositioned = true;
                if (!style.labelPoint.isEmpty()) {
                    Bounds bounds;
                    double x;
                    // A label not on the right side gets its left edge at plotArea maxX plus the
                    // offset plus |cos(angle)| times the offset. A right-side label ends the same
                    // distance inside maxX, so its left edge is maxX - width minus that distance.
                    if (!style.isRightSide()) {
                        bounds = style.bounds;
                        double maxX = style.plotArea.getMaxX();
                        x = maxX + leaderOffset + (Math.abs(Math.cos(style.angle)) * leaderOffset);
                    } else {
                        bounds = style.bounds;
                        double maxX = style.plotArea.getMaxX() - style.bounds.getWidth();
                        x = maxX - leaderOffset - (Math.abs(Math.cos(style.angle)) * leaderOffset);
                    }
                    bounds.setX((float) x);
                    Bounds bounds2;
                    double y;
                    // The vertical centre is plotArea maxY moved by |sin(angle)| times the offset:
                    // to a larger y for upward labels and a smaller y otherwise. The box is then
                    // centred on that value.
                    if (style.isUpward()) {
                        bounds2 = style.bounds;
                        double maxY = style.plotArea.getMaxY();
                        double yShift = Math.abs(Math.sin(style.angle)) * leaderOffset;
                        y = maxY + yShift;
                    } else {
                        bounds2 = style.bounds;
                        double maxY = style.plotArea.getMaxY();
                        double yShift = Math.abs(Math.sin(style.angle)) * leaderOffset;
                        y = maxY - yShift;
                    }
                    double halfHeight = style.bounds.getHeight() / 2.0f;
                    bounds2.setY((float) (y - halfHeight));
                    // Leader points are recomputed from the moved box, exactly as initLeaderLines
                    // does.
                    if (!style.isRightSide()) {
                        style.leaderPoint = new Point(style.bounds.getX(), style.bounds.getY() + (style.bounds.getHeight() / 2.0f));
                        style.labelPoint = new Point(style.bounds.getX() - ((float) leaderOffset), style.leaderPoint.getY());
                    } else {
                        style.leaderPoint = new Point(style.bounds.getRight(), style.bounds.getTop() + (style.bounds.getHeight() / 2.0f));
                        style.labelPoint = new Point(style.bounds.getRight() + ((float) leaderOffset), style.leaderPoint.getY());
                    }
                }
            }
        }
    }

    /**
     * Rebuilds leaderPoint and labelPoint from the current box of every grouped label whose index
     * is not in exclude, without moving any box. The exclusion test is a linear search, and k
     * reaching exclude.size() means the index was not found. An empty exclude list updates every
     * grouped label.
     */
    public static void offsetLabelsExcept(ChartContext ctx, double maxR, ArrayList groups, ArrayList exclude) {
        double leaderOffset = maxR * ((double) gapRatio);
        for (int i = 0; i < groups.size(); i++) {
            ArrayList group = (ArrayList) groups.get(i);
            for (int j = 0; j < group.size(); j++) {
                int k = 0;
                while (k < exclude.size() && ((Integer) group.get(j)).intValue() != ((Integer) exclude.get(k)).intValue()) {
                    k++;
                }
                if (k == exclude.size()) {
                    LabelStyle style = ctx.getShapes().get(((Integer) group.get(j)).intValue()).getLabelStyle();
                    if (!style.isRightSide()) {
                        style.leaderPoint = new Point(style.bounds.getX(), style.bounds.getY() + (style.bounds.getHeight() / 2.0f));
                        style.labelPoint = new Point(style.bounds.getX() - ((float) leaderOffset), style.leaderPoint.getY());
                    } else {
                        style.leaderPoint = new Point(style.bounds.getRight(), style.bounds.getTop() + (style.bounds.getHeight() / 2.0f));
                        style.labelPoint = new Point(style.bounds.getRight() + ((float) leaderOffset), style.leaderPoint.getY());
                    }
                }
            }
        }
    }

    /**
     * Runs alignLinkedNodes on each group, then puts every label listed in linkedNodes back to its
     * originalBounds with its leader and label points set to Point.zero(). An index that is both
     * in a group and in linkedNodes therefore ends with its original box. An empty linkedNodes
     * leaves the aligned boxes in place.
     */
    public static void layoutLabelGroups(ChartContext ctx, ArrayList groups, Rect plotArea, Rect pieBounds, ArrayList linkedNodes) {
        for (int i = 0; i < groups.size(); i++) {
            alignLinkedNodes(ctx, (ArrayList) groups.get(i), plotArea, pieBounds, linkedNodes);
        }
        for (int j = 0; j < linkedNodes.size(); j++) {
            LabelStyle style = ctx.getShapes().get(((Integer) linkedNodes.get(j)).intValue()).getLabelStyle();
            style.bounds = style.originalBounds;
            style.leaderPoint = Point.zero();
            style.labelPoint = Point.zero();
        }
    }

  // ---- members from PieChartRenderer.2.java ----

    public static void renderElement(Canvas3 canvas, Rect bounds, ChartContext slide) throws Exception {
        // The chart children matching this series' visibility code and type. The ring drawers take
        // this list as their series and draw one ring per entry.
        Shape shape = slide.getContext();
        List slices = shape.getChildren().findMatches(slide.getVisibilityCode(), new int[] {
                    slide.getType() });

        // Nothing is drawn unless countMatches reports zero for this series, visibility code and
        // type.
        if (shape.getChildren().countMatches(slide, slide.getVisibilityCode(), new int[] {
                    slide.getType() }) == 0) {
            // Dispatch on the chart type of the slide
            switch (slide.getType()) {
                // Type 36: concentric rings from drawSeriesRing, one per matching series.
                case 36: {
                    drawSeriesRing(canvas, shape, bounds, slices);
                    break;
                }
                // Type 44: percentages are evened out first. drawPie then lays out the labels and
                // may shrink rects[0] to make room for them, and the shrunk rectangle becomes both
                // the text frame's outer rect and the area the slices are drawn in.
                case 44: {
                    roundPercentages(slide.getShapes());
                    Rect[] rects = {bounds};
                    drawPie(canvas, shape, rects, slide);
                    Rect area = rects[0];
                    shape.getTextFrame().outerRect = new Rect(area.getLeft(), area.getTop(), area.getWidth(), area.getHeight());
                    shape.getTextFrame().applyBounds();
                    drawSlices(canvas, shape, area, slide);
                    break;
                }
                // Type 35: concentric rings from the List form of drawSlices, which takes its
                // radius from the full width.
                case 35: {
                    drawSlices(canvas, shape, bounds, slices);
                    break;
                }
                // Type 47: the same layout as type 44, with each slice drawn from its own shifted
                // centre by drawExplodedSlices.
                case 47: {
                    roundPercentages(slide.getShapes());
                    Rect[] rects = {bounds};
                    drawPie(canvas, shape, rects, slide);
                    Rect area = rects[0];
                    shape.getTextFrame().outerRect = new Rect(area.getLeft(), area.getTop(), area.getWidth(), area.getHeight());
                    shape.getTextFrame().applyBounds();
                    drawExplodedSlices(canvas, shape, area, slide);
                    break;
                }
                // Type 46: the Rect form of drawPie, which splits the points between two pies
                // joined by connector lines. The area is not shrunk.
                case 46: {
                    drawPie(canvas, shape, bounds, slide);
                    break;
                }
                // Type 49: drawPie2, which moves chosen points into a stacked bar beside the pie.
                case 49: {
                    drawPie2(canvas, shape, bounds, slide);
                    break;
                }
            }
        }
    }

  
    /**
     * Draws a leader line from a label box to labelPos when a route fits. labelQuadrant tells
     * where labelPos lies relative to the box. A stub of length lineLen leaves the midpoint of the
     * side facing that zone, and the line runs on to labelPos. Each candidate is checked with
     * BarValueResolver.fitsInGroup on the side midpoint, the stub end and the elbow, and the stub
     * must not pass labelPos. Corner zones try the horizontal stub first and the vertical one
     * second. Zone 0, a style without a value, or a failed check draws nothing.
     */
    public static void placeLabelCandidates(Canvas3 canvas, Bounds clip, ArrayList indices, StyleState style, Bounds textBounds, Point labelPos, float lineLen) {
        if (!style.hasValue()) {
            return;
        }

        // Centre of the clip box, used only to decide which way the elbow is nudged.
        Point center = new Point(clip.getX() + clip.getWidth() / 2.0F, clip.getY() + clip.getHeight() / 2.0F);
        // The elbow is labelPos moved one unit away from that centre on each axis, so labelPos
        // (30, 200) with centre (100, 100) gives (29, 201).
        Point elbow = PointUtils.copy(labelPos);
        elbow.setX(labelPos.getX() < center.getX() ? elbow.getX() - 1.0F : elbow.getX() + 1.0F);
        elbow.setY(labelPos.getY() < center.getY() ? elbow.getY() - 1.0F : elbow.getY() + 1.0F);

        // Midpoints of the four sides of the label box, the possible starting points of the stub.
        Point left = new Point(textBounds.getLeft(), textBounds.getTop() + textBounds.getHeight() / 2.0F);
        Point top = new Point(textBounds.getLeft() + textBounds.getWidth() / 2.0F, textBounds.getTop());
        Point right = new Point(textBounds.getRight(), textBounds.getTop() + textBounds.getHeight() / 2.0F);
        Point bottom = new Point(textBounds.getLeft() + textBounds.getWidth() / 2.0F, textBounds.getBottom());

        Point start;
        int sector = labelQuadrant(labelPos, textBounds);
        ArrayList fallbacks = new ArrayList<>();
        ArrayList fallbackBrushes = new ArrayList<>();
        Point.reset();

        // The leader line is drawn only when one of the sector's routes fits
        draw: {
            Path line;
            switch (sector) {
                // Zone 1, labelPos to the right: the stub leaves the right midpoint and is refused
                // if it would end beyond labelPos's x.
                case 1: {
                    start = new Point(right.getX() + lineLen, right.getY());
                    fallbacks.clear();
                    ListUtils.addAndIndex(fallbacks, right);
                    ListUtils.addAndIndex(fallbacks, start);
                    ListUtils.addAndIndex(fallbacks, elbow);
                    if (!BarValueResolver.fitsInGroup(canvas, fallbacks, style, indices, fallbackBrushes) || start.getX() > labelPos.getX()) {
                        break draw;
                    }
                    line = new Path();
                    line.setEndpoints(right, start);
                    break;
                }

                // Zone 2, right and below: the right stub is tried first, then a stub down from
                // the bottom midpoint that must not end below labelPos.
                case 2: {
                    start = new Point(right.getX() + lineLen, right.getY());
                    fallbacks.clear();
                    ListUtils.addAndIndex(fallbacks, right);
                    ListUtils.addAndIndex(fallbacks, start);
                    ListUtils.addAndIndex(fallbacks, elbow);
                    if (BarValueResolver.fitsInGroup(canvas, fallbacks, style, indices, fallbackBrushes) && start.getX() <= labelPos.getX()) {
                        line = new Path();
                        line.setEndpoints(right, start);
                        break;
                    }

                    start = new Point(bottom.getX(), bottom.getY() + lineLen);
                    fallbacks.clear();
                    ListUtils.addAndIndex(fallbacks, bottom);
                    ListUtils.addAndIndex(fallbacks, start);
                    ListUtils.addAndIndex(fallbacks, elbow);
                    if (!BarValueResolver.fitsInGroup(canvas, fallbacks, style, indices, fallbackBrushes) || start.getY() > labelPos.getY()) {
                        break draw;
                    }
                    line = new Path();
                    line.setEndpoints(bottom, start);
                    break;
                }

                // Zone 3, below: only the downward stub from the bottom midpoint is tried.
                case 3: {
                    start = new Point(bottom.getX(), bottom.getY() + lineLen);
                    fallbacks.clear();
                    ListUtils.addAndIndex(fallbacks, bottom);
                    ListUtils.addAndIndex(fallbacks, start);
                    ListUtils.addAndIndex(fallbacks, elbow);
                    if (!BarValueResolver.fitsInGroup(canvas, fallbacks, style, indices, fallbackBrushes) || start.getY() > labelPos.getY()) {
                        break draw;
                    }
                    line = new Path();
                    line.setEndpoints(bottom, start);
                    break;
                }

                // Zone 4, left and below: a stub leftward from the left midpoint that must not end
                // left of labelPos is tried first, then the downward stub.
                case 4: {
                    start = new Point(left.getX() - lineLen, left.getY());
                    fallbacks.clear();
                    ListUtils.addAndIndex(fallbacks, left);
                    ListUtils.addAndIndex(fallbacks, start);
                    ListUtils.addAndIndex(fallbacks, elbow);
                    if (BarValueResolver.fitsInGroup(canvas, fallbacks, style, indices, fallbackBrushes) && start.getX() >= labelPos.getX()) {
                        line = new Path();
                        line.setEndpoints(left, start);
                        break;
                    }

                    start = new Point(bottom.getX(), bottom.getY() + lineLen);
                    fallbacks.clear();
                    ListUtils.addAndIndex(fallbacks, bottom);
                    ListUtils.addAndIndex(fallbacks, start);
                    ListUtils.addAndIndex(fallbacks, elbow);
                    if (!BarValueResolver.fitsInGroup(canvas, fallbacks, style, indices, fallbackBrushes) || start.getY() > labelPos.getY()) {
                        break draw;
                    }
                    line = new Path();
                    line.setEndpoints(bottom, start);
                    break;
                }

                // Zone 5, left: only the leftward stub is tried, with the same direction check.
                case 5: {
                    start = new Point(left.getX() - lineLen, left.getY());
                    fallbacks.clear();
                    ListUtils.addAndIndex(fallbacks, left);
                    ListUtils.addAndIndex(fallbacks, start);
                    ListUtils.addAndIndex(fallbacks, elbow);
                    if (!BarValueResolver.fitsInGroup(canvas, fallbacks, style, indices, fallbackBrushes) || start.getX() < labelPos.getX()) {
                        break draw;
                    }
                    line = new Path();
                    line.setEndpoints(left, start);
                    break;
                }

                // Zone 6, left and above: the leftward stub is tried first, then a stub up from
                // the top midpoint that must not end above labelPos.
                case 6: {
                    start = new Point(left.getX() - lineLen, left.getY());
                    fallbacks.clear();
                    ListUtils.addAndIndex(fallbacks, left);
                    ListUtils.addAndIndex(fallbacks, start);
                    ListUtils.addAndIndex(fallbacks, elbow);
                    if (BarValueResolver.fitsInGroup(canvas, fallbacks, style, indices, fallbackBrushes) && start.getX() >= labelPos.getX()) {
                        line = new Path();
                        line.setEndpoints(left, start);
                        break;
                    }

                    start = new Point(top.getX(), top.getY() - lineLen);
                    fallbacks.clear();
                    ListUtils.addAndIndex(fallbacks, top);
                    ListUtils.addAndIndex(fallbacks, start);
                    ListUtils.addAndIndex(fallbacks, elbow);
                    if (!BarValueResolver.fitsInGroup(canvas, fallbacks, style, indices, fallbackBrushes) || start.getY() < labelPos.getY()) {
                        break draw;
                    }
                    line = new Path();
                    line.setEndpoints(top, start);
                    break;
                }

                // Zone 7, above: only the upward stub from the top midpoint is tried.
                case 7: {
                    start = new Point(top.getX(), top.getY() - lineLen);
                    fallbacks.clear();
                    ListUtils.addAndIndex(fallbacks, top);
                    ListUtils.addAndIndex(fallbacks, start);
                    ListUtils.addAndIndex(fallbacks, elbow);
                    if (!BarValueResolver.fitsInGroup(canvas, fallbacks, style, indices, fallbackBrushes) || start.getY() < labelPos.getY()) {
                        break draw;
                    }
                    line = new Path();
                    line.setEndpoints(top, start);
                    break;
                }

                // Zone 8, right and above: the rightward stub is tried first, then the upward one.
                case 8: {
                    start = new Point(right.getX() + lineLen, right.getY());
                    fallbacks.clear();
                    ListUtils.addAndIndex(fallbacks, right);
                    ListUtils.addAndIndex(fallbacks, start);
                    ListUtils.addAndIndex(fallbacks, elbow);
                    if (BarValueResolver.fitsInGroup(canvas, fallbacks, style, indices, fallbackBrushes) && start.getX() <= labelPos.getX()) {
                        line = new Path();
                        line.setEndpoints(right, start);
                        break;
                    }

                    start = new Point(top.getX(), top.getY() - lineLen);
                    fallbacks.clear();
                    ListUtils.addAndIndex(fallbacks, top);
                    ListUtils.addAndIndex(fallbacks, start);
                    ListUtils.addAndIndex(fallbacks, elbow);
                    if (!BarValueResolver.fitsInGroup(canvas, fallbacks, style, indices, fallbackBrushes) || start.getY() < labelPos.getY()) {
                        break draw;
                    }
                    line = new Path();
                    line.setEndpoints(top, start);
                    break;
                }

                // Zone 0, labelPos inside the box or on its edge: no leader is drawn.
                default:
                    break draw;
            }
            // Reached only when a case left the switch with a stub accepted. The path is given the
            // stub end and labelPos as endpoints and is drawn with the first collected paint.
            line.setEndpoints(start, labelPos);
            canvas.drawPath((BrushPaint) fallbackBrushes.get(0), line);
            line.finish();
        }

        // The paint is disposed whether or not a line was drawn, provided one was collected.
        if (fallbackBrushes.size() > 0 && fallbackBrushes.get(0) != null) {
            ((BrushPaint) fallbackBrushes.get(0)).dispose();
        }

    }

    /**
     * Draws one data label into textBounds after shape.clampToBounds has adjusted the box. The
     * caption joins series name, category, value and percentage with the separator, in the order
     * computeLabelSize uses, unless custom text replaces it. ptIndex -1 is the combined slice of a
     * split chart: its category is the type name and its value is anchor. value is the share, such
     * as 0.25, shifted by props.offset and formatted with the percentage pattern. A point of kind
     * 3 that is marked skipped draws nothing.
     */
    public static void drawDataLabel(Canvas3 canvas, Shape shape, int slideIndex, int ptIndex, double value, Bounds textBounds, double anchor) throws Exception {
        Bounds[] clip = {textBounds};
        // clampToBounds works on a one-element array, so the possibly replaced box is read back
        // from it.
        shape.clampToBounds(clip);
        Bounds bounds = clip[0];
        ChartContext slide = shape.getChildren().getSlide(slideIndex);
        DataPoint3 pnt = slide.getShapes().getPoint(ptIndex);

        if (pnt == null) {
            pnt = slide.getActiveShape();
        } else if (pnt.getKind() == 3 && pnt.isSkipped()) {
            return;
        }

        ChartConfig cat;
        ArrayList lbl;
        // Visibility code 1 uses the top border and the primary label list; any other code uses
        // the end handle and the secondary list.
        if (slide.getVisibilityCode() == 1) {
            cat = shape.getTopBorder();
            lbl = shape.getChildren().getPrimaryLabels();
        } else {
            cat = shape.getEndHandle();
            lbl = shape.getChildren().getSecondaryLabels();
        }

        LabelStyle props = pnt.getLabelStyle();
        boolean bPtLinked = props.isLocalized();
        boolean linked = props.isLinked();
        // As in computeLabelSize, the category and value format is empty whenever the percentage
        // is shown, and the percentage pattern falls back to 0%.
        String catFmt = props.isPercentShown() ? "" : props.getFormat();
        String valFmt = "".equals(props.getFormat()) ? "0%" : props.getFormat();
        String title = slide.getDisplayName();
        boolean catSync = false;
        String catNum;

        // Index -1 gives the type name, and an index past the category labels gives an empty
        // category.
        if (ptIndex == -1) {
            catNum = shape.getTypeName();
        } else if (ptIndex < cat.labels.size()) {
            catNum = LabelFormatter.format(shape.getFormatEngine(), cat.labels.get(ptIndex), catFmt, bPtLinked, shape.isDateBased());
        } else {
            catNum = "";
        }

        // When linked is set, the category text is reformatted with the linked label entry's
        // text. An index outside lbl gives an empty text and false for its flag.
        if (linked) {
            String linkCat;
            if (ptIndex >= 0 && ptIndex < lbl.size()) {
                linkCat = ((LabelEntry) lbl.get(ptIndex)).getText();
            } else {
                linkCat = "";
            }

            boolean isLinkCatPercent = ptIndex >= 0 && ptIndex < lbl.size() && ((LabelEntry) lbl.get(ptIndex)).isShown();

            if (ptIndex == -1) {
                catNum = shape.getTypeName();
            } else if (ptIndex < cat.labels.size()) {
                catNum = LabelFormatter.format(shape.getFormatEngine(), cat.labels.get(ptIndex), linkCat, isLinkCatPercent, shape.isDateBased());
            }

            if (ptIndex >= 0 && ptIndex < cat.labels.size()) {
                // catSync records whether the category label matches the linked text. Together
                // with valSync it decides below whether the label is drawn in its colour or
                // transparent.
                catSync = LabelFormatter.matchesLabel(cat.labels.get(ptIndex), linkCat);
            } else {
                catSync = false;
            }
        }

        String valNum;
        if (ptIndex == -1) {
            valNum = LabelFormatter.format(shape.getFormatEngine(), anchor, catFmt, bPtLinked, shape.isDateBased());
        } else {
            valNum = LabelFormatter.format(shape.getFormatEngine(), pnt.getValue(), catFmt, bPtLinked, shape.isDateBased());
        }

        boolean valSync = false;
        // With linking, a real point's value uses its own number format and linked flag, and
        // valSync records whether the value matches that format. The combined slice keeps catFmt
        // and never sets valSync.
        if (linked) {
            if (ptIndex == -1) {
                valNum = LabelFormatter.format(shape.getFormatEngine(), anchor, catFmt, bPtLinked, shape.isDateBased());
            } else {
                valNum = LabelFormatter.format(shape.getFormatEngine(), pnt.getValue(), pnt.getNumberFormat(), pnt.isLinkedFormat(), shape.isDateBased());
            }

            if (ptIndex != -1) {
                valSync = LabelFormatter.matchesValue(pnt.getValue(), pnt.getNumberFormat());
            }
        }

        // The style's offset is added to the share before formatting, so it changes the shown
        // percentage without touching the point's value.
        double val = value + props.offset;
        String percNum = LabelFormatter.format(shape.getFormatEngine(), val, valFmt, bPtLinked, shape.isDateBased());
        String delim = props.getSeparator();
        Font font = props.getShape().getTextFont();
        Color color = props.getShape().getFontColor();
        int halign = props.getHAlign();
        int valign = props.getVAlign();
        int rotation = props.getAngle();
        Size size = new Size(props.getIconWidth(), props.getIconHeight());

        // The label shape's outer and inner rects are set to the box, truncated to whole pixels,
        // and applied before the text is drawn.
        props.getShape().outerRect = new Rect(
            (int) bounds.getX(),
            (int) bounds.getY(),
            (int) bounds.getWidth(),
            (int) bounds.getHeight()
        );
        props.getShape().innerRect = props.getShape().outerRect;
        props.getShape().applyBounds();

        // Text area inside the box: one padding comes off the top and the bottom always, and one
        // off each side only when an icon is shown. Bounds (10, 20, 100, 30), padding 2 and an
        // icon 8 wide give the text rect (20, 22, 88, 26) once the icon's width is also taken off.
        int lx = (int) (props.hasIcon() ? bounds.getX() + LabelFormatter.padding : bounds.getX());
        int ly = (int) bounds.getY() + LabelFormatter.padding;
        int lw = (int) (props.hasIcon() ? bounds.getWidth() - LabelFormatter.padding * 2 : bounds.getWidth());
        int lh = (int) bounds.getHeight() - LabelFormatter.padding * 2;
        if (props.hasIcon()) {
            // The icon sits at the padded top-left corner and is drawn by IconDrawer for this
            // series and point.
            IconDrawer.draw(canvas, new Bounds(bounds.getX() + LabelFormatter.padding, bounds.getY() + LabelFormatter.padding, size.getWidth(), size.getHeight()), slide, ptIndex);
            lx += (int) size.getWidth();
            lw -= (int) size.getWidth();
        }

        String caption;
        // A null custom text builds the caption from the shown parts. Any non-null custom text,
        // even an empty one, replaces it.
        if (props.getCustomText() == null) {
            caption = "";
            if (props.isShowName()) {
                caption = caption + title;
            }

            if (props.isShowLabel()) {
                if (!"".equals(caption)) {
                    caption = caption + delim;
                }

                caption = caption + catNum;
            }

            if (props.isShowValue()) {
                if (!"".equals(caption)) {
                    caption = caption + delim;
                }

                caption = caption + valNum;
            }

            if (props.isPercentShown()) {
                if (!"".equals(caption)) {
                    caption = caption + delim;
                }

                caption = caption + percNum;
            }
        } else {
            caption = props.getCustomText();
        }

        // An empty caption draws nothing. When either linked text matched, the label is drawn with
        // Color.transparent() instead of the font colour.
        if (!"".equals(caption)) {
            LabelFormatter.drawLabel(canvas, props, new Rect(lx, ly, lw, lh), caption, halign, font, !catSync && !valSync ? color : Color.transparent(), valign, rotation);
        }
    }

    /**
     * Rect form of placeLabels; the rectangle is copied into a Bounds.
     */
    public static void placeLabels(Canvas3 canvas, Shape shape, Rect bounds, ChartContext slide) throws Exception {
        placeLabels(canvas, shape, new Bounds(bounds.getLeft(), bounds.getTop(), bounds.getWidth(), bounds.getHeight()), slide);
    }

  // ---- members from PieChartRenderer.3.java ----

    public static void drawSlices(Canvas3 canvas, Shape chart, Rect rect, List slideList) throws Exception {

        // Draws one ring per series in slideList, innermost first, then makes a second pass that
        // draws the labels at the middle of each ring. Rotation and hole size come from the first
        // series only, so every ring shares them. An empty list throws IndexOutOfBoundsException
        // here.
        ChartContext firstSlide = (ChartContext) slideList.get(0);

        int ang = firstSlide.getRotation();

        int gap = firstSlide.getBaseWidth();

        // The radius is half the width, the hole is gap percent of it, and the rest is split
        // evenly between the series. A width of 200, a gap of 50 and two series give radius 100, a
        // hole of 50 and rings 25 wide.
        double radius = rect.getWidth() / 2.0;

        double centerRadius = ((radius * gap) / 100);

        double slideRadius = (radius - centerRadius) / slideList.size();

        double centerX = rect.getX() + rect.getWidth() / 2.0;

        double centerY = rect.getY() + rect.getHeight() / 2.0;

        Bounds bounds = new Bounds(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());

        // shrink to the inner edge of the innermost ring
        float ringInset = (float) (radius - centerRadius);
        // The inset is radius minus hole, so the box shrinks to the hole's square: in the example,
        // a 200-wide box becomes 100 wide, offset by 50.
        bounds.setX(bounds.getX() + ringInset);
        bounds.setY(bounds.getY() + ringInset);
        bounds.setWidth(bounds.getWidth() - ringInset * 2);
        bounds.setHeight(bounds.getHeight() - ringInset * 2);

        double currentRadius = centerRadius;

        for (int h = 0; h < slideList.size(); h++) {

            ChartContext slide = (ChartContext) slideList.get(h);

            slide.getIndexInOwner();

            ShapeSeries points = slide.getShapes();

            double max = 0;
            // Drawing angles start at rotation - 90 and grow by each sweep.
            double currentAngle = ang - 90;

            for (int point = 0; point < points.getCount(); point++) {
                // The series total uses absolute values, so negative points are drawn by their
                // size.
                max += Math.abs(points.getPoint(point).getValue());
            }

            for (int point = 0; point < points.getCount(); point++) {
                DataPoint3 dp = points.findPoint(point);

                // Zero-valued points draw nothing, take no angle, and keep whatever bounds and
                // angles they had.
                if (points.getPoint(point).getValue() == 0) {
                    continue;
                }

                double arcAngle = sectorAngle(points.getPoint(point).getValue(), max);
                if (arcAngle == 0) {
                    arcAngle = .001;
                }

                // the outermost ring's slices are exploded by their percent
                if (h == (slideList.size() - 1)) {
                    // The outermost series is moved by its point's percent of the radius along the
                    // slice's mid angle, in math direction (360 minus the drawing angle). A
                    // percent of 10 with radius 100 moves it 10 units. The box is rebuilt around
                    // that centre at the current inner radius.
                    double radVal = ((360 - currentAngle - arcAngle / 2) * Math.PI) / 180;
                    double xChange = (dp.getPercent() * radius / 100) * Math.cos(radVal);
                    double yChange = (dp.getPercent() * radius / 100) * Math.sin(radVal);

                    centerX = rect.getX() + rect.getWidth() / 2.0 + xChange;
                    centerY = rect.getY() + rect.getHeight() / 2.0 - yChange;

                    bounds.setX((float) (centerX - currentRadius));
                    bounds.setY((float) (centerY - currentRadius));
                    bounds.setWidth((float) (currentRadius * 2));
                    bounds.setHeight((float) (currentRadius * 2));
                }

                // The outline runs along the inner arc forward, out along the end radius, back
                // along the outer arc, and in along the start radius before it is closed.
                Path p = new Path();

                Bounds innerBounds = MathUtil.copyBounds(bounds);

                float startAngle = (float) currentAngle;
                p.addArc(innerBounds, startAngle, (float) arcAngle);

                double lAngle = 360 - currentAngle;
                // End angle in math direction and radians, used for the radial line at the slice's
                // end. A drawing start of -90 and a sweep of 90 give 450 - 90 = 360 degrees, the
                // same direction as 0.
                double lAngleArc = (lAngle - arcAngle) * Math.PI / 180;

                double sX1 = currentRadius * Math.cos(lAngleArc);
                double sY1 = currentRadius * Math.sin(lAngleArc);

                Point pt1 = new Point((float) (centerX + sX1), (float) (centerY - sY1));

                double sX2 = (currentRadius + slideRadius) * Math.cos(lAngleArc);
                double sY2 = (currentRadius + slideRadius) * Math.sin(lAngleArc);
                Point pt2 = new Point((float) (centerX + sX2), (float) (centerY - sY2));

                p.addLine(pt1, pt2);

                // The outer arc's box is the inner one grown by the ring width on every side.
                Bounds outerBounds = MathUtil.copyBounds(bounds);
                outerBounds.setX(outerBounds.getX() - (float) slideRadius);
                outerBounds.setY(outerBounds.getY() - (float) slideRadius);
                outerBounds.setWidth(outerBounds.getWidth() + (float) slideRadius * 2);
                outerBounds.setHeight(outerBounds.getHeight() + (float) slideRadius * 2);

                currentAngle = currentAngle + arcAngle;

                float endAngle = (float) currentAngle;
                p.addArc(outerBounds, endAngle, -(float) arcAngle);

                double lAngleStart = lAngle * Math.PI / 180;
                double sX3 = currentRadius * Math.cos(lAngleStart);
                double sY3 = currentRadius * Math.sin(lAngleStart);
                Point pt3 = new Point((float) (centerX + sX3), (float) (centerY - sY3));

                double sX4 = (currentRadius + slideRadius) * Math.cos(lAngleStart);
                double sY4 = (currentRadius + slideRadius) * Math.sin(lAngleStart);
                Point pt4 = new Point((float) (centerX + sX4), (float) (centerY - sY4));

                p.addLine(pt4, pt3);

                p.close();
                // The fill paint is built for the path's bounds and disposed in finally, even if
                // filling throws; the stroke brush below follows the same rule.
                Bounds pathBounds = PathConverter.convert(p);
                FillShape fillShape = null;
                try {
                    fillShape = ShapeFactory.createShape(dp.getFillStyle(), pathBounds);
                    canvas.fill(fillShape, p);
                } finally {
                    if (fillShape != null) {
                        fillShape.dispose();
                    }
                }

                BrushPaint style = null;
                try {
                    style = LineRenderer.buildStyle(dp.getLineStyle());
                    canvas.stroke(style, p);
                } finally {
                    if (style != null) {
                        style.dispose();
                    }
                }

                // Stores the slice geometry: the bounds hold the centre with the outer radius as
                // width and height, the radius is the inner radius, and the start and end are
                // drawing angles.
                dp.setBounds(new Bounds(outerBounds.getX() + outerBounds.getWidth() / 2, outerBounds.getY() + outerBounds.getHeight() / 2,
                        outerBounds.getWidth() / 2, outerBounds.getHeight() / 2));

                dp.setRadius(innerBounds.getWidth() / 2);
                dp.setStartAngle(startAngle);
                dp.setEndAngle(endAngle);
            }

            // After each series, the next ring starts where this one ended, one ring width further
            // out.
            currentRadius = currentRadius + slideRadius;

            bounds.setX(bounds.getX() - (float) slideRadius);
            bounds.setY(bounds.getY() - (float) slideRadius);
            bounds.setWidth(bounds.getWidth() + (float) slideRadius * 2);
            bounds.setHeight(bounds.getHeight() + (float) slideRadius * 2);
        }

        float labelWidth;
        float labelHeight;
        // Label boxes may be as wide as the full diameter when the text frame has no set size, and
        // 20% of the chart width otherwise. The height limit is the chart height in both cases.
        if (chart.getTextFrame().isSizeUnset()) {
            labelWidth = (float) (radius * 2);
            labelHeight = chart.getHeight();
        } else {
            labelWidth = chart.getWidth() * .2f;
            labelHeight = chart.getHeight();
        }


        // The drawing pass left the centre at the outer ring's last explosion.
        centerX = rect.getX() + rect.getWidth() / 2.0;
        centerY = rect.getY() + rect.getHeight() / 2.0;
        // Second pass for labels. The angle and the total are rebuilt for each series exactly as
        // in the drawing pass.
        for (int h = 0; h < slideList.size(); h++) {
            ChartContext slide = (ChartContext) slideList.get(h);

            int slideIndex = slide.getIndexInOwner();

            ShapeSeries points = slide.getShapes();

            double currentAngle = ang - 90;

            double max = 0;

            for (int point = 0; point < points.getCount(); point++) {
                max += Math.abs(points.getPoint(point).getValue());
            }

            for (int point = 0; point < points.getCount(); point++) {
                DataPoint3 dp = points.findPoint(point);
                LabelStyle labelStyle = dp.getLabelStyle();

                double percent;
                // Share of the series total, or 0 for an all-zero series.
                if (max == 0) {
                    percent = 0;
                } else {
                    percent = Math.abs(dp.getValue()) / max;
                }

                Size stringSize = computeLabelSize(canvas, chart.getChildren(), slideIndex, point, percent, labelWidth, labelHeight, 0.0);

                // Zero-valued points are not skipped here: they get a label at the current angle
                // with a zero sweep.
                double arcAngle = sectorAngle(points.getPoint(point).getValue(), max);

                // Labels of the outermost series follow the same shifted centre as its slices.
                // Inner series use the plain centre set before the loop.
                if (h == (slideList.size() - 1)) {
                    double radVal = ((360 - currentAngle - arcAngle / 2) * Math.PI) / 180;
                    double xChange = (points.getPoint(point).getPercent() * radius / 100) * Math.cos(radVal);
                    double yChange = (points.getPoint(point).getPercent() * radius / 100) * Math.sin(radVal);

                    centerX = rect.getX() + rect.getWidth() / 2.0 + xChange;
                    centerY = rect.getY() + rect.getHeight() / 2.0 - yChange;
                }

                // Mid angle of the slice in math direction and radians.
                double angle = (((360 - currentAngle - arcAngle / 2)) * Math.PI) / 180;

                // middle of the ring this slide occupies
                double tempRadius = centerRadius + (h * slideRadius) + slideRadius / 2;

                double offX = tempRadius * Math.cos(angle);
                double offY = tempRadius * Math.sin(angle);

                // Position 9 allows a custom offset. Unless the angle is fixed, it is turned back
                // by the angle offset in degrees; unless the distance is fixed, the radius grows
                // by distanceOffset/500 of itself, so 75 with an offset of 100 becomes 90.
                if (labelStyle.getPosition() == 9) {
                    if (!labelStyle.isFixedAngle()) {
                        angle = (angle - labelStyle.getAngleOffset() * Math.PI / 180) % (2 * Math.PI);
                    }

                    if (!labelStyle.isFixedDistance()) {
                        tempRadius = tempRadius + (labelStyle.getDistanceOffset() * tempRadius / 500);
                    }

                    offX = tempRadius * Math.cos(angle);
                    offY = tempRadius * Math.sin(angle);
                }


                // The label box is centred on the point at the middle of the ring.
                double x1 = (centerX + offX);
                double y1 = (centerY - offY);

                double halfX = (double) stringSize.getWidth() / 2;
                double halfY = (double) stringSize.getHeight() / 2;
                Bounds labelBounds = new Bounds((float) (x1 - halfX), (float) (y1 - halfY), stringSize.getWidth(), stringSize.getHeight());
                drawDataLabel(canvas, chart, slideIndex, point, percent, labelBounds, 0.0);

                currentAngle = currentAngle + arcAngle;
            }
        }
    }

    /**
     * Computes, without drawing, each point's label box around a pie in bounds. Each box is stored
     * in the style as bounds and hit, together with angle (the mid angle in radians), anchor (the
     * slice's outer edge point) and, for outside labels, outer. The math angle starts at 90 -
     * rotation and falls by each sweep. drawPie calls this several times with different boxes, so
     * the stored boxes always reflect the latest call.
     */
    public static void placeLabels(Canvas3 canvas, Shape chart, Bounds bounds, ChartContext slide) throws Exception {
        int slideIndex = slide.getIndexInOwner();

        ShapeSeries points = slide.getShapes();

        double max = 0;

        for (int point = 0; point < points.getCount(); point++) {
            max += Math.abs(points.getPoint(point).getValue());
        }

        double centerX = bounds.getX() + bounds.getWidth() / 2.0;

        double centerY = bounds.getY() + bounds.getHeight() / 2.0;

        double currentAngle = 90 - slide.getRotation();

        for (int point = 0; point < points.getCount(); point++) {
            DataPoint3 dp = points.findPoint(point);
            LabelStyle labelStyle = dp.getLabelStyle();

            float labelWidth;
            float labelHeight;
            // A bold label may take 17.5% of the chart width and any other label 20%, so a
            // 400-wide chart allows 70 or 80.
            if (labelStyle.getFont().isBold()) {
                labelWidth = chart.getWidth() * .175f;
                labelHeight = chart.getHeight();
            } else {
                labelWidth = chart.getWidth() * .2f;
                labelHeight = chart.getHeight();
            }

            double percent;
            if (max == 0) {
                percent = 0;
            } else {
                percent = Math.abs(points.getPoint(point).getValue()) / max;
            }

            Size stringSize = computeLabelSize(canvas, chart.getChildren(), slideIndex, point, percent, labelWidth, labelHeight, 0.0);

            double arcAngle = sectorAngle(points.getPoint(point).getValue(), max);

            // Mid angle in degrees. Java's % keeps the sign, so the result stays in (-360, 360):
            // with rotation 0, the first 90-degree slice gives 45 and later slices run negative.
            // adjustLabelOffset and shiftLabelPosition are written for this range.
            double toAdd = currentAngle - (arcAngle / 2);
            toAdd = toAdd % 360;

            double angle = (toAdd * Math.PI) / 180;

            labelStyle.angle = angle;

            // percent is reused as the explosion fraction, so an explosion of 20 gives 0.2.
            percent = dp.getPercent() / 100F;

            // Type 44 keeps the full half width as div. Other types shrink it so that the exploded
            // outer edge, (percent + 1) times div, equals the half width. A width of 200 with
            // explosion .2 gives div 100, innerR 20 and outerR 120 for type 44, and div 83.3,
            // innerR 16.7 and outerR 100 otherwise.
            double div = chart.getShapeType() == 44 ?
                    bounds.getWidth() / 2.0 :
                    bounds.getWidth() / 2.0 / (percent + 1);
            double innerR = div * percent;
            double outerR = (percent + 1) * div;

            double offX = outerR * Math.cos(angle);
            double offY = outerR * Math.sin(angle);
            // anchor is the slice's outer edge at its mid angle, measured from the exploded
            // position.
            labelStyle.anchor = new Point((float) (centerX + offX), (float) (centerY - offY));

            double x1 = 0, y1 = 0;
            switch (labelStyle.getPosition()) {
                // Position 1 centres the label halfway out the slice. x1 and y1 are the box's
                // top-left in math coordinates, so half the width is taken off x and half the
                // height is added to y.
                case 1:
                    double r1 = innerR + div * .5;
                    x1 = r1 * Math.cos(angle) - stringSize.getWidth() / 2;
                    y1 = r1 * Math.sin(angle) + stringSize.getHeight() / 2;
                    break;

                // Position 3 puts the label just inside the edge, at 97% of div, and
                // shiftLabelPosition pulls the box inward according to the angle.
                case 3:
                    double r2 = innerR + div * .97;
                    double x = r2 * Math.cos(angle);
                    double y = r2 * Math.sin(angle);
                    double[] xv = new double[]{x};
                    double[] yv = new double[]{y};
                    shiftLabelPosition(xv, yv, toAdd, stringSize);
                    x1 = xv[0];
                    y1 = yv[0];
                    break;

                // Other positions put the label just outside, at 103% of div, and
                // adjustLabelOffset moves the box so that it lies beyond the point.
                default:
                    double rad2 = innerR + 1.03 * div;
                    double xR = rad2 * Math.cos(angle);
                    double yR = rad2 * Math.sin(angle);
                    new Point((float) xR, (float) yR);
                    double[] xvEnd = new double[]{xR};
                    double[] yvEnd = new double[]{yR};
                    adjustLabelOffset(xvEnd, yvEnd, toAdd, stringSize);
                    x1 = xvEnd[0];
                    y1 = yvEnd[0];
                    // outer records this box before any position-9 offset; drawPie measures
                    // position-9 overflow with it.
                    labelStyle.outer = new Bounds((float) (centerX + x1), (float) (centerY - y1), stringSize.getWidth(), stringSize.getHeight());

                    if (labelStyle.getPosition() == 9) {
                        if (!labelStyle.isFixedAngle()) {
                            angle = (angle - labelStyle.getAngleOffset() * Math.PI / 180) % (2 * Math.PI);
                        }
                        if (!labelStyle.isFixedDistance()) {
                            rad2 += div * labelStyle.getDistanceOffset() / 500;
                        }
                        xR = rad2 * Math.cos(angle);
                        yR = rad2 * Math.sin(angle);
                        xvEnd = new double[]{xR};
                        yvEnd = new double[]{yR};
                        adjustLabelOffset(xvEnd, yvEnd, toAdd, stringSize);
                        x1 = xvEnd[0];
                        y1 = yvEnd[0];
                    }
                    break;

            }

            // y1 is subtracted because the offsets are in math direction, so the box's top-left is
            // (centre + x1, centre - y1).
            Bounds labelBounds = new Bounds((float) (centerX + x1), (float) (centerY - y1), stringSize.getWidth(), stringSize.getHeight());

            labelStyle.bounds = labelBounds;
            labelStyle.hit = labelBounds;

            // The angle falls by the sweep, so the next slice's label follows in drawing order.
            currentAngle = currentAngle - arcAngle;
        }
    }

    /**
     * Lays out a pie's labels in rect[0] and spreads the overlapping ones. rect is both input and
     * output: when the text frame has no set size, rect[0] is shrunk on every side by how far
     * non-overlapping labels would stick out, capped at 30% of its width. Labels are then placed
     * for the final rectangle, leader points are set, and up to ten rounds of offsetting, aligning
     * and re-detecting overlaps run.
     */
    public static void drawPie(Canvas3 canvas,
            Shape chart,
            Rect[] rect,
            ChartContext slide) throws Exception {

        // First placement at the full rectangle, which computeLabelShift then measures.
        placeLabels(canvas, chart, rect[0], slide);

        if (slide.getContext().getTextFrame().isSizeUnset()) {
            float offset = computeLabelShift(rect[0], slide);
            // The shift is capped at 30% of the width, so a 200-wide plot never loses more than 60
            // on each side.
            if (offset > .3f * rect[0].getWidth()) {
                offset = .3f * rect[0].getWidth();
            }

            // Trial placement in a box shrunk by the shift. The overlap groups are found while the
            // labels sit there.
            Bounds bounds = new Bounds();
            bounds.setX(rect[0].getX() + offset);
            bounds.setWidth(rect[0].getWidth() - offset * 2);
            bounds.setY(rect[0].getY() + offset);
            bounds.setHeight(rect[0].getHeight() - offset * 2);
            placeLabels(canvas, chart, bounds, slide);

            ArrayList orig = findOverlapGroups(slide, rect[0]);
            ArrayList lastGroups = orig;

            // Labels go back to the full rectangle, and the overflow of the labels outside the
            // trial groups is measured there.
            placeLabels(canvas, chart, rect[0], slide);
            float over = 0;
            // measure how far labels outside any overlap group stick out of the plot area
            for (int s = 0; s < slide.getShapes().getCount(); s++) {
                boolean isInGroup = false;
                for (int t = 0; t < lastGroups.size(); t++) {
                    ArrayList group = (ArrayList) lastGroups.get(t);
                    for (int u = 0; u < group.size(); u++) {
                        int find = ((Integer) group.get(u)).intValue();
                        if (find == s) {
                            isInGroup = true;
                            break;
                        }
                    }
                    if (isInGroup) {
                        break;
                    }
                }


                if (!isInGroup) {
                    DataPoint3 dp = slide.getShapes().findPoint(s);
                    LabelStyle labelStyle = dp.getLabelStyle();

                    // Positions 0 and 4 are measured by the label box and position 9 by its outer
                    // box; other positions add nothing.
                    if (labelStyle.getPosition() == 0 || labelStyle.getPosition() == 4) {
                        float[] data = new float[]{over};
                        measureOverflow(rect[0], labelStyle.bounds, data);
                        over = data[0];
                    } else if (labelStyle.getPosition() == 9) {
                        float[] data = new float[]{over};
                        measureOverflow(rect[0], labelStyle.outer, data);
                        over = data[0];
                    }
                }
            }
            if (over > .3f * rect[0].getWidth()) {
                over = .3f * rect[0].getWidth();
            }
            // The overflow is truncated to whole pixels separately for each side and for the
            // doubled size: 12.7 moves the left edge by 12 and shrinks the width by 25.
            rect[0].setX(rect[0].getX() + (int) over);
            rect[0].setWidth(rect[0].getWidth() - (int) (over * 2));
            rect[0].setY(rect[0].getY() + (int) over);
            rect[0].setHeight(rect[0].getHeight() - (int) (over * 2));
        }

        // Final placement in the final rectangle, followed by leader points that use half its
        // width as the largest radius.
        placeLabels(canvas, chart, rect[0], slide);
        initLeaderLines(slide, rect[0].getWidth() / 2);

        ArrayList overlapGroups = findOverlapGroups(slide, rect[0]);

        // At most ten rounds. A round with no groups does nothing, so an overlap-free layout
        // leaves the labels where they were placed.
        for (int t = 0; t < 10; t++) {
            if (overlapGroups.size() > 0) {
                offsetLabels(slide, rect[0].getWidth() / 2, overlapGroups);

                // A copy of the group lists is kept for offsetLabelsExcept.
                ArrayList groupsCopy = new ArrayList();
                for (int u = 0; u < overlapGroups.size(); u++) {
                    ArrayList group = (ArrayList) overlapGroups.get(u);
                    ArrayList groupCopy = new ArrayList();
                    for (int i = 0; i < group.size(); i++) {
                        ListUtils.addAndIndex(groupCopy, group.get(i));
                    }
                    ListUtils.addAndIndex(groupsCopy, (Object) groupCopy);
                }

                ArrayList linkedNodes = new ArrayList();
                layoutLabelGroups(slide, overlapGroups, rect[0], rect[0], linkedNodes);
                offsetLabelsExcept(slide, rect[0].getWidth() / 2, groupsCopy, linkedNodes);
                overlapGroups = findOverlapGroups(slide, rect[0]);

                int size = 0;
                for (int u = 0; u < overlapGroups.size(); u++) {
                    size += ((ArrayList) overlapGroups.get(u)).size();
                }
                // Stops when the number of labels still grouped after re-detection equals the size
                // of linkedNodes. With an empty linkedNodes, that means no overlaps remain.
                if (linkedNodes.size() == size) {
                    break;
                }
            }
        }
    }

    /**
     * For single-span types whose text frame has no set size, trims 9 from every side, then insets
     * by an amount that depends on the smaller side. Below 80 the inset is negative and grows the
     * rectangle by about 6% of the shortfall. From 80 up it is 7% of the excess, rounded up below
     * 200 and rounded down from 200 on. A 218 by 318 rectangle becomes 200 by 300 and is then
     * inset by MathUtil.roundDown of 8.4. Width and height never end below 10, and an empty
     * rectangle is left alone.
     */
    public static void insetForLegend(Shape gc, Rect[] rect, ChartContext slide) {
        if (rect[0].getWidth() > 0 && rect[0].getHeight() > 0) {
            if (slide.isSingleSpanType()) {
                if (gc.getTextFrame().isSizeUnset()) {
                    rect[0].setX(rect[0].getX() + 9); //Set left
                    rect[0].setY(rect[0].getY() + 9); //Set top
                    rect[0].setWidth(rect[0].getWidth() - 18); //Reduce width
                    rect[0].setHeight(rect[0].getHeight() - 18); //Reduce height

                    int lowest = rect[0].getWidth();
                    if (rect[0].getWidth() > rect[0].getHeight()) {
                        lowest = rect[0].getHeight();
                    }
                    int inset;

                    if (lowest < 80) {
                        inset = -MathUtil.roundDown(((80 - lowest) / (float) 100) * 6);
                    } else if (lowest < 200) {
                        inset = MathUtil.roundUp(((lowest - 80) / (float) 100) * 7);
                    } else {
                        inset = MathUtil.roundDown(((lowest - 80) / (float) 100) * 7);
                    }

                    rect[0].setX(rect[0].getX() + inset); //Set left
                    rect[0].setY(rect[0].getY() + inset); //Set top
                    rect[0].setWidth(rect[0].getWidth() - 2 * inset); //Reduce width
                    rect[0].setHeight(rect[0].getHeight() - 2 * inset); //Reduce height

                    if (rect[0].getWidth() < 10) {
                        rect[0].setWidth(10);
                    }

                    if (rect[0].getHeight() < 10) {
                        rect[0].setHeight(10);
                    }
                }
            }
        }
    }

    /**
     * Moves a point on the circle, given in math coordinates with labelAngle in degrees, to the
     * top-left of an outside label box. For x, boxes on the right start at the point and boxes on
     * the left end at it; near the bottom (-72.5 to -107.5) and near the top, the shift slides
     * linearly over 35 degrees. For y, at 0 the box is centred on the point, on the upper half it
     * sits above, and at the bottom it hangs below. At -90, a 40-wide box moves 20 left, centring
     * it under the point.
     */
    public static void adjustLabelOffset(double[] x, double[] y, double currentAngle, Size stringSize) {
        if (currentAngle <= -72.5 && currentAngle >= -107.5) {
            x[0] = x[0] - ((-72.5 - currentAngle) * stringSize.getWidth()) / 35;
        } else if (currentAngle <= -107.5 && currentAngle >= -252.5) {
            x[0] = x[0] - stringSize.getWidth();
        } else if (currentAngle <= -252.5 && currentAngle >= -287.5) {
            x[0] = x[0] - ((currentAngle - -287.5) * stringSize.getWidth()) / (35);
        } else if (currentAngle >= 72.5 && currentAngle <= 90) {
            x[0] = x[0] - ((currentAngle - 72.5) * stringSize.getWidth()) / 35;
        }


        if (currentAngle <= -135 && currentAngle >= -225) {
            y[0] = y[0] + ((-135 - currentAngle) * stringSize.getHeight()) / 90;
        } else if (currentAngle <= -225 && currentAngle >= -315 || currentAngle <= 90 && currentAngle >= 45) {
            y[0] = y[0] + stringSize.getHeight();
        } else if (currentAngle < -315 && currentAngle >= -360) {
            y[0] = y[0] + ((currentAngle - -405) * stringSize.getHeight()) / 90;
        } else if (currentAngle <= 45 && currentAngle >= -45) {
            y[0] = y[0] + ((currentAngle - -45) * stringSize.getHeight()) / 90;
        }
    }

    /**
     * Rect form of contains: true when b lies inside r, edges included.
     */
    public static boolean containsBounds(Bounds b, Rect r) {
        Bounds r2 = new Bounds(r.getX(), r.getY(), r.getWidth(), r.getHeight());

        return contains(b, r2);
    }

    /**
     * True when r1 lies wholly inside r2; shared edges count as inside.
     */
    public static boolean contains(Bounds r1, Bounds r2) {
        return r1.getLeft() >= r2.getLeft() && r1.getRight() <= r2.getRight() && r1.getTop() >= r2.getTop() && r1.getBottom() <= r2.getBottom();
    }

    /**
     * Tests whether two boxes overlap after each is inset by half the threshold on both axes. The
     * boxes are copied first so that inset does not change the caller's bounds, and a box with
     * zero width or height never overlaps. Two checks look for an edge of one box that lies inside
     * the other's range on both axes. (0, 0, 10, 10) and (5, 5, 10, 10) overlap, and with a
     * threshold of 0, boxes that only touch at x = 10 also count as overlapping.
     */
    public static boolean overlaps(Bounds r1, Bounds r2, float threshold) {
        r1 = new Bounds(r1.getX(), r1.getY(), r1.getWidth(), r1.getHeight());
        r2 = new Bounds(r2.getX(), r2.getY(), r2.getWidth(), r2.getHeight());

        if (r1.getWidth() == 0 || r1.getHeight() == 0 || r2.getWidth() == 0 || r2.getHeight() == 0) {
            return false;
        }

        r1.inset(threshold / 2, threshold / 2);
        r2.inset(threshold / 2, threshold / 2);

        // r2 bottom left inside r1 check
        boolean overlap = ((r2.getLeft() >= r1.getLeft() && r2.getLeft() <= r1.getRight())
                || (r2.getRight() >= r1.getLeft() && r2.getRight() <= r1.getRight()))
                && ((r2.getBottom() >= r1.getTop() && r2.getBottom() <= r1.getBottom())
                || (r2.getTop() >= r1.getTop() && r2.getTop() <= r1.getBottom()));

        if (overlap) {
            return true;
        }

        // r1 bottom left inside r2 check
        overlap = ((r1.getLeft() >= r2.getLeft() && r1.getLeft() <= r2.getRight())
                || (r1.getRight() >= r2.getLeft() && r1.getRight() <= r2.getRight()))
                && ((r1.getBottom() >= r2.getTop() && r1.getBottom() <= r2.getBottom())
                || (r1.getTop() >= r2.getTop() && r1.getTop() <= r2.getBottom()));

        if (overlap) {
            return true;
        }

        return false;
    }

    /**
     * True when every element of group1 is in group2 by equals; an empty group1 is always
     * contained.
     */
    public static boolean containsAll(ArrayList group1, ArrayList group2) {
        for (int i = 0; i < group1.size(); i++) {
            if (!group2.contains(group1.get(i))) {
                return false;
            }
        }
        return true;
    }

  // ---- members from PieChartRenderer.4.java ----

	public static float defaultRatio = 0.6F;

	/**
	 * Spreads one overlap group's labels apart inside the main frame, the rectangle from (0, 0) to
	 * the main frame's size. It orders the group and picks its middle label, moves that label
	 * according to the style's kind, chains the labels before and after it so each clears its
	 * neighbour, and finally clamps every label into the frame. A group of fewer than two labels
	 * is left alone. Kinds other than 1 to 8 skip the moves and are only clamped.
	 */
	public static void alignLinkedNodes(ChartContext ct, ArrayList<Integer> indexes, Rect plotArea,
		Rect pieBounds, ArrayList<Double> linkedNodes)
	{
		Rect limits = new Rect(0, 0, ct.getContext().getMainFrame().getWidth(), ct.getContext().getMainFrame().getHeight());
		
		if (indexes.size() <= 1) {
			return;
		}
		
		ArrayList<Integer> subIndexes = new ArrayList<>();
		
		ListUtils.add(subIndexes, indexes.get(0));

		int i, max, last, first = 0;
		

		// Builds a run starting at the first index. A jump to a later index is allowed only when
		// every label between the two has zero size. At the first label with a size the loop
		// stops, leaving i at the index where the run broke.
		for (i = 1; i < indexes.size(); i++)
		{
			last = subIndexes.get(subIndexes.size() - 1);
			first = indexes.get(i);

			if (first != last + 1) {
				max = first;
				for (first = last + 1; first < max; first++) {
					
					LabelStyle lbl = ct.getShapes().get(first).getLabelStyle();

					if (lbl.bounds.getWidth() != 0 && lbl.bounds.getHeight() != 0) {
						break;
					}
				}

				// first equals max only when the scan found no sized label in the gap.
				if (first != max) {
					break;
				}
			}
			
			ListUtils.add(subIndexes, indexes.get(i));
		}
		
		int m, j;

		ArrayList<Integer> newIndexes = new ArrayList<>();
		// An unbroken run keeps the group order. A broken run puts the indices after the break
		// first, so [0, 1, 5, 6] with a sized label at 3 becomes [5, 6, 0, 1].
		if (subIndexes.size() == indexes.size()) 
		{
			ListUtils.addAll(newIndexes, indexes);

		} else {
		
			for (j = i; j < indexes.size(); j++) {
				ListUtils.add(newIndexes, indexes.get(j));
			}

			ListUtils.addAll(newIndexes, subIndexes);
		}
			
		// Middle position: 4 labels give 2, 5 give 2, 3 give 1, and 2 give 0 through the override.
		m = newIndexes.size() / 2;

		if (newIndexes.size() == 2) {
			m = 0;
		}

		// The middle label's style kind chooses the direction of every move below.
		int kind = ct.getShapes().get(newIndexes.get(m)).getLabelStyle().getKind();
		LabelStyle ls, lln, lp;
		double angle;

		switch (kind) 
		{

			// Kind 1: the middle label moves toward smaller y by half its height and right by half
			// its width; each move is replaced by a placement flush with the frame edge when it
			// would cross that edge. Earlier labels are chained to its left and moved up by a full
			// height, and later labels are chained below it and moved right.
			case 1:
				
				ls = ct.getShapes().get(newIndexes.get(m)).getLabelStyle();

				if (ls.bounds.getTop() >  limits.getMinY()) {
					if (ls.bounds.getTop() - (ls.bounds.getHeight() / 2) > limits.getMinY()) {
						ls.bounds.setTop(ls.bounds.getTop() - (ls.bounds.getHeight() / 2));			
					}  else {
						ls.bounds.setTop(limits.getMinY());
					}
				}

				if (ls.bounds.getRight() < limits.getMaxRight()) {
					if (ls.bounds.getRight() + (ls.bounds.getWidth() / 2) < limits.getMaxRight()) {
						ls.bounds.setLeft(ls.bounds.getLeft() + (ls.bounds.getWidth() / 2));			
					}  else {
						ls.bounds.setLeft(limits.getMaxRight() - ls.bounds.getWidth());
					}
				}

				lln = ls;

				for (i = m - 1; i >= 0; i--) {
					ls = ct.getShapes().get(newIndexes.get(i)).getLabelStyle();					

					// Moving left by the absolute gap plus 2 leaves exactly 2 units between the
					// boxes when they overlap. When they already have a gap g, the label moves a
					// further g + 2 away.
					float vd = Math.abs(lln.bounds.getLeft() - ls.bounds.getRight());
					
					ls.bounds.setLeft(ls.bounds.getLeft() - (vd + 2));					

					if (ls.bounds.getTop() >  limits.getMinY()) {
						if (ls.bounds.getTop() - ls.bounds.getHeight() > limits.getMinY()) {
							ls.bounds.setTop(ls.bounds.getTop() - ls.bounds.getHeight());			
						}  else {
							ls.bounds.setTop(limits.getMinY());
						}
					}
		
					lln = ls;
				}

				lln = ct.getShapes().get(newIndexes.get(m)).getLabelStyle();

				for (i = m + 1; i < newIndexes.size(); i++) {
					ls = ct.getShapes().get(newIndexes.get(i)).getLabelStyle();
					
					float dt = Math.abs(lln.bounds.getBottom() - ls.bounds.getTop());

					ls.bounds.setTop(ls.bounds.getTop() + (dt + 2));
					
					if (ls.bounds.getRight() < limits.getMaxRight()) {
						if (ls.bounds.getRight() + (ls.bounds.getWidth() / 2) < limits.getMaxRight()) {
							ls.bounds.setLeft(ls.bounds.getLeft() + (ls.bounds.getWidth() / 2));			
						}  else {
							ls.bounds.setLeft(limits.getMaxRight() - ls.bounds.getWidth());
						}
					}

					lln = ls;
	
				}
				
			
				break;
			
			// Kind 2: every label moves right by half its width, or flush to the frame's right
			// edge. Earlier labels are stacked toward smaller y above the middle one and later
			// labels below it, each 2 units from its neighbour when they overlap.
			case 2:

				lln = ct.getShapes().get(newIndexes.get(m)).getLabelStyle();
				
				for (i = 0; i < newIndexes.size(); i++) {

					ls = ct.getShapes().get(newIndexes.get(i)).getLabelStyle();

					if (ls.bounds.getRight() < limits.getMaxRight()) {
						if (ls.bounds.getRight() + (ls.bounds.getWidth() / 2) < limits.getMaxRight()) {
							ls.bounds.setLeft(ls.bounds.getLeft() + (ls.bounds.getWidth() / 2));			
						}  else {
							ls.bounds.setLeft(limits.getMaxRight() - ls.bounds.getWidth());
						}
					}	
				}			

				lln = ct.getShapes().get(newIndexes.get(m)).getLabelStyle();

				for (i = m - 1; i >= 0; i--) {
					ls = ct.getShapes().get(newIndexes.get(i)).getLabelStyle();					

					float dt = Math.abs(lln.bounds.getTop() - ls.bounds.getBottom());
					ls.bounds.setTop(ls.bounds.getTop() - (dt + 2));					
		
					lln = ls;
				}

				lln =  ct.getShapes().get(newIndexes.get(m)).getLabelStyle();

				for (i = m + 1; i < newIndexes.size(); i++) {
					ls = ct.getShapes().get(newIndexes.get(i)).getLabelStyle();
					
					float dl = Math.abs(lln.bounds.getBottom() - ls.bounds.getTop());
					ls.bounds.setTop(ls.bounds.getTop() + (dl + 2));
	
					lln = ls;
	
				}
				
				break;

			// Kind 3: the middle label moves down by half its height and right by half its width,
			// within the frame. Earlier labels are stacked above it and also moved right, and
			// later labels are stacked below it.
			case 3: {

				ls = ct.getShapes().get(newIndexes.get(m)).getLabelStyle();

				if (ls.bounds.getBottom() < limits.getMaxBottom()) {
					if (ls.bounds.getBottom() + (ls.bounds.getHeight() / 2) < limits.getMaxBottom()) {
						ls.bounds.setTop(ls.bounds.getTop() + (ls.bounds.getHeight() / 2));			
					}  else {
						ls.bounds.setTop(limits.getMaxBottom() - ls.bounds.getHeight());
					}
				}

				if (ls.bounds.getRight() < limits.getMaxRight()) {
					if (ls.bounds.getRight() + (ls.bounds.getWidth() / 2) < limits.getMaxRight()) {
						ls.bounds.setLeft(ls.bounds.getLeft() + (ls.bounds.getWidth() / 2));			
					}  else {
						ls.bounds.setLeft(limits.getMaxRight() - ls.bounds.getWidth());
					}
				}

				lln = ct.getShapes().get(newIndexes.get(m)).getLabelStyle();

				for (i = m - 1; i >= 0; i--) {
					ls = ct.getShapes().get(newIndexes.get(i)).getLabelStyle();					

					float dt = Math.abs(lln.bounds.getTop() - ls.bounds.getBottom());
					ls.bounds.setTop(ls.bounds.getTop() - (dt + 2));					

					if (ls.bounds.getRight() < limits.getMaxRight()) {
						if (ls.bounds.getRight() + (ls.bounds.getWidth() / 2) < limits.getMaxRight()) {
							ls.bounds.setLeft(ls.bounds.getLeft() + (ls.bounds.getWidth() / 2));			
						}  else {
							ls.bounds.setLeft(limits.getMaxRight() - ls.bounds.getWidth());
						}
					}					
		
					lln = ls;
				}
				
				lln = ct.getShapes().get(newIndexes.get(m)).getLabelStyle();

				for (i = m + 1; i < newIndexes.size(); i++) {
					ls = ct.getShapes().get(newIndexes.get(i)).getLabelStyle();
					
					float dl = Math.abs(lln.bounds.getBottom() - ls.bounds.getTop());
					ls.bounds.setTop(ls.bounds.getTop() + (dl + 2));
	
					lln = ls;
				}

				break;
			}

			// Kind 4: the middle label moves down by a full height or to the frame bottom. It also
			// moves left by half its width when its angle is above -π/2 and the group has more
			// than two labels. Earlier labels are chained to its right and later labels to its
			// left.
			case 4: {

				/* adjust top and left */
				ls = ct.getShapes().get(newIndexes.get(m)).getLabelStyle();

				if (ls.bounds.getBottom() < limits.getMaxBottom()) {
					if (ls.bounds.getBottom() + (ls.bounds.getHeight()) < (limits.getMaxBottom())) {
						ls.bounds.setTop(ls.bounds.getTop() + (ls.bounds.getHeight()));			
					}  else {
						ls.bounds.setTop(limits.getMaxBottom() - ls.bounds.getHeight());
					}
				}

				angle = ls.angle;

				if (angle > -Math.PI / 2 && newIndexes.size() > 2) {
					ls.bounds.setLeft(ls.bounds.getLeft() - (ls.bounds.getWidth() / 2));	
				}		

				lln = ls;

				for (i = m - 1; i >= 0; i--) {
					ls = ct.getShapes().get(newIndexes.get(i)).getLabelStyle();					

					float dt = Math.abs(lln.bounds.getRight() - ls.bounds.getLeft());
					ls.bounds.setLeft(ls.bounds.getLeft() + (dt + 2));					
		
					lln = ls;
				}

				// With at least two labels before the middle, labels 1 to m - 1 are spread
				// downward. difh is the space left below label m - 1, divided among m - 1 gaps. A
				// label closer than difh to its predecessor moves by that distance plus 2;
				// otherwise it moves by difh when difh is positive. 200 units of space and m = 3
				// give steps of 100.
				if (m >= 2) {

					LabelStyle lastLabel;
					int u;					
					float dt, difh;

					lastLabel = ct.getShapes().get(newIndexes.get(newIndexes.size() - 1)).getLabelStyle();
					difh = (limits.getMaxBottom() - ct.getShapes().get(newIndexes.get(m - 1)).getLabelStyle().bounds.getBottom()) / (m - 1);				
					lln = ct.getShapes().get(newIndexes.get(0)).getLabelStyle();
									
					for (u = 1; u < m; u++) {
						ls = ct.getShapes().get(newIndexes.get(u)).getLabelStyle();					
						dt = Math.abs(lln.bounds.getBottom() - ls.bounds.getTop());

						if (dt < difh) {						
							ls.bounds.setTop(ls.bounds.getTop() + (dt + 2));
						} else {
							if (difh > 0) {
								ls.bounds.setTop(ls.bounds.getTop() + difh);
							}
						}	

						lln = ls;		
					}
				}

				lln = ct.getShapes().get(newIndexes.get(m)).getLabelStyle();

				for (i = m + 1; i < newIndexes.size(); i++) {
					ls = ct.getShapes().get(newIndexes.get(i)).getLabelStyle();
					
					float dl = Math.abs(lln.bounds.getLeft() - ls.bounds.getRight());
					ls.bounds.setLeft(ls.bounds.getLeft() - (dl + 2));	

					lln = ls;		
				}

				// With two or more labels after the middle, the same spreading runs from the
				// second-last label back to m + 1, each compared with the label after it.
				if (newIndexes.size() - (m + 1) >= 2) {
					LabelStyle neighbour;
					int u;
					float dt, difh;

					
					neighbour = ct.getShapes().get(newIndexes.get(newIndexes.size() - 1)).getLabelStyle();
					lln = ct.getShapes().get(newIndexes.get(m + 1)).getLabelStyle();
					difh = (limits.getMaxBottom() - lln.bounds.getBottom()) / (m - 1);				
	

					for (u = newIndexes.size() - 2; u > m; u--) {
						ls = ct.getShapes().get(newIndexes.get(u)).getLabelStyle();					
						dt = Math.abs(neighbour.bounds.getBottom() - ls.bounds.getTop());

						if (dt < difh) {						
							ls.bounds.setTop(ls.bounds.getTop() + (dt + 2));
						} else {
							if (difh > 0) {
								ls.bounds.setTop(ls.bounds.getTop() + difh);
							}
						}	

						neighbour = ls;		
					}
					
				}

				break;
			}

			// Kind 5: the middle label moves down by half its height and left by half its width.
			// Earlier labels are chained to its right and moved down a full height, and later
			// labels are stacked above it and moved left a full width.
			case 5:
			
				ls = ct.getShapes().get(newIndexes.get(m)).getLabelStyle();	

				if (ls.bounds.getBottom() < limits.getMaxBottom()) {
					if (ls.bounds.getBottom() + (ls.bounds.getHeight() / 2) < limits.getMaxBottom()) {
						ls.bounds.setTop(ls.bounds.getTop() + (ls.bounds.getHeight() / 2));			
					}  else {
						ls.bounds.setTop(limits.getMaxBottom() - ls.bounds.getHeight());
					}
				}

				if (ls.bounds.getLeft() > limits.getMinX()) {
					if (ls.bounds.getLeft() + ( ls.bounds.getWidth() / 2) > limits.getMinX()) {
						ls.bounds.setLeft(ls.bounds.getLeft() - (ls.bounds.getWidth() / 2));	
					}  else {
						ls.bounds.setLeft(limits.getMinX() + ls.bounds.getWidth());
					}
				}

				lln = ct.getShapes().get(newIndexes.get(m)).getLabelStyle();

				for (i = m - 1; i >= 0; i--) {
					ls = ct.getShapes().get(newIndexes.get(i)).getLabelStyle();					

					float dt = Math.abs(lln.bounds.getRight() - ls.bounds.getLeft());
					ls.bounds.setLeft(ls.bounds.getLeft() + (dt + 2));					

					if (ls.bounds.getBottom() < limits.getMaxBottom()) {
						if (ls.bounds.getBottom() + ls.bounds.getHeight() < limits.getMaxBottom()) {
							ls.bounds.setTop(ls.bounds.getTop() + ls.bounds.getHeight());	
						}  else {
							ls.bounds.setTop(limits.getMaxBottom() - ls.bounds.getHeight());
						}
					}

					lln = ls;		
				}


				lln = ct.getShapes().get(newIndexes.get(m)).getLabelStyle();

				for (i = m + 1; i < newIndexes.size(); i++) {
					ls = ct.getShapes().get(newIndexes.get(i)).getLabelStyle();

					float dl = Math.abs(lln.bounds.getTop() - ls.bounds.getBottom());
					ls.bounds.setTop(ls.bounds.getTop() - (dl + 2));

					if (ls.bounds.getLeft() >  limits.getMinX()) {
						if (ls.bounds.getLeft() + ( ls.bounds.getWidth()) > limits.getMinX()) {
							ls.bounds.setLeft(ls.bounds.getLeft() - (ls.bounds.getWidth()));	
						}  else {
							ls.bounds.setLeft(limits.getMinX() + ls.bounds.getWidth());
						}
					}
	
					lln = ls;		
				}
				
				
		 		break;

			// Kind 6: every label moves left by half its width. Later labels are stacked above the
			// middle one and earlier labels below it.
			case 6:
				
				lln = ct.getShapes().get(newIndexes.get(m)).getLabelStyle();

				for (i = 0; i < newIndexes.size(); i++) {
					ls= ct.getShapes().get(newIndexes.get(i)).getLabelStyle();	

					if (ls.bounds.getLeft() >  limits.getMinX()) {
						if (ls.bounds.getLeft() + ( ls.bounds.getWidth() / 2) > limits.getMinX()) {
							ls.bounds.setLeft(ls.bounds.getLeft() - (ls.bounds.getWidth() / 2));	
						}  else {
							ls.bounds.setLeft(limits.getMinX() + ls.bounds.getWidth());
						}
					}	
				}

				lln =  ct.getShapes().get(newIndexes.get(m)).getLabelStyle();

				for (i = m + 1; i < newIndexes.size(); i++) {
					ls = ct.getShapes().get(newIndexes.get(i)).getLabelStyle();					
				
					float dl = Math.abs(lln.bounds.getTop() - ls.bounds.getBottom());
					ls.bounds.setTop(ls.bounds.getTop() - (dl + 2));					

					lln = ls;
				}

				lln =  ct.getShapes().get(newIndexes.get(m)).getLabelStyle();

				for (i = m - 1; i >= 0; i--) {
					lp = ct.getShapes().get(newIndexes.get(i)).getLabelStyle();
					
					float dl = Math.abs(lln.bounds.getBottom() - lp.bounds.getTop());
					lp.bounds.setTop(lp.bounds.getTop() + (dl + 2));	

					lln = lp;		
				}

			    break;
			
			// Kind 8: the middle label moves up a full height or to the frame top. It also moves
			// right by half its width when its angle lies between -3π/2 and 0 in a group of more
			// than two. Earlier labels are chained to its left and later labels to its right.
			case 8:

				
				ls = ct.getShapes().get(newIndexes.get(m)).getLabelStyle();	
				lln = ls;

				if (ls.bounds.getTop() >  limits.getMinY()) {
			
					if (ls.bounds.getTop() - ls.bounds.getHeight() > limits.getMinY()) {
						ls.bounds.setTop(ls.bounds.getTop() - ls.bounds.getHeight());			
					}  else {
						ls.bounds.setTop(limits.getMinY());
					}
				}

				angle = ls.angle;

				if (angle < 0 && angle > -3*Math.PI/2 && newIndexes.size() > 2) {
					ls.bounds.setLeft(ls.bounds.getLeft() + (ls.bounds.getWidth()/2));		
				}

				for (i = m - 1; i >= 0; i--) {
					
					ls = ct.getShapes().get(newIndexes.get(i)).getLabelStyle();					

					float dt = Math.abs(lln.bounds.getLeft() - ls.bounds.getRight());
					ls.bounds.setLeft(ls.bounds.getLeft() - (dt + 2));	

					lln = ls;				
				}

				// Mirror of kind 4's spreading, upward: difh is the space above label m - 1,
				// divided among m - 1 gaps.
				if (m >= 2) {

					LabelStyle lastLabel;
					int u;					
					float dt, difh;

					lastLabel = ct.getShapes().get(newIndexes.get(newIndexes.size() - 1)).getLabelStyle();
					difh = (ct.getShapes().get(newIndexes.get(m - 1)).getLabelStyle().bounds.getTop() - limits.getMinY()) / (m - 1);			
					lln = ct.getShapes().get(newIndexes.get(0)).getLabelStyle();
					
					for (u = 1; u < m; u++) {
						ls = ct.getShapes().get(newIndexes.get(u)).getLabelStyle();					
						dt = Math.abs(lln.bounds.getTop() - ls.bounds.getBottom());

						if (dt < difh) {						
							ls.bounds.setTop(ls.bounds.getTop() - (dt + 2));
						} else {
							if (difh > 0) {
								ls.bounds.setTop(ls.bounds.getTop()  - difh);
							}
						}	

						lln = ls;		
					}
				}

				lln = ct.getShapes().get(newIndexes.get(m)).getLabelStyle();

				for (i = m + 1; i < newIndexes.size(); i++) {
					ls = ct.getShapes().get(newIndexes.get(i)).getLabelStyle();
					
					float dl = Math.abs(lln.bounds.getRight() - ls.bounds.getLeft());
					ls.bounds.setLeft(ls.bounds.getLeft() + (dl + 2));	

					
					lln = ls;		
				}

				// The tail labels are spread upward the same way, from the second-last back to m +
				// 1.
				if (newIndexes.size() - (m + 1) >= 2) {

					LabelStyle neighbour;
					int u;					
					float dt, difh;
					
					neighbour = ct.getShapes().get(newIndexes.get(newIndexes.size() - 1)).getLabelStyle();
					difh = (ct.getShapes().get(newIndexes.get(m + 1)).getLabelStyle().bounds.getTop() - limits.getMinY()) / (m - 1);			

					for (u = newIndexes.size() - 2; u > m; u--) {
						ls = ct.getShapes().get(newIndexes.get(u)).getLabelStyle();					
						dt = Math.abs(neighbour.bounds.getTop() - ls.bounds.getBottom());

						if (dt < difh) {						
							ls.bounds.setTop(ls.bounds.getTop() - (dt + 2));
						} else {
							if (difh > 0) {
								ls.bounds.setTop(ls.bounds.getTop() - difh);
							}
						}	

						neighbour = ls;		
					}
					
				}
				
		 		break;


			// Kind 7: the middle label moves up by half its height and left by half its width.
			// Earlier labels are stacked below it and moved left a full width, and later labels
			// are chained to its right and moved up a full height.
			case 7: {

				ls = ct.getShapes().get(newIndexes.get(m)).getLabelStyle();				

				if (ls.bounds.getTop() > limits.getMinY()) {
					if (ls.bounds.getTop() - ls.bounds.getHeight() / 2 > limits.getMinY()) { 
						ls.bounds.setTop(ls.bounds.getTop() - ls.bounds.getHeight() / 2);			
					}  else {
						ls.bounds.setTop(limits.getMinY());
					}
				}				

				if (ls.bounds.getLeft() > limits.getMinX()) {
					if (ls.bounds.getLeft() + ( ls.bounds.getWidth() / 2) > limits.getMinX()) {
						ls.bounds.setLeft(ls.bounds.getLeft() - (ls.bounds.getWidth() / 2));
						
					}  else {
						ls.bounds.setLeft(limits.getMinX() + ls.bounds.getWidth());
					}
				}			

				lln = ls;
			
				for (i = m - 1; i >= 0; i--) {
					ls = ct.getShapes().get(newIndexes.get(i)).getLabelStyle();	
			
				
					float dt = Math.abs(lln.bounds.getBottom() - ls.bounds.getTop());
					ls.bounds.setTop(ls.bounds.getTop() + (dt+2)); 

					if (ls.bounds.getLeft() > limits.getMinX()) {
						if (ls.bounds.getLeft() + ( ls.bounds.getWidth()) > limits.getMinX()) {
							ls.bounds.setLeft(ls.bounds.getLeft() - (ls.bounds.getWidth()));	
						}  else {
							ls.bounds.setLeft(limits.getMinX() + ls.bounds.getWidth());
						}
					}

					lln = ls;		
				}

				lln = ct.getShapes().get(newIndexes.get(m)).getLabelStyle();

				for (i = m + 1; i < newIndexes.size(); i++) {
					ls = ct.getShapes().get(newIndexes.get(i)).getLabelStyle();
					
					float dt = Math.abs(lln.bounds.getRight() - ls.bounds.getLeft());
					ls.bounds.setLeft(ls.bounds.getLeft() +(dt + 2));	

					if (ls.bounds.getTop() > limits.getMinY()) {
						if (ls.bounds.getTop() - ls.bounds.getHeight() > limits.getMinY()) {
							ls.bounds.setTop(ls.bounds.getTop() - ls.bounds.getHeight());
						}  else {
							ls.bounds.setTop(limits.getMinY());
						}
					}

					lln = ls;		
				}
			
				break;

			}

		
	    }

		/* keep every label inside the limits */

		for (i = 0; i < newIndexes.size(); i++) {
			// Final clamp into the frame, left and top first. A label at left -5 moves to 0, and a
			// label 50 wide ending at 410 in a 400-wide frame moves to a left of 350. A label
			// wider than the frame ends flush with the right edge.
			ls = ct.getShapes().get(newIndexes.get(i)).getLabelStyle();

			if (ls.bounds.getLeft() < limits.getMinX()) {
				ls.bounds.setLeft(limits.getMinX());	
			}

			if (ls.bounds.getTop() < limits.getMinY()) {
				ls.bounds.setTop(limits.getMinY());	
			}

			if (ls.bounds.getRight() > limits.getMaxX()) {
				ls.bounds.setLeft(limits.getMaxX() - ls.bounds.getWidth());
			}

			if (ls.bounds.getBottom() > limits.getMaxY()) {
				ls.bounds.setTop(limits.getMaxY() - ls.bounds.getHeight());
			}	

		}

	}


  // ---- members from PieChartRenderer.5.java ----
/**
 * Renders pie and doughnut charts.
 */


    public static void drawSlices(Canvas3 g, Shape model, Rect area, ChartContext context) throws Exception {
        // Three passes over the points: fills with explosion, then outlines, then labels and
        // leader lines. Each pass advances its own angle the same way so that slices, outlines and
        // labels line up; changing how one pass steps its angle shifts it against the others.
        int seriesIndex = context.getIndexInOwner();
        ShapeSeries series = context.getShapes();
        double total = 0.0D;

        for (int j = 0; j < series.getCount(); ++j) {
            total += Math.abs(series.getPoint(j).getValue());
        }

        // Two trackers describe the same start point. startAngle is the drawing angle, growing by
        // each sweep from rotation - 90, and polarAngle is its negation in math direction, falling
        // from 90 - rotation.
        double startAngle = context.getRotation() - 90.0F;
        double polarAngle = 90 - context.getRotation();
        Path outline = new Path();
        ArrayList points = new ArrayList<>();

        // The radius leaves room for explosion: half the width is divided by 1 +
        // getFontSize()/100, so a width of 240 with 20 gives 100.
        double radius = area.getWidth() / 2.0D / (context.getFontSize() / 100.0F + 1.0F);
        double x = area.getX() + area.getWidth() / 2.0D;
        double y = area.getY() + area.getHeight() / 2.0D;
        float diameter = (float) (radius * 2.0D);
        Bounds bounds = new Bounds((float) (x - radius), (float) (y - radius), diameter, diameter);

        for (int j = 0; j < series.getCount(); ++j) {
            PieSlice piePoint = series.findPoint(j);
            double t = sectorAngle(series.getPoint(j).getValue(), total);
            // An empty slice still gets a tiny sweep so that its shape exists.
            double drawnSweep = t == 0.0D ? 0.01D : t;
            // The wedge is drawn with drawnSweep, but startAngle later advances by the true sweep
            // t, so an empty slice shows as a sliver but takes no room.
            Path slicePath = new Path();
            float start = (float) startAngle;
            slicePath.addPie(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), start, (float) drawnSweep);
            Bounds sliceBounds = measureLabelBounds(bounds, start, (float) drawnSweep);
            FillPaint fill = ShapeFactory.create(piePoint.getFill(), sliceBounds);

            try {
                GraphicsState saveState = g.save();
                Point position = new Point((float) x, (float) y);
                // An exploded slice is filled between save and restore, so placeLabel's
                // translation moves only this slice, and the centre it returns becomes the stored
                // position.
                if (piePoint.getExplosion() > 0.0F) {
                    position = placeLabel(piePoint, bounds, startAngle, (float) drawnSweep, polarAngle);
                    g.fillShape(fill, slicePath);
                    outline.append(slicePath, false);
                    ListUtils.addAndIndex(points, slicePath);
                    g.restore(saveState);
                } else {
                    g.fillShape(fill, slicePath);
                    outline.append(slicePath, false);
                    ListUtils.addAndIndex(points, slicePath);
                }
                float sliceRadius = (float) radius;
                // Stores the slice's centre (shifted when exploded) with the radius as width and
                // height, plus its drawing start and end angles.
                piePoint.setBounds(new Bounds(position.getX(), position.getY(), sliceRadius, sliceRadius));
                piePoint.setStartAngle(start);
                startAngle += t;
                piePoint.setEndAngle((float) startAngle);
            } finally {
                if (fill != null) {
                    fill.release();
                }
            }

            polarAngle -= t;
        }

        double arcAngle = context.getRotation() - 90.0F;
        Point startCorner = Point.origin();
        Point.origin();
        Point center = new Point((float) x, (float) y);
        double polarStart = 90 - context.getRotation();
        int firstPoint = 0;

        // Outline pass. startCorner and arcEnd are rim points in math direction, and each slice's
        // end point becomes the next slice's start.
        for (int i = 0; i < series.getCount(); ++i) {
            PieSlice pView = series.findPoint(i);
            BrushPaint paint = LineRenderer.buildStyle(pView.getLineStyle());
            double nextAngle;
            GraphicsState currentSave;
            double arcSpan;
            Point arcEnd;

            try {
                arcSpan = sectorAngle(series.getPoint(i).getValue(), total);
                if (i == 0) {
                    startCorner = polarToPoint(x, y, polarStart, radius);
                }
                nextAngle = polarStart - arcSpan;
                arcEnd = polarToPoint(x, y, nextAngle, radius);
                // An exploded outline gets the same translation as its fill, using the drawing
                // angle arcAngle and the math angle polarStart.
                if (pView.getExplosion() > 0.0F) {
                    currentSave = g.save();
                    placeLabel(pView, bounds, arcAngle, (float) (arcSpan == 0.0D ? 0.01D : arcSpan), polarStart);
                } else {
                    currentSave = null;
                }

                // A zero slice with an enabled line draws only a radius from the centre to its rim
                // point.
                if (arcSpan == 0.0D && pView.getLineStyle().isEnabled()) {
                    g.drawLine(paint, center.getX(), center.getY(), arcEnd.getX(), arcEnd.getY());
                } else if (pView.getLineStyle().isEnabled()) {
                    Path wedge = new Path();
                    // A slice that fills the whole circle gets only the arc, with no radii to the
                    // centre.
                    if (arcSpan == 360.0D) {
                        wedge.addArc(bounds, (float) arcAngle, (float) arcSpan);
                    } else {
                        wedge.addLine(center, startCorner);
                        wedge.addArc(bounds, (float) arcAngle, (float) arcSpan);
                        wedge.addLine(arcEnd, center);
                    }
                    g.fillBrush(paint, wedge);
                }
            } finally {
                if (paint != null) {
                    paint.release();
                }
            }

            // A one-unit dot is drawn at the centre once, for the first slice that has a visible
            // line and no explosion.
            if (firstPoint == 0 && pView.getLineStyle().isVisible() && pView.getExplosion() <= 0.0F) {
                g.drawSolidDot(new SolidPaint(pView.getLineStyle().getStyle()), center.getX() - 0.5F, center.getY() - 0.5F, 1.0F, 1.0F, 0.0F, 360.0F);
                firstPoint = 1;
            }

            // Restores only when the state was saved above; currentSave is null for slices that
            // are not exploded.
            if (pView.getExplosion() > 0.0F) {
                g.restore(currentSave);
            }

            startCorner = arcEnd;
            polarStart = nextAngle;
            arcAngle += arcSpan;
        }

        double labelAngle = 90.0F - context.getRotation();
        MathUtil.clearPoints(new Point[series.getCount()]);

        // Stub length for leader lines, 5 for a radius of 100. shapeBounds is the bounds of all
        // slice outlines together; its centre decides which way a leader's elbow is nudged.
        float gapSize = (float) (gapRatio * radius);
        Bounds shapeBounds = PathConverter.convert(outline);

        for (int i = 0; i < series.getCount(); ++i) {
            PieSlice pView = series.findPoint(i);
            LabelStyle style = pView.getLabelStyle();
            double arcSpan = sectorAngle(series.getPoint(i).getValue(), total);
            if (style.isShown()) {
                double share = total == 0.0D ? 0.0D : Math.abs(series.getPoint(i).getValue()) / total;
                // Mid angle in math direction and radians. The label position sits on the rim of
                // the exploded slice, (1 + explosion/100) times the radius out, so radius 100 and
                // explosion 10 at angle 0 give x + 110.
                double beta = (labelAngle - arcSpan / 2.0D) * 3.141592653589793D / 180.0D % 6.283185307179586D;
                double ratio = pView.getExplosion() / 100.0F;
                double labelRadius = (ratio + 1.0D) * radius;
                double deltaX = Math.cos(beta) * labelRadius;
                double deltaY = labelRadius * Math.sin(beta);
                style.position = new Point((float) (x + deltaX), (float) (y - deltaY));
                // The box comes from style.bounds as set by placeLabels and any overlap handling,
                // so labels must be laid out before this draw.
                Bounds labelBounds = style.bounds;
                drawDataLabel(g, model, seriesIndex, i, share, labelBounds, 0.0D);

                // Leader lines are drawn only for printable contexts and for label types 9 and 0.
                if (context.isPrintable() && (style.getType() == 9 || style.getType() == 0)) {
                    placeLabelCandidates(g, shapeBounds, points, context.getGuides(), labelBounds, style.position, gapSize);
                }
            }

            // The label angle passes every slice, shown label or not.
            labelAngle -= arcSpan;
        }
    }

    /**
     * Draws concentric rings like the List form of drawSlices, but with the radius reduced by 1 +
     * getFontSize()/100 and the explosion read from getExplosion. Rotation and hole size come from
     * the first series. One pass draws each ring, and a second pass places the labels at the
     * middle of each ring band.
     */
    public static void drawSeriesRing(Canvas3 g, Shape model, Rect area, List list) throws Exception {
        ChartContext chartContext = (ChartContext) list.get(0);
        int angle = chartContext.getRotation();
        int width = chartContext.getBaseWidth();
        // A width of 240 with font size 20 gives radius 100. A base width of 50 makes the hole 50,
        // and two series share the remaining 50 as rings 25 wide.
        double radius = area.getWidth() / 2.0D / (chartContext.getFontSize() / 100.0F + 1.0F);
        double ring = width * radius / 100.0D;
        double delta = (radius - ring) / list.size();
        double centerX = area.getX() + area.getWidth() / 2.0D;
        double centerY = area.getY() + area.getHeight() / 2.0D;
        // The box starts as the hole's square and grows by delta after each series.
        Bounds bounds = Bounds.create();
        bounds.setX((float) (centerX - ring));
        bounds.setY((float) (centerY - ring));
        float diameter = (float) (ring * 2.0D);
        bounds.setWidth(diameter);
        bounds.setHeight(diameter);

        double innerRadius = ring;
        for (int r = 0; r < list.size(); ++r) {
            ChartContext currentContext = (ChartContext) list.get(r);
            currentContext.getIndexInOwner();
            ShapeSeries series = currentContext.getShapes();
            double total = 0.0D;

            for (int j = 0; j < series.getCount(); ++j) {
                total += Math.abs(series.getPoint(j).getValue());
            }

            double pieAngle = angle - 90.0F;

            for (int j = 0; j < series.getCount(); ++j) {
                PieSlice currentpiePoint = series.findPoint(j);
                // Zero values draw nothing and keep their stored geometry.
                if (series.getPoint(j).getValue() != 0.0D) {
                    double sliceDeg = sectorAngle(series.getPoint(j).getValue(), total);
                    if (sliceDeg == 0.0D) {
                        sliceDeg = 0.001D;
                    }

                    // Only the outermost ring is exploded.
                    if (r == list.size() - 1) {
                        // The exploded centre moves by explosion percent of the radius along the
                        // mid angle, so explosion 10 at radius 100 shifts it 10 units. The box is
                        // rebuilt at the current inner radius.
                        double midAng = (360.0D - pieAngle - sliceDeg / 2.0D) * 3.141592653589793D / 180.0D;
                        double offset = currentpiePoint.getExplosion() * radius / 100.0D;
                        double offsetX = Math.cos(midAng) * offset;
                        double offsetY = offset * Math.sin(midAng);
                        centerX = area.getX() + area.getWidth() / 2.0D + offsetX;
                        centerY = area.getY() + area.getHeight() / 2.0D - offsetY;
                        bounds.setX((float) (centerX - innerRadius));
                        bounds.setY((float) (centerY - innerRadius));
                        float size = (float) (innerRadius * 2.0D);
                        bounds.setWidth(size);
                        bounds.setHeight(size);
                    }

                    Path shape = new Path();
                    Bounds innerBounds = MathUtil.copyBounds(bounds);
                    float startDeg = (float) pieAngle;
                    float sweepDeg = (float) sliceDeg;
                    // Outline order as in drawSlices: inner arc forward, end radius out, outer arc
                    // back, start radius in, then closed.
                    shape.addArc(innerBounds, startDeg, sweepDeg);

                    double modifiedAngle = 360.0D - pieAngle;
                    double a = (modifiedAngle - sliceDeg) * 3.141592653589793D / 180.0D;
                    double k1 = Math.cos(a) * innerRadius;
                    double k2 = Math.sin(a) * innerRadius;
                    Point p1 = new Point((float) (centerX + k1), (float) (centerY - k2));
                    double nextRing = innerRadius + delta;
                    double k3 = Math.cos(a) * nextRing;
                    double k4 = Math.sin(a) * nextRing;
                    shape.addLine(p1, new Point((float) (centerX + k3), (float) (centerY - k4)));

                    Bounds outerBounds = MathUtil.copyBounds(bounds);
                    float deltaF = (float) delta;
                    outerBounds.setX(outerBounds.getX() - deltaF);
                    outerBounds.setY(outerBounds.getY() - deltaF);
                    float grow = deltaF * 2.0F;
                    outerBounds.setWidth(outerBounds.getWidth() + grow);
                    outerBounds.setHeight(outerBounds.getHeight() + grow);
                    // The angle advances before the outer arc, so that arc starts at the slice's
                    // end and runs back by the sweep.
                    pieAngle += sliceDeg;
                    float endDeg = (float) pieAngle;
                    shape.addArc(outerBounds, endDeg, -sweepDeg);

                    double startRad = modifiedAngle * 3.141592653589793D / 180.0D;
                    k1 = Math.cos(startRad) * innerRadius;
                    k2 = Math.sin(startRad) * innerRadius;
                    p1 = new Point((float) (centerX + k1), (float) (centerY - k2));
                    k3 = Math.cos(startRad) * nextRing;
                    k4 = Math.sin(startRad) * nextRing;
                    shape.addLine(new Point((float) (centerX + k3), (float) (centerY - k4)), p1);
                    shape.close();
                    Bounds shapeBounds = PathConverter.convert(shape);
                    FillPaint fill = ShapeFactory.create(currentpiePoint.getFill(), shapeBounds);

                    try {
                        g.fillShape(fill, shape);
                    } finally {
                        if (fill != null) {
                            fill.release();
                        }
                    }

                    BrushPaint brush = LineRenderer.buildStyle(currentpiePoint.getLineStyle());

                    try {
                        g.fillBrush(brush, shape);
                    } finally {
                        if (brush != null) {
                            brush.release();
                        }
                    }

                    // Stores the centre with the outer radius as width and height, the inner
                    // radius, and the drawing angles.
                    currentpiePoint.setBounds(new Bounds(outerBounds.getX() + outerBounds.getWidth() / 2.0F, outerBounds.getY() + outerBounds.getHeight() / 2.0F, outerBounds.getWidth() / 2.0F,
                            outerBounds.getHeight() / 2.0F));
                    currentpiePoint.setRadius(innerBounds.getWidth() / 2.0F);
                    currentpiePoint.setStartAngle(startDeg);
                    currentpiePoint.setEndAngle(endDeg);
                }
            }

            // The next series' ring starts one delta further out.
            innerRadius += delta;
            float deltaF = (float) delta;
            bounds.setX(bounds.getX() - deltaF);
            bounds.setY(bounds.getY() - deltaF);
            float grow = deltaF * 2.0F;
            bounds.setWidth(bounds.getWidth() + grow);
            bounds.setHeight(bounds.getHeight() + grow);
        }
        double labelCenterX = area.getX() + area.getWidth() / 2.0D;
        double labelCenterY = area.getY() + area.getHeight() / 2.0D;
        // innerRadius now holds the outer edge of the last ring, so the label width limit is the
        // full diameter (200 in the example) when the text frame has no set size, and 20% of the
        // chart width otherwise.
        float labelExtent = model.getTextFrame().isSizeUnset() ? (float) (innerRadius * 2.0D) : model.getWidth() * 0.2F;
        float minimumSpacing = model.getHeight();

        for (int r = 0; r < list.size(); ++r) {
            ChartContext currentContext = (ChartContext) list.get(r);
            int seriesIndex = currentContext.getIndexInOwner();
            ShapeSeries currentSeries = currentContext.getShapes();
            double pieAngle = angle - 90.0F;
            double total = 0.0D;

            for (int j = 0; j < currentSeries.getCount(); ++j) {
                total += Math.abs(currentSeries.getPoint(j).getValue());
            }

            for (int i = 0; i < currentSeries.getCount(); ++i) {
                PieSlice currentpiePoint = currentSeries.findPoint(i);
                LabelStyle currentlabelStyle = currentpiePoint.getLabelStyle();
                double share;
                if (total == 0.0D) {
                    share = 0.0D;
                } else {
                    share = Math.abs(currentpiePoint.getValue()) / total;
                }
                Size labelSize = computeLabelSize(g, model.getChildren(), seriesIndex, i, share, labelExtent, minimumSpacing, 0.0D);
                double sliceDeg = sectorAngle(currentSeries.getPoint(i).getValue(), total);
                // Labels of the outermost series follow its exploded centre; inner series use the
                // area centre.
                if (r == list.size() - 1) {
                    double midAng = (360.0D - pieAngle - sliceDeg / 2.0D) * 3.141592653589793D / 180.0D;
                    double offset = currentSeries.getPoint(i).getExplosion() * radius / 100.0D;
                    double offsetX = Math.cos(midAng) * offset;
                    double offsetY = offset * Math.sin(midAng);
                    labelCenterX = area.getX() + area.getWidth() / 2.0D + offsetX;
                    labelCenterY = area.getY() + area.getHeight() / 2.0D - offsetY;
                }

                // midRadius is the middle of ring r. A hole of 50, delta 25 and r = 1 give 87.5.
                double midRadius = ring + r * delta + delta / 2.0D;
                double mid = (360.0D - pieAngle - sliceDeg / 2.0D) * 3.141592653589793D / 180.0D;
                double x = Math.cos(mid) * midRadius;
                double y = Math.sin(mid) * midRadius;
                // For this label type, a fixed angle in degrees is subtracted from the mid angle,
                // and a fixed offset scales the radius by offset/500. Offset 100 multiplies midRadius by
                // 1.2.
                if (currentlabelStyle.getType() == 9) {
                    if (!currentlabelStyle.isFixedAngle()) {
                        double labelAngle = currentlabelStyle.getAngleOffset();
                        mid = (mid - labelAngle * 3.141592653589793D / 180.0D) % 6.283185307179586D;
                    }

                    if (!currentlabelStyle.isFixedDistance()) {
                        double offset = currentlabelStyle.getDistanceOffset();
                        midRadius += offset * midRadius / 500.0D;
                    }

                    x = Math.cos(mid) * midRadius;
                    y = midRadius * Math.sin(mid);
                }

                // The label box is centred on the computed point.
                double labelX = labelCenterX + x;
                double labelY = labelCenterY - y;
                Bounds labelPosition = new Bounds((float) (labelX - labelSize.getWidth() / 2.0F), (float) (labelY - labelSize.getHeight() / 2.0F), labelSize.getWidth(), labelSize.getHeight());
                drawDataLabel(g, model, seriesIndex, i, share, labelPosition, 0.0D);
                // Zero-valued points still get a label here, and their zero sweep leaves the angle
                // unchanged.
                pieAngle += sliceDeg;
            }
        }
    }

    /**
     * Moves a point just inside the rim, given in math coordinates with labelAngle in degrees, to
     * the top-left of a label box that lies inside the pie. On the right half the box ends at the
     * point; near straight down, near straight up and near 90, the shift slides over 45 degrees
     * and reaches half the width at -90, -270 and 90. On the lower half the box sits above the
     * point, and near 0 and -180 it is centred. At 0, a 40 by 10 box moves 40 left and 5 up.
     */
    public static void shiftLabelPosition(double[] xPos, double[] yPos, double labelAngle, Size labelSize) {
        double adjustmentFactor;
        if (labelAngle >= -112.5D && labelAngle <= -67.5D) {
            adjustmentFactor = labelAngle - (-112.5D);
            xPos[0] = xPos[0] - adjustmentFactor * (double) labelSize.getWidth() / 45.0D;
        } else if (labelAngle >= -292.5D && labelAngle <= -247.5D) {
            adjustmentFactor = -247.5D - labelAngle;
            xPos[0] = xPos[0] - adjustmentFactor * (double) labelSize.getWidth() / 45.0D;
        } else if (labelAngle > 67.5D && labelAngle <= 90.0D) {
            adjustmentFactor = 112.5D - labelAngle;
            xPos[0] = xPos[0] - adjustmentFactor * (double) labelSize.getWidth() / 45.0D;
        } else if (labelAngle >= -67.5D && labelAngle <= 67.5D || labelAngle <= -292.5D) {
            xPos[0] = xPos[0] - (double) labelSize.getWidth();
        }

        if (labelAngle <= 22.5D && labelAngle >= -22.5D) {
            adjustmentFactor = 22.5D - labelAngle;
            yPos[0] = yPos[0] + adjustmentFactor * (double) labelSize.getHeight() / 45.0D;
        } else if (labelAngle <= -337.5D) {
            adjustmentFactor = -337.5D - labelAngle;
            yPos[0] = yPos[0] + adjustmentFactor * (double) labelSize.getHeight() / 45.0D;
        } else if (labelAngle >= -202.5D && labelAngle <= -157.5D) {
            adjustmentFactor = labelAngle - (-202.5D);
            yPos[0] = yPos[0] + adjustmentFactor * (double) labelSize.getHeight() / 45.0D;
        } else if (labelAngle >= -157.5D && labelAngle <= -22.5D) {
            yPos[0] = yPos[0] + (double) labelSize.getHeight();
        }
    }

    public static void drawExplodedSlices(Canvas3 g, Shape model, Rect area, ChartContext context) throws Exception {
        model.getChildren();
        // Draws each slice from its own centre, moved outward by its explosion percent of the
        // radius along its mid angle, so no canvas translation is needed. Fills and outlines are
        // drawn in one pass, then labels and leader lines in a second. Both angle trackers advance
        // by the same sweep, including the tiny sweep given to empty slices.
        int seriesIndex = context.getIndexInOwner();
        ShapeSeries series = context.getShapes();
        double total = 0.0D;

        for (int i = 0; i < series.getCount(); ++i) {
            total += Math.abs(series.getPoint(i).getValue());
        }

        double centerX = area.getX() + area.getWidth() / 2.0D;
        double centerY = area.getY() + area.getHeight() / 2.0D;

        double startAngle = context.getRotation() - 90.0F;
        double polarAngle = 90.0F - context.getRotation();
        Path path = new Path();
        ArrayList points = new ArrayList<>();

        // The radius is reduced by 1 + getFontSize()/100, as in drawSlices.
        double radius = area.getWidth() / 2.0D / (context.getFontSize() / 100.0F + 1.0F);

        for (int i = 0; i < series.getCount(); ++i) {
            series.findPoint(i).getLabelStyle();
            double t = sectorAngle(series.getPoint(i).getValue(), total);
            // Mid angle in radians, taken from the math start before the sweep is subtracted. An
            // explosion of 20 at radius 100 moves the centre 20 units along it.
            double midAngle = (polarAngle - t / 2.0D) * 3.141592653589793D / 180.0D % 6.283185307179586D;
            PieSlice slice = series.findPoint(i);
            double explodeFactor = slice.getExplosion() / 100.0F;
            double offsetRadius = explodeFactor * radius;
            double offsetX = Math.cos(midAngle) * offsetRadius;
            double offsetY = offsetRadius * Math.sin(midAngle);
            double sliceX = centerX + offsetX;
            double sliceY = centerY - offsetY;
            float diameter = (float) (radius * 2.0D);
            Bounds shapeBox = new Bounds((float) (sliceX - radius), (float) (sliceY - radius), diameter, diameter);
            // An empty slice gets a sweep of 0.001 for drawing, and both trackers then advance by
            // that same amount.
            if (t == 0.0D) {
                t = 0.001D;
            }
            Path slicePath = new Path();
            float start = (float) startAngle;
            float sliceAngle = (float) t;
            slicePath.addPie(shapeBox.getX(), shapeBox.getY(), shapeBox.getWidth(), shapeBox.getHeight(), start, sliceAngle);
            Bounds fillBounds = measureLabelBounds(shapeBox, start, sliceAngle);
            FillPaint paint = ShapeFactory.create(slice.getFill(), fillBounds);
            try {
                g.fillShape(paint, slicePath);
            } finally {
                if (paint != null) {
                    paint.release();
                }
            }
            path.append(slicePath, false);
            ListUtils.addAndIndex(points, slicePath);

            BrushPaint outline = LineRenderer.buildStyle(slice.getLineStyle());
            try {
                g.fillBrush(outline, slicePath);
            } finally {
                if (outline != null) {
                    outline.release();
                }
            }
            float sliceRadius = (float) radius;
            // Stores the shifted centre with the radius as width and height.
            slice.setBounds(new Bounds((float) sliceX, (float) sliceY, sliceRadius, sliceRadius));
            slice.setStartAngle(start);
            // startAngle is the drawing angle and polarAngle the math angle: they move oppositely.
            startAngle += t;
            slice.setEndAngle((float) startAngle);
            polarAngle -= t;
        }

        double labelAngle = 90.0F - context.getRotation();
        Bounds candidateBounds = PathConverter.convert(path);

        for (int i = 0; i < series.getCount(); ++i) {
            PieSlice slice = series.findPoint(i);
            LabelStyle style = slice.getLabelStyle();
            double share = total == 0.0D ? 0.0D : Math.abs(slice.getValue()) / total;
            double angleDeg = sectorAngle(series.getPoint(i).getValue(), total);
            // The degree angle is wrapped with % 360 before conversion and kept in style.angle,
            // which offsetLabels and alignLinkedNodes read.
            double angleRad = (labelAngle - angleDeg / 2.0D) % 360.0D * 3.141592653589793D / 180.0D;

            style.angle = angleRad;
            double explosion = slice.getExplosion() / 100.0F;
            // The label position is on the rim of the exploded slice, so radius 100 with explosion
            // 20 gives 120 from the centre.
            double labelRadius = (explosion + 1.0D) * radius;
            double x1 = Math.cos(angleRad) * labelRadius;
            double y1 = labelRadius * Math.sin(angleRad);
            Bounds labelBounds = style.bounds;
            drawDataLabel(g, model, seriesIndex, i, share, labelBounds, 0.0D);
            style.position = new Point((float) (centerX + x1), (float) (centerY - y1));

            float gapSize = (float) (radius * gapRatio);
            // Leader lines are drawn only for printable contexts and for label types 9 and 0.
            if (context.isPrintable() && (style.getType() == 9 || style.getType() == 0)) {
                placeLabelCandidates(g, candidateBounds, points, context.getGuides(), labelBounds, style.position, gapSize);
            }
            // The label angle falls by every slice's sweep, matching the drawing order.
            labelAngle -= angleDeg;
        }
    }


  // ---- members from PieChartRenderer.6.java ----


    /**
     * Renders a pie-of-pie chart: the points chosen by the split mode are gathered into a
     * second pie on the right, which is joined to their combined slice in the first pie by
     * connector lines.
     */
    public static void drawPie(Canvas3 ctx, Shape chart, Rect plotArea, ChartContext state) throws Exception {
        // The first pie's radius is read from getZIndex(). The centre sits that
        // far in from the plot's left edge, and r1 takes the same value below.
        int pie1Radius = chart.getZIndex();
        // Likewise getFontSize() gives the second pie's radius, with its centre that far in from the
        // right edge.
        int pie2Radius = chart.getFontSize();
        chart.getOpacity();

        // The series' active shape stands for the combined slice of moved points; it is inserted
        // at index 0 of the first pie's entries.
        DataPoint3 selectedSlice = state.getActiveShape();

        // Both pies sit at the vertical middle, the first pie1Radius in from the left edge and the
        // second pie2Radius in from the right edge.
        int pie1CenterX = (plotArea.getX() + pie1Radius);
        int pie1CenterY = (plotArea.getY() + (plotArea.getHeight() / 2));

        int pie2CenterX = (plotArea.getX() + plotArea.getWidth() - pie2Radius);
        int pie2CenterY = (plotArea.getY() + (plotArea.getHeight() / 2));

        chart.getChildren();

        int seriesIndex = state.getIndexInOwner();

        ShapeSeries entries = state.getShapes();

        int seriesCount = entries.getCount();

        // calculation total
        double total = 0;
        // Total of absolute values over all points, used by split mode 3 and for label shares.
        for (int i = 0; i < seriesCount; i++) {
            total += Math.abs(entries.getPoint(i).getValue());
        }

        ArrayList<Double> firstSlices = new ArrayList<Double>();
        ArrayList<Double> secondSlices = new ArrayList<Double>();

        ArrayList<DataPoint3> firstEntries = new ArrayList<DataPoint3>();
        ArrayList<DataPoint3> secondEntries = new ArrayList<DataPoint3>();

        double firstTotal = 0;
        double secondTotal = 0;

        // split the points between the first and the second pie according to the split mode
        if (state.getRevision() == 4) {
            // Mode 4 moves the points whose indices appear in getTags() to the second pie; j
            // reaching the end of the array means the index was not listed. With no tags, every
            // point stays in the first pie.
            for (int i = 0; i < seriesCount; i++) {
                int j = 0;
                for (; ((state.getTags() != null) && (j < state.getTags().length)); j++) {
                    if (i == state.getTags()[j]) {
                        entries.findPoint(i).collapsed = true;
                        ListUtils.addAndIndex(secondEntries, entries.getPoint(i));
                        ListUtils.addAndIndex(secondSlices, Math.abs(entries.getPoint(i).getValue()));
                        secondTotal += Math.abs(entries.getPoint(i).getValue());
                        break;
                    }
                }
                if ((state.getTags() == null) || (state.getTags().length == 0) || (j == state.getTags().length)) {
                    ListUtils.addAndIndex(firstEntries, entries.getPoint(i));
                    ListUtils.addAndIndex(firstSlices, Math.abs(entries.getPoint(i).getValue()));
                    firstTotal += Math.abs(entries.getPoint(i).getValue());
                }
            }
        } else if (state.getRevision() == 3) {
            // Mode 3 keeps the points whose percentage of the total is at least the weight, so
            // with weight 5, a value of 10 out of 400 (2.5%) moves. The signed value is used, so a
            // negative point always has a negative percentage.
            for (int i = 0; i < seriesCount; i++) {
                if (((entries.getPoint(i).getValue() / total) * 100) >= state.getWeight()) {
                    ListUtils.addAndIndex(firstEntries, entries.getPoint(i));
                    ListUtils.addAndIndex(firstSlices, Math.abs(entries.getPoint(i).getValue()));
                    firstTotal += Math.abs(entries.getPoint(i).getValue());
                } else {
                    entries.findPoint(i).collapsed = true;
                    ListUtils.addAndIndex(secondEntries, entries.getPoint(i));
                    ListUtils.addAndIndex(secondSlices, Math.abs(entries.getPoint(i).getValue()));
                    secondTotal += Math.abs(entries.getPoint(i).getValue());
                }
            }
        } else if (state.getRevision() == 2) {
            // Mode 2 keeps the points whose signed value is at least the weight.
            for (int i = 0; i < seriesCount; i++) {
                if ((entries.getPoint(i).getValue()) >= state.getWeight()) {
                    ListUtils.addAndIndex(firstEntries, entries.getPoint(i));
                    ListUtils.addAndIndex(firstSlices, Math.abs(entries.getPoint(i).getValue()));
                    firstTotal += Math.abs(entries.getPoint(i).getValue());
                } else {
                    entries.findPoint(i).collapsed = true;
                    ListUtils.addAndIndex(secondEntries, entries.getPoint(i));
                    ListUtils.addAndIndex(secondSlices, Math.abs(entries.getPoint(i).getValue()));
                    secondTotal += Math.abs(entries.getPoint(i).getValue());
                }
            }
        } else if (state.getRevision() == 1) {
            // Mode 1 moves the last weight points, with weight truncated and capped at the point
            // count.
            int secondcount = (int) state.getWeight();
            if (secondcount > seriesCount) {
                secondcount = seriesCount;
            }

            for (int i = 0; i < seriesCount; i++) {
                if (i < (seriesCount - secondcount)) {
                    ListUtils.addAndIndex(firstEntries, entries.getPoint(i));
                    ListUtils.addAndIndex(firstSlices, Math.abs(entries.getPoint(i).getValue()));
                    firstTotal += Math.abs(entries.getPoint(i).getValue());
                } else {
                    entries.findPoint(i).collapsed = true;
                    ListUtils.addAndIndex(secondEntries, entries.getPoint(i));
                    ListUtils.addAndIndex(secondSlices, Math.abs(entries.getPoint(i).getValue()));
                    secondTotal += Math.abs(entries.getPoint(i).getValue());
                }
            }
        } else {
            // Any other mode moves the last MathUtil.round(count / 3) points. Moved points are
            // marked collapsed in every mode.
            int secondcount = MathUtil.round((double) (seriesCount / 3f));
            for (int i = 0; i < seriesCount; i++) {
                if (i < (seriesCount - secondcount)) {
                    ListUtils.addAndIndex(firstEntries, entries.getPoint(i));
                    ListUtils.addAndIndex(firstSlices, Math.abs(entries.getPoint(i).getValue()));
                    firstTotal += Math.abs(entries.getPoint(i).getValue());
                } else {
                    entries.findPoint(i).collapsed = true;
                    ListUtils.addAndIndex(secondEntries, entries.getPoint(i));
                    ListUtils.addAndIndex(secondSlices, Math.abs(entries.getPoint(i).getValue()));
                    secondTotal += Math.abs(entries.getPoint(i).getValue());
                }
            }
        }

        // Index 0 of the first pie is the combined slice: the second pie's total, or 0 when
        // nothing moved. firstTotal then includes it, so 50 and 30 kept with 20 moved give [20,
        // 50, 30] over a total of 100.
        if (secondSlices.size() == 0) {
            firstSlices.add(0, (double) 0);
        } else {
            firstSlices.add(0, secondTotal);
            firstTotal += secondTotal;
        }
        firstEntries.add(0, selectedSlice);
        // 角度の計算
        double startAngle1 = 0;
        // The first pie starts at minus half the combined slice's sweep, which centres that slice
        // on angle 0; 20 of 100 gives -36.
        if (firstTotal != 0) {
            startAngle1 = (-1 * Math.abs(firstSlices.get(0)) / firstTotal) * 360;
            startAngle1 = startAngle1 / 2;
        }

        // When every point has moved, only the combined slice is left and the start is 0.
        if (firstSlices.size() == 1)
            startAngle1 = 0;

        double angle1 = -1.0 * startAngle1;

        double r1 = pie1Radius;
        // Both radii are divided by 1 + state.getFontSize()/100. For example, 25 turns r1 = 100
        // into drawnR1 = 80. The circles are drawn with drawnR1 and drawnR2.
        double drawnR1 = r1 / (state.getFontSize() / 100f + 1f);

        // Box of the first circle around its centre, using the reduced radius drawnR1.
        Bounds circle1 = new Bounds(
                (float) (pie1CenterX - drawnR1),
                (float) (pie1CenterY - drawnR1),
                (float) (drawnR1 * 2),
                (float) (drawnR1 * 2));

        // draw body
        for (int i = 0; i < firstSlices.size(); i++) {
            // Zero slices draw nothing, including the combined slice when nothing moved.
            if (firstSlices.get(i) == 0)
                continue;

            if (i == 0) {
                // The combined slice takes the palette colour at index seriesCount, one past the
                // last point, written into the active shape's fill.
                Color color = chart.getCells(state.isLazyLoad()).colorAt(seriesCount);

                if (selectedSlice != null) {
                    selectedSlice.getFill().setColor(color);
                }
            }

            DataPoint3 pointSlice = firstEntries.get(i);

            double sectorAngle = sectorAngle(firstSlices.get(i), firstTotal);

            if (sectorAngle == 0.0)
                sectorAngle = 0.001;

            Point pt = new Point(pie1CenterX, pie1CenterY);
            GraphicsState savedState = null;
            if (pointSlice.getExplosion() > 0) {
                savedState = ctx.saveState();
                // An exploded slice is filled under placeLabel's translation, between saveState
                // and restoreState, and its shifted centre is kept for the stored bounds.
                pt = placeLabel(pointSlice, circle1, startAngle1, (float) (sectorAngle == 0.0 ? 0.01 : sectorAngle), angle1);
            }

            Path path = new Path();
            path.addArcRect(
                    circle1.getX(),
                    circle1.getY(),
                    circle1.getWidth(),
                    circle1.getHeight(),
                    (float) startAngle1,
                    (float) sectorAngle);

            Bounds fillCircle1 = measureLabelBounds(circle1, (float) startAngle1, (float) sectorAngle);

            FillShape intersect = ShapeFactory.create(pointSlice.getFill(), fillCircle1);
            ctx.fillPath(intersect, path);

            if (intersect != null)
                intersect.dispose();

            if (pointSlice.getExplosion() > 0) {
                ctx.restoreState(savedState);
            }

            float x = pt.getX();
            float y = pt.getY();

            float width = circle1.getWidth() / 2;
            float height = circle1.getHeight() / 2;

            // Stores the centre with the drawn radius as width and height. setSweep receives the
            // running angle after this slice, which is its end.
            pointSlice.setBounds(new Bounds(x, y, width, height));
            pointSlice.setStartAngle((float) startAngle1);
            startAngle1 += sectorAngle;
            pointSlice.setSweep((float) startAngle1);
            angle1 -= sectorAngle;
        }//for

        // 角度の計算
        double startAngle1_1 = 0;
        // Outline pass: the start angle is computed again exactly as for the fills, so the
        // outlines fall on them.
        if (firstTotal != 0) {
            startAngle1_1 = (-1 * Math.abs(firstSlices.get(0)) / firstTotal) * 360;
            startAngle1_1 = startAngle1_1 / 2;
        }

        if (firstSlices.size() == 1)
            startAngle1_1 = 0;

        double angle1_1 = -1.0 * startAngle1_1;

        // draw line
        for (int i = 0; i < firstSlices.size(); i++) {
            if (firstSlices.get(i) == 0)
                continue;

            DataPoint3 pointSlice = firstEntries.get(i);

            BrushPaint line = LineRenderer.buildStyle(pointSlice.getStyleParams());

            double sectorAngle = sectorAngle(firstSlices.get(i), firstTotal);

            if (sectorAngle == 0.0)
                sectorAngle = 0.001;

            GraphicsState savedState = null;
            if (pointSlice.getExplosion() > 0) {
                savedState = ctx.saveState();
                placeLabel(pointSlice, circle1, startAngle1_1, (float) (sectorAngle == 0.0 ? 0.01 : sectorAngle), angle1_1);
            }

            Path path = new Path();

            // A slice of the full 360 uses addArc; every other slice uses addArcRect with the same
            // start and sweep.
            if (sectorAngle == 360)
                path.addArc(circle1, (float) startAngle1_1, (float) sectorAngle);
            else
                path.addArcRect(
                        circle1.getX(),
                        circle1.getY(),
                        circle1.getWidth(),
                        circle1.getHeight(),
                        (float) startAngle1_1,
                        (float) sectorAngle);
            ctx.strokePath(line, path);
            if (pointSlice.getExplosion() > 0) {
                ctx.restoreState(savedState);
            }

            if (line != null)
                line.dispose();

            startAngle1_1 += sectorAngle;
            angle1_1 -= sectorAngle;
        }//for

        // 角度の計算
        double startAngle2 = 0;
        // The second pie starts at plus half the combined slice's sweep in the first pie, such as
        // 36 for a 20% share, while its own sweeps are shares of secondTotal.
        if (firstTotal != 0) {
            startAngle2 = (Math.abs(firstSlices.get(0)) / firstTotal) * 360;
            startAngle2 = startAngle2 / 2;
        }

        if (firstSlices.size() == 1)
            startAngle2 = 0;

        double angle2 = -1.0 * startAngle2;

        double r2 = pie2Radius;
        // The second circle uses the same reduction: pie2Radius divided by 1 + getFontSize()/100.
        double drawnR2 = r2 / (state.getFontSize() / 100f + 1f);

        Bounds circle2 = new Bounds(
                (float) (pie2CenterX - drawnR2),
                (float) (pie2CenterY - drawnR2),
                (float) (drawnR2 * 2),
                (float) (drawnR2 * 2));

        for (int i = 0; i < secondSlices.size(); i++) {
            DataPoint3 pointSlice = secondEntries.get(i);

            if (secondSlices.get(i) == 0)
                continue;

            // Each second-pie sweep is the point's share of the moved total, so 5 of 20 gives 90.
            double sectorAngle = sectorAngle(secondSlices.get(i), secondTotal);

            if (sectorAngle == 0.0)
                sectorAngle = 0.001;

            Point pt = new Point(pie2CenterX, pie2CenterY);
            GraphicsState savedState = null;
            if (pointSlice.getExplosion() > 0) {
                savedState = ctx.saveState();
                pt = placeLabel(pointSlice, circle2, startAngle2, (float) (sectorAngle == 0.0 ? 0.01 : sectorAngle), angle2);
            }

            Path path = new Path();
            path.addArcRect(
                    circle2.getX(),
                    circle2.getY(),
                    circle2.getWidth(),
                    circle2.getHeight(),
                    (float) startAngle2,
                    (float) sectorAngle);

            Bounds fillCircle2 = measureLabelBounds(circle2, (float) startAngle2, (float) sectorAngle);

            FillShape intersect = ShapeFactory.create(pointSlice.getFill(), fillCircle2);
            try {
                ctx.fillPath(intersect, path);
            } finally {
                if (intersect != null)
                    intersect.release();
            }

            if (pointSlice.getExplosion() > 0) {
                ctx.restoreState(savedState);
            }

            float x = pt.getX();
            float y = pt.getY();

            float width = circle2.getWidth() / 2;
            float height = circle2.getHeight() / 2;

            pointSlice.setBounds(new Bounds(x, y, width, height));
            pointSlice.setStartAngle((float) startAngle2);
            startAngle2 += sectorAngle;
            pointSlice.setSweep((float) startAngle2);
            angle2 -= sectorAngle;
        }//for

        // 角度の計算
        double startAngle2_1 = 0;
        if (firstTotal != 0) {
            startAngle2_1 = (Math.abs(firstSlices.get(0)) / firstTotal) * 360;
            startAngle2_1 = startAngle2_1 / 2;
        }

        if (firstSlices.size() == 1)
            startAngle2_1 = 0;

        double angle2_1 = -1.0 * startAngle2_1;

        // start and sweep angles of the second pie's slices, used to place the connector lines
        double[] sectorStarts = new double[secondSlices.size()];
        double[] sectorSweeps = new double[secondSlices.size()];

        for (int i = 0; i < secondSlices.size(); i++) {
            DataPoint3 pointSlice = secondEntries.get(i);

            // Zero slices are skipped, so their entries in sectorStarts and sectorSweeps stay 0.
            if (secondSlices.get(i) == 0)
                continue;

            BrushPaint line = LineRenderer.buildStyle(pointSlice.getStyleParams());
            double sectorAngle;
            try {
                sectorAngle = sectorAngle(secondSlices.get(i), secondTotal);

                if (sectorAngle == 0.0)
                    sectorAngle = 0.001;

                GraphicsState savedState = null;
                if (pointSlice.getExplosion() > 0) {
                    savedState = ctx.saveState();
                    placeLabel(pointSlice, circle2, startAngle2_1, (float) (sectorAngle == 0.0 ? 0.01 : sectorAngle), angle2_1);
                }

                Path path = new Path();

                if (sectorAngle == 360)
                    path.addArc(circle2, (float) startAngle2_1, (float) sectorAngle);
                else
                    path.addArcRect(
                            circle2.getX(),
                            circle2.getY(),
                            circle2.getWidth(),
                            circle2.getHeight(),
                            (float) startAngle2_1,
                            (float) sectorAngle);

                ctx.strokePath(line, path);

                if (pointSlice.getExplosion() > 0) {
                    ctx.restoreState(savedState);
                }
            } finally {
                if (line != null)
                    line.release();
            }

            // Records each drawn sector's start and sweep in drawing degrees for findSectorIndex.
            sectorStarts[i] = startAngle2_1;
            sectorSweeps[i] = sectorAngle;
            startAngle2_1 += sectorAngle;
            angle2_1 -= sectorAngle;
        }//for

        // With nothing moved, a dark grey square with a 3-wide black border is drawn in the second
        // circle's box.
        if (secondSlices.size() == 0) {
            Color color_bk2 = Color.rgb(64, 64, 64);
            SolidPaint fill = new SolidPaint(color_bk2);
            ctx.fillRect(
                    fill,
                    circle2.getX(),
                    circle2.getY(),
                    circle2.getWidth(),
                    circle2.getHeight());

            Color color_line2 = Color.rgb(0, 0, 0);
            BrushPaint line = new BrushPaint(color_line2, 3f);
            ctx.strokeRect(
                    line,
                    circle2.getX(),
                    circle2.getY(),
                    circle2.getWidth(),
                    circle2.getHeight());
        }

        // draw line
        if (state.isInverted() && (firstTotal != 0) && (secondSlices.size() > 0)) {
            // 線の描画
            Point p0;
            // Connectors are drawn only when the context is inverted, the first pie has a total
            // and the second pie holds points. p0 and p2 lie on the first circle, p1 and p3 on the
            // second.
            Point p1;
            Point p2;
            Point p3;

            // 角度の計算
            if (Math.abs(firstSlices.get(0)) / firstTotal * 2 * Math.PI > Math.PI) {
                // When the combined slice spans more than 180°, both connectors leave the two
                // circles at plus and minus angle1_2, which is acos of drawnR1 - r2 over the centre
                // distance. For example, drawnR1 80, r2 100 and a distance of 300 give acos(-20/300),
                // about 93.8°.
                double angle1_2 = Math.acos((drawnR1 - r2) / (pie2CenterX - pie1CenterX));

                // p0 and p1 use the same angle above the centres, and p2 and p3 use its negative
                // below them.
                p0 = new Point((float) (pie1CenterX + (Math.cos(angle1_2) * drawnR1)),
                        (float) (pie1CenterY - (Math.sin(angle1_2) * drawnR1)));

                p1 = new Point((float) (pie2CenterX + (drawnR2 * Math.cos(angle1_2))),
                        (float) (pie2CenterY - (drawnR2 * Math.sin(angle1_2))));

                // 角度の計算
                double angle1_3 = -angle1_2;
                p2 = new Point((float) (pie1CenterX + (Math.cos(angle1_3) * drawnR1)),
                        (float) (pie1CenterY - (Math.sin(angle1_3) * drawnR1)));

                p3 = new Point((float) (pie2CenterX + (Math.cos(angle1_3) * drawnR2)),
                        (float) (pie2CenterY - (Math.sin(angle1_3) * drawnR2)));

                // An exploded combined slice moves p0 and p2 right by its explosion percent of
                // drawnR1. An explosion of 20 with drawnR1 = 80 adds 16.
                if (selectedSlice.getExplosion() > 0) {
                    float pieR1 = (float) (selectedSlice.getExplosion() * drawnR1 / 100);
                    float r1_x = pieR1;
                    p0.setX(p0.getX() + r1_x);
                    p2.setX(p2.getX() + r1_x);
                }

                // The connector angle in degrees picks the second-pie sector it meets. Adding
                // firstSlices.size() - 1, the number of kept points, turns that sector index into
                // a series index.
                double angle1_2_double = angle1_2 * 180 / Math.PI;
                int sIndex_1 = findSectorIndex(sectorStarts, sectorSweeps, angle1_2_double);

                PieSlice p3Slice = state.getShapes().findPoint(firstSlices.size() - 1 + sIndex_1);
                // If that sector is exploded, p3 moves with it by the explosion percent of drawnR2
                // along the sector's mid angle.
                if (p3Slice.getExplosion() > 0) {
                    double pieR2 = (float) (p3Slice.getExplosion() * drawnR2 / 100);
                    double angle_s_a = (360 - sectorStarts[sIndex_1] - sectorSweeps[sIndex_1] / 2) * Math.PI / 180 % (2 * Math.PI);
                    p3.setX(p3.getX() + (float) (pieR2 * Math.cos(angle_s_a)));
                    p3.setY(p3.getY() - (float) (pieR2 * Math.sin(angle_s_a)));
                }

                // The other connector looks up 360 minus the angle.
                double angle2_2_double = 360 - angle1_2_double;
                int sIndex_2 = findSectorIndex(sectorStarts, sectorSweeps, angle2_2_double);

                PieSlice p1Slice = state.getShapes().findPoint(firstSlices.size() - 1 + sIndex_2);
                if (p1Slice.getExplosion() > 0) {
                    double pieR2 = (float) (p1Slice.getExplosion() * drawnR2 / 100);
                    double angle_s_a1 = (360 - sectorStarts[sIndex_2] - sectorSweeps[sIndex_2] / 2) * Math.PI / 180 % (2 * Math.PI);
                    p1.setX(p1.getX() + (float) (pieR2 * Math.cos(angle_s_a1)));
                    p1.setY(p1.getY() - (float) (pieR2 * Math.sin(angle_s_a1)));
                }
            } else {
                // 角度の計算
                double angle1_2 = 0;
                // Half the combined slice's sweep in radians: a share of 0.2 gives 0.2π, which is
                // 36 degrees, so p0 and p2 are the combined slice's two rim corners.
                if (firstTotal != 0) {
                    angle1_2 = (Math.abs(firstSlices.get(0)) / firstTotal) * Math.PI;
                }

                if (firstSlices.size() == 1)
                    angle1_2 = 0;

                double p0X = pie1CenterX + (Math.cos(angle1_2) * drawnR1);
                double p0Y = pie1CenterY - (Math.sin(angle1_2) * drawnR1);

                // Straight-line distance from p0 to the second circle's centre.
                double r1r2 = Math.sqrt(Math.pow(p0Y - pie2CenterY, 2) + Math.pow(p0X - pie2CenterX, 2));

                // acos(drawnR2/r1r2) is the angle at the second centre between p0 and the point where
                // a line from p0 touches circle2. Adding the direction term gives that touching
                // point's angle, used for p1. It needs p0 outside circle2, since Math.acos returns
                // NaN above 1.
                double angle2_2 = Math.acos((pie2CenterX - p0X) / r1r2) + Math.acos(drawnR2 / r1r2);

                p0 = new Point((float) p0X, (float) p0Y);

                // p1 sits at π minus angle2_2 on the second circle and p3 at angle2_2 + π; these
                // are the far ends of the connectors from p0 and p2.
                p1 = new Point((float) (pie2CenterX + (Math.cos(Math.PI - angle2_2) * drawnR2)),
                        (float) (pie2CenterY - (drawnR2 * Math.sin(Math.PI - angle2_2))));

                // 角度の計算
                double angle1_3 = -angle1_2;
                p2 = new Point((float) (pie1CenterX + (Math.cos(angle1_3) * drawnR1)),
                        (float) (pie1CenterY - (Math.sin(angle1_3) * drawnR1)));

                double angle2_3 = angle2_2 + Math.PI;

                p3 = new Point((float) (pie2CenterX + (Math.cos(angle2_3) * drawnR2)),
                        (float) (pie2CenterY - (drawnR2 * Math.sin(angle2_3))));

                // An exploded combined slice moves p0 and p2 right by its explosion percent of
                // drawnR1.
                if (selectedSlice.getExplosion() > 0) {
                    float pieR1 = (float) (selectedSlice.getExplosion() * drawnR1 / 100);
                    float r1_x = pieR1;
                    p0.setX(p0.getX() + r1_x);
                    p2.setX(p2.getX() + r1_x);
                }

                double angle1_2_double = angle2_2 * 180 / Math.PI;
                int sIndex_1 = findSectorIndex(sectorStarts, sectorSweeps, angle1_2_double);

                PieSlice p3Slice = state.getShapes().findPoint(firstSlices.size() - 1 + sIndex_1);
                if (p3Slice.getExplosion() > 0) {
                    double pieR2 = (float) (drawnR2 * p3Slice.getExplosion() / 100);
                    double angle_s_a = (360 - sectorStarts[sIndex_1] - sectorSweeps[sIndex_1] / 2) * Math.PI / 180 % (2 * Math.PI);
                    p3.setX(p3.getX() + (float) (pieR2 * Math.cos(angle_s_a)));
                    p3.setY(p3.getY() - (float) (pieR2 * Math.sin(angle_s_a)));
                }

                double angle2_2_double = 360 - angle1_2_double;
                int sIndex_2 = findSectorIndex(sectorStarts, sectorSweeps, angle2_2_double);

                PieSlice p1Slice = state.getShapes().findPoint(firstSlices.size() - 1 + sIndex_2);
                if (p1Slice.getExplosion() > 0) {
                    double pieR2 = (float) (drawnR2 * p1Slice.getExplosion() / 100);
                    double angle_s_a1 = (360 - sectorStarts[sIndex_2] - sectorSweeps[sIndex_2] / 2) * Math.PI / 180 % (2 * Math.PI);
                    p1.setX(p1.getX() + (float) (pieR2 * Math.cos(angle_s_a1)));
                    p1.setY(p1.getY() - (float) (pieR2 * Math.sin(angle_s_a1)));
                }
            }

            // Both connectors are drawn with the series' getNotes() as the line settings.
            LineRenderer.drawLineBetween(ctx, p0, p1, state.getNotes());
            LineRenderer.drawLineBetween(ctx, p2, p3, state.getNotes());
        }

        // draw label
        LabelStyle labelStyle = state.getTextBody();

        // Label angles run opposite to the drawing angles. labelAngle starts at half the combined
        // slice, each label sits at labelAngle minus half its sweep, and labelAngle then drops by
        // that sweep. With a 90° combined slice its label lands at 0°, and a following 60° slice's
        // at -75°.
        double labelAngle = 0;

        // Starting label angle in degrees: half the combined sweep, or 0 when only the combined
        // slice exists.
        if (firstTotal != 0) {
            labelAngle = Math.abs(firstSlices.get(0)) / firstTotal * 180;
        }

        if (firstSlices.size() == 1)
            labelAngle = 0;

        // The label height limit is the chart height.
        float labelHeight = chart.getHeight();

        // One loop labels the first pie's entries and then the second pie's; once i passes
        // firstSlices.size(), it indexes the moved points.
        for (int i = 0; i < (firstSlices.size() + secondSlices.size()); i++) {
            DataPoint3 pointSlice;

            if (i < firstSlices.size()) {
                pointSlice = firstEntries.get(i);
            } else {
                pointSlice = secondEntries.get(i - firstSlices.size());
            }

            // labelIndex selects the point in computeLabelSize and drawDataLabel; index 0 is the
            // combined slice and uses -1.
            int labelIndex = pointSlice.getLabelIndex();
            if (i == 0)
                labelIndex = -1;

            double explosion = 0;

            // A null entry, which can occur only at index 0 when the series has no active shape,
            // keeps the previous style and no explosion.
            if (pointSlice != null) {
                labelStyle = pointSlice.getLabelStyle();
                explosion = pointSlice.getExplosion() / 100f;
            }

            float labelWidth;
            // The label may be 17.5% of the chart width wide for a bold font and 20% otherwise. A
            // width of 40 gives 7 or 8.
            if (labelStyle.getFont().isBold())
                labelWidth = chart.getWidth() * 0.175f;
            else
                labelWidth = chart.getWidth() * 0.2f;

            double share;
            double sweep;
            double exd;
            double pieRadius;
            Size sz = new Size(0, 0);

            if (i < firstSlices.size()) {
                // share is the part of the grand total of all points, while sweep is in degrees
                // within the slice's own pie.
                share = total == 0 ? 0 : firstSlices.get(i) / total;
                sweep = firstTotal == 0 ? 0 : firstSlices.get(i) / firstTotal * (360);
                exd = explosion * drawnR1;
                pieRadius = drawnR1;
                // The combined slice's value is passed along, so a label for index -1 shows it.
                sz = computeLabelSize(ctx, chart.getChildren(), seriesIndex, labelIndex, share, labelWidth, labelHeight, firstSlices.get(0));
            } else {
                share = total == 0 ? 0 : secondSlices.get(i - firstSlices.size()) / total;

                // At the first second-pie point labelAngle restarts at minus half the combined slice,
                // for example -45°.
                if (i == firstSlices.size()) {
                    labelAngle = firstTotal == 0 ? 0 : (-1 * Math.abs(firstSlices.get(0)) / firstTotal) * 180;

                    if (firstSlices.size() == 1) labelAngle = 0;
                }

                sweep = secondTotal == 0 ? 0 : secondSlices.get(i - firstSlices.size()) / secondTotal * (360);
                exd = explosion * drawnR2;
                pieRadius = drawnR2;
                sz = computeLabelSize(ctx, chart.getChildren(), seriesIndex, labelIndex, share, labelWidth, labelHeight, firstSlices.get(0));
            }

            // Slices with zero sweep get no label and leave labelAngle unchanged. Index 0 is always
            // labelled, even when the second pie is empty.
            if (sweep != 0 || i == 0) {
                // Mid angle in degrees, kept in (-360, 360) by %.
                double angle = (labelAngle - sweep / 2) % 360;
                double angled = angle * Math.PI / 180;

                double labelX;
                double labelY;

                // The three placements match placeLabels: inside at half the radius, just inside
                // the rim, or just outside with optional position-9 offsets. exd moves each one by
                // the slice's explosion.
                switch (labelStyle.getPosition()) {
                    case 1: {
                        double labelRadialPosition = exd + pieRadius * 0.5;

                        labelX = labelRadialPosition * Math.cos(angled) - sz.getWidth() / 2;
                        labelY = labelRadialPosition * Math.sin(angled) + sz.getHeight() / 2;
                        break;
                    }
                    case 3: {
                        double innerRadius = exd + pieRadius * 0.97;

                        double[] xAdjusted = {Math.cos(angled) * innerRadius};
                        double[] yAdjusted = {innerRadius * Math.sin(angled)};
                        shiftLabelPosition(xAdjusted, yAdjusted, angle, sz);
                        labelX = xAdjusted[0];
                        labelY = yAdjusted[0];
                        break;
                    }
                    default: {
                        double sectorAngle = angled;
                        double outerRadius = exd + 1.03 * pieRadius;

                        double[] xOut = {Math.cos(sectorAngle) * outerRadius};
                        double[] yOut = {outerRadius * Math.sin(sectorAngle)};
                        adjustLabelOffset(xOut, yOut, angle, sz);
                        labelX = xOut[0];
                        labelY = yOut[0];

                        if (labelStyle.getPosition() == 9) {
                            if (!labelStyle.isFixedAngle()) {
                                sectorAngle = sectorAngle - ((labelStyle.getAngleOffset() * Math.PI) / 180);
                                sectorAngle = sectorAngle % (2 * Math.PI);
                            }

                            if (!labelStyle.isFixedDistance()) {
                                // Position 9's distance offset adds distanceOffset/500 of the pie
                                // radius, so an offset of 100 on a radius of 80 adds 16.
                                outerRadius = outerRadius + pieRadius * labelStyle.getDistanceOffset() / 500;
                            }

                            double[] xAdjusted2 = {Math.cos(sectorAngle) * outerRadius};
                            double[] yAdjusted2 = {outerRadius * Math.sin(sectorAngle)};
                            adjustLabelOffset(xAdjusted2, yAdjusted2, angle, sz);
                            labelX = xAdjusted2[0];
                            labelY = yAdjusted2[0];
                        }
                        break;
                    }
                }

                double labelLeft;
                double labelTop;

                // Offsets are taken from the centre of the pie the entry belongs to, with y
                // subtracted.
                if (i < firstSlices.size()) {
                    labelLeft = pie1CenterX + labelX;
                    labelTop = pie1CenterY - labelY;
                } else {
                    labelLeft = pie2CenterX + labelX;
                    labelTop = pie2CenterY - labelY;
                }

                float x;
                float y;
                float width;
                float height;

                x = (float) labelLeft;
                y = (float) labelTop;
                width = sz.getWidth();
                height = sz.getHeight();

                Bounds r = new Bounds(x, y, width, height);

                drawDataLabel(ctx, chart, seriesIndex, labelIndex, share, r, firstSlices.get(0));

                labelAngle -= sweep;

            }
        }//for
    }


  // ---- members from PieChartRenderer.7.java ----




	public static void drawPie2(Canvas3 g, Shape shape, Rect r,
	    ChartContext layout) throws Exception {

		// first we calculate the space that we need for showing anything

		int radius = shape.getZIndex();
		// The pie radius comes from getZIndex and the bar width from getFontSize. The bar spans
		// barWidth above and below barY, so it is twice as tall as it is wide.
		int barWidth = shape.getFontSize();

		shape.getOpacity();

		DataPoint3 combinedSlice = layout.getActiveShape();

		// The pie centre is radius in from the left edge and the bar's left edge is barWidth in
		// from the right edge, both at the vertical middle.
		int centerX = r.getX() + radius;
		int centerY = r.getY() + r.getHeight() / 2;
		int barX = r.getX() + r.getWidth() - barWidth;
		int barY = r.getY() + r.getHeight() / 2;

		shape.getChildren();

		int indexInOwner = layout.getIndexInOwner();
		ShapeSeries points = layout.getShapes();
		int count = points.getCount();

		// values/pointsArray hold the pie slices, values2/pointsArray2 the
		// slices moved into the bar; index 0 of the pie is the combined bar slice
		ArrayList values = new ArrayList();
		ArrayList values2 = new ArrayList();

		ArrayList pointsArray = new ArrayList();
		ArrayList pointsArray2 = new ArrayList();

		double totalValue = 0;
		DataPoint3 tmpPoint;
		double sum = 0;
		double barSum = 0;
		// Total of absolute values over every point, used by mode 3 and for label shares.
		for (int i = 0; i < count; ++i) {
			totalValue += Math.abs(points.getPoint(i).getValue());
		}

		// Split modes 4, 3 and 2 work as in drawPie: a listed tag, a percentage below the weight,
		// or a value below the weight moves a point into the bar.
		if (layout.getRevision() == 4) {
			for (int i = 0; i < count; ++i) {
				int j = 0;
				while (layout.getTags() != null && j < layout.getTags().length) {
					if (i == layout.getTags()[j]) {
						points.findPoint(i).collapsed = true;
						ListUtils.addAndIndex(pointsArray2, points.getPoint(i));
						ListUtils.addAndIndex(values2, Math.abs(points.getPoint(i)
						    .getValue()));
						barSum += Math.abs(points.getPoint(i).getValue());
						break;
					}

					++j;
				}

				if (layout.getTags() == null || layout.getTags().length == 0 || j == layout.getTags().length ){
					ListUtils.addAndIndex(pointsArray, points.getPoint(i));
					ListUtils.addAndIndex(values, Math.abs(points.getPoint(i)
					    .getValue()));
					sum += Math.abs(points.getPoint(i).getValue());
				}
			}

		} else if (layout.getRevision() == 3) {
			for (int i = 0; i < count; ++i) {
				if ((points.getPoint(i).getValue() / totalValue) * 100 >= layout
				    .getWeight()) {
					ListUtils.addAndIndex(pointsArray, points.getPoint(i));
					ListUtils.addAndIndex(values, Math.abs(points.getPoint(i)
					    .getValue()));
					sum += Math.abs(points.getPoint(i).getValue());
				} else {
					points.findPoint(i).collapsed = true;
					ListUtils.addAndIndex(pointsArray2, points.getPoint(i));
					ListUtils.addAndIndex(values2, Math.abs(points.getPoint(i)
					    .getValue()));
					barSum += Math.abs(points.getPoint(i).getValue());
				}

			}
		} else if (layout.getRevision() == 2) {
			for (int i = 0; i < count; ++i) {
				if (points.getPoint(i).getValue() >= layout.getWeight()) {
					ListUtils.addAndIndex(pointsArray, points.getPoint(i));
					ListUtils.addAndIndex(values, Math.abs(points.getPoint(i)
					    .getValue()));
					sum += Math.abs(points.getPoint(i).getValue());
				} else {
					points.findPoint(i).collapsed = true;
					ListUtils.addAndIndex(pointsArray2, points.getPoint(i));
					ListUtils.addAndIndex(values2, Math.abs(points.getPoint(i)
					    .getValue()));
					barSum += Math.abs(points.getPoint(i).getValue());
				}

			}
		} else {

			// Otherwise the last barCount points go to the bar: revision 1 takes the weight,
			// truncated and capped at count, else a third of count, e.g. 9 points leave the last 3
			// for the bar.
			int barCount;
			if (layout.getRevision() == 1) {
				int i = (int) layout.getWeight();

				barCount = i > count ? count : i;
			} else {
				barCount = MathUtil.toInt(count / 3f);
			}
			for (int i = 0; i < count; ++i) {
				if (i < count - barCount) {
					ListUtils.addAndIndex(pointsArray, points.getPoint(i));
					ListUtils.addAndIndex(values, Math.abs(points.getPoint(i)
					    .getValue()));
					sum += Math.abs(points.getPoint(i).getValue());
				} else {

					points.findPoint(i).collapsed = true;
					ListUtils.addAndIndex(pointsArray2, points.getPoint(i));
					ListUtils.addAndIndex(values2, Math.abs(points.getPoint(i)
					    .getValue()));
					barSum += Math.abs(points.getPoint(i).getValue());
				}
			}
		}
		// Index 0 of the pie holds the bar's combined total, or 0 when the bar is empty, and sum
		// includes it.
		if (values2.size() == 0) {
			values.add(0, 0.0d);
		} else {

			values.add(0, barSum);
			sum += barSum;
		}

		pointsArray.add(0, combinedSlice);

		// The pie starts at minus half the combined sweep, which centres that slice on angle 0; a
		// bar total of 30 out of 120 gives -45.
		double startAngle = sum == 0 ? 0 : -Math.abs((Double) values.get(0))
		    / sum * 360 / 2.0;
		if (values.size() == 1) {
			startAngle = 0;
		}

		// The drawn radius is reduced by 1 + getFontSize()/100, the same value that sets barWidth,
		// so 100 with 25 gives 80.
		double r1 = (double) radius / (layout.getFontSize() / 100f + 1);
		
		Bounds bound = new Bounds((float) (centerX - r1),
		    (float) (centerY - r1), (float) (r1 * 2), (float) (r1 * 2));
		
		
		for (int j = 0; j < values.size(); ++j) {

			// Zero entries draw nothing, including the combined slice when the bar is empty.
			if (((Double) values.get(j)) != 0.0f) {
				if (j == 0) {
					Color color = shape.getCells(layout.isLazyLoad())
					    .colorAt(count);
					if (combinedSlice != null) {
						combinedSlice.getFillPaint().setColor(color);
					}
				}

				tmpPoint = (DataPoint3) pointsArray.get(j);
				double sweepAngle;
					
					
				sweepAngle = sectorAngle((Double) values.get(j), sum);

				if (sweepAngle == 0 ){
					sweepAngle = 0.001;
				}

				GraphicsState savedState = null; 
				
				
				Point point = new Point (centerX, centerY);

				if (tmpPoint.getExplosion() > 0) {
					savedState = g.save();
					// An exploded slice is drawn under placeLabel's translation; the math start
					// passed is the negated drawing start, as in the other pies.
					point = placeLabel(tmpPoint, bound, startAngle, (float) (sweepAngle == 0 ? 0.01 :sweepAngle), -startAngle);
				}

				Path path = new Path();

					path.setArc(bound.getX(),  bound.getY(), bound.getWidth(), 
							bound.getHeight(), (float)startAngle, (float)sweepAngle);

				measureLabelBounds(bound, (float)startAngle, (float)sweepAngle);

				
				
				// The fill is sized to the bounds of the arc path itself.
				FillShape fill = ShapeFactory.createShape(tmpPoint.getFillPaint(), PathConverter.fromPath(path) );
				g.fill(fill, path );

				if (fill != null ){
					fill.dispose();
				}
				
				
				if (tmpPoint.getExplosion() > 0 ){
					g.restore(savedState);
				}
				
				Bounds box = new Bounds (point.getX(),
						point.getY(), 
						bound.getWidth()/2f,
						bound.getHeight()/2f);
				
				tmpPoint.setBounds(box);
				tmpPoint.setStartAngle( (float)startAngle);
				// startAngle advances inside the call, so the stored end is also the next slice's
				// start.
				tmpPoint.setEndAngle((float) (startAngle += sweepAngle) );
			}
		}

		// Outline pass, starting from the same angle as the fills.
		double outlineStart = sum == 0 ? 0 :-Math.abs((Double) values.get(0))
		    / sum * 360 / 2.0;

		if (values.size() == 1) {
			outlineStart = 0;
		}

		for (int j = 0; j < values.size(); ++j) {

			if (((Double) values.get(j)) != 0.0f) {
				if (j == 0) {
					Color color = Color.defaultColor();
					if (combinedSlice != null) {
						// The combined slice's outline takes the default colour.
						combinedSlice.getOutlinePaint().setStyle(color);
					}
				}
				tmpPoint = (DataPoint3) pointsArray.get(j);

				double sweepAngle = sectorAngle((Double) values.get(j), sum);

				if (sweepAngle == 0 ){
					sweepAngle = 0.001;
				}
				
				GraphicsState savedState = null; 
				if (tmpPoint.getExplosion() > 0) {
					savedState = g.save();
					placeLabel(tmpPoint, bound, outlineStart, (float) (sweepAngle == 0 ? 0.01 : sweepAngle), -outlineStart);
				} 

				Path path = new Path();
				// A full-circle slice uses addArc; the others use setArc.
				if (sweepAngle == 360) {
					path.addArc(bound, (float)outlineStart, (float)sweepAngle);
				 } else {
					path.setArc(bound.getX(), bound.getY(), 
						bound.getWidth(),  bound.getHeight(),
						(float)outlineStart, (float)sweepAngle);
				 }

				
				BrushPaint paint = LineRenderer.buildStyle(tmpPoint.getOutlinePaint());
				g.draw( paint, path );

				if (paint != null){
					paint.dispose();
				}
				
				
				if (tmpPoint.getExplosion() > 0 ){
					g.restore(savedState);
				} 
				
				
				outlineStart += sweepAngle;
			}
		}

		double startY;
		int barTop = barY - barWidth;
		startY = barTop;
		
		double labelY;
		labelY = startY;
		// Bar segments are stacked downward from the top, each as tall as its share of the bar
		// total times 2·barWidth. A share of 30 in 100 with barWidth 50 gives 30 units of the
		// 100-unit bar.
		for (int j = 0; j < values2.size(); ++j) {

			if (((Double) values2.get(j)) != 0.0f) {

				tmpPoint = (DataPoint3) pointsArray2.get(j);

				double heightFactor = (Math.abs((Double) values2.get(j)) / barSum)
				    * 2.0;

				double h = (heightFactor * (double)barWidth);

				Bounds rBound = new Bounds(barX, (float)labelY, barWidth, (float)h);

				FillShape fill = ShapeFactory.createShape(tmpPoint.getFillPaint(), rBound );
				
				try {
					// The segment's fill and box are passed to g.clip, and the fill is released in
					// finally.
					g.clip(fill, rBound);
				} finally {
					if (fill != null ){
						fill.release();
					}
				}
				BrushPaint paint = LineRenderer.buildStyle(tmpPoint.getOutlinePaint());
				try {

				g.strokeRect(paint, barX, (float)labelY, barWidth, (float)h);
				} finally {
					if (paint != null ){
						paint.release();
					}
				}

				Bounds segmentBounds = new Bounds (rBound.getX(),
						rBound.getY(), 
						rBound.getWidth(),
						rBound.getHeight());
				
				tmpPoint.setBounds(segmentBounds);				

				labelY += h;
			}
		}

		// An empty bar is shown as a dark grey box with a 3-wide black border at the bar's top.
		if (values2.size() == 0) {

			Bounds rBound = new Bounds(barX, (float)labelY, (float)barWidth,  barWidth * 2f);

			Color color = Color.rgb(64, 64, 64);
			g.fillRect(new SolidPaint(color), rBound.getX(),
			    rBound.getY(), rBound.getWidth(), rBound.getHeight());

			BrushPaint paint  = new BrushPaint(Color.rgb(0, 0, 0), 3f);
			g.strokeRect(paint,  rBound.getX(),
			    rBound.getY(), rBound.getWidth(), rBound.getHeight());

		}

		// Connectors run from the combined slice to the bar's top-left and bottom-left corners.
		// They are drawn only when auto size is set, the pie has a total and the bar holds points.
		if (layout.isAutoSize() && sum != 0 && values2.size() > 0) {

			int x1 = barX;

			Point p1;
			Point p2;

			p1 = new Point(x1, barTop);
			p2 = new Point(x1, barY + barWidth);

				if (Math.abs((Double) values.get(0)) / sum * 2.0 * Math.PI > Math.PI) {
					
					double halfSweep;
					if (sum == 0) {
						 halfSweep = 0;
					 } else {
						 // halfSweep is half the combined sweep in radians; e.g. 30 of 120 gives pi / 4.
						 halfSweep = Math.abs((Double) values.get(0)) / sum * Math.PI;
					 }
					
					double diff;
					double centerDistance = Math.sqrt(Math.pow(barY - centerY, 2)
					    + Math.pow(barX - centerX, 2));

					// angle at which the connector lines touch the pie edge
					diff = Math.acos(r1 / centerDistance)
					    + Math.asin(barWidth / centerDistance);
					// r1 80, a centre distance of 300 and barWidth 50 give acos(0.267) +
					// asin(0.167), about 74.5 + 9.6 = 84.1 degrees; the two rim points sit at plus
					// and minus that angle.
					double x2 = centerX + r1 * Math.cos(diff);
					double y = centerY - r1 * Math.sin(diff);

					Point p3 = new Point((float)x2, (float)y);
					x2 = centerX + r1 * Math.cos(-diff);
					y = centerY - r1 * Math.sin(-diff);

					Point p4 = new Point((float)x2, (float)y);

					// An exploded combined slice moves both rim points right by its explosion
					// percent of r1.
					if (combinedSlice.getExplosion() > 0) {
						float shiftX = (float)(combinedSlice.getExplosion() * r1 / 100f);
						p3.setX(p3.getX() + shiftX);
						p4.setX(p4.getX() + shiftX);
					}
					LineRenderer.drawLineBetween(g,  p3,  p1, layout.getNotes() );
					LineRenderer.drawLineBetween(g,  p4,  p2, layout.getNotes() );
					
					
				} else {
					 double halfSweep;
					 if (sum == 0) {
						 halfSweep = 0;
					 } else {
						 halfSweep = Math.abs((Double) values.get(0)) / sum * Math.PI;
					 }

					 // For a smaller combined slice, the connectors start at its two rim corners,
					 // at plus and minus half its sweep.
					 double x2 = centerX + r1 * Math.cos(halfSweep);
					 double y = centerY - r1 * Math.sin(halfSweep);
					 Point p3 = new Point((float)x2, (float)y);

					 halfSweep = -halfSweep;
					 x2 = centerX + r1 * Math.cos(halfSweep);
					 y = centerY - r1 * Math.sin(halfSweep);

					 Point p4 = new Point((float)x2,  (float)y);

					 if (combinedSlice.getExplosion() > 0) {
						 float shiftX = (float)(combinedSlice.getExplosion() * r1 / 100f);
						 p3.setX(p3.getX() + shiftX);
						 p4.setX(p4.getX() + shiftX);
					 }
					 
					 LineRenderer.drawLineBetween(g,  p3,  p1, layout.getNotes() );
					 LineRenderer.drawLineBetween(g,  p4,  p2, layout.getNotes() );
				}
		}

		LabelStyle labelStyle = layout.getTextBody();

		double combinedValue = ( (Double) values.get(0) );

		Size size = new Size(0f, 0f);

		// Labels start at half the combined sweep in degrees, so 30 out of 120 gives 45.
		double offsetAngle = 0;
		if (sum == 0) {
			offsetAngle = 0;
		} else {
			offsetAngle = (Math.abs((Double) values.get(0)) / sum * 180.0);
		}
		double labelAngle = offsetAngle;
		if (values.size() == 1) {
			labelAngle = 0;
		}

		double x2;
		double y;
		float labelHeight = shape.getHeight();

		
		int labelIndex;
		double share = 0;
		for (int j = 0; j < values.size(); ++j) {

			// Zero entries get no label, except the combined slice at index 0, which is always
			// labelled.
			if (((Double) values.get(j)) == 0.0f && j != 0) {
				continue;
			}

			tmpPoint = (DataPoint3) pointsArray.get(j);
			// The point's style index selects its label; the combined slice uses -1.
			labelIndex = tmpPoint.getStyleIndex();
			if (j == 0) {
				labelIndex = -1;
			}

			double shiftFactor = 0;
			if (tmpPoint != null) {
				labelStyle = tmpPoint.getLabelStyle();
				shiftFactor = tmpPoint.getExplosion() / 100.0f;
			}
			float labelWidth;
			// Bold text uses a smaller width factor.
			if (labelStyle.getFont().isBold()) {
				labelWidth = shape.getWidth() * 0.175f;
			} else {
				labelWidth = shape.getWidth() * 0.2f;
			}

			// share is the part of all points, while deltaAngle is the sweep within the pie, so 30
			// out of a pie total of 120 is 90 degrees.
			share = totalValue == 0 ? 0 : ((Double) values.get(j)) / totalValue;

			size = computeLabelSize(g, shape.getChildren(), indexInOwner,
			    labelIndex, share, labelWidth, labelHeight, (Double) values
			        .get(0));

			double deltaAngle = sum == 0 ? 0 : ((Double) values.get(j)) / sum
			    * 2.0f * 180.f;

			// The explosion shift scales radius, the getZIndex value, while the placement radii
			// below use the reduced r1.
			double shift = radius * shiftFactor;
			double offset = labelAngle - deltaAngle / 2f;
			offset = offset % 360;

			double angle = offset * Math.PI / 180.0;

			double r3;
			double[] xs;
			double[] ys;
			// The same three placements as placeLabels: half r1 inside, 97% of r1 pulled in by
			// shiftLabelPosition, or 103% of r1 pushed out by adjustLabelOffset with optional
			// position-9 offsets.
			switch (labelStyle.getPosition()) {
		  case 1:
		    r3 = shift + 0.5 * r1;
		    x2 = Math.cos(angle) * r3 - size.getWidth() / 2f;
		    y = r3 * Math.sin(angle) + size.getHeight() / 2f;
		    break;
		  case 3: // label centers
		    r3 = shift + 0.97 * r1;
		    xs = new double[] { Math.cos(angle) * r3 };
		    ys = new double[] { r3 * Math.sin(angle) };
		    shiftLabelPosition(xs, ys, offset, size);
		    x2 = xs[0];
		    y = ys[0];
		    break;
		  default:
		    r3 = shift + 1.03 * r1;
		    xs = new double[] { Math.cos(angle) * r3 };
		    ys = new double[] { Math.sin(angle) * r3 };
		    adjustLabelOffset(xs, ys, offset, size);
		    x2 = xs[0];
		    y = ys[0];
		    if (labelStyle.getPosition() == 9) {
		      if (!labelStyle.isFixedAngle()) {
		        double offset3 = labelStyle.getAngleOffset();
		        angle = (angle - offset3 * Math.PI / 180.0) % (2 * Math.PI);
		      }
		      if (!labelStyle.isFixedDistance()) {
		        double offset3 = labelStyle.getDistanceOffset();
		        r3 += offset3 * r1 / 500.0;
		      }
		      xs = new double[] { Math.cos(angle) * r3 };
		      ys = new double[] { r3 * Math.sin(angle) };
		      adjustLabelOffset(xs, ys, offset, size);
		      x2 = xs[0];
		      y = ys[0];
		    }
		    break;
			}

			float x = (float) (centerX + x2);
			float y1 = (float) (centerY - y);

			drawDataLabel(g, shape, indexInOwner, labelIndex, share, new Bounds(x, y1, size
			    .getWidth(), size.getHeight()), (Double) values.get(0) );

			labelAngle -= deltaAngle;
		}

		// Bar labels: the text body style is the fallback, and each segment's own label style
		// replaces it.
		labelStyle = layout.getTextBody();
		int j ;
		int k;
		for (k = 0; k < values2.size(); ++k) {
			if (((Double) values2.get(k)) == 0.0f) {
				continue;
			}

			tmpPoint = (DataPoint3) pointsArray2.get(k);
			j = tmpPoint.getStyleIndex();
			if (tmpPoint != null) {
				labelStyle = tmpPoint.getLabelStyle();
			}

			float labelWidth = 0;
			if (labelStyle.getFont().isBold()) {
				labelWidth = shape.getWidth() * 0.175f;
			} else {
				labelWidth = shape.getWidth() * 0.2f;

			}

			// Segment height is computed as in the drawing loop, so each label matches its
			// segment.
			double heightFactor = (Math.abs((Double) values2.get(k)) / barSum)
			    * 2.0;
			double h = heightFactor * barWidth;
			double startX = barX;
			double nextY = startY + h;
			share = totalValue == 0 ? 0 : ((Double) values2.get(k))
			    / totalValue;
			size = computeLabelSize(g, shape.getChildren(), indexInOwner, j,
			    share, labelWidth, labelHeight, (Double) values
			        .get(0));

			double offset3;

			// Position 1 centres the label in its segment, and position 3 centres it horizontally
			// at the segment's top. Any other position places it 1 unit right of the bar, centred
			// vertically on the segment.
			switch (labelStyle.getPosition()) {
		  case 1:
		    offset3 = (barWidth - size.getWidth()) / 2f;
		    startX = barX + offset3;
		    startY += (h - size.getHeight()) / 2.0;
		    break;
		  case 3: // label centers
		    offset3 = (barWidth - size.getWidth()) / 2f;
		    startX = barX + offset3;
		    break;
		  default:
		    startX = barX + barWidth + 1.0;
		    startY += (h - size.getHeight()) / 2.0;
		    break;
			}

			x2 = startX;
			y = startY;
			drawDataLabel( g, shape, indexInOwner, j, share, new Bounds(		
					(float)x2, (float)y,	size.getWidth(), size.getHeight()),
					(Double) values.get(0));

			// startY jumps to the next segment's top, whatever placement this label used.
			startY = nextY;
		}
	}



}
