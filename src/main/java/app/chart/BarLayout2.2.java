package app.chart;

import app.biff.util.AngleConverter;
import app.biff.util.Values;
import app.util.collections.ListUtils;
import app.office.chart.biff.util.geom.Bounds;
import app.office.chart.biff.util.geom.Point;
import app.office.chart.biff.util.geom.Rect;
import java.util.ArrayList;
import java.util.List;

/**
 * Places series points for bar-style charts inside a drawing rectangle. It derives x from the
 * category position and y from the value-axis range, then adds hover, selection and flipped-bar
 * overlays that span all matching series.
 */
public final class BarLayout2 {

    /**
     * Returns a list of Object[]{sequenceId, index, point, categoryAxis} for points that pass
     * isInRange, or null when measureOnly. Only items of types 37 or 40 in the same axis group are
     * considered.
     */
    public static ArrayList placeIndexedSeries(Canvas3 canvas, DrawingElement series, Rect drawBound, float axisY,
        double minValue, int pointCount, boolean measureOnly) throws Exception {
        ChartContext2 context = series.getContext();
        int[] itemTypes = {37, 40};
        ChartAxis categoryAxis;
        ChartAxis valueAxis;
        int axisType = series.getHandleCount();
        if (axisType == 1) {
            categoryAxis = context.getLeftPort();
            valueAxis = context.getTopPort();
        } else {
            categoryAxis = context.getRightPort();
            valueAxis = context.getBottomPort();
        }

        // A category axis of kind 2 is placed from the category values themselves rather than from
        // point positions.
        if (categoryAxis.getKind() == 2)
            return placeCategorySeries(canvas, series, drawBound, axisY, minValue, measureOnly);

        AxisSet itemSet = context.getItems();

        float offsetPercent = series.getWidth() / 100f;

        double maxVal = 0;
        // On a log axis the bounds and the baseline are converted with scaleValue, so all y
        // arithmetic below runs in scaled units.
        if (valueAxis.isLogScale())
            maxVal = valueAxis.scaleValue(valueAxis.getUpperBound());
        else
            maxVal = valueAxis.getUpperBound();

        double minVal = 0;
        if (valueAxis.isLogScale())
            minVal = valueAxis.scaleValue(valueAxis.getLowerBound());
        else
            minVal = valueAxis.getLowerBound();
        if (valueAxis.isLogScale())
            minValue = valueAxis.scaleValue(minValue);

        boolean isSelect = series.isSelected();
        Canvas4 backGround = series.getBottomHandles();
        Canvas4 foreGround = series.getSideHandles();
        TextStyle seriesEdge = series.getVertexHandles();
        TextStyle seriesFill = series.getInnerFrame();

        ArrayList outliers = new ArrayList();

        // With an inverted category axis, the point count used for spacing comes from the axis
        // upper bound instead of pointCount.
        int valueCount = categoryAxis.inverted ? (int) categoryAxis.getUpperBound() : pointCount;
        float gapTicks = 1f;
        // Points on tick marks: n points span n - 1 intervals, so 5 points over 400 pixels step
        // 100 and sit at 0, 100, ..., 400. A single point gives 0 intervals, which is raised to 1
        // so the division stays finite. Minor ticks widen the range by half a step.
        if (!categoryAxis.isCrossBetween() && !context.isSuspended()) {
            gapTicks = valueCount - 1;
            if (gapTicks == 0) gapTicks = 1;
            if (categoryAxis.minorTicks)
                gapTicks += 0.5f;
        } else {
            // Points between ticks: n intervals, each point centred in its own. For example, 5
            // points over 400 pixels step 80 and sit at 40, 120, ..., 360.
            gapTicks = valueCount;
        }

        double stepSize;
        stepSize = (double) drawBound.getWidth() / (double) gapTicks;

        ArrayList pointCoords = new ArrayList();
        ArrayList visibleCoords = new ArrayList();

        List filteredSet = itemSet.matchingItems(axisType, itemTypes);

        for (int i = 0; i < filteredSet.size(); i++) {
            DrawingElement sequence = (DrawingElement) filteredSet.get(i);
            // While laying out, only this series is collected. The cross-series block below runs
            // only when not laying out, so there pointCoords and filteredSet line up index by
            // index.
            if (context.isLayingOut() && !sequence.equals(series))
                continue;
            int sequenceId = sequence.getIndexInParent();
            ArrayList segmentPoints = new ArrayList();
            ArrayList segmentIndices = new ArrayList();
            DataPoints children = sequence.getChildren();
            for (int j = 0; j < pointCount; j++) {
                Node2 dataPoint = children.getPoint(j);
                // Null points, and points whose isVisible() is true, keep a null placeholder so
                // that list position stays equal to the point index j.
                if (dataPoint == null || dataPoint.isVisible()) {
                    ListUtils.addAndIndex(segmentPoints, null);
                    ListUtils.addAndIndex(segmentIndices, j);
                    if (sequence.equals(series)) {
                        ListUtils.addAndIndex(visibleCoords, null);
                    }
                    continue;
                }

                double baseX = (float) stepSize * j;
                // Between-tick placement shifts each point to the middle of its interval.
                if (categoryAxis.isCrossBetween() || context.isSuspended())
                    baseX += (float) ((double) stepSize / 2);

                double anchorX = baseX;
                // A reversed category axis mirrors x inside drawBound: left + width - offset.
                if (categoryAxis.isReversed())
                    anchorX = drawBound.getLeft() + drawBound.getWidth() - anchorX;
                else
                    anchorX += drawBound.getLeft();

                double gapY = 0;
                double ptY = axisY;
                double yVal = dataPoint.getPosition();
                // The height is proportional to the value above the baseline minValue, not above
                // the axis minimum. For example, height 200, axis 0..100, baseline 0 and value 25
                // give 50 pixels from axisY.
                double valRange = maxVal - minVal;
                double valTicks = yVal - minValue;
                gapY = drawBound.getHeight() * ((double) valTicks / (double) valRange);

                DataLabel seriesOutline = series.getOutlineFormat();
                if (seriesOutline != null) {
                    if (sequence.equals(series)) {
                        if (seriesOutline.getPlacement() != 2
                            && !dataPoint.isLocked()) {
                            Point linkAnchor = new Point((float) anchorX, axisY);
                            double[] tags1 = new double[]{0};
                            double[] tags2 = new double[]{0};
                            DataPoints indexedPoints = series.getChildren();
                            LabelOffsets.computeOffsets(valueAxis, seriesOutline, yVal, j,
                                indexedPoints, pointCount, tags1, tags2);

                            double base = tags1[0];
                            double item = tags2[0];
                            float bound1 = 0;
                            float bound2 = 0;
                            // On a linear axis the offsets are scaled directly to pixels. On a log
                            // axis they are taken relative to the point's own scaled position.
                            if (!valueAxis.isLogScale()) {
                                bound1 = (float) base / (float) valRange * drawBound.getHeight();
                                bound2 = (float) item / (float) valRange * drawBound.getHeight();
                            } else {
                                float preTickY = (float) yVal / (float) valRange * drawBound.getHeight();
                                bound1 = preTickY - (float) base / (float) valRange * drawBound.getHeight();
                                bound2 = (float) item / (float) valRange * drawBound.getHeight() - preTickY;
                            }

                            // Screen y grows downward, so a normal value axis moves the point up
                            // by subtracting gapY.
                            if (!valueAxis.isReversed())
                                linkAnchor.setY(linkAnchor.getY() - (float) gapY);
                            else
                                linkAnchor.setY(linkAnchor.getY() + (float) gapY);

                            seriesOutline.applyOffset(linkAnchor, bound1, bound2);
                        }
                    }
                }

                // With measureOnly, label offsets are still applied above, but no coordinates are
                // kept and the method returns null.
                if (!measureOnly) {
                    if (!valueAxis.isReversed())
                        ptY = ptY - gapY;
                    else
                        ptY = ptY + gapY;

                    Point pointCoord = new Point((float) anchorX, (float) ptY);
                    ListUtils.addAndIndex(segmentPoints, pointCoord);
                    ListUtils.addAndIndex(segmentIndices, j);
                    if (sequence.equals(series)) {
                        ListUtils.addAndIndex(visibleCoords, pointCoord);
                        Object[] param = new Object[]{sequenceId, j, pointCoord, categoryAxis};
                        if (isInRange(dataPoint, maxVal, minVal))
                            ListUtils.addAndIndex(outliers, param);
                    }
                }
            }

            if (!measureOnly) {
                // Only this series routes connectors; the other series' points are collected
                // solely for the cross-series overlays.
                if (sequence.equals(series))
                    routeConnectors(canvas, series, segmentPoints, segmentIndices, drawBound);
                ListUtils.addAndIndex(pointCoords, segmentPoints);
            }
        }

        if (measureOnly)
            return null;

        // With formatting the labels are drawn now. Otherwise the coordinates are stored on the
        // series in tags.
        if (!context.isLayingOut()) {
            if (series.hasFormatting())
                ChartRenderer.renderLabels(canvas, series, visibleCoords, drawBound);
            else {
                series.tags = visibleCoords;
            }
        }

        // lines and bars spanning all series at each point index
        if (!context.isLayingOut() && (series.isHovered() || series.isSelected() || series.isFlipped())) {
            for (int i = 0; i < pointCount; i++) {
                int hasMax = 0;
                int hasMin = 0;
                int hasValue = 0;
                float min1 = 0;
                float max1 = 0;
                float max2 = 0;
                int hasMax2 = 0;
                float yHeight2 = 0;
                // Across all collected series at this index, min1 ends as the largest screen y
                // (lowest point) and max1 as the smallest (highest point); hasMax is set only once
                // a second value is seen.
                float yHeight3 = 0;
                for (int j = 0; j < pointCoords.size(); j++) {
                    ArrayList island = (ArrayList) pointCoords.get(j);
                    DrawingElement sequence2 = (DrawingElement) filteredSet.get(j);
                    Node2 dataPoint2 = sequence2.getChildren().getPoint(i);
                    if (dataPoint2 != null && (dataPoint2.isDirty() || dataPoint2.isNotAvailable()))
                        continue;

                    if (island.size() > i && i < island.size()) {
                        if (island.get(i) != null) {
                            Point pt = (Point) island.get(i);
                            max2 = pt.getX();
                            if (hasValue == 0) {
                                min1 = pt.getY();
                                max1 = pt.getY();
                                hasValue = 1;
                            } else {
                                float yHeight = pt.getY();
                                if (hasMax == 0) {
                                    if (min1 < yHeight) {
                                        max1 = min1;
                                        hasMax = 1;
                                        min1 = pt.getY();
                                    } else {
                                        max1 = pt.getY();
                                        hasMax = 1;
                                    }
                                } else {
                                    if (min1 < yHeight)
                                        min1 = pt.getY();
                                    if (max1 > pt.getY())
                                        max1 = pt.getY();
                                }
                            }

                            // yHeight2 comes from the first series and yHeight3 from the last;
                            // with a single collected series the else branch never runs, so
                            // hasMax2 stays 0 and no bar is drawn.
                            if (j == 0) {
                                yHeight2 = pt.getY();
                                hasMin = 1;
                            } else if (j == pointCoords.size() - 1) {
                                yHeight3 = pt.getY();
                                hasMax2 = 1;
                            }
                        }
                    }
                }

                // Cross-series lines are drawn only by the last matching series, so each index
                // gets one line per group rather than one per series.
                if (series.equals(filteredSet.get(filteredSet.size() - 1))) {
                    if (series.isHovered() && hasValue != 0 && hasMax != 0)
                        foreGround.addLine(max2, min1, max2, max1);
                    else if (isSelect && hasValue != 0)
                        backGround.addLine(max2, max1, max2, axisY);
                }

                // The bar spans the first and last series at this index, centred on their x. For
                // example, a step of 100 and a width setting of 50 give 100 / 1.5 = 66 pixels. The
                // fill style is used when the first series is at or above the last on screen, the
                // edge style otherwise.
                if (series.isFlipped() && hasMin != 0 && hasMax2 != 0) {
                    int stepWidth = (int) ((double) stepSize / (offsetPercent + 1));
                    Bounds bounds = new Bounds();
                    if (yHeight2 <= yHeight3) {
                        bounds.setWidth(stepWidth);
                        bounds.setHeight((yHeight3 - yHeight2));
                        bounds.setX(max2 - bounds.getWidth() / 2.0F);
                        bounds.setY(yHeight2);
                        addClampedBounds(canvas, seriesFill, bounds);
                    } else {
                        bounds.setWidth(stepWidth);
                        bounds.setHeight((yHeight2 - yHeight3));
                        bounds.setX(max2 - bounds.getWidth() / 2.0F);
                        bounds.setY(yHeight3);
                        addClampedBounds(canvas, seriesEdge, bounds);
                    }
                }
            }
        }

        return outliers;
    }

    /**
     * Variant for category axes of kind 2. x is found by converting each category value, snapping
     * it with AngleMath.periodStartValue, and measuring the units from the axis lower bound with
     * AngleMath.diffDates.
     */
    public static ArrayList placeCategorySeries(Canvas3 canvas, DrawingElement series, Rect drawBound, float axisY, double minValue,
                                                 boolean measureOnly) throws Exception {
        ChartContext2 context = series.getContext();

        int[] itemTypes = {37, 40};

        ChartAxis categoryAxis;
        ChartAxis valueAxis;

        AxisSet itemSet = context.getItems();
        int axisType = series.getHandleCount();
        float offsetPercent = series.getWidth() / 100f;

        ArrayList sourceValues = null;
        if (axisType == 1) {
            categoryAxis = context.getLeftPort();
            valueAxis = context.getTopPort();
            sourceValues = context.getItems().getFirst();
        } else {
            categoryAxis = context.getRightPort();
            valueAxis = context.getBottomPort();
            sourceValues = context.getItems().getSecond();
        }

        // valueCount is the size of the filtered category list, so points beyond it are never
        // read.
        sourceValues = ChartUtils.filterItems(sourceValues, context.isVisible());

        double maxVal = 0;
        if (valueAxis.isLogScale())
            maxVal = valueAxis.scaleValue(valueAxis.getUpperBound());
        else
            maxVal = valueAxis.getUpperBound();

        double minVal = 0;
        if (valueAxis.isLogScale())
            minVal = valueAxis.scaleValue(valueAxis.getLowerBound());
        else
            minVal = valueAxis.getLowerBound();
        if (valueAxis.isLogScale())
            minValue = valueAxis.scaleValue(minValue);

        boolean isSelect = series.isSelected();
        Canvas4 backGround = series.getBottomHandles();
        Canvas4 foreGround = series.getSideHandles();
        TextStyle seriesEdge = series.getVertexHandles();
        TextStyle seriesFill = series.getInnerFrame();

        int valueCount = sourceValues.size();

        int valueUnit = categoryAxis.getUnit();
        int from = (int) categoryAxis.getLowerBound();
        int to = (int) categoryAxis.getUpperBound();
        float gapTicks = 1f;
        // Same interval rule as the indexed variant, counted in axis units between the lower and
        // upper bounds; between-tick placement adds one.
        if (!categoryAxis.isCrossBetween() && !context.isSuspended()) {
            gapTicks = AngleMath.diffDates(valueUnit, to, from, context.isVisible());
            if (gapTicks == 0) gapTicks = 1;
            if (categoryAxis.minorTicks)
                gapTicks += 0.5f;
        } else {
            gapTicks = AngleMath.diffDates(valueUnit, to, from, context.isVisible()) + 1;
        }
        double stepSize = (double) drawBound.getWidth() / (double) gapTicks;

        ArrayList outliers = new ArrayList();

        ArrayList visibleCoords = new ArrayList();

        ArrayList pointCoords = new ArrayList();

        List filteredSet = new ArrayList();

        // Other series are gathered only when hover or flipped overlays need them. With this
        // series alone in the list it is also the last one, so the selection line below is still
        // drawn for it.
        if (!context.isLayingOut() && (series.isHovered() || series.isFlipped()))
            filteredSet = itemSet.matchingItems(axisType, itemTypes);
        else
            filteredSet.add(series);

        double stepWidth = 0;
        for (int i = 0; i < filteredSet.size(); i++) {
            DrawingElement sequence = (DrawingElement) filteredSet.get(i);
            int sequenceId = sequence.getIndexInParent();
            if (context.isLayingOut() && !sequence.equals(series))
                continue;

            ArrayList segmentPoints = new ArrayList();
            ArrayList segmentCommands = new ArrayList();
            ArrayList hiddenCoords = new ArrayList();
            for (int j = 0; j < valueCount; j++) {
                Node2 dataPoint = sequence.getChildren().getPoint(j);
                if (dataPoint == null) {
                    // On a reversed axis, entries are prepended so list order follows the mirrored
                    // x order; addPointWithIndex receives the same flag.
                    if (categoryAxis.isReversed()) {
                        segmentPoints.add(0, null);
                        segmentCommands.add(0, j);
                    } else {
                        ListUtils.addAndIndex(segmentPoints, null);
                        ListUtils.addAndIndex(segmentCommands, j);
                    }
                    if (sequence.equals(series)) {
                        ListUtils.addAndIndex(visibleCoords, null);
                    }
                    continue;
                }

                Object value = sourceValues.get(j);
                int month = AngleConverter.convert(Values.formatValue(value));
                int periodStart = AngleMath.periodStartValue(valueUnit, month, context.isVisible());
                double baseX = AngleMath.diffDates(valueUnit, periodStart, from, context.isVisible()) * stepSize;

                int nextMonth = 0;
                // The width of one period runs from this period start to the start shifted by the
                // axis tick count. stepWidth keeps the value of the last point processed and later
                // sizes the flipped bars.
                nextMonth = AngleMath.shiftDate(categoryAxis.getUnit(), categoryAxis.getTickCount(), (int) categoryAxis.getOrigin(), periodStart, context.isVisible());
                stepWidth = AngleMath.diffDates(valueUnit, nextMonth, periodStart, context.isVisible()) * stepSize;
                if (categoryAxis.isCrossBetween() || context.isSuspended())
                    baseX += (float) ((double) stepSize / 2);

                double anchorX = baseX;
                if (categoryAxis.isReversed())
                    anchorX = drawBound.getLeft() + drawBound.getWidth() - anchorX;
                else
                    anchorX += drawBound.getLeft();

                double gapY = 0;
                double ptY = axisY;
                double yVal = dataPoint.getPosition();
                double valRange = maxVal - minVal;
                double valTicks = yVal - minValue;
                gapY = drawBound.getHeight() * ((double) valTicks / (double) valRange);

                DataLabel seriesOutline = series.getOutlineFormat();
                if (seriesOutline != null) {
                    if (sequence.equals(series)) {
                        // Unlike the indexed variant, this requires isVisible() to be false before
                        // applying label offsets.
                        if (seriesOutline.getPlacement() != 2
                            && !dataPoint.isLocked()
                            && !dataPoint.isVisible()) {
                            Point linkAnchor = new Point((float) anchorX, axisY);
                            double[] tags1 = new double[]{0};
                            double[] tags2 = new double[]{0};
                            LabelOffsets.computeOffsets(valueAxis, seriesOutline, yVal, j,
                                series.getChildren(), valueCount, tags1, tags2);
                            double base = tags1[0];
                            double item = tags2[0];
                            float bound1 = 0;
                            float bound2 = 0;
                            if (!valueAxis.isLogScale()) {
                                bound1 = (float) base / (float) valRange * drawBound.getHeight();
                                bound2 = (float) item / (float) valRange * drawBound.getHeight();
                            } else {
                                float preTickY = (float) yVal / (float) valRange * drawBound.getHeight();
                                bound1 = preTickY - (float) base / (float) valRange * drawBound.getHeight();
                                bound2 = (float) item / (float) valRange * drawBound.getHeight() - preTickY;
                            }

                            if (!valueAxis.isReversed())
                                linkAnchor.setY(linkAnchor.getY() - (float) gapY);
                            else
                                linkAnchor.setY(linkAnchor.getY() + (float) gapY);

                            seriesOutline.applyOffset(linkAnchor, bound1, bound2);
                        }
                    }
                }

                if (!measureOnly) {
                    if (!valueAxis.isReversed())
                        ptY = ptY - gapY;
                    else
                        ptY = ptY + gapY;

                    Point pt = new Point((float) anchorX, (float) ptY);
                    // Indices whose isVisible() is true are still placed and are passed to
                    // resolveGroups through hiddenCoords.
                    if (dataPoint.isVisible())
                        ListUtils.addAndIndex(hiddenCoords, j);
                    BarValueResolver.addPointWithIndex(pt, segmentPoints, segmentCommands, j, categoryAxis.isReversed());

                    if (sequence.equals(series)) {
                        if (!dataPoint.isVisible())
                            ListUtils.addAndIndex(visibleCoords, pt);
                        else
                            ListUtils.addAndIndex(visibleCoords, null);
                        Object[] param = new Object[]{sequenceId, j, pt, categoryAxis};
                        if (!dataPoint.isVisible() && isInRange(dataPoint, maxVal, minVal)) {
                            // Points whose period lies outside the category axis bounds are placed
                            // but never added to the returned list.
                            if (month >= from && periodStart <= to)
                                ListUtils.addAndIndex(outliers, param);
                        }
                    }
                }
            }

            // Unlike the indexed variant, grouping and connector routing run even when measureOnly
            // is set.
            BarValueResolver.resolveGroups(segmentPoints, segmentCommands, hiddenCoords);
            if (sequence.equals(series))
                routeConnectors(canvas, series, segmentPoints, segmentCommands, drawBound);
            ListUtils.addAndIndex(pointCoords, segmentPoints);
        }

        if (measureOnly) return null;

        // Labels are always rendered here; there is no tags fallback.
        if (!context.isLayingOut())
            ChartRenderer.renderLabels(canvas, series, visibleCoords, drawBound);

        // lines and bars spanning all series at each point index
        if (!context.isLayingOut() && (series.isHovered() || series.isSelected() || series.isFlipped())) {
            for (int i = 0; i < valueCount; i++) {
                int hasMax = 0;
                int hasMin = 0;
                int hasValue = 0;
                float min1 = 0;
                float max1 = 0;
                float max2 = 0;
                int hasMax2 = 0;
                float yHeight2 = 0;
                float yHeight3 = 0;
                for (int j = 0; j < pointCoords.size(); j++) {
                    ArrayList island = (ArrayList) pointCoords.get(j);
                    DrawingElement sequence2 = (DrawingElement) filteredSet.get(j);
                    Node2 dataPoint2 = sequence2.getChildren().getPoint(i);
                    if (dataPoint2 != null && (dataPoint2.isDirty() || dataPoint2.isNotAvailable()))
                        continue;

                    if (island.size() > i && island.get(i) != null) {
                        Point pt = (Point) island.get(i);
                        max2 = pt.getX();
                        if (hasValue == 0) {
                            min1 = pt.getY();
                            max1 = pt.getY();
                            hasValue = 1;
                        } else {
                            float yHeight = pt.getY();
                            if (hasMax == 0) {
                                if (min1 < yHeight) {
                                    max1 = min1;
                                    hasMax = 1;
                                    min1 = pt.getY();
                                } else {
                                    max1 = pt.getY();
                                    hasMax = 1;
                                }
                            } else {
                                if (min1 < yHeight)
                                    min1 = pt.getY();
                                if (max1 > pt.getY())
                                    max1 = pt.getY();
                            }
                        }
                        if (j == 0) {
                            yHeight2 = pt.getY();
                            hasMin = 1;
                        } else if (j == pointCoords.size() - 1) {
                            yHeight3 = pt.getY();
                            hasMax2 = 1;
                        }
                    }
                }
                if (series.equals(filteredSet.get(filteredSet.size() - 1))) {
                    if (series.isHovered() && hasValue != 0 && hasMax != 0)
                        foreGround.addLine(max2, min1, max2, max1);
                    else if (isSelect && hasValue != 0)
                        backGround.addLine(max2, max1, max2, axisY);
                }

                if (series.isFlipped() && hasMin != 0 && hasMax2 != 0) {
                    // Bar width comes from the period width of the last placed point, reduced by
                    // the width setting.
                    int stepWidth2 = (int) ((double) stepWidth / (offsetPercent + 1));
                    Bounds bounds = new Bounds();
                    if (yHeight2 <= yHeight3) {
                        bounds.setWidth(stepWidth2);
                        bounds.setHeight((yHeight3 - yHeight2));
                        bounds.setX(max2 - bounds.getWidth() / 2.0F);
                        bounds.setY(yHeight2);
                        addClampedBounds(canvas, seriesFill, bounds);
                    } else {
                        bounds.setWidth(stepWidth2);
                        bounds.setHeight((yHeight2 - yHeight3));
                        bounds.setX(max2 - bounds.getWidth() / 2.0F);
                        bounds.setY(yHeight3);
                        addClampedBounds(canvas, seriesEdge, bounds);
                    }
                }
            }
        }

        return outliers;
    }
}
