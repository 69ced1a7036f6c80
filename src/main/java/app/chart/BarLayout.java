/*
 * Draws size-scaled circular markers for a chart layout and widens the chart axes so those markers
 * are not clipped at the data edges. layoutBars maps each point's category across the area and its
 * value up or down from centerY. It applies offsets from two optional error series, then calls
 * drawMarker, which sizes each marker against the largest size that maxValue finds in all layouts
 * of the plot. adjustAxes uses computeExtents, sizeFromBounds and stackCount to push linear axis
 * bounds out by whole steps, rebuild crowded tick lists, and then re-measure the changed axis.
 * Both layoutBars and adjustAxes read log-scaled axis bounds as log10 values.
 */
package app.chart;

import app.core.chart.ChartContext;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.FillShape;
import app.biff.util.geom.Point;
import app.biff.util.geom.Rect;
import app.biff.util.graphics.SolidPaint;
import app.biff.util.geom.draw.GraphicsState;
import app.chart.drawing.BrushPaint;
import app.util.collections.ListUtils;
import java.util.ArrayList;
import java.util.Collections;

public final class BarLayout {

    /**
     * Returns the largest point size across layouts of type 12 or 13, skipping null and hidden
     * points. The result starts at 0.0, so it stays 0 when no such layout has a positive size. For
     * an inverted layout a size of -5 counts as 5.
     */
    public static double maxValue(PlotContext plotList) {
        double maxSize = 0.0;

        for (int i = 0; i < plotList.getCount(); i++) {
            ChartContext layout = plotList.getSlide(i);
            boolean inverted = layout.isInverted();

            // Layouts of any other type add nothing to the maximum.
            if ((layout.getType() == 12) || (layout.getType() == 13)) {
                ShapeSeries shapes = layout.getShapes();

                for (int j = 0; j < shapes.getCount(); j++) {
                    DataPoint3 shape = shapes.findPoint(j);

                    if ((shape == null) || (shape.isHidden()))
                        continue;

                    double size = shape.getSize();

                    if (inverted)
                        size = Math.abs(size);

                    if (maxSize < size)
                        maxSize = size;
                }
            }
        }

        return maxSize;
    }

    /**
     * Copies the rectangle into a Bounds so that the float rule in sizeOfRect applies to it.
     */
    public static float sizeFromBounds(Rect rect) {
        return sizeOfRect(new Bounds(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight()));
    }

    /**
     * Returns one eighth of the shorter side. A 400 by 240 area gives 240 / 8 = 30. This is the
     * base marker radius used by drawMarker and adjustAxes.
     */
    public static float sizeOfRect(Bounds r) {
        float w = r.getWidth();
        float h = r.getHeight();
        if (w > h)
            w = h;
        return w / 8.0F;
    }

    /**
     * Picks how adjustAxes rebuilds a tick list: 1 steps down from the first tick, 2 steps up from
     * the last tick, and 3 steps out from zero in both directions. With both flags set, min and
     * max both nonzero give 3, nonzero min with zero max gives 1, zero min with nonzero max gives
     * 2, and both zero give 1. With only leftState set the result is 1; otherwise it is 2.
     */
    public static int stackCount(boolean rightState, boolean leftState, double min, double max) {
        if ((rightState) && (leftState)) {
            if (min != 0.0) {
                if (max != 0.0)
                    return 3;
                return 1;
            }

            if (max != 0.0)
                return 2;
            return 1;
        }

        if ((rightState) || (!leftState)) {
            return 2;
        }

        return 1;
    }

    /**
     * Draws a marker for each of the first pointCount points of the layout, inside a group clipped
     * to the area. It returns {layout index, point index, marker center, category axis} arrays,
     * one for each marker actually drawn. The canvas state saved at the start is restored before
     * returning.
     */
    public static ArrayList layoutBars(Canvas3 canvas, ChartContext layout, Rect areaBounds, float centerY, double valueBase, int pointCount)
            throws Exception {
        GraphicsState savedState = canvas.save();
        canvas.beginGroup();
        canvas.setClip(areaBounds);

        Shape shape = layout.getContext();
        AxisConfig categoryAxis;
        AxisConfig valueAxis;

        // A visibility code of 1 takes one pair of axes from the context; any other code takes the
        // other pair.
        if (layout.getVisibilityCode() == 1) {
            categoryAxis = shape.getTopBorder();
            valueAxis = shape.getValueAxis();
        } else {
            categoryAxis = shape.getEndHandle();
            valueAxis = shape.getFillPen();
        }

        PlotContext plotList = shape.getChildren();
        plotList.getCount();
        // On a log-scaled axis the bounds and the value base are taken as log10, so the linear
        // mapping below works in log space.
        double valueMin = (valueAxis.isLogScale()) ? MathUtil.log10(valueAxis.getMin()) : valueAxis.getMin();
        double valueMax = (valueAxis.isLogScale()) ? MathUtil.log10(valueAxis.getMax()) : valueAxis.getMax();
        double valueBaseAdjusted = (valueAxis.isLogScale()) ? MathUtil.log10(valueBase) : valueBase;
        double categoryMin = (categoryAxis.isLogScale()) ? MathUtil.log10(categoryAxis.getMin()) : categoryAxis.getMin();
        double categoryMax = (categoryAxis.isLogScale()) ? MathUtil.log10(categoryAxis.getMax()) : categoryAxis.getMax();
        if (categoryAxis.isLogScale()) {
            MathUtil.log10(categoryAxis.getStep());
        } else {
            categoryAxis.getStep();
        }
        ArrayList bars = new ArrayList();
        double categoryRange = categoryMax - categoryMin;
        // Horizontal pixels per category unit. Categories 0..10 on a 500-wide area give 50.
        double pixelsPerPointAxis = areaBounds.getWidth() / categoryRange;

        // The maximum size is taken over every layout in the plot, so markers of different series
        // share one scale.
        double maxSize = maxValue(plotList);

        int dataOffset = layout.getIndexInOwner();

        ArrayList gaps = new ArrayList();

        ShapeSeries shapes = layout.getShapes();

        for (int i = 0; i < pointCount; i++) {
            DataPoint3 item = shapes.findPoint(i);

            if ((item == null) || (item.isHidden())) {
                ListUtils.addAndIndex(gaps, null);
            } else if ((!item.isBlank()) && !(item.getValue() > valueMax) && !(item.getValue() < valueMin) && !(item.getCategory() > categoryMax) && !(item.getCategory() < categoryMin)) {
                // Example: category 4 on axis 0..10 with width 500 and area x 20 lands 200 pixels
                // in, so x is 220. If the category axis is reversed, x is 20 + 500 - 200 = 320.
                double sliceX = (float) pixelsPerPointAxis * (item.getCategory() - categoryMin);

                if (categoryAxis.isReversed()) {
                    sliceX = areaBounds.getX() + areaBounds.getWidth() - sliceX;
                } else {
                    sliceX += areaBounds.getX();
                }

                double sliceY = centerY;
                // Height is measured from the value base, not from the axis minimum, and is
                // applied relative to centerY. Value 30 with base 0 on axis 0..100 and height 200
                // gives 60 pixels: the marker sits 60 above centerY, or 60 below it if the value
                // axis is reversed.
                double dataValue = item.getValue() - valueBaseAdjusted;
                double valueRange = valueMax - valueMin;

                double valueOffset = areaBounds.getHeight() * (dataValue / valueRange);
                float errorStartPlus = 0.0F;
                float errorStartMinus = 0.0F;
                // The first optional error series works along the category axis. Mode 0 reads
                // per-point plus and minus amounts by index and keeps 0 when a list is shorter
                // than i. Mode 1 uses one fixed amount, mode 2 uses that percentage of the
                // category, and any other mode gives 0.
                ChartSeries2 errorStart = layout.getPageStyle();
                Point sliceOrigin = new Point((float) sliceX, centerY);

                if (errorStart != null) {
                    double errorStartPlusVal;
                    double errorStartMinusVal;
                    switch (errorStart.getMode()) {
                        case 0:
                            errorStartPlusVal = 0.0;
                            errorStartMinusVal = 0.0;
                            if (errorStart.getPositives().size() > i) {
                                errorStartPlusVal = errorStart.resolve(errorStart.getPositives().get(i));
                            }
                            if (errorStart.getNegatives().size() > i) {
                                errorStartMinusVal = errorStart.resolve(errorStart.getNegatives().get(i));
                            }
                            break;
                        case 2:
                            double percentVal = errorStart.getValue();
                            errorStartPlusVal = percentVal * item.getCategory() / 100.0D;
                            errorStartMinusVal = errorStartPlusVal;
                            break;
                        case 1:
                            errorStartPlusVal = errorStart.getValue();
                            errorStartMinusVal = errorStartPlusVal;
                            break;
                        default:
                            errorStartPlusVal = 0.0D;
                            errorStartMinusVal = 0.0D;
                    }
                    // Amounts become pixels through width over category range. A fixed amount of 1
                    // on range 10 with width 500 gives 50 pixels on each side.
                    errorStartPlus = (float) (areaBounds.getWidth() * (errorStartPlusVal / categoryRange));
                    errorStartMinus = (float) (areaBounds.getWidth() * (errorStartMinusVal / categoryRange));

                    // The origin is moved to the marker's vertical position only inside this
                    // branch. When the first series is absent, the origin handed to the second
                    // series stays at centerY.
                    if (!valueAxis.isReversed()) {
                        sliceOrigin.setY(sliceOrigin.getY() - (float) valueOffset);
                    } else {
                        sliceOrigin.setY(sliceOrigin.getY() + (float) valueOffset);
                    }

                }

                if (errorStart != null)
                    errorStart.applyOffset(sliceOrigin, errorStartPlus, errorStartMinus);
                float errorEndPlus = 0.0F;
                float errorEndMinus = 0.0F;

                // The second optional error series works along the value axis. Mode 2 takes a
                // percentage of the value, mode 1 a fixed amount, and mode 0 per-point lists by
                // index; other modes leave both amounts at 0.
                ChartSeries2 errorEnd = layout.getStyleCacheAlt();
                if (errorEnd != null) {
                    double errorEndPlusVal = 0.0;
                    double errorEndMinusVal = 0.0D;

                    switch (errorEnd.getMode()) {
                        case 2:
                            errorEndPlusVal = errorEnd.getValue();
                            errorEndPlusVal = errorEndPlusVal * item.getValue() / 100.0D;
                            errorEndMinusVal = errorEndPlusVal;
                            break;
                        case 1:
                            errorEndPlusVal = errorEnd.getValue();
                            errorEndMinusVal = errorEndPlusVal;
                            break;
                        case 0:
                            if (errorEnd.getPositives().size() > i) {
                                errorEndPlusVal = errorEnd.resolve(errorEnd.getPositives().get(i));
                            }
                            if (errorEnd.getNegatives().size() > i) {
                                errorEndMinusVal = errorEnd.resolve(errorEnd.getNegatives().get(i));
                            }
                            break;
                    }

                    // Pixels come from height over value range. For example, 10 percent of value
                    // 50 is 5, which on range 100 with height 200 gives 10 pixels.
                    errorEndPlus = (float) errorEndPlusVal / (float) valueRange * areaBounds.getHeight();
                    errorEndMinus = (float) errorEndMinusVal / (float) valueRange * areaBounds.getHeight();
                }

                if (errorEnd != null)
                    errorEnd.applyOffset(sliceOrigin, errorEndPlus, errorEndMinus);

                if (!valueAxis.isReversed()) {
                    sliceY -= valueOffset;
                } else {
                    sliceY += valueOffset;
                }

                Point markerCenter = new Point((float) sliceX, (float) sliceY);
                // This one-element array lets drawMarker return the drawn width, which is then
                // stored on the item.
                float[] markerWidth = {0.0F};

                // The base radius is one eighth of the shorter area side, truncated to int. An
                // entry is added only when drawMarker reports it drew, so zero sizes, and negative
                // sizes on a non-inverted layout, leave no entry.
                if (drawMarker(canvas, markerCenter, layout, item, maxSize, (int) sizeFromBounds(areaBounds), markerWidth)) {
                    Object[] pair = {dataOffset, i, markerCenter, categoryAxis};
                    item.markerWidth = markerWidth[0];
                    ListUtils.addAndIndex(bars, pair);
                }
            }
        }

        canvas.restore(savedState);
        return bars;
    }


    /**
     * Scans the first pointCount points of every layout and writes the overall category and value
     * extremes into the one-element arrays. Category extremes come from non-null, non-blank
     * points. Value extremes come from non-null, non-hidden points, so a blank but visible point
     * still counts for values. The first qualifying point overwrites the incoming contents, so the
     * caller's starting values survive only when no point qualifies.
     */
    public static void computeExtents(PlotContext plotList, int pointCount, double[] categoryMax, double[] categoryMin, double[] valueMax, double[] valueMin) {
        boolean firstValue = true;
        boolean firstCategory = true;
        for (int i = 0; i < plotList.getCount(); i++) {
            ShapeSeries shapeList = plotList.getSlide(i).getShapes();
            for (int j = 0; j < pointCount; j++) {
                DataPoint3 point = shapeList.findPoint(j);
                if ((point != null) && (!point.isBlank())) {
                    double category = point.getCategory();
                    if (firstCategory) {
                        categoryMax[0] = category;
                        categoryMin[0] = categoryMax[0];
                        firstCategory = false;
                    } else {
                        if (category > categoryMax[0])
                            categoryMax[0] = point.getCategory();
                        if (point.getCategory() < categoryMin[0]) {
                            categoryMin[0] = point.getCategory();
                        }
                    }
                }
                if ((point != null) &&
                        (!point.isHidden())) {
                    if (firstValue) {
                        valueMax[0] = point.getValue();
                        valueMin[0] = valueMax[0];
                        firstValue = false;
                    } else {
                        if (point.getValue() > valueMax[0]) {
                            valueMax[0] = point.getValue();
                        }
                        if (point.getValue() < valueMin[0])
                            valueMin[0] = point.getValue();
                    }
                }
            }
        }
    }

    /**
     * Widens the category and value axes of the first layout's context so markers at the data
     * extremes fit, and thins tick lists longer than 11. Each linear axis goes through the same
     * steps. The data extremes are padded by the marker radius in axis units, and a bound is
     * extended by a step when its flag allows. The ticks may then be rebuilt at double the step,
     * and the bounds and units are written back before the axis is re-measured. Log-scaled axes
     * are left unchanged. The tick lists are handled with the maximum at index 0 and the minimum
     * at the last index.
     */
    public static void adjustAxes(Canvas3 canvas, PlotContext plotList, Rect areaBounds, int pointCount,
            boolean categoryMajorAuto, boolean categoryMinorAuto, boolean extendCategoryEnd, boolean extendCategoryStart,
            boolean valueMajorAuto, boolean valueMinorAuto, boolean extendValueEnd, boolean extendValueStart)
            throws Exception {
        Shape shape = plotList.getSlide(0).getContext();
        AxisConfig categoryAxis = shape.getTopBorder();
        AxisConfig valueAxis = shape.getValueAxis();
        double valueMin = valueAxis.isLogScale() ? MathUtil.log10(valueAxis.getMin()) : valueAxis.getMin();
        double valueMax = valueAxis.isLogScale() ? MathUtil.log10(valueAxis.getMax()) : valueAxis.getMax();
        double valueStep = valueAxis.isLogScale() ? MathUtil.log10(valueAxis.getStep()) : valueAxis.getStep();
        double categoryMin = categoryAxis.isLogScale() ? MathUtil.log10(categoryAxis.getMin()) : categoryAxis.getMin();
        double categoryMax = categoryAxis.isLogScale() ? MathUtil.log10(categoryAxis.getMax()) : categoryAxis.getMax();
        double categoryStep = categoryAxis.isLogScale() ? MathUtil.log10(categoryAxis.getStep()) : categoryAxis.getStep();
        double categoryRange = categoryMax - categoryMin;
        // Half of each range is passed to computeExtents as the fallback extent, used only when no
        // point qualifies.
        double categoryMid = categoryRange / 2.0D;
        double valueRange = valueMax - valueMin;
        double valueMid = valueRange / 2.0D;
        double[] dataCategoryMax = {categoryMid};
        double[] dataCategoryMin = {categoryMid};
        double[] dataValueMax = {valueMid};
        double[] dataValueMin = {valueMid};
        computeExtents(plotList, pointCount, dataCategoryMax,
                dataCategoryMin, dataValueMax, dataValueMin);
        double highestCategory = dataCategoryMax[0];
        double lowestCategory = dataCategoryMin[0];
        double highestValue = dataValueMax[0];
        double lowestValue = dataValueMin[0];

        // Marker radius in pixels is the base radius times the layout's max length taken as a
        // percentage. A base of 30 and max length 50 give 15 pixels, which on a 500-wide area with
        // category range 10 is 0.3 category units.
        double markerSize = sizeFromBounds(areaBounds);
        double scale = plotList.getSlide(0).getMaxLength() / 100.0F;
        double markerRadius = scale * markerSize;

        // marker radius expressed in axis units
        double categoryPadding = categoryRange * markerRadius / areaBounds.getWidth();
        double valuePadding = valueRange * markerRadius / areaBounds.getHeight();


        if (!valueAxis.isLogScale()) {
            ArrayList ticks = valueAxis.tickValues;
            boolean changed;
            // If the lowest value minus padding reaches the axis minimum, the minimum is rounded
            // with MathUtil.roundDown by the step and appended as the last tick. Padding is then
            // recomputed for the wider range.
            if (extendValueStart && lowestValue - valuePadding <= valueMin) {
                valueMin = MathUtil.roundDown(valueMin, valueStep);
                ListUtils.addAndIndex(ticks, Double.valueOf(valueMin));
                valuePadding = (valueMax - valueMin) * markerRadius / areaBounds.getHeight();
                changed = true;
            } else {
                changed = false;
            }
            // If the highest value plus padding reaches the axis maximum, the rounded-up maximum
            // is inserted at index 0.
            if (extendValueEnd && highestValue + valuePadding >= valueMax) {
                double upper = MathUtil.roundUp(valueMax, valueStep);
                ticks.add(0, Double.valueOf(upper));
                valuePadding = (upper - valueMin) * markerRadius / areaBounds.getHeight();
                changed = true;
            }

            // With an automatic major unit and more than 11 ticks, the list is rebuilt at double
            // the step only when the padded data lie within 0.35 of a step of an end tick. With
            // step 10 that margin is 3.5.
            if (valueMajorAuto && valueAxis.tickValues.size() > 11) {
                double margin = 0.35 * valueStep;
                if (lowestValue - valuePadding - (Double) ticks.get(ticks.size() - 1) < margin
                        || (Double) ticks.get(0) - (highestValue + valuePadding) < margin) {
                    valueStep *= 2.0D;
                    double first = (Double) ticks.get(0);
                    double last = (Double) ticks.get(ticks.size() - 1);
                    int exponent = MathUtil.exponentOf(valueStep);
                    ticks.clear();

                    // The new ticks are generated from the old end ticks in the direction that
                    // stackCount picks.
                    int mode = stackCount(extendValueEnd, extendValueStart, first, last);

                    if (mode == 1) {
                        while (first > last || MathUtil.roundDown(last, first) < valueStep) {
                            double tick = MathUtil.stepValue(first, exponent);
                            ListUtils.addAndIndex(ticks, Double.valueOf(tick));
                            first = tick - valueStep;
                        }
                    } else if (mode == 2) {
                        while (last <= first || MathUtil.roundDown(last, first) < valueStep) {
                            double tick = MathUtil.stepValue(last, exponent);
                            ListUtils.addAndIndex(ticks, Double.valueOf(tick));
                            last = tick + valueStep;
                        }
                        // Ticks built upward are reversed so that the maximum is back at index 0.
                        Collections.reverse(ticks);
                    } else {
                        // Mode 3 builds upward from zero toward the old first tick and reverses
                        // that part, then appends ticks built downward from zero toward the old
                        // last tick.
                        double position = 0.0D;
                        while (position <= first || MathUtil.roundDown(position, first) < valueStep) {
                            double tick = MathUtil.stepValue(position, exponent);
                            ListUtils.addAndIndex(ticks, Double.valueOf(tick));
                            position = tick + valueStep;
                        }
                        Collections.reverse(ticks);
                        position = 0.0D;
                        while (position > last || MathUtil.roundDown(last, position) < valueStep) {
                            double tick = MathUtil.stepValue(position, exponent);
                            ListUtils.addAndIndex(ticks, Double.valueOf(tick));
                            position = tick - valueStep;
                        }
                    }

                    changed = true;
                }
            }
            // New bounds and units are written only when at least two ticks exist, and each only
            // if its flag is set. The minor unit is a fifth of the major unit. The axis is
            // re-measured whenever anything changed, even with fewer than two ticks.
            if (changed) {
                if (ticks.size() >= 2) {
                    if (extendValueEnd) {
                        valueAxis.setMax(((Double) ticks.get(0)).doubleValue());
                    }
                    if (extendValueStart) {
                        valueAxis.setMin(((Double) ticks.get(ticks.size() - 1))
                                .doubleValue());
                    }
                    if (valueMajorAuto) {
                        valueAxis.setMajorUnit(valueStep);
                    }
                    if (valueMinorAuto) {
                        valueAxis.setMinorUnit(valueStep / 5.0D);
                    }
                }

                AxisRenderer.measureSeries(canvas, valueAxis, plotList
                        .getSlide(0), false);
            }
        }
        // The category axis follows the same steps, using width in place of height. It adds an
        // extra step near each end and rebuilds crowded ticks without the 0.35-step margin test.
        if (!categoryAxis.isLogScale()) {
            ArrayList ticks = categoryAxis.tickValues;
            boolean changed;

            if (extendCategoryStart && lowestCategory - categoryPadding <= categoryMin) {
                categoryMin = MathUtil.roundDown(categoryMin, categoryStep);
                ListUtils.addAndIndex(ticks, Double.valueOf(categoryMin));
                categoryPadding = (categoryMax - categoryMin) * markerRadius / areaBounds.getWidth();
                changed = true;
            } else {
                changed = false;
            }

            if (extendCategoryEnd && highestCategory + categoryPadding >= categoryMax) {
                categoryMax = MathUtil.roundUp(categoryMax, categoryStep);
                ticks.add(0, Double.valueOf(categoryMax));
                categoryPadding = (categoryMax - categoryMin) * markerRadius / areaBounds.getWidth();
                changed = true;
            }

            // add one more step when the data nearly fills the axis
            if (extendCategoryStart) {
                int exponent = MathUtil.exponentOf(categoryStep);
                double upperEdge = highestCategory + categoryPadding;
                // Example: padded upper edge 10, padded lowest category 0.4 and minimum 0 give
                // (0.4 - 10) / (0 - 10) = 0.96. That exceeds about 0.952, so a tick one step below
                // the minimum is appended.
                if ((lowestCategory - categoryPadding - upperEdge) / (categoryMin - upperEdge) > 0.9523809523809523) {
                    double lower = MathUtil.stepValue(categoryMin - categoryStep, exponent);
                    ListUtils.addAndIndex(ticks, Double.valueOf(lower));
                    categoryPadding = markerRadius * (categoryMax - lower) / areaBounds.getWidth();
                    changed = true;
                }
            }

            if (extendCategoryEnd) {
                int exponent = MathUtil.exponentOf(categoryStep);
                double lowerEdge = lowestCategory - categoryPadding;
                // This is the same test at the top end; the extra tick one step above the maximum
                // goes to index 0.
                if ((highestCategory + categoryPadding - lowerEdge) / (categoryMax - lowerEdge) > 0.9523809523809523) {
                    ticks.add(0, Double.valueOf(MathUtil.stepValue(categoryMax + categoryStep, exponent)));
                    areaBounds.getWidth();
                    changed = true;
                }
            }

            // Category ticks are rebuilt at double the step whenever the major unit is automatic
            // and more than 11 ticks exist.
            if (categoryMajorAuto && ticks.size() > 11) {
                categoryStep *= 2.0D;
                double first = (Double) ticks.get(0);
                double last = (Double) ticks.get(ticks.size() - 1);
                int exponent = MathUtil.exponentOf(categoryStep);
                ticks.clear();

                int mode = stackCount(extendCategoryEnd, extendCategoryStart, first, last);

                if (mode == 1) {
                    while (first > last || MathUtil.roundDown(last, first) < categoryStep) {
                        double tick = MathUtil.stepValue(first, exponent);
                        ListUtils.addAndIndex(ticks, Double.valueOf(tick));
                        first = tick - categoryStep;
                    }
                } else if (mode == 2) {
                    while (last <= first || MathUtil.roundDown(last, first) < categoryStep) {
                        double tick = MathUtil.stepValue(last, exponent);
                        ListUtils.addAndIndex(ticks, Double.valueOf(tick));
                        last = tick + categoryStep;
                    }
                    Collections.reverse(ticks);
                } else {
                    double position = 0.0D;
                    while (position <= first || MathUtil.roundDown(position, first) < categoryStep) {
                        double tick = MathUtil.stepValue(position, exponent);
                        ListUtils.addAndIndex(ticks, Double.valueOf(tick));
                        position = tick + categoryStep;
                    }
                    Collections.reverse(ticks);
                    position = 0.0D;
                    while (position > last || MathUtil.roundDown(last, position) < categoryStep) {
                        double tick = MathUtil.stepValue(position, exponent);
                        ListUtils.addAndIndex(ticks, Double.valueOf(tick));
                        position = tick - categoryStep;
                    }
                }

                changed = true;
            }

            // After writing the bounds and units, the labels are laid out again for the new
            // category ticks.
            if (changed) {
                if (ticks.size() >= 2) {
                    if (extendCategoryEnd) {
                        categoryAxis.setMax(((Double) ticks.get(0)).doubleValue());
                    }
                    if (extendCategoryStart) {
                        categoryAxis.setMin(((Double) ticks.get(ticks.size() - 1))
                                .doubleValue());
                    }
                    if (categoryMajorAuto) {
                        categoryAxis.setMajorUnit(categoryStep);
                    }
                    if (categoryMinorAuto) {
                        categoryAxis.setMinorUnit(categoryStep / 5.0D);
                    }
                }

                AxisRenderer.layoutLabels(canvas, categoryAxis, areaBounds, pointCount, false, plotList
                        .getSlide(0));
            }
        }
    }

    /**
     * Sizes and draws one marker around center, stores the center and radius in the point's
     * bounds, writes the drawn width to markerWidth[0], and returns true. It returns false without
     * drawing for size zero, or for a negative size on a layout that is not inverted.
     */
    public static boolean drawMarker(Canvas3 canvas, Point center, ChartContext layout, DataPoint3 point, double maxSize, int baseSize, float[] markerWidth)
            throws Exception {
        double size = point.getSize();
        int maxLength = layout.getMaxLength();

        float scale = maxLength / 100.0F;
        int sizeMode = layout.getOffset();
        boolean inverted = layout.isInverted();


        if (size == 0.0D)
            return false;

        if (inverted) {
            size = Math.abs(size);
        } else if (size < 0.0D) {
            return false;
        }

        // mode 0 scales the marker area, otherwise its diameter
        if (sizeMode == 0) {
            // In area mode the largest size gets the area of the base circle. Base 30, maxSize 100
            // and size 25 give area 900π / 100 * 25 = 225π, so the radius is 15.
            double area = Math.pow(baseSize, 2.0D) * Math.PI;

            area /= maxSize;
            area *= size;

            size = Math.sqrt(area / Math.PI);
        } else {
            // In diameter mode the same inputs give 60 / 100 * 25 / 2 = 7.5.
            int diameter = baseSize * 2;
            double ratio = diameter / maxSize;
            size *= ratio;
            size /= 2.0D;
        }
        // The radius is then scaled by the layout's max length as a percentage; a max length of 50
        // halves it.
        size *= scale;
        float radius = (float) size;

        Bounds bounds = new Bounds(center.getX() - radius, center
                .getY() - radius, radius * 2.0F, radius * 2.0F);
        // The point's bounds hold the center as x and y and the radius as width and height, unlike
        // the drawn box, which is the full square around the center.
        point.setBounds(new Bounds(center.getX(), center
                .getY(), radius, radius));

        // A fill type of 0 skips the fill. A positive size fills with the point's style; a
        // negative size, which reaches here only on inverted layouts, fills with a solid default
        // color.
        if (point.getStyle().getFillType() != 0) {
            if (point.getSize() > 0.0D) {
                FillShape fillShape = ShapeFactory.createFillShape(point
                        .getStyle(), bounds);
                try {
                    canvas.fill(fillShape, bounds);
                } finally {
                    if (fillShape != null)
                        fillShape.dispose();
                }

            } else {
                SolidPaint solidPaint = new SolidPaint(Color.defaultColor());
                try {
                    canvas.fill(solidPaint, bounds);
                } finally {
                    solidPaint.dispose();
                }

            }

        }

        // The outline brush from the point's line style is drawn in every case and disposed even
        // if drawing throws.
        BrushPaint brush = LineRenderer.buildStyle(point
                .getLineStyle());
        try {
            canvas.fill(brush, bounds);
        } finally {
            if (brush != null)
                brush.dispose();
        }

        // The reported width is twice the radius.
        markerWidth[0] = bounds.getWidth();

        return true;
    }
}
