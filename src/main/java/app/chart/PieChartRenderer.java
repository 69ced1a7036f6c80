package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.DefaultStyle;
import app.biff.util.geom.Font;
import app.biff.util.geom.Point;
import app.biff.util.geom.Rect;
import app.biff.util.geom.Size;
import app.biff.util.geom.shape.Matrix;
import app.biff.util.geom.shape.Path;
import app.chart.convert.PathConverter;
import app.chart.drawing.BrushPaint;
import app.util.collections.ListUtils;
import java.util.ArrayList;
import java.util.Collections;

// Works out where pie slice labels go: sector angles, label shifts, overlap grouping, leader lines and label sizes.
public final class PieChartRenderer {
    /**
     * This is the leader-line offset as a fraction of maxR.
     */
    public static float gapRatio = 0.05F;
    /**
     * This is the overlap threshold used when a label's frame is enabled.
     */
    public static float fillRatio = 0.6F;

    /**
     * The sign of value is dropped, so sum should be the total of absolute values. A zero sum
     * gives 0 instead of dividing by zero. Example: 25 of 100 gives 90.
     */
    public static double sectorAngle(double value, double sum) {
        if (sum == 0.0d) {
            return 0.0d;
        }
        return (Math.abs(value) / sum) * 360.0d;
    }

    public static float computeLabelShift(Rect pieBounds, ChartContext ctx) {
        return computeLabelShift(new Bounds(pieBounds.getX(), pieBounds.getY(), pieBounds.getWidth(), pieBounds.getHeight()), ctx);
    }

    /**
     * Returns the farthest any label outside an overlap group reaches past pieBounds on one side,
     * or 0 if all fit. Types 0 and 4 are measured by bounds, type 9 by extent, and other types are
     * ignored.
     */
    public static float computeLabelShift(Bounds pieBounds, ChartContext ctx) {
        ArrayList groups = findOverlapGroups(ctx, pieBounds);
        float maxShift = 0.0f;
        for (int s = 0; s < ctx.getShapes().getCount(); s++) {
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
                    // A one-element array carries the running maximum into and out of
                    // measureOverflow.
                    float[] shiftArr = {maxShift};
                    measureOverflow(pieBounds, style.bounds, shiftArr);
                    maxShift = shiftArr[0];
                } else if (style.getLabelType() == 9) {
                    float[] shiftArr2 = {maxShift};
                    measureOverflow(pieBounds, style.extent, shiftArr2);
                    maxShift = shiftArr2[0];
                }
            }
        }
        return maxShift;
    }

    public static int labelQuadrant(Point pt, Bounds bounds) {
        // Codes give pt's position relative to bounds. 0 is inside; 1 is right, 2 right past the
        // bottom (larger y), 8 right above the top (smaller y); 5 is left, 4 left below, 6 left
        // above; 3 is below and 7 above within the horizontal span.
        return bounds.getRight() < pt.getX() ? bounds.getBottom() < pt.getY() ? 2 : bounds.getTop() > pt.getY() ? 8 : 1 : bounds.getLeft() > pt.getX() ? bounds.getBottom() < pt.getY() ? 4 : bounds.getTop() > pt.getY() ? 6 : 5 : bounds.getBottom() < pt.getY() ? 3 : bounds.getTop() > pt.getY() ? 7 : 0;
    }

    public static int findSectorIndex(double[] starts, double[] sweeps, double angle) {
        for (int i = 0; i < starts.length; i++) {
            // A sector matches when the angle is above its start taken modulo 360 and at most its
            // start plus its sweep taken modulo 360.
            if (angle > starts[i] % 360.0d && angle <= starts[i] + sweeps[i] % 360.0d) {
                return i;
            }
        }
        // The second pass retries with the angle turned once more, so an angle just past 0 can
        // still match a range running beyond 360. If neither pass matches, index 0 is returned.
        double angle2 = angle + 360.0d;
        for (int i2 = 0; i2 < starts.length; i2++) {
            if (angle2 > starts[i2] % 360.0d && angle2 <= starts[i2] + sweeps[i2] % 360.0d) {
                return i2;
            }
        }
        return 0;
    }

    public static Point polarToPoint(double cx, double cy, double angle, double r) {
        // Degrees are converted to radians and reduced to one turn. Subtracting localY makes
        // positive angles move toward smaller y: angle 90 with r 10 about (0, 0) gives (0, -10).
        double modAngle = ((angle * 3.141592653589793d) / 180.0d) % 6.283185307179586d;
        double localX = Math.cos(modAngle) * r;
        double localY = r * Math.sin(modAngle);
        return new Point((float) (cx + localX), (float) (cy - localY));
    }

    public static Point placeLabel(PieSlice slice, Bounds labelBounds, double originalWidth, double originalHeight, double startAngle) throws Exception {
        ChartModel2 model = slice.getModel();
        Canvas2 ctx = model.getContext();
        int totalW = model.getWidth();
        int totalH = model.getHeight();
        Rect chartRect = new Rect(0, 0, totalW, totalH);
        float ratio = slice.getRatio();
        double cx = ((double) labelBounds.getX()) + (((double) labelBounds.getWidth()) / 2.0d);
        double localY = ((double) labelBounds.getY()) + (((double) labelBounds.getHeight()) / 2.0d);
        double radius = ((double) labelBounds.getWidth()) / 2.0d;
        // This is an angle in degrees, startAngle less half of originalHeight. polarToPoint
        // converts it to radians itself.
        double angleRad = startAngle - (originalHeight / 2.0d);
        // For example, ratio 80 with a width of 200 gives a point 80 units from the centre.
        Point centerPoint = polarToPoint(cx, localY, angleRad, (((double) ratio) * radius) / 100.0d);
        Bounds adjustedBounds = measureLabelBounds(new Bounds((float) (((double) centerPoint.getX()) - radius), (float) (((double) centerPoint.getY()) - radius), labelBounds.getWidth(), labelBounds.getHeight()), originalWidth, originalHeight);
        // Pull the label toward the centre step by step until it fits inside the chart.
        if (ratio > 0.0f) {
            // Ratio is a percent of the radius and steps by 1 toward 0 until the label lies inside
            // the chart. At 0 the loop stops even if the label still does not fit. A fractional
            // ratio such as 2.5 ends at -0.5, one step past the centre.
            while (!containsBounds(adjustedBounds, chartRect) && ratio > 0.0f) {
                ratio -= 1.0f;
                centerPoint = polarToPoint(cx, localY, angleRad, (((double) ratio) * radius) / 100.0d);
                adjustedBounds = measureLabelBounds(new Bounds((float) (((double) centerPoint.getX()) - radius), (float) (((double) centerPoint.getY()) - radius), labelBounds.getWidth(), labelBounds.getHeight()), originalWidth, originalHeight);
            }
        } else {
            while (!containsBounds(adjustedBounds, chartRect) && ratio < 0.0f) {
                ratio += 1.0f;
                centerPoint = polarToPoint(cx, localY, angleRad, (((double) ratio) * radius) / 100.0d);
                adjustedBounds = measureLabelBounds(new Bounds((float) (((double) centerPoint.getX()) - radius), (float) (((double) centerPoint.getY()) - radius), labelBounds.getWidth(), labelBounds.getHeight()), originalWidth, originalHeight);
            }
        }
        Matrix mtx = new Matrix();
        // The canvas transform shifts drawing by how far the label moved from the centre of
        // labelBounds.
        float dx = (float) (((double) centerPoint.getX()) - cx);
        float dy = (float) (((double) centerPoint.getY()) - localY);
        MathUtil.requireFinite(dx);
        MathUtil.requireFinite(dy);
        mtx.translate(dx, dy);
        ctx.setTransform(mtx);
        return centerPoint;
    }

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

    public static Size computeLabelSize(Canvas2 ctx, ChartModel model, int seriesIndex, int pointIndex, double percent, float plotWidth, float plotHeight, double totalValue) {
        ChartContext series = model.contextAt(seriesIndex);
        ChartModel2 chart0 = series.getContext();
        PieSlice slice = series.getShapes().get(pointIndex);
        // A missing slice falls back to the series default; a hidden slice of kind 3 takes no
        // space.
        if (slice == null) {
            slice = series.getDefaultSlice();
        } else if (slice.getKind() == 3 && slice.isHidden()) {
            return new Size(0.0f, 0.0f);
        }
        AxisConfig catAxis;
        ArrayList labelEntries;
        if (series.getVisibilityCode() == 1) {
            catAxis = chart0.getCategoryAxis();
            labelEntries = chart0.getSeriesSet().getLabelEntries();
        } else {
            catAxis = chart0.getValueAxis();
            labelEntries = chart0.getSeriesSet().getAltLabelEntries();
        }
        LabelStyle labelStyle = slice.getLabelStyle();
        boolean useSeparator = labelStyle.isUseSeparator();
        boolean customText = labelStyle.isCustomText();
        String percentFmt = "";
        // The number format applies to category and value text only when percent is not shown.
        // Otherwise those are formatted with an empty pattern.
        if (!labelStyle.isShowPercent()) {
            percentFmt = labelStyle.getNumberFormat();
        }
        String percentPattern = "".equals(labelStyle.getNumberFormat()) ? "0%" : labelStyle.getNumberFormat();
        String seriesName = series.getDisplayName();
        // pointIndex -1 stands for the whole series, using the empty-label text and totalValue. An
        // index past the category values gives empty category text.
        String catText = pointIndex == -1 ? chart0.getEmptyLabel() : pointIndex < catAxis.values.size() ? LabelFormatter.format(chart0.getFormatContext(), catAxis.values.get(pointIndex), percentFmt, useSeparator, chart0.isRichText()) : "";
        if (customText) {
            // Custom text uses the point's own entry text as pattern and its checked flag. A
            // missing entry gives empty text and false.
            String label = pointIndex >= 0 && pointIndex < labelEntries.size() ? ((LabelEntry) labelEntries.get(pointIndex)).getText() : "";
            boolean formatCode = pointIndex >= 0 && pointIndex < labelEntries.size() ? ((LabelEntry) labelEntries.get(pointIndex)).isChecked() : false;
            if (pointIndex == -1) {
                catText = chart0.getEmptyLabel();
            } else if (pointIndex < catAxis.values.size()) {
                catText = LabelFormatter.format(chart0.getFormatContext(), catAxis.values.get(pointIndex), label, formatCode, chart0.isRichText());
            }
        }
        Double val = pointIndex == -1 ? Double.valueOf(totalValue) : Double.valueOf(slice.getValue());
        String valText = LabelFormatter.format(chart0.getFormatContext(), val, percentFmt, useSeparator, chart0.isRichText());
        if (customText) {
            valText = pointIndex == -1 ? LabelFormatter.format(chart0.getFormatContext(), Double.valueOf(totalValue), percentFmt, useSeparator, chart0.isRichText()) : LabelFormatter.format(chart0.getFormatContext(), Double.valueOf(slice.getValue()), slice.getCustomFormat(), slice.isFormatLinked(), chart0.isRichText());
        }
        String ptText = LabelFormatter.format(chart0.getFormatContext(), Double.valueOf(percent), percentPattern, useSeparator, chart0.isRichText());
        String sep = labelStyle.getSeparator();
        Font labelFont = labelStyle.getTextStyle().getFont();
        int align = labelStyle.getAlignment();
        int pad = labelStyle.getMargin();
        int maxLines = labelStyle.getMaxLines();
        Size keySize = new Size(labelStyle.getWidth(), labelStyle.getHeight());
        String labelText;
        // Parts join in the order series name, category, value, percent, with the separator added
        // whenever text is already present. Custom label text replaces them all.
        if (labelStyle.getCustomText() == null) {
            if (labelStyle.isShowSeriesName()) {
                labelText = "" + seriesName;
            } else {
                labelText = "";
            }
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
        DefaultStyle font = TextLayouter.measure(ctx, labelText, align, labelFont, new Size(plotWidth, plotHeight), pad, maxLines);
        // Empty text takes no space, and the measured layout is then unused.
        if ("".equals(labelText)) {
            return new Size(0.0f, 0.0f);
        }
        // Example: text of 40 x 12, a key 8 wide and padding 2 give 52 x 16; without a key the
        // result is 40 x 16.
        Size labelSize = labelStyle.isShowLegendKey() ? new Size(font.getWidth() + keySize.getWidth(), font.getHeight()) : new Size(font.getWidth(), font.getHeight());
        if (labelStyle.isShowLegendKey()) {
            labelSize.setWidth(labelSize.getWidth() + (LabelFormatter.padding * 2));
        }
        labelSize.setHeight(labelSize.getHeight() + (LabelFormatter.padding * 2));
        return labelSize;
    }

    public static ArrayList findOverlapGroups(ChartContext ctx, Rect pieBounds) {
        return findOverlapGroups(ctx, new Bounds(pieBounds.getX(), pieBounds.getY(), pieBounds.getWidth(), pieBounds.getHeight()));
    }

    public static ArrayList findOverlapGroups(ChartContext ctx, Bounds pieBounds) {
        DataSet slices = ctx.getShapes();
        ArrayList groups = new ArrayList();
        for (int i = 0; i < slices.getCount(); i++) {
            LabelStyle style1 = slices.get(i).getLabelStyle();
            // Only type-0 labels with non-zero width and height take part. Each one starts its own
            // group of everything it overlaps, so the same labels can sit in several groups before
            // pruning.
            if (style1.getLabelType() == 0 && style1.bounds.getWidth() != 0.0f && style1.bounds.getHeight() != 0.0f) {
                boolean anyOverlap = false;
                ArrayList group = new ArrayList();
                for (int j = 0; j < slices.getCount(); j++) {
                    LabelStyle style2 = slices.get(j).getLabelStyle();
                    if (style2.getLabelType() == 0 && style2.bounds.getWidth() != 0.0f && style2.bounds.getHeight() != 0.0f && i != j) {
                        // Only the first label's frame picks the threshold, so testing i against j
                        // can give a different result from testing j against i.
                        float maxOverlap = -2.0f;
                        if (style1.getTextStyle().getFrame().isEnabled()) {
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
                    // Ascending indices make the same set of labels give the same list, whichever
                    // member found it.
                    Collections.sort(group);
                    ListUtils.add(groups, (Object) group);
                }
            }
        }
        // Drop groups that are wholly contained in another group.
        int j2 = 0;
        while (true) {
            int i2 = j2;
            if (i2 >= groups.size()) {
                return groups;
            }
            ArrayList group1 = (ArrayList) groups.get(i2);
            int k = i2 + 1;
            while (true) {
                int k2 = k;
                if (k2 >= groups.size()) {
                    break;
                }
                ArrayList group2 = (ArrayList) groups.get(k2);
                // The smaller group is removed, and on equal size the earlier one goes, so
                // duplicate groups collapse to one.
                if (group1.size() <= group2.size()) {
                    if (containsAll(group1, group2)) {
                        groups.remove(i2);
                        // Stepping the index back makes the outer loop revisit the group that
                        // moved into this slot.
                        i2--;
                        break;
                    }
                } else if (containsAll(group2, group1)) {
                    groups.remove(k2);
                    // The same step back keeps the inner loop from skipping the group that moved
                    // into this slot.
                    k2--;
                }
                k = k2 + 1;
            }
            j2 = i2 + 1;
        }
    }

    public static void measureOverflow(Rect pieBounds, Bounds bounds, float[] maxShift) {
        measureOverflow(new Bounds(pieBounds.getX(), pieBounds.getY(), pieBounds.getWidth(), pieBounds.getHeight()), bounds, maxShift);
    }

    /**
     * Raises maxShift[0] to the largest overflow on any side and never lowers it. Example: a pie
     * left edge of 10 and a label left edge of 4 give 6.
     */
    public static void measureOverflow(Bounds pieBounds, Bounds bounds, float[] maxShift) {
        if (bounds.getLeft() < pieBounds.getLeft()) {
            float shift = pieBounds.getLeft() - bounds.getLeft();
            if (shift > maxShift[0]) {
                maxShift[0] = shift;
            }
        }
        if (bounds.getTop() < pieBounds.getTop()) {
            float shift2 = pieBounds.getTop() - bounds.getTop();
            if (shift2 > maxShift[0]) {
                maxShift[0] = shift2;
            }
        }
        if (bounds.getRight() > pieBounds.getRight()) {
            float shift3 = bounds.getRight() - pieBounds.getRight();
            if (shift3 > maxShift[0]) {
                maxShift[0] = shift3;
            }
        }
        if (bounds.getBottom() > pieBounds.getBottom()) {
            float shift4 = bounds.getBottom() - pieBounds.getBottom();
            if (shift4 > maxShift[0]) {
                maxShift[0] = shift4;
            }
        }
    }

    // Nudges the slices whose percentages lie nearest the rounding edge so the shown percentages add up to 100.
    public static void roundPercentages(DataSet slices) {
        double sum = 0.0d;
        for (int i = 0; i < slices.getCount(); i++) {
            sum += Math.abs(slices.slice(i).getValue());
        }
        // All-zero or empty data leaves every shift unset and avoids dividing by zero.
        if (sum == 0.0d) {
            return;
        }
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
            // The slice to round up is the one with the largest fraction below .5, because it is
            // closest to crossing. On a tie the earlier slice wins, and a fraction of exactly .5
            // is never picked in either direction.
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
        // Second candidates are only sought when the total is off by two or more. At most two
        // slices move in each direction, so a larger drift remains.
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
                double actPct2 = (Math.abs(slices.slice(i).getValue()) / sum) * 100.0d;
                double actPctFrac2 = actPct2 - ((double) ((int) actPct2));
                if (i != maxUnderIdx && actPctFrac2 <= maxUnderPct && actPctFrac2 > nextUnderPct) {
                    nextUnderPct = actPctFrac2;
                    nextUnderIdx = i;
                }
                if (i != minOverIdx && actPctFrac2 >= minOverPct && actPctFrac2 < nextOverPct) {
                    nextOverPct = actPctFrac2;
                    nextOverIdx = i;
                }
            }
        }
        if (maxUnderIdx != -1 && total < 100) {
            LabelStyle style = slices.get(maxUnderIdx).getLabelStyle();
            // This only applies when the label's pattern resolves to "0%". Custom text or an empty
            // number format counts as "0%"; any other format is left unshifted.
            if ("0%".equals(style.isCustomText() || "".equals(style.getNumberFormat()) ? "0%" : style.getNumberFormat())) {
                // The shift is in fractions of one. Three equal slices of 33.33% round to a total
                // of 99, so the first slice gets (1 - 0.333) / 100 ≈ 0.0067, shows as 34%, and the
                // shown total reads 100.
                style.percentShift = (1.0d - maxUnderPct) / 100.0d;
            }
        }
        if (nextUnderIdx != -1 && total < 99) {
            LabelStyle style2 = slices.get(nextUnderIdx).getLabelStyle();
            if ("0%".equals(style2.isCustomText() || "".equals(style2.getNumberFormat()) ? "0%" : style2.getNumberFormat())) {
                style2.percentShift = (1.0d - nextUnderPct) / 100.0d;
            }
        }
        if (minOverIdx != -1 && total > 100) {
            LabelStyle style3 = slices.get(minOverIdx).getLabelStyle();
            if ("0%".equals(style3.isCustomText() || "".equals(style3.getNumberFormat()) ? "0%" : style3.getNumberFormat())) {
                // A negative shift takes the slice just above .5 down to the whole percent below
                // it.
                style3.percentShift = (minOverPct - 1.0d) / 100.0d;
            }
        }
        if (nextOverIdx != -1 && total > 101) {
            LabelStyle style4 = slices.get(nextOverIdx).getLabelStyle();
            if ("0%".equals(style4.isCustomText() || "".equals(style4.getNumberFormat()) ? "0%" : style4.getNumberFormat())) {
                style4.percentShift = (nextOverPct - 1.0d) / 100.0d;
            }
        }
    }

    public static void initLeaderLines(ChartContext ctx, double maxR) {
        DataSet slices = ctx.getShapes();
        // With gapRatio 0.05 and maxR 100, leaderOffset is 5.
        double leaderOffset = maxR * ((double) gapRatio);
        ArrayList linkedNodes = new ArrayList();
        // Only printable charts are handled. Each type-9 label with a valid label point gets a
        // leader point at the middle of its left edge (right edge when on the right side) and a
        // label point leaderOffset further out.
        if (ctx.isPrintable()) {
            for (int s = 0; s < slices.getCount(); s++) {
                if (slices.get(s).getLabelStyle().getLabelType() == 9) {
                    ListUtils.add(linkedNodes, Integer.valueOf(s));
                    LabelStyle style = slices.get(s).getLabelStyle();
                    style.repositioned = true;
                    if (style.labelPoint.isValid()) {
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
     * Moves every grouped label using its plot area's max X and max Y, offset by leaderOffset and
     * by |cos| and |sin| of angle (taken as radians) times leaderOffset. The label is then centred
     * vertically on that y. Labels with an invalid label point are marked repositioned but not
     * moved.
     */
    public static void offsetLabels(ChartContext ctx, double maxR, ArrayList groups) {
        double leaderOffset = maxR * ((double) gapRatio);
        for (int i = 0; i < groups.size(); i++) {
            ArrayList group = (ArrayList) groups.get(i);
            for (int j = 0; j < group.size(); j++) {
                LabelStyle style = ctx.getShapes().get(((Integer) group.get(j)).intValue()).getLabelStyle();
                style.repositioned = true;
                if (style.labelPoint.isValid()) {
                    Bounds bounds;
                    double x;
                    if (!style.isRightSide()) {
                        bounds = style.bounds;
                        double maxX = style.plotArea.getMaxX();
                        x = maxX + leaderOffset + (Math.abs(Math.cos(style.angle)) * leaderOffset);
                    } else {
                        bounds = style.bounds;
                        double maxX2 = style.plotArea.getMaxX() - style.bounds.getWidth();
                        x = maxX2 - leaderOffset - (Math.abs(Math.cos(style.angle)) * leaderOffset);
                    }
                    bounds.setX((float) x);
                    Bounds bounds2;
                    double y;
                    if (style.isUpward()) {
                        bounds2 = style.bounds;
                        double maxY = style.plotArea.getMaxY();
                        double abs = Math.abs(Math.sin(style.angle)) * leaderOffset;
                        y = maxY + abs;
                    } else {
                        bounds2 = style.bounds;
                        double maxY2 = style.plotArea.getMaxY();
                        double abs2 = Math.abs(Math.sin(style.angle)) * leaderOffset;
                        y = maxY2 - abs2;
                    }
                    double halfHeight = style.bounds.getHeight() / 2.0f;
                    bounds2.setY((float) (y - halfHeight));
                    // The leader and label points are taken from the moved bounds, so this must
                    // follow the move.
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

    public static void offsetLabelsExcept(ChartContext ctx, double maxR, ArrayList groups, ArrayList exclude) {
        double leaderOffset = maxR * ((double) gapRatio);
        for (int i = 0; i < groups.size(); i++) {
            ArrayList group = (ArrayList) groups.get(i);
            for (int j = 0; j < group.size(); j++) {
                int k = 0;
                while (k < exclude.size() && ((Integer) group.get(j)).intValue() != ((Integer) exclude.get(k)).intValue()) {
                    k++;
                }
                // k reaching the end means the index is not excluded. Only then are its leader and
                // label points recomputed, and its bounds stay as they are.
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

    public static void layoutLabelGroups(ChartContext ctx, ArrayList groups, Rect plotArea, Rect pieBounds, ArrayList linkedNodes) {
        for (int i = 0; i < groups.size(); i++) {
            alignLinkedNodes(ctx, (ArrayList) groups.get(i), plotArea, pieBounds, linkedNodes);
        }
        // This runs after every group is aligned, so linked-node labels end at their original
        // bounds with zeroed points, whatever alignment set for them.
        for (int j = 0; j < linkedNodes.size(); j++) {
            LabelStyle style = ctx.getShapes().get(((Integer) linkedNodes.get(j)).intValue()).getLabelStyle();
            style.bounds = style.originalBounds;
            style.leaderPoint = Point.zero();
            style.labelPoint = Point.zero();
        }
    }
}
