package app.chart;

import app.biff.util.AngleConverter;
import app.biff.util.Values;
import app.util.collections.ListUtils;
import app.chart.support.common.geom.Point;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class BarLayout2 {

    public static ArrayList layoutLabels(Canvas3 canvas, ShapeNode renderer, float startPosition, double originValue) throws Exception {
        final ItemList7 items = renderer.getItems();
        items.getCount();
        final ChartAxis centerAxis = renderer.getTopPort();
        final ChartAxis sideAxis = renderer.getLeftPort();
        final ArrayList list = new ArrayList();
        final int periodType = (int) sideAxis.getLowerBound();
        final int ordinalPeriod = (int) sideAxis.getUpperBound();
        final int periods = sideAxis.getStepCount();
        // Periods are counted inclusively: a difference of 3 gives 4 cells, each span / 4 wide.
        final int gap = AxisRenderer.diffDates(periods, periodType, ordinalPeriod, renderer.isVisible()) + 1;
        final float totalWidth = renderer.getTopEdgeRef().getSpan() / gap;
        final double axisStart = centerAxis.isLogScale() ? centerAxis.scaleValue(centerAxis.getLowerBound()) : centerAxis.getLowerBound();
        final double axisEnd = centerAxis.isLogScale() ? centerAxis.scaleValue(centerAxis.getUpperBound()) : centerAxis.getUpperBound();
        final float center = renderer.getTopEdgeRef().computeStep(false, gap, 1);
        final float axisCenter = renderer.getTopEdgeRef().getGap();
        final float computeOffset2 = renderer.getFontSize() * center / 100.0f;
        ArrayList dateOrder = ChartUtils.copyAppendAt(renderer.getItems().getFirst(), renderer.isVisible());
        final int periodsCount = dateOrder.size();
        for (int i = 0; i < periodsCount; ++i) {
            // A width above 180 walks the periods from the last to the first.
            final int dateIndex = (renderer.getWidth() > 180) ? (periodsCount - 1 - i) : i;
            final int periodIndex = AxisRenderer.diffDates(periods, AxisRenderer.periodStartValue(periods, AngleConverter.convert(Values.formatValue(dateOrder.get(dateIndex))), renderer.isVisible()), (int) sideAxis.getUpperBound(), renderer.isVisible());
            final float left = periodIndex * totalWidth;
            final float sliceStart = renderer.getTopEdgeRef().getStart() + computeOffset2 / 2.0f + left;
            final ArrayList slices = new ArrayList();
            final List sortedItems = items.sortedItems();
            for (int series = 0, seriesCount = sortedItems.size(); series < seriesCount; ++series) {
                final DrawingElement item = (DrawingElement) sortedItems.get(series);
                final int itemIndex = item.getIndexInParent();
                final DataPoints dataPoints = item.getChildren();
                // A reversed side axis reads points from the other end of the series.
                final int pointIndex = sideAxis.isReversed() ? (periodsCount - 1 - dateIndex) : dateIndex;
                final Node2 point = dataPoints.getPoint(pointIndex);
                if (point != null) {
                    if (!point.isVisible()) {
                        final double total = GroupingUtil.sumAt(sortedItems, pointIndex);
                        // A zero total leaves nothing to stack at this point; skipping it also
                        // keeps the divisions below from dividing by zero.
                        if (total != 0.0) {
                            final double position = point.getPosition();
                            final double[] lowHolder = {position};
                            final double[] highHolder = {position};
                            // The range comes back through the one-element arrays. The slice is
                            // laid out only when resolveRange returns true.
                            final boolean resolved = GroupingUtil.resolveRange(lowHolder, highHolder, sortedItems, series, pointIndex, centerAxis, total);
                            final double low = lowHolder[0];
                            final double high = highHolder[0];
                            if (resolved) {
                                final double span = axisStart - axisEnd;
                                final double length = renderer.getTopEdgeRef().getLength();
                                // The span is start minus end, so it is negative on a rising axis.
                                // Example: axis 0..1, length 400, low 20 of total 80 gives 0.25 /
                                // -1 * 400 = -100.
                                float lowOffset = (float) (low / total / span * length);
                                final double length2 = renderer.getTopEdgeRef().getLength();
                                final boolean reversed = centerAxis.isReversed();
                                final float extent = (float) (high / total / span * length2) - lowOffset;
                                float barStart;
                                // On a non-reversed axis, both the extent and the low offset
                                // change sign, so the bar is placed on the opposite side of
                                // startPosition.
                                if (reversed) {
                                    barStart = startPosition + extent;
                                } else {
                                    barStart = startPosition - extent;
                                    lowOffset = -lowOffset;
                                }
                                float barEnd = lowOffset + barStart;
                                // keep both ends inside the visible axis range
                                if (barStart > renderer.getTopEdgeRef().getEnd()) {
                                    barStart = renderer.getTopEdgeRef().getEnd();
                                }
                                if (barStart < renderer.getTopEdgeRef().getEnd() - renderer.getTopEdgeRef().getLength()) {
                                    barStart = renderer.getTopEdgeRef().getEnd() - renderer.getTopEdgeRef().getLength();
                                }
                                if (barEnd > renderer.getTopEdgeRef().getEnd()) {
                                    barEnd = renderer.getTopEdgeRef().getEnd();
                                }
                                if (barEnd < renderer.getTopEdgeRef().getEnd() - renderer.getTopEdgeRef().getLength()) {
                                    barEnd = renderer.getTopEdgeRef().getEnd() - renderer.getTopEdgeRef().getLength();
                                }
                                // Measured after clamping, so a bar that reaches past the axis is
                                // drawn shortened.
                                final float maxSpacing = barEnd - barStart;
                                // insertSorted keeps slices ordered by low, so the draw loop below
                                // follows that order rather than series order.
                                insertSorted(low, new Object[]{point, sliceStart, barStart, maxSpacing, high}, slices, centerAxis);
                                final Point slicePoint = layoutSlice(renderer, sliceStart, center, axisCenter, barStart, maxSpacing);
                                final float labelGap = item.isAlignedOuter() ? 0.0f : axisCenter;
                                final float labelY = startPosition + maxSpacing / 2.0f;
                                final Point initXY = placeLabelAtSide(renderer, sliceStart, labelGap, labelY);
                                final Point initXY2 = placeLabelAtSide(renderer, sliceStart + center, labelGap, labelY);
                                // Entry layout: item index, point index, slice point, then the two
                                // side label points.
                                ListUtils.addAndIndex(list, (Object) new Object[]{Integer.valueOf(itemIndex), Integer.valueOf(pointIndex), slicePoint, initXY, initXY2});
                            }
                        }
                    }
                }
            }
            // The carry restarts at 1.0 for each period and is handed from slice to slice through
            // the one-element array, so the draw order changes the result.
            double carry = 1.0;
            for (int position2 = 0; position2 < slices.size(); ++position2) {
                final Object[] slice = (Object[]) slices.get(position2);
                final Node2 slicePoint = (Node2) slice[0];
                double[] carryHolder = {carry};
                drawByStyle(canvas, slicePoint, renderer, ((Float) slice[1]).floatValue(), center, axisCenter, ((Float) slice[2]).floatValue(), ((Float) slice[3]).floatValue(), ((Double) slice[4]).doubleValue(), carryHolder);
                carry = carryHolder[0];
            }
            // Cleared so that one period's slices are never drawn again in the next period.
            slices.clear();
        }
        return list;
    }

    public static ArrayList layoutLabelsByCount(Canvas3 canvas, ShapeNode renderer, float startPosition, double originValue, int cellCount) throws Exception {
        final ItemList7 items = renderer.getItems();
        items.getCount();
        final ChartAxis centerAxis = renderer.getTopPort();
        final ChartAxis sideAxis = renderer.getLeftPort();
        // Chart kind 2 hands over to the radial layout and returns its list instead.
        if (sideAxis.getChartKind() == 2) {
            return layoutRadialBars(canvas, renderer, startPosition, originValue);
        }
        final float computeOffset = renderer.getMaxSize() / 100.0f;
        final float computeOffset2 = renderer.getThickness() / 100.0f;
        final float computeOffset3 = renderer.getFontSize() / 100.0f;
        final ArrayList list = new ArrayList();
        final float totalWidth = renderer.getTopEdgeRef().getSpan() / cellCount;
        final boolean logStart = centerAxis.isLogScale();
        double axisStart = centerAxis.getLowerBound();
        if (logStart) {
            axisStart = centerAxis.scaleValue(axisStart);
        }
        final boolean logEnd = centerAxis.isLogScale();
        double axisEnd = centerAxis.getUpperBound();
        if (logEnd) {
            axisEnd = centerAxis.scaleValue(axisEnd);
        }
        final double origin = centerAxis.isLogScale() ? centerAxis.scaleValue(originValue) : originValue;
        // Bar and gap together fill one cell. Example: totalWidth 60 and font size 50 give a
        // factor of 0.5, a bar of 40 and a gap of 20, which is 10 on each side.
        final float barWidth = totalWidth / (computeOffset3 + 1.0f);
        final float barGap = barWidth * computeOffset3;
        // Example: max size 100, thickness 50 and cell 60 give a depth of 1 * 60 / 1.5 = 40.
        final float barDepth = computeOffset * totalWidth / (computeOffset2 + 1.0f);
        final List sortedItems = items.sortedItems();
        // Width is read as an angle in degrees. From 0 to 90 and from 180 to 270 the series loop
        // is outermost; from 90 to 180 and from 270 to 360 the column loop is. Any other value
        // draws nothing and returns an empty list.
        if ((renderer.getWidth() >= 0 && renderer.getWidth() < 90) || (renderer.getWidth() >= 180 && renderer.getWidth() < 270)) {
            for (int i = 0; i < sortedItems.size(); ++i) {
                // Series order starts reversed, flips back between 180 and 270, and flips again
                // for a reversed center port. Example: 3 series at width 45, not reversed, run 2,
                // 1, 0.
                int seriesIndex = sortedItems.size() - 1 - i;
                if (renderer.getWidth() >= 180 && renderer.getWidth() < 270) {
                    seriesIndex = sortedItems.size() - 1 - seriesIndex;
                }
                if (renderer.getCenterPort().isReversed()) {
                    seriesIndex = sortedItems.size() - 1 - seriesIndex;
                }
                final DrawingElement item = (DrawingElement) sortedItems.get(seriesIndex);
                final int itemIndex = item.getIndexInParent();
                final DataPoints dataPoints = item.getChildren();
                for (int j = 0; j < cellCount; ++j) {
                    // Columns run right to left only between 180 and 270.
                    final int column = (renderer.getWidth() < 180 || renderer.getWidth() >= 270) ? j : (cellCount - 1 - j);
                    final float left = column * totalWidth;
                    final float sliceStart = left + barGap / 2.0f;
                    final float sliceStart2 = renderer.getTopEdgeRef().getStart() + sliceStart;
                    final int dateIndex = sideAxis.isReversed() ? (cellCount - 1 - column) : column;
                    final Node2 point = dataPoints.getPoint(dateIndex);
                    if (point != null) {
                        if (!point.isVisible()) {
                            final double difference = MathUtil.difference(origin, centerAxis.clampToRange(point.getPosition()));
                            final double span = axisStart - axisEnd;
                            final double length = renderer.getTopEdgeRef().getLength();
                            float barLength = (float) (difference / span * length);
                            if (centerAxis.isReversed()) {
                                barLength = -barLength;
                            }
                            // The item index is passed 1-based, along with the series count.
                            drawByMode(canvas, point, renderer, startPosition, barLength, sliceStart2, barWidth, barDepth, itemIndex + 1, sortedItems.size());
                            // A zero-length bar counts as negative.
                            final boolean negative = !(MathUtil.difference(barLength, 0.0) > 0.0);
                            final Point layoutWrappedSlice = layoutWrappedSlice(renderer, startPosition, barLength, sliceStart2, barWidth, barDepth, itemIndex + 1, sortedItems.size(), negative);
                            Point init = placeLabelAtSide(renderer, sliceStart2 + barWidth / 2.0f, barDepth, startPosition + barLength);
                            // Entry layout: item index, point index, wrapped slice point, negative
                            // flag, label point.
                            ListUtils.addAndIndex(list, (Object) new Object[]{Integer.valueOf(itemIndex), Integer.valueOf(dateIndex), layoutWrappedSlice, Boolean.valueOf(negative), init});
                        }
                    }
                }
            }
        } else if ((renderer.getWidth() >= 90 && renderer.getWidth() < 180) || (renderer.getWidth() >= 270 && renderer.getWidth() < 360)) {
            for (int k = 0; k < cellCount; ++k) {
                final int column = (renderer.getWidth() < 270 || renderer.getWidth() >= 360) ? k : (cellCount - 1 - k);
                for (int l = 0; l < sortedItems.size(); ++l) {
                    // Between 270 and 360 both columns and series run in reverse.
                    final int ordered = (renderer.getWidth() < 270 || renderer.getWidth() >= 360) ? l : (sortedItems.size() - 1 - l);
                    final int seriesIndex = renderer.getCenterPort().isReversed() ? (sortedItems.size() - 1 - ordered) : ordered;
                    final DrawingElement item2 = (DrawingElement) sortedItems.get(seriesIndex);
                    final int itemIndex2 = item2.getIndexInParent();
                    final float offset = column * totalWidth + barGap / 2.0f;
                    final float sliceStart3 = renderer.getTopEdgeRef().getStart() + offset;
                    final DataPoints dataPoints2 = item2.getChildren();
                    final int dateIndex2 = sideAxis.isReversed() ? (cellCount - 1 - column) : column;
                    final Node2 point2 = dataPoints2.getPoint(dateIndex2);
                    if (point2 != null) {
                        if (!point2.isVisible()) {
                            final double difference2 = MathUtil.difference(origin, centerAxis.clampToRange(point2.getPosition()));
                            final double span2 = axisStart - axisEnd;
                            final double length2 = renderer.getTopEdgeRef().getLength();
                            float barLength2 = (float) (difference2 / span2 * length2);
                            if (centerAxis.isReversed()) {
                                barLength2 = -barLength2;
                            }
                            drawByMode(canvas, point2, renderer, startPosition, barLength2, sliceStart3, barWidth, barDepth, itemIndex2 + 1, sortedItems.size());
                            final boolean negative2 = !(MathUtil.difference(barLength2, 0.0) > 0.0);
                            final Point wrapPosition2 = layoutWrappedSlice(renderer, startPosition, barLength2, sliceStart3, barWidth, barDepth, itemIndex2 + 1, sortedItems.size(), negative2);
                            Point init2 = placeLabelAtSide(renderer, sliceStart3 + barWidth / 2.0f, barDepth, startPosition + barLength2);
                            ListUtils.addAndIndex(list, (Object) new Object[]{Integer.valueOf(itemIndex2), Integer.valueOf(dateIndex2), wrapPosition2, Boolean.valueOf(negative2), init2});
                        }
                    }
                }
            }
        }
        return list;
    }

    public static void buildCircleGeometry(Canvas3 canvas, Node2 renderer, ShapeNode center, float slice, float startPosition, float distancePx, float position, float originValue, float width, float originX) throws Exception {
        final float gap2 = center.getTopEdgeRef().getCenter();
        final HashMap<Integer, Point> hashMap = new HashMap<Integer, Point>();
        final HashMap<Integer, Point> hashMap2 = new HashMap<Integer, Point>();
        final float midX = slice + startPosition / 2.0f;
        // sweep half a turn; each angle also fills its mirror at 360 - angle
        for (int i = 0; i <= 180; ++i) {
            final double radians = i * 3.141592653589793 / 180.0;
            final float sinOffset = (float) (distancePx * Math.sin(radians));
            final float outerX = (float) (startPosition * originX / 2.0f * Math.cos(radians) + midX);
            if (outerX <= gap2) {
                // The gap is twice the horizontal distance from the center line: center 200 and x
                // 150 give 100.
                final float gap = (gap2 - outerX) * 2.0f;
                final int mirrored = 360 - i;
                if (!hashMap.containsKey(mirrored)) {
                    // Left of the center line the mirrored half takes side code 0 and the direct
                    // half code 3; right of it they take 1 and 2. At i = 0 the mirror key is 360,
                    // which the copy loop never reads.
                    hashMap.put(mirrored, buildLeaderPoints(center, position, gap, sinOffset * originX, 0));
                }
                // At i = 180 the mirror key is also 180 and was just filled, so this put is
                // skipped and the mirror's side code wins; the same holds in every branch below.
                if (!hashMap.containsKey(i)) {
                    hashMap.put(i, buildLeaderPoints(center, position, gap, sinOffset * originX, 3));
                }
            } else {
                final float gap = (outerX - gap2) * 2.0f;
                final int mirrored = 360 - i;
                if (!hashMap.containsKey(mirrored)) {
                    hashMap.put(mirrored, buildLeaderPoints(center, position, gap, sinOffset * originX, 1));
                }
                if (!hashMap.containsKey(i)) {
                    hashMap.put(i, buildLeaderPoints(center, position, gap, sinOffset * originX, 2));
                }
            }
            final float innerX = (float) (midX + startPosition * width / 2.0f * Math.cos(radians));
            if (innerX <= gap2) {
                final float gap = (gap2 - innerX) * 2.0f;
                final int mirrored = 360 - i;
                if (!hashMap2.containsKey(mirrored)) {
                    final Point leaderPoints = buildLeaderPoints(center, position, gap, sinOffset * width, 0);
                    // Inner points are built like the outer ones and then moved by originValue on
                    // Y.
                    leaderPoints.setY(leaderPoints.getY() + originValue);
                    hashMap2.put(mirrored, leaderPoints);
                }
                if (!hashMap2.containsKey(i)) {
                    final Point leaderPoints2 = buildLeaderPoints(center, position, gap, sinOffset * width, 3);
                    leaderPoints2.setY(leaderPoints2.getY() + originValue);
                    hashMap2.put(i, leaderPoints2);
                }
            } else {
                final float gap = (innerX - gap2) * 2.0f;
                final int mirrored = 360 - i;
                if (!hashMap2.containsKey(mirrored)) {
                    final Point leaderPoints3 = buildLeaderPoints(center, position, gap, sinOffset * width, 1);
                    leaderPoints3.setY(leaderPoints3.getY() + originValue);
                    hashMap2.put(mirrored, leaderPoints3);
                }
                if (!hashMap2.containsKey(i)) {
                    final Point leaderPoints4 = buildLeaderPoints(center, position, gap, sinOffset * width, 2);
                    leaderPoints4.setY(leaderPoints4.getY() + originValue);
                    hashMap2.put(i, leaderPoints4);
                }
            }
        }
        // Keys 0..180 come from i and 180..359 from the mirrors, so every key read here is filled.
        // Both lists get exactly 360 points in angle order, the outer ring in items and the inner
        // ring in children.
        for (int j = 0; j < 360; ++j) {
            renderer.ensureItems().add(hashMap.get(j));
            renderer.ensureChildren().add(hashMap2.get(j));
        }
        drawRingSegments(canvas, renderer, hashMap, hashMap2, originValue, 180, 360, 0);
    }

    public static void buildRingGeometry(Canvas3 canvas, Node2 renderer, ShapeNode center, float startPosition, float position, float originValue, float width, float originX, int originY, int length, float originZ) throws Exception {
        final float gap = center.getTopEdgeRef().getCenter();
        final HashMap<Integer, Point> hashMap = new HashMap<Integer, Point>();
        final HashMap<Integer, Point> hashMap2 = new HashMap<Integer, Point>();
        final float computeOffset = width / 2.0f;
        final float midX = originValue + computeOffset;
        final float computeOffset2 = center.getThickness() * originX / 100.0f;
        final ChartAxis centerPort = center.getCenterPort();
        final float step = center.getTopEdgeRef().getStep();
        final float count = length;
        // Slot width is step divided by length; a length of zero makes it infinite, so length must
        // be positive.
        final float computeOffset3 = step / count;
        final float half = count / 2.0f;
        final boolean reversed = centerPort.isReversed();
        int farSide = 1;
        // The slot is 1-based and a reversed axis mirrors it: with length 4, slot 1 becomes 4.
        final float slot = reversed ? length + 1 - originY : originY;
        // Only a non-reversed axis can be before the middle; with length 4 that is slots 1 and 2.
        final boolean beforeMiddle = slot <= half && !centerPort.isReversed();
        // Example: step 40 and length 4 give slot width 10. With thickness 20 and originX 10,
        // computeOffset2 is 2. Slot 1 gives ((1 - 2) * 10 - 1 - 5) * 2 = -32, which is negated to
        // 32 before the middle.
        float shift = ((slot - half) * computeOffset3 - computeOffset2 / 2.0f - originX / 2.0f) * 2.0f;
        int nearSide;
        // Before the middle, the near side is 0 and the far side 1; otherwise they are 3 and 2.
        // Unlike the circle, an angle and its mirror share one code.
        if (beforeMiddle) {
            shift = -shift;
            nearSide = 0;
        } else {
            nearSide = 3;
            farSide = 2;
        }
        // sweep half a turn; each angle also fills its mirror at 360 - angle
        for (int i = 0; i <= 180; ++i) {
            final double radians = i * 3.141592653589793 / 180.0;
            final float outerY = (float) (originX * Math.sin(radians));
            final float outerX = (float) (computeOffset * Math.cos(radians) + midX);
            if (outerX <= gap) {
                final float outerGap = (gap - outerX) * 2.0f;
                final int mirrored = 360 - i;
                if (!hashMap.containsKey(mirrored)) {
                    hashMap.put(mirrored, buildLeaderPoints(center, startPosition, outerGap, offsetBySide(mirrored, beforeMiddle, shift, outerY), nearSide));
                }
                if (!hashMap.containsKey(i)) {
                    hashMap.put(i, buildLeaderPoints(center, startPosition, outerGap, offsetBySide(i, beforeMiddle, shift, outerY), nearSide));
                }
            } else {
                final float outerGap = (outerX - gap) * 2.0f;
                final int mirrored = 360 - i;
                if (!hashMap.containsKey(mirrored)) {
                    hashMap.put(mirrored, buildLeaderPoints(center, startPosition, outerGap, offsetBySide(mirrored, beforeMiddle, shift, outerY), farSide));
                }
                if (!hashMap.containsKey(i)) {
                    hashMap.put(i, buildLeaderPoints(center, startPosition, outerGap, offsetBySide(i, beforeMiddle, shift, outerY), farSide));
                }
            }
            // The inner ellipse is the outer one scaled by originZ on both axes; its Y is then
            // moved by position.
            final float innerX = (float) (midX + computeOffset * originZ * Math.cos(radians));
            final float innerY = (float) (originX * originZ * Math.sin(radians));
            if (innerX <= gap) {
                final float innerGap = (gap - innerX) * 2.0f;
                final int mirrored = 360 - i;
                if (!hashMap2.containsKey(mirrored)) {
                    final Point leaderPoints = buildLeaderPoints(center, startPosition, innerGap, offsetBySide(mirrored, beforeMiddle, shift, innerY), nearSide);
                    leaderPoints.setY(leaderPoints.getY() + position);
                    hashMap2.put(mirrored, leaderPoints);
                }
                if (hashMap2.containsKey(i)) {
                    // Skipping here skips nothing else only because the inner ring is the last
                    // step of the loop body; any step added after it would also be skipped
                    // whenever this key is already filled.
                    continue;
                }
                final Point leaderPoints2 = buildLeaderPoints(center, startPosition, innerGap, offsetBySide(i, beforeMiddle, shift, innerY), nearSide);
                leaderPoints2.setY(leaderPoints2.getY() + position);
                hashMap2.put(i, leaderPoints2);
            } else {
                final float innerGap = (innerX - gap) * 2.0f;
                final int mirrored = 360 - i;
                if (!hashMap2.containsKey(mirrored)) {
                    final Point leaderPoints3 = buildLeaderPoints(center, startPosition, innerGap, offsetBySide(mirrored, beforeMiddle, shift, innerY), farSide);
                    leaderPoints3.setY(leaderPoints3.getY() + position);
                    hashMap2.put(mirrored, leaderPoints3);
                }
                if (hashMap2.containsKey(i)) {
                    continue;
                }
                final Point leaderPoints4 = buildLeaderPoints(center, startPosition, innerGap, offsetBySide(i, beforeMiddle, shift, innerY), farSide);
                leaderPoints4.setY(leaderPoints4.getY() + position);
                hashMap2.put(i, leaderPoints4);
            }
        }
        // Every key 0..359 is filled by the sweep, so both lists get 360 points in angle order.
        for (int j = 0; j < 360; ++j) {
            renderer.ensureItems().add(hashMap.get(j));
            renderer.ensureChildren().add(hashMap2.get(j));
        }
        drawRingSegments(canvas, renderer, hashMap, hashMap2, position, 180, 360, 0);
    }

    public static void applyLabels(Canvas3 canvas, ShapeNode renderer, ArrayList list) throws Exception {
        for (int i = 0; i < list.size(); ++i) {
            final Object[] entry = (Object[]) list.get(i);
            final int itemIndex = (Integer) entry[0];
            final int pointIndex = (Integer) entry[1];
            final Point anchor = (Point) entry[2];
            // The last argument is 20 percent of the content width, truncated toward zero: 455
            // gives 91.
            placeLabelAtPoint(canvas, (ChartAxis) entry[3], itemIndex, pointIndex, anchor, (int) (renderer.getContentWidth() * 0.2f));
        }
    }

    /**
     * Both results start at zero, so the maximum is never below 0 and the minimum never above 0.
     * If every sum is positive, the minimum stays 0; an empty container leaves both at 0.
     */
    public static void computeExtremes(ItemList7 container, int index, double[] extremes, double[] minimums) {
        extremes[0] = 0.0;
        minimums[0] = 0.0;
        for (int maxCount = container.maxCount(), i = 0; i < maxCount; ++i) {
            final double[] maxHolder = {0.0};
            final double[] minHolder = {0.0};
            sumSeries(container, i, maxHolder, minHolder);
            final double max = maxHolder[0];
            final double min = minHolder[0];
            if (max > extremes[0]) {
                extremes[0] = max;
            }
            if (min < minimums[0]) {
                minimums[0] = min;
            }
        }
    }
}
