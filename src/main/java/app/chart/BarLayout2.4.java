package app.chart;

import app.biff.util.AngleConverter;
import app.biff.util.DataUtil;
import app.biff.util.Values;
import app.util.collections.ListUtils;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.Rect;
import java.util.ArrayList;
import java.util.List;

public final class BarLayout2 {

    /**
     * Lays out the bars of one series and returns Object[5] entries of series order, point index,
     * clipped bounds, category axis and above-baseline flag. A series with one handle uses the
     * left and top ports, any other the right and bottom ones.
     */
    public static ArrayList layoutSeries(Canvas2 canvas, ChartSeries series, Rect area, int categoryCount) throws Exception {
        ChartContext2 context = series.getContext();
        AxisSet items = context.getItems();
        items.getCount();
        int handleCount = series.getHandleCount();
        AxisConfig2 categoryAxis;
        int groupSize;
        AxisConfig2 valueAxis;
        if (handleCount == 1) {
            categoryAxis = context.getLeftPort();
            valueAxis = context.getTopPort();
            groupSize = items.countItems(1, 15);
        } else {
            categoryAxis = context.getRightPort();
            valueAxis = context.getBottomPort();
            groupSize = items.countItems(2, 15);
        }
        if (categoryAxis.getType() == 2) {
            return layoutBars(canvas, series, area);
        }
        double logMax = valueAxis.isLogarithmic() ? valueAxis.toLog(valueAxis.getMax()) : valueAxis.getMax();
        double logMin = valueAxis.isLogarithmic() ? valueAxis.toLog(valueAxis.getMin()) : valueAxis.getMin();
        // Baseline is the pixel row of value zero, always computed linearly even on a log axis:
        // max 100, min -50 and height 300 put it 100/150*300 = 200 below the top. A reversed axis
        // measures the same distance up from the bottom.
        float baseline = !valueAxis.isReversed()
                ? area.getTop() + (float) valueAxis.getMax() / (float) (valueAxis.getMax() - valueAxis.getMin()) * area.getHeight()
                : area.getBottom() - (float) valueAxis.getMax() / (float) (valueAxis.getMax() - valueAxis.getMin()) * area.getHeight();
        float overlap = series.getSkewAngle() / 100.0F;
        float gap = series.getWidth() / 100.0F;
        ArrayList result = new ArrayList<>();
        if (categoryAxis.inverted) {
            categoryCount = (int) categoryAxis.getMax();
        }
        float slots;
        // When neither the axis nor the context crosses between categories, categories sit on
        // ticks, so n categories span n-1 intervals. A single category would give 0 and divide by
        // zero, so it becomes 1. Minor ticks add half an interval.
        if (!categoryAxis.isCrossBetween() && !context.isCrossBetween()) {
            slots = categoryCount - 1;
            if (slots == 0.0F) {
                slots = 1.0F;
            }
            if (categoryAxis.minorTicks) {
                slots += 0.5F;
            }
        } else {
            slots = categoryCount;
        }
        double categoryWidth = (double) area.getWidth() / slots;
        List groupSeries = items.matchingItems(handleCount, new int[]{15});
        int seriesIndex = items.indexIn(series, handleCount, new int[]{15});
        // A series not found in its group yields an empty list.
        if (seriesIndex == -1) {
            return result;
        }
        int seriesOrder = series.getIndexInParent();
        DataSeries points = series.getChildren();
        double maxHeight = points.getMaxValue() / (valueAxis.getMax() - valueAxis.getMin()) * area.getHeight();
        // a single series whose tallest bar stays under a pixel gets its bars widened by half a pixel
        int thin;
        if (maxHeight < 1.0 && groupSeries.size() == 1) {
            thin = 1;
        } else {
            thin = 0;
        }
        ArrayList segments = new ArrayList<>();
        for (int index = 0; index < points.getCount(); index++) {
            DataPoint point = points.getPoint(index);
            float slotWidth = (float) categoryWidth;
            // Bars of a group share one slot and overlap by the overlap fraction, with gap
            // bar-widths left over. Slot 100, group of 3, overlap 0.5 and gap 1.5 give 100/(3 - 1
            // + 1.5) = 28.57 per bar, each series shifted by 14.29 from the previous.
            float barWidth = slotWidth / (groupSize - (groupSize - 1) * overlap + gap);
            float offset = seriesIndex * (barWidth - barWidth * overlap);
            float x = slotWidth * index + barWidth * gap / 2.0F + offset;
            // In tick mode the bar moves back half a category so the group centres on its tick.
            if (!categoryAxis.isCrossBetween() && !context.isCrossBetween()) {
                x -= (float) (categoryWidth / 2.0);
            }
            float left;
            if (categoryAxis.isReversed()) {
                left = area.getLeft() + area.getWidth() - x - barWidth;
            } else {
                left = area.getLeft() + x;
            }
            ArrayList shadowParts = new ArrayList<>();
            if (point != null) {
                double value = point.getPosition();
                if (valueAxis.isLogarithmic()) {
                    value = DataUtil.toDouble(point.getExtra());
                }
                double stackedValue = value;
                double stackedBelow = 0.0;
                // add the values of the earlier series of the group that lie on the same side of zero
                if (value >= 0.0) {
                    for (int other = 0; other < seriesIndex; other++) {
                        DataPoint otherPoint = ((ChartSeries) groupSeries.get(other)).getChildren().getPoint(index);
                        if (otherPoint != null) {
                            double otherValue = otherPoint.getPosition();
                            if (valueAxis.isLogarithmic()) {
                                otherValue = DataUtil.toDouble(otherPoint.getExtra());
                            }
                            if (otherValue > 0.0) {
                                stackedValue += otherValue;
                                stackedBelow += otherValue;
                            }
                        }
                    }
                } else {
                    for (int other = 0; other < seriesIndex; other++) {
                        DataPoint otherPoint = ((ChartSeries) groupSeries.get(other)).getChildren().getPoint(index);
                        if (otherPoint != null) {
                            double otherValue = otherPoint.getPosition();
                            if (valueAxis.isLogarithmic()) {
                                otherValue = DataUtil.toDouble(otherPoint.getExtra());
                            }
                            if (otherValue <= 0.0) {
                                stackedValue += otherValue;
                                stackedBelow += otherValue;
                            }
                        }
                    }
                }
                float barHeight = (float) (Math.abs(value) / (valueAxis.getMax() - valueAxis.getMin()) * area.getHeight());
                float stackHeight = (float) (Math.abs(stackedValue) / (valueAxis.getMax() - valueAxis.getMin()) * area.getHeight());
                // On a log axis, heights run from the log of the axis minimum. A bar above the
                // first series is the log height of the full stack minus the log height of what
                // lies beneath it, not the log of its own value.
                if (valueAxis.isLogarithmic()) {
                    double logRange = logMax - logMin;
                    barHeight = (float) ((valueAxis.toLog(Math.abs(value)) - logMin) / logRange * area.getHeight());
                    stackHeight = (float) ((valueAxis.toLog(Math.abs(stackedValue)) - logMin) / logRange * area.getHeight());
                    if (seriesIndex != 0) {
                        barHeight = stackHeight
                                - (float) ((valueAxis.toLog(Math.abs(stackedBelow)) - logMin) / logRange * area.getHeight());
                    }
                }
                boolean empty;
                // A zero-height bar is not drawn but can still produce an entry.
                if (barHeight == 0.0F) {
                    empty = true;
                } else {
                    empty = false;
                }
                LeaderLine leader = series.getOutlineFormat();
                if (leader != null && leader.getType() != 2 && !point.isLineHidden()) {
                    Point anchor = new Point(barWidth / 2.0F + left, baseline);
                    float plus;
                    float minus;
                    if (leader != null) {
                        double[] plusOut = {0.0};
                        double[] minusOut = {0.0};
                        LabelUtil.computeExtents(valueAxis, leader, value, index, series.getChildren(),
                                series.getChildren().getCount(), plusOut, minusOut);
                        double plusValue = plusOut[0];
                        double minusValue = minusOut[0];
                        plus = (float) plusValue / (float) (valueAxis.getMax() - valueAxis.getMin()) * area.getHeight();
                        minus = (float) minusValue / (float) (valueAxis.getMax() - valueAxis.getMin()) * area.getHeight();
                        float anchorY;
                        if (!valueAxis.isReversed()) {
                            if (value <= 0.0) {
                                anchorY = anchor.getY() + stackHeight;
                            } else {
                                anchorY = anchor.getY() - stackHeight;
                            }
                        } else if (!(value <= 0.0)) {
                            anchorY = anchor.getY() + stackHeight;
                        } else {
                            anchorY = anchor.getY() - stackHeight;
                        }
                        anchor.setY(anchorY);
                    } else {
                        plus = 0.0F;
                        minus = 0.0F;
                    }
                    leader.place(anchor, plus, minus);
                }
                // A positive value on a normal axis, or a negative one on a reversed axis, grows
                // upward from the baseline. Any other bar hangs from the baseline, with its far
                // edge at the stack end.
                float top = (!valueAxis.isReversed() ? !(value < 0.0) : value < 0.0)
                        ? baseline - stackHeight
                        : baseline + stackHeight - barHeight;
                Bounds bar = new Bounds(left, top, barWidth, barHeight);
                // The unclipped copy is what shouldSkip sees, so clipping to the area does not
                // change which entries are kept.
                Bounds unclipped = new Bounds(bar.getX(), bar.getY(), bar.getWidth(), bar.getHeight());
                if (bar.getY() < area.getTop()) {
                    bar.setHeight(bar.getHeight() - (area.getTop() - bar.getY()));
                    bar.setY(area.getTop());
                }
                // The bottom edge may stick out one pixel past the area before it is trimmed.
                if (bar.getBottom() > area.getBottom() + 1) {
                    bar.setHeight(bar.getHeight() - (bar.getBottom() - area.getBottom()));
                }
                // Bars wholly outside the area horizontally produce neither an entry nor a shadow
                // part.
                if (bar.getRight() >= area.getLeft() && bar.getLeft() <= area.getRight()) {
                    if (bar.getX() < area.getLeft()) {
                        bar.setWidth(bar.getWidth() - (area.getLeft() - bar.getX()));
                        bar.setX(area.getLeft());
                    } else if (bar.getRight() > area.getRight()) {
                        bar.setWidth(bar.getWidth() - (bar.getRight() - area.getRight()));
                    }
                    // A bar trimmed at the side is kept only if roughly a third of its width
                    // remains. With barWidth 31 the limit is 10, so at least 9 pixels must stay
                    // visible.
                    if (bar.getWidth() + 1.0F >= (barWidth - 1.0F) / 3.0F) {
                        Object[] entry = new Object[5];
                        boolean aboveBaseline;
                        // A zero value on a normal axis counts as above the baseline, whatever its
                        // position.
                        if (bar.getY() + bar.getHeight() / 2.0F < baseline || value == 0.0 && !valueAxis.isReversed()) {
                            aboveBaseline = true;
                        } else {
                            aboveBaseline = false;
                        }
                        if (!empty) {
                            // The extra half pixel goes on the height, and a bar above the
                            // baseline also moves up by it so that it still meets the baseline.
                            if (thin != 0) {
                                if (aboveBaseline) {
                                    bar.setY(bar.getY() - 0.5F);
                                }
                                bar.setHeight(bar.getHeight() + 0.5F);
                            }
                            drawClipped(canvas, point, bar, baseline, valueAxis, area);
                        }
                        entry[0] = seriesOrder;
                        entry[1] = index;
                        entry[2] = bar;
                        entry[3] = categoryAxis;
                        entry[4] = aboveBaseline;
                        // The entry is added only when shouldSkip returns true.
                        if (!point.isHidden() && shouldSkip(unclipped, area, point.getBorders(), empty)) {
                            ListUtils.addAndIndex(result, (Object) entry);
                        }
                        if (series.isShadowed() && !point.isHidden()) {
                            ListUtils.addAndIndex(shadowParts, bar);
                            ListUtils.addAndIndex(shadowParts, Boolean.valueOf(aboveBaseline));
                        }
                    }
                }
            }
            // The list goes in through a one-element array so linkSegments can replace it. This
            // runs for every index, with no shadow parts when the point is null or the bar was
            // dropped.
            ArrayList[] segmentHolder = {segments};
            linkSegments(canvas, series, segmentHolder, shadowParts);
            segments = segmentHolder[0];
        }
        return result;
    }

    /**
     * Draws stacked bars category by category and returns Object[5] entries of series order, point
     * index, centre, start and end points. Stack mode 1 stacks from the axis minimum, mode 2 from
     * the maximum, any other mode from zero.
     */
    public static ArrayList layoutStacked(Canvas2 canvas, ChartContext2 context, double baseValue, int categoryCount) throws Exception {
        AxisSet items = context.getItems();
        items.getCount();
        AxisConfig2 valueAxis = context.getTopPort();
        AxisConfig2 categoryAxis = context.getLeftPort();
        ArrayList seriesList = items.getSortedItems();
        int stackMode = ListUtil.getStackMode(seriesList);
        double origin;
        if (stackMode == 1) {
            origin = valueAxis.getMin();
        } else if (stackMode == 2) {
            origin = valueAxis.getMax();
        } else {
            origin = 0.0;
        }
        float plotBottom;
        double edge;
        if (context.getTopPort().isReversed()) {
            plotBottom = context.getTopEdgeRef().getBottom();
            edge = valueAxis.getMax();
        } else {
            plotBottom = context.getTopEdgeRef().getBottom();
            edge = valueAxis.getMin();
        }
        double distance = edge - origin;
        double range = (float) (valueAxis.getMax() - valueAxis.getMin());
        // Min -20, max 80, origin 0, normal axis and height 200 put the baseline |(-20 - 0)/100| *
        // 200 = 40 above the plot bottom.
        float baseline = plotBottom - (float) Math.abs(distance / range) * context.getTopEdgeRef().getHeight();
        if (categoryAxis.getType() == 2) {
            return layoutStackedByDate(canvas, context, baseline, baseValue, stackMode, origin);
        }
        ArrayList result = new ArrayList<>();
        float categoryWidth = context.getTopEdgeRef().getWidth() / categoryCount;
        double logMax = valueAxis.isLogarithmic() ? valueAxis.toLog(valueAxis.getMax()) : valueAxis.getMax();
        double logMin = valueAxis.isLogarithmic() ? valueAxis.toLog(valueAxis.getMin()) : valueAxis.getMin();
        float barWidth = context.getTopEdgeRef().getBarWidth(false, categoryCount, 1);
        float depth = context.getTopEdgeRef().getDepth();
        float gapWidth = context.getGapWidth() * barWidth / 100.0F;
        for (int position = 0; position < categoryCount; position++) {
            int category;
            // Above a width of 180, categories are visited last to first. Only the visiting order
            // changes, since x comes from the category number.
            if (context.getWidth() > 180) {
                category = categoryCount - 1 - position;
            } else {
                category = position;
            }
            // All series of a category share this x; they are stacked, not placed side by side.
            float x = context.getTopEdgeRef().getLeft() + category * categoryWidth + gapWidth / 2.0F;
            ArrayList pending = new ArrayList<>();
            for (int seriesPos = 0; seriesPos < seriesList.size(); seriesPos++) {
                ChartSeries series = (ChartSeries) seriesList.get(seriesPos);
                int seriesOrder = series.getIndexInParent();
                DataSeries points = series.getChildren();
                int pointIndex;
                // A reversed category axis reads points from the far end of the series.
                if (categoryAxis.isReversed()) {
                    pointIndex = categoryCount - 1 - category;
                } else {
                    pointIndex = category;
                }
                DataPoint point = points.getPoint(pointIndex);
                if (point != null && !point.isHidden()) {
                    double[] valueOut = {point.getPosition()};
                    double[] totalOut = {0.0};
                    boolean stacked = GroupingUtil.accumulate(valueOut, totalOut, seriesList, seriesPos, pointIndex,
                            valueAxis.getMax(), valueAxis.getMin());
                    double value = valueOut[0];
                    double total = totalOut[0];
                    if (stacked) {
                        // In modes 1 and 2 the first series is measured from the stack origin
                        // rather than from zero.
                        if (stackMode == 1 && seriesPos == 0 || stackMode == 2 && seriesPos == 0) {
                            value -= origin;
                        }
                        double logRange = logMax - logMin;
                        // Without a log axis this divides by max - min.
                        double fraction = value / logRange;
                        float height = (float) (fraction * context.getTopEdgeRef().getHeight());
                        boolean reversed = valueAxis.isReversed();
                        // Shift is the distance from the origin to the bottom of this segment,
                        // that is, the running total minus this segment's height.
                        float shift = (float) ((total - origin) / logRange * context.getTopEdgeRef().getHeight()) - height;
                        float top;
                        if (reversed) {
                            top = baseline + shift;
                        } else {
                            top = baseline - shift;
                            height = -height;
                        }
                        float bottom = height + top;
                        // Both ends are clamped into the plot's vertical range. The span keeps the
                        // sign of the height and is negative for a segment rising on a normal
                        // axis.
                        if (top > context.getTopEdgeRef().getBottom()) {
                            top = context.getTopEdgeRef().getBottom();
                        }
                        if (top < context.getTopEdgeRef().getBottom() - context.getTopEdgeRef().getHeight()) {
                            top = context.getTopEdgeRef().getBottom() - context.getTopEdgeRef().getHeight();
                        }
                        if (bottom > context.getTopEdgeRef().getBottom()) {
                            bottom = context.getTopEdgeRef().getBottom();
                        }
                        if (bottom < context.getTopEdgeRef().getBottom() - context.getTopEdgeRef().getHeight()) {
                            bottom = context.getTopEdgeRef().getBottom() - context.getTopEdgeRef().getHeight();
                        }
                        float span = bottom - top;
                        // Bars are queued in value order and drawn only after every series of the
                        // category has been read.
                        insertSorted(value, new Object[]{point, Float.valueOf(x), Float.valueOf(top), Float.valueOf(span),
                                Double.valueOf(total)}, pending, valueAxis);
                        Point center = layoutSlice(context, x, barWidth, depth, top, span);
                        float labelDepth;
                        if (series.isFlat()) {
                            labelDepth = 0.0F;
                        } else {
                            labelDepth = depth;
                        }
                        float labelY = baseline + span / 2.0F;
                        Point start = placeLabelAtSide(context, x, labelDepth, labelY);
                        Point end = placeLabelAtSide(context, x + barWidth, labelDepth, labelY);
                        ListUtils.addAndIndex(result,
                                (Object) new Object[]{Integer.valueOf(seriesOrder), Integer.valueOf(pointIndex), center, start, end});
                    }
                }
            }
            // draw the collected bars of this category in sorted order
            double drawn = 1.0;
            for (int entryIndex = 0; entryIndex < pending.size(); entryIndex++) {
                Object[] entry = (Object[]) pending.get(entryIndex);
                DataPoint point = (DataPoint) entry[0];
                // The draw counter goes through a one-element array so each call continues where
                // the previous one stopped. It restarts at 1 for every category.
                double[] counter = {drawn};
                drawByStyle(canvas, point, context, ((Float) entry[1]).floatValue(), barWidth, depth, ((Float) entry[2]).floatValue(),
                        ((Float) entry[3]).floatValue(), ((Double) entry[4]).doubleValue(), counter);
                drawn = counter[0];
            }
            pending.clear();
        }
        return result;
    }

    /**
     * Grouped bars on a date category axis. A slot is one base-unit period between axis min and
     * max inclusive, so a difference of 6 periods gives 7 slots.
     */
    public static ArrayList layoutPoints(Canvas2 canvas, ChartContext2 context, float baseline, double baseValue) throws Exception {
        AxisSet items = context.getItems();
        int count = items.getCount();
        AxisConfig2 valueAxis = context.getTopPort();
        AxisConfig2 categoryAxis = context.getLeftPort();
        ArrayList result = new ArrayList<>();
        int max = (int) categoryAxis.getMax();
        int min = (int) categoryAxis.getMin();
        int unit = categoryAxis.getBaseUnit();
        int slots = AngleMath.diffDates(unit, max, min, context.isVisible()) + 1;
        float slotWidth = context.getTopEdgeRef().getWidth() / slots;
        double logMax = valueAxis.isLogarithmic() ? valueAxis.toLog(valueAxis.getMax()) : valueAxis.getMax();
        double logMin = valueAxis.isLogarithmic() ? valueAxis.toLog(valueAxis.getMin()) : valueAxis.getMin();
        double logBase = valueAxis.isLogarithmic() ? valueAxis.toLog(baseValue) : baseValue;
        float barWidth = context.getTopEdgeRef().getBarWidth(false, slots, count);
        float depth = context.getTopEdgeRef().getDepth();
        float gapWidth = context.getGapWidth() * barWidth / 100.0F;
        ArrayList categories = ListUtil.distinctCategories(context.getItems().getFirst(), context.isVisible());
        int size = categories.size();
        for (int position = 0; position < size; position++) {
            int category;
            if (context.getWidth() > 180) {
                category = size - 1 - position;
            } else {
                category = position;
            }
            // offset of the category's period from the axis minimum, in slots
            float x = AngleMath.diffDates(unit,
                    AngleMath.periodStartValue(unit, AngleConverter.toInt(Values.unwrap(categories.get(category))), context.isVisible()),
                    (int) categoryAxis.getMin(), context.isVisible())
                    * slotWidth + (context.getTopEdgeRef().getLeft() + gapWidth / 2.0F);
            List seriesList = items.getSortedItems();
            double drawn = 1.0;
            // Above a width of 180, series are visited in reverse. Their positions still come from
            // seriesPos, so only the drawing order changes.
            for (int position2 = 0; position2 < seriesList.size(); position2++) {
                int seriesPos;
                if (context.getWidth() > 180) {
                    seriesPos = seriesList.size() - 1 - position2;
                } else {
                    seriesPos = position2;
                }
                ChartSeries series = (ChartSeries) seriesList.get(seriesPos);
                int seriesOrder = series.getIndexInParent();
                // Series stand side by side inside the slot, each one bar width further on.
                float barX = x + seriesPos * barWidth;
                DataSeries points = series.getChildren();
                int pointIndex;
                if (categoryAxis.isReversed()) {
                    pointIndex = size - 1 - category;
                } else {
                    pointIndex = category;
                }
                DataPoint point = points.getPoint(pointIndex);
                if (point != null && !point.isHidden()) {
                    double fraction = MathUtil.subtract(logBase, valueAxis.scale(point.getPosition())) / (logMax - logMin);
                    float height = (float) (fraction * context.getTopEdgeRef().getHeight());
                    // A reversed value axis flips the sign of the height.
                    if (valueAxis.isReversed()) {
                        height = -height;
                    }
                    double[] counter = {drawn};
                    // NaN stands in for the running total, since these bars are not stacked.
                    drawByStyle(canvas, point, context, barX, barWidth, depth, baseline, height, Double.NaN, counter);
                    drawn = counter[0];
                    // Zero and NaN heights both count as not above.
                    boolean notAbove = !(MathUtil.subtract(height, 0.0) > 0.0);
                    float centerX = barX + barWidth / 2.0F;
                    float labelY = baseline + height;
                    Point start = placeLabelAtSide(context, centerX, depth, labelY);
                    Point end = placeLabelAtSide(context, centerX, depth, labelY);
                    // The entry order here is order, index, start, flag, end, unlike the stacked
                    // entries.
                    ListUtils.addAndIndex(result,
                            (Object) new Object[]{Integer.valueOf(seriesOrder), Integer.valueOf(pointIndex), start, Boolean.valueOf(notAbove), end});
                }
            }
        }
        return result;
    }

    /**
     * Grouped bars on evenly spaced categories; a date category axis goes to layoutPoints instead.
     */
    public static ArrayList layoutGrouped(Canvas2 canvas, ChartContext2 context, float baseline, double baseValue, int categoryCount) throws Exception {
        AxisSet items = context.getItems();
        int count = items.getCount();
        AxisConfig2 valueAxis = context.getTopPort();
        AxisConfig2 categoryAxis = context.getLeftPort();
        if (categoryAxis.getType() == 2) {
            return layoutPoints(canvas, context, baseline, baseValue);
        }
        ArrayList result = new ArrayList<>();
        float slotWidth = context.getTopEdgeRef().getWidth() / categoryCount;
        double logMax = valueAxis.isLogarithmic() ? valueAxis.toLog(valueAxis.getMax()) : valueAxis.getMax();
        double logMin = valueAxis.isLogarithmic() ? valueAxis.toLog(valueAxis.getMin()) : valueAxis.getMin();
        double logBase = valueAxis.isLogarithmic() ? valueAxis.toLog(baseValue) : baseValue;
        float barWidth = context.getTopEdgeRef().getBarWidth(false, categoryCount, count);
        float depth = context.getTopEdgeRef().getDepth();
        float gapWidth = context.getGapWidth() * barWidth / 100.0F;
        for (int position = 0; position < categoryCount; position++) {
            int category;
            if (context.getWidth() > 180) {
                category = categoryCount - 1 - position;
            } else {
                category = position;
            }
            List seriesList = items.getSortedItems();
            double drawn = 1.0;
            for (int position2 = 0; position2 < seriesList.size(); position2++) {
                int seriesPos;
                if (context.getWidth() > 180) {
                    seriesPos = seriesList.size() - 1 - position2;
                } else {
                    seriesPos = position2;
                }
                ChartSeries series = (ChartSeries) seriesList.get(seriesPos);
                int seriesOrder = series.getIndexInParent();
                // Bar x is category slot plus half the gap plus one bar width per series before
                // it.
                float barX = context.getTopEdgeRef().getLeft() + (category * slotWidth + gapWidth / 2.0F + seriesPos * barWidth);
                DataSeries points = series.getChildren();
                int pointIndex;
                if (categoryAxis.isReversed()) {
                    pointIndex = categoryCount - 1 - category;
                } else {
                    pointIndex = category;
                }
                DataPoint point = points.getPoint(pointIndex);
                if (point != null && !point.isHidden()) {
                    double fraction = MathUtil.subtract(logBase, valueAxis.scale(point.getPosition())) / (logMax - logMin);
                    float height = (float) (fraction * context.getTopEdgeRef().getHeight());
                    if (valueAxis.isReversed()) {
                        height = -height;
                    }
                    double[] counter = {drawn};
                    drawByStyle(canvas, point, context, barX, barWidth, depth, baseline, height, Double.NaN, counter);
                    drawn = counter[0];
                    boolean notAbove = !(MathUtil.subtract(height, 0.0) > 0.0);
                    float centerX = barX + barWidth / 2.0F;
                    float labelY = baseline + height;
                    Point start = placeLabelAtSide(context, centerX, depth, labelY);
                    Point end = placeLabelAtSide(context, centerX, depth, labelY);
                    ListUtils.addAndIndex(result,
                            (Object) new Object[]{Integer.valueOf(seriesOrder), Integer.valueOf(pointIndex), start, Boolean.valueOf(notAbove), end});
                }
            }
        }
        return result;
    }
}
