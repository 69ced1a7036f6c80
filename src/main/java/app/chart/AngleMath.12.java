package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.NumberUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.DefaultStyle;
import app.biff.util.geom.Point;
import app.biff.util.geom.Rect;
import app.biff.util.geom.Size;
import java.util.ArrayList;

/**
 * Axis rendering helpers: tick marks and axis labels.
 */
public final class AngleMath {

    /**
     * ratio sets how close a neighbour may be, as a fraction of the step, before a tick label is
     * skipped in drawTickLabels.
     */
    public static double ratio;
    public static double epsilon;
    public static float tolerance;

    static {
        ratio = 0.98;
        epsilon = 1e-10;
        tolerance = 0.01f;
    }

     // -----------------------------------------------------------------------------
     // Render major and minor tick marks
    public static void drawGridLines(
        Canvas2 canvas,
        AxisConfig2 axis) {

        ChartContext2 context = axis.getContext();

        context.getTopEdgeRef();

        // Both switches below set no flags for the value 2, so when decimals and tick step are
        // both 2 nothing could be drawn and the block is skipped. Ticks are drawn only while
        // getPrimaryAxis().isEmpty() holds.
        if ((axis.getDecimals() != 2 || axis.getTickStep() != 2) && axis.getPrimaryAxis().isEmpty()) {

            Point [] axisBounds = AxisBounds.corners(context);

            boolean drawMajorAbove = false, drawMajorBelow = false;

            switch (axis.getDecimals()) {
            case 0:
                drawMajorAbove = true;
                drawMajorBelow = true;
                break;
            case 1:
                drawMajorAbove = true;
                break;
            case 3:
                drawMajorBelow = true;
                break;
            }

            // With reversal the walk starts at corner 1 and ends at corner 0.
            Point startAxis = !axis.isReversed() ? axisBounds[0] : axisBounds[1];
            Point endAxis = !axis.isReversed() ? axisBounds[1] : axisBounds[0];

            // Pixels per axis unit. With reversal, start and end are swapped, so this is negative
            // and the ticks walk leftwards. Example: x from 100 to 500 over bounds 0..200 gives 2
            // px per unit; a major spacing of 50 then places ticks at 100, 200, 300, 400 and 500.
            float incMajor = (float) ((endAxis.getX() - startAxis.getX()) / (axis.getUpperBound() -
                                                        axis.getLowerBound()));
            float ix = startAxis.getX();
            float iy = startAxis.getY();

            // The first two tests accept ix anywhere between the ends in either direction, because
            // reversal makes the step negative. The snap() tests keep the tick at the far end when
            // float drift carries ix just past it. If getMajorSpacing() times incMajor is zero, ix
            // never moves, so the spacing must be nonzero.
            while (((startAxis.getX() <= ix && ix <= endAxis.getX()) || (startAxis.getX() >= ix && ix >= endAxis.getX())) || (NumberUtil.snap(ix) == NumberUtil.snap(startAxis.getX()) || NumberUtil.snap(ix) == NumberUtil.snap(endAxis.getX()))) {
                if (drawMajorAbove) {
                    axis.getPrimaryAxis().drawLine(ix, iy - axis.getMarkerSize(), ix, iy);
                }

                if (drawMajorBelow) {
                    axis.getPrimaryAxis().drawLine(ix, iy, ix, iy + axis.getMarkerSize());
                }

                ix += (float) axis.getMajorSpacing() * incMajor;
            }

            boolean drawMinorAbove = false, drawMinorBelow = false;

            switch (axis.getTickStep()) {
            case 0:
                drawMinorAbove = drawMinorBelow = true;
                break;
            case 1:
                drawMinorAbove = true; break;
            case 3:
                drawMinorBelow = true;
                break;
            }

            // Minor tick marks start again from the beginning of the axis.
            float mx = startAxis.getX();
            float my = startAxis.getY();

            while (((startAxis.getX() <= mx && mx <= endAxis.getX()) || (startAxis.getX() >= mx && mx >= endAxis.getX())) || (NumberUtil.snap(mx) == NumberUtil.snap(startAxis.getX()) || NumberUtil.snap(mx) == NumberUtil.snap(endAxis.getX()))) {
                if (drawMinorAbove) {
                    axis.getPrimaryAxis().drawLine(mx, my - axis.getMarkerCount(), mx, my);
                }

                if (drawMinorBelow) {
                    axis.getPrimaryAxis().drawLine(mx, my, mx, my + axis.getMarkerCount());
                }

                // Minor ticks use the same pixels-per-unit factor as major ticks, with their own
                // spacing. They restart from the axis start.
                mx += (float) axis.getMinorSpacing() * incMajor;
            }
        }
    }

     // -----------------------------------------------------------------------------
     // Render Value Labels
    public static void drawValueLabels(
        Canvas2 canvas,
        AxisConfig2 axis,
        boolean secondary,
        float origin,
        Rect range,
        ChartSeries series) throws Exception {

        // An empty range returns before any layout change, so the label panel is not committed.
        if (MathUtil.isEmpty(range)) {
            return;
        }

        series.getGroupType();

        ChartContext2 context = axis.getContext();

        LabelStyle3 primaryStyle = axis.getRenderer();

        // The series must have at least one child, or get(0) throws. A null child is allowed, and
        // the ternaries below then fall back to empty text and loaded = true.
        DataPoint value = series.getChildren().get(0);

        String cellText = value != null ? value.getTag() : "";

        boolean loaded = value != null
                         ? value.isReady()
                         : true;

        boolean shouldFormatCategory = primaryStyle.isCategoryFormat() && value != null;

        LabelPanel labelPanel = axis.getLegend();

        float position = 0;

        // Twice the marker size is kept as the gap between the tick marks and the labels.
        float adjustedMarkerSize = axis.getMarkerSize() * 2;

        float rOffset = axis.labelWidth / 2;

        // tickCount 1 puts the labels right of the range and tickCount 2 left of it. tickCount 3
        // puts them at the origin, on the side chosen by secondary. Any other value leaves
        // position at 0 and the panel box unchanged.
        switch (axis.tickCount) {
        case 1:
            position = range.getRight() + adjustedMarkerSize;
            (labelPanel.getLayout().box)
            .setStart((int) (position + axis.labelHeight));
            break;
        case 2:
            position = range.getLeft() - axis.labelHeight;
            (labelPanel.getLayout().box)
            .setStart(
                (int) position - (labelPanel.getLayout().getOffset()));
            break;
        case 3:
            position = !secondary
                               ? origin + adjustedMarkerSize
                               : origin - axis.labelHeight;

            if (!secondary) {
                (labelPanel.getLayout().box)
                .setStart(
                    (int) (position + axis.labelHeight));
            } else {
                (labelPanel.getLayout().box)
                .setStart((int) position - (labelPanel.getLayout().getOffset()));
            }
            break;
        }

        // This reads the box length left by earlier layout, so it must run after the start is set
        // and before commit().
        labelPanel.getLayout().box.setLength(range.getTotalLength() - labelPanel.getLayout().box.getLength());

        ArrayList tickLabels = axis.tickLabels;

        // On log axes the bounds and step are taken into scaled space, so the mapping at 216 stays
        // linear. The tick labels already hold scaled values; powBase() turns each one back into a
        // display value.
        double maxValue = axis.isLogScale()
                          ? axis.scaleValue(axis.getUpperBound())
                          : axis.getUpperBound();

        double minValue = axis.isLogScale()
                          ? axis.scaleValue(axis.getLowerBound())
                          : axis.getLowerBound();

        double minorInc = axis.isLogScale()
                          ? axis.scaleValue(axis.getMajorSpacing())
                          : axis.getMajorSpacing();

        // Number of decimals taken from the step. A result of 15 or more skips the rounding at
        // 221.
        int rounding = MathUtil.precisionOf(minorInc);

        // build value labels
        if (!axis.isReversed()) {
            for (int tickIndex = 0; tickIndex < tickLabels.size(); tickIndex++) {

                tickLabels.size();
                double yValue = DataUtil.toDouble(tickLabels.get(tickIndex));
                int lastTickIndex = tickIndex - 1;

                // Skip ticks whose spacing to the neighbour differs from the step.
                if (lastTickIndex > 0) {
                    int exponent = MathUtil.exponentOfStep(yValue, ((Double) tickLabels.get(lastTickIndex)).doubleValue());
                    if (Math.abs(MathUtil.difference(yValue, ((Double) tickLabels.get(lastTickIndex)).doubleValue())) != MathUtil.roundTo(minorInc, exponent))
                        continue;
                } else {
                    int nextIndex = tickIndex + 1;

                    if (nextIndex < tickLabels.size()) {
                        int exponent = MathUtil.exponentOfStep(yValue, ((Double) tickLabels.get(nextIndex)).doubleValue());
                        if (Math.abs(MathUtil.difference(yValue, ((Double) tickLabels.get(nextIndex)).doubleValue())) != MathUtil.roundTo(minorInc, exponent)) {
                            continue;
                        }
                    }
                }

                // Maps the tick value linearly onto the range. Example: start 0, length 300,
                // bounds 0..100 and value 25 give 75. The reversed branch at 287 measures from
                // maxValue instead, so the largest value sits at the range start.
                float mappedY = (float) (range.getStart() + (yValue -
                                  minValue) / (maxValue - minValue) * range.getLength());

                // With tickCount 0 the label values are computed but nothing is drawn.
                if (axis.tickCount != 0) {

                    if (rounding < 15) {
                        yValue = MathUtil.roundTo(yValue, rounding);
                    }

                    if (axis.isLogScale()) {
                        yValue = axis.powBase(yValue);
                    }

                    // cellText is declared outside the loop, so once it is set to "0%" every later
                    // tick keeps that text too.
                    if (axis.isInverted()) {
                        cellText = "0%";
                    }

                    // Linear values are scaled by 10^precision after the rounding above, so
                    // rounding acts on the unscaled value. Example: with precision 2, 0.25 becomes
                    // 25.
                    if (!axis.isLogScale()) {
                        yValue *= Math.pow(10, axis.getLegend().getPrecision());
                    }

                    Color color = primaryStyle.getColor();
                    String labelContent;
                    Color labelColor;

                    if (shouldFormatCategory) {

                        labelContent = LabelFormatter2.format(context.getStyle(), yValue, cellText, loaded, context.isVisible());

                        labelColor = LabelFormatter2.format(yValue, cellText, color);

                    } else {

                        labelContent = formatCellText(axis, yValue);

                        labelColor = LabelFormatter2.format(yValue, primaryStyle.getFormat(), color);
                    }

                    // Subtracting half the label width centres the label on its tick. The height
                    // gives up the doubled marker gap.
                    Bounds bounds = new Bounds(mappedY - rOffset, position,
                                  axis.labelWidth,
                                  axis.labelHeight - adjustedMarkerSize);

                    placeLabelInRect(axis, labelContent, bounds);

                    drawText(canvas, Rect.fromBounds(bounds), labelContent, primaryStyle.getRotation(),
                              primaryStyle.getFont(), labelColor, 1, 1);
                }
            }
        } else {

            for (int tickIndex = tickLabels.size()-1; tickIndex >= 0; tickIndex--) {

                double yValue = DataUtil.toDouble(tickLabels.get(tickIndex));
                int lastTickIndex = tickIndex - 1;

                // Skip ticks whose spacing to the neighbour differs from the step.
                if (lastTickIndex > 0) {
                    int exponent = MathUtil.exponentOfStep(yValue, ((Double) tickLabels.get(lastTickIndex)).doubleValue());
                    if (Math.abs(MathUtil.difference(yValue, ((Double) tickLabels.get(lastTickIndex)).doubleValue())) != MathUtil.roundTo(minorInc, exponent))
                        continue;
                } else {
                    int nextIndex = tickIndex + 1;

                    if (nextIndex < tickLabels.size()) {
                        int exponent = MathUtil.exponentOfStep(yValue, ((Double) tickLabels.get(nextIndex)).doubleValue());
                        if (Math.abs(MathUtil.difference(yValue, ((Double) tickLabels.get(nextIndex)).doubleValue())) != MathUtil.roundTo(minorInc, exponent)) {
                            continue;
                        }
                    }
                }

                float mappedY = (float) (range.getStart() + (maxValue -
                                  yValue) / (maxValue - minValue) * range.getLength());

                if (axis.tickCount != 0) {
                    if (rounding < 15) {
                        yValue = MathUtil.roundTo(yValue, rounding);
                    }

                    if (axis.isLogScale()) {
                        yValue = axis.powBase(yValue);
                    }

                    if (axis.isInverted()) {
                        cellText = "0%";
                    }

                    if (!axis.isLogScale()) {
                        yValue *= Math.pow(10, axis.getLegend().getPrecision());
                    }

                    Color color = primaryStyle.getColor();
                    String labelContent;
                    Color labelColor;

                    if (shouldFormatCategory) {
                        labelContent = LabelFormatter2.format(context.getStyle(), yValue, cellText, loaded, context.isVisible());
                        labelColor = LabelFormatter2.format(yValue, cellText, color);
                    } else {

                        labelContent = formatCellText(axis, yValue);
                        labelColor = LabelFormatter2.format(yValue, primaryStyle.getFormat(), color);
                    }

                    Bounds bounds = new Bounds(mappedY - rOffset, position,
                                    axis.labelWidth,
                                    axis.labelHeight - adjustedMarkerSize);

                    placeLabelInRect(axis, labelContent, bounds);

                    drawText(canvas, Rect.fromBounds(bounds), labelContent, primaryStyle.getRotation(),
                              primaryStyle.getFont(), labelColor, 1, 1);
                }
            }
        }

        // Panel layout is committed only after every label has been placed.
        labelPanel.commit();
    }

     // -----------------------------------------------------------------------------
     // Render Category Labels
     // -----------------------------------------------------------------------------
    public static void drawCategoryLabels(
        Canvas2 canvas,
        AxisConfig2 axis) {

        ChartContext2 context = axis.getContext();

        Scale scale = context.getTopEdgeRef();

        Point [] axisBounds = AxisBounds.corners(context);

        AxisBounds.normalize(context);

        double val1 = context.getRange().isReversed()
                        ? context.getRange().getUpperBound()
                        : context.getRange().getOrigin();
        double val2 = context.getRange().isReversed()
                        ? context.getRange().getOrigin()
                        : context.getRange().getLowerBound();

        // Offset of the crossing point along the category axis, in pixels.
        int translation = (int) ((val1 - val2) / (context.getRange().getUpperBound()
                                          - context.getRange().getLowerBound()) *
                            context.getTopEdgeRef().getLength());

        // The crossing line is drawn only when the crossing point is away from the axis start.
        if (translation != 0) {
            axis.getPrimaryAxis().drawLine(axisBounds[0].getX()
                                             + translation,
                                             axisBounds[0].getY(),
                                             axisBounds[0].getX()
                                             + translation,
                                             axisBounds[0].getY()
                                             - context.getTopEdgeRef().getExtent());
        }

        if (context.getDepth() >= 0) {
            axis.getPrimaryAxis().drawLine(axisBounds[0].getX(), axisBounds[0].getY(),
                                             axisBounds[0].getX(),
                                             axisBounds[0].getY()
                                             - context.getTopEdgeRef().getExtent());
        }

        // This moves axisBounds[0] itself, so bx at 389 and every mappedY below use the shifted x.
        // It must stay before those lines.
        if (axis.getGridLines() == 2) {
            axisBounds[0].setX(axisBounds[0].getX() + translation);
        }

        ArrayList tickLabels = axis.tickLabels;

        float leftMargin = axis.getRenderer().getPadding();

        float halfHeight = axis.labelHeight / 2;

        float bx = axisBounds[0].getX() - axis.labelWidth - leftMargin;

        LabelStyle3 style = axis.getRenderer();

        ArrayList labels = axis.getContext().getItems().getLabels();

        boolean shouldCategoryFormat = style.isCategoryFormat() && labels.size() > 0;

        // The bounds are truncated to int before slots are counted.
        int maxValue = (int) axis.getUpperBound();
        int minValue = (int) axis.getLowerBound();

        int orientation = axis.getOrientation();

        // Number of category slots, counting both ends. Example: if diffDates returns 4, there are
        // 5 slots, and an extent of 500 gives a step of 100. A label 2 slots in then sits at 2×100
        // + 50 = 250, the centre of its slot.
        int maxColumn = diffDates(orientation,
                                    maxValue,
                                    minValue,
                                    axis.getContext().isVisible()) + 1;

        float step = scale.getExtent()
                           / maxColumn;

        for (int i = 0; i < tickLabels.size(); i++) {

            float offset = diffDates(orientation,
                                            DataUtil.toIndex(axis.tickLabels.get(i)),
                                            minValue,
                                            axis.getContext().isVisible()) *
                                              step + step / 2;

            float mappedY;

            // Reversed axes count the offset down from the far end, at y minus the extent.
            // Otherwise it counts up from the axis start.
            if (axis.isReversed()) {
                mappedY = axisBounds[0].getY() - context.getTopEdgeRef().getExtent() + offset;
            } else {
                mappedY = axisBounds[0].getY() - offset;
            }

            // gridLines 3 suppresses the labels only; grid lines are still drawn at 459.
            if (axis.getGridLines() != 3) {

                // Only every getLabelInterval()-th label is drawn. Example: an interval of 2 keeps
                // indices 0, 2, 4 and so on. An interval of 0 throws ArithmeticException.
                if (i % axis.getLabelInterval() == 0) {

                    if (i < axis.tickLabels.size()) {
                        Color color = style.getColor();
                        String cellText;
                        Color labelColor;

                        if (!shouldCategoryFormat) {

                            cellText = formatCellText(axis, axis.tickLabels.get(i));
                            labelColor = LabelFormatter2.format(axis.tickLabels.get(i), style.getFormat(), color);

                        } else {

                            // Every tick is formatted with the first category label. The check at
                            // 395 guarantees there is one.
                            String label = ((CategoryLabel) labels.get(0)).getLabel();
                            boolean focused = ((CategoryLabel) labels.get(0)).isExpanded();

                            cellText = LabelFormatter2.format(context.getStyle(), axis.tickLabels.get(i), label, focused, context.isVisible());
                            labelColor = LabelFormatter2.format(axis.tickLabels.get(i), label, color);
                        }

                        Bounds bounds = new Bounds(bx, mappedY - halfHeight,
                                          axis.labelWidth,
                                          axis.labelHeight);

                        drawText(canvas, Rect.fromBounds(bounds), cellText, style.getRotation(), style.getFont(), labelColor, 8, 1);
                    }
                }
            }
        }

        // Grid lines are drawn after the labels and are offset by the same translation.
        drawCategoryGridLines(canvas, translation, axis);
    }

     // -----------------------------------------------------------------------------
     // Render Tick Labels.
     // -----------------------------------------------------------------------------
    public static void drawTickLabels(
        Canvas2 canvas,
        AxisConfig2 axis,
        boolean secondary,
        float origin,
        Rect range,
        ChartSeries series) throws Exception {

        if (MathUtil.isEmpty(range)) {
            return;
        }

        AxisConfig2 parent = axis.parent;

        // This shift of origin only lasts for tickCount 3, because cases 1 and 2 below replace
        // origin with the range edge. For those cases the parent offset reaches the labels through
        // the padding added at 501.
        if (parent != null) {
            switch (axis.tickCount) {
            case 1:
                origin += (float) (parent.defaultStyle.getHeight()
                          + axis.getMarkerSize());
                break;

            case 2:
                origin -= (float) (parent.defaultStyle.getHeight()
                          + axis.getMarkerSize());
                break;
            }
        }

        ChartContext2 context = axis.getContext();

        LabelPanel labelPanel = axis.getLegend();

        float pos = 0;
        float padding = axis.getRenderer().getPadding();

        if (parent != null) {
            padding += (float) (parent.defaultStyle.getHeight() + axis.getMarkerSize());
        }

        switch (axis.tickCount) {
        case 1:
            origin = range.getRight();
            pos = origin + padding;
            labelPanel.getLayout().box.setStart((int) (pos + axis.labelHeight));
            break;
        case 2:
            origin = range.getLeft();
            pos = origin - padding - axis.labelHeight;
            labelPanel.getLayout().box.setStart((int) pos - labelPanel.getLayout().box.getExtent());
            break;
        case 3:
            pos = !secondary
                   ? origin + padding
                   : origin - padding - axis.labelHeight;

            if (!secondary) {
                labelPanel.getLayout().box.setStart((int) (pos + axis.labelHeight));
            } else {
                labelPanel.getLayout().box.setStart((int) pos - labelPanel.getLayout().box.getExtent());
            }

            break;
        }

        labelPanel.getLayout().box.setLength(range.getTotalLength() - labelPanel.getLayout().box.getLength());

        LabelStyle3 style = axis.getRenderer();

        DataPoint value = series.getChildren().get(0);

        String cellText = value != null ? value.getLabel() : "";

        boolean loaded = value != null
                         ? value.isLoaded()
                         : true;

        boolean shouldFormatCategory = style.isCategoryFormat()
                                       && value != null;

        ArrayList tickLabels = axis.tickLabels;

        double maxValue = axis.isLogScale()
                          ? axis.scaleValue(axis.getUpperBound())
                          : axis.getUpperBound();

        double minValue = axis.isLogScale()
                          ? axis.scaleValue(axis.getLowerBound())
                          : axis.getLowerBound();

        double minorInc = axis.isLogScale()
                          ? axis.scaleValue(axis.getMajorSpacing())
                          : axis.getMajorSpacing();

        // draw a label for each tick
        if (!axis.isReversed()) {
            for (int tickIndex = 0; tickIndex < tickLabels.size(); tickIndex++) {

                double yValue = DataUtil.toDouble(tickLabels.get(tickIndex));

                // The display value is worked out before the skip test, so log axes label with the
                // unscaled value.
                double uX = axis.isLogScale() ? axis.powBase(yValue) : yValue;

                int lastTickIndex = tickIndex - 1;

                // Skip ticks that lie closer to their neighbour than the step.
                if (lastTickIndex > 0) {
                    if (Math.abs(MathUtil.difference(yValue, DataUtil.toDouble(tickLabels.get(lastTickIndex))))
                        < ratio * minorInc)
                        continue;
                } else {

                    int nextIndex = tickIndex + 1;

                    if (nextIndex < tickLabels.size())
                        if (Math.abs(MathUtil.difference(yValue, DataUtil.toDouble(tickLabels.get(nextIndex))))
                            < ratio * minorInc) {
                            continue;
                        }
                }

                float mappedY = (float) (range.getStart()
                                          + (yValue
                                             - minValue)
                                            / (maxValue - minValue) * range.getLength());

                if (axis.tickCount != 0) {
                    Color color = style.getColor();

                    // Check if log scaled axis.
                    if (!axis.isLogScale()) {
                        uX *= Math.pow(10, axis.getLegend().getPrecision());
                    }

                    String labelContent;
                    Color labelColor;

                    if (shouldFormatCategory) {
                        labelContent = LabelFormatter2.format(
                                         context.getStyle(), uX,
                                         cellText, loaded, context.isVisible());
                        labelColor = LabelFormatter2.format(uX, cellText, color);
                    } else {
                        labelContent = formatCellText(axis, uX);
                        labelColor = LabelFormatter2.format(uX, style.getFormat(), color);
                    }

                    DefaultStyle ds;

                    // Text is measured in a 10000 by 10000 box, far larger than any label.
                    Size size = new Size(10000, 10000);

                    ds = TextMetrics.measure(
                             canvas, labelContent, 0, style.getFont(), size, 1, 1, 0);

                    // At 0° the label's width runs along the axis, so half the width centres it.
                    // At ±90° the measured text height lies along the axis, so half of
                    // ds.getHeight() centres it. Any other angle is drawn around the tick point at
                    // its measured size.
                    if (style.getRotation() == 0) {
                        Bounds bounds = new Bounds(mappedY - axis.labelWidth / 2, pos, axis.labelWidth, axis.labelHeight);
                        drawText(canvas, Rect.fromBounds(bounds), labelContent, style.getRotation(), style.getFont(), labelColor, 1, 1);
                    } else if (style.getRotation() == 90) {

                        Bounds bounds = new Bounds(mappedY - ds.getHeight() / 2, pos, axis.labelWidth, axis.labelHeight);

                        // For selected index 0 and 3, the alignment codes are swapped between +90°
                        // and -90°. The reversed branch at 715 and 723 keeps the same pairing.
                        if (axis.getSelectedIndex() == 0) {
                            drawText(canvas, Rect.fromBounds(bounds), labelContent, style.getRotation(), style.getFont(), labelColor, 8, 1);
                        } else if (axis.getSelectedIndex() == 3) {
                            drawText(canvas, Rect.fromBounds(bounds), labelContent, style.getRotation(), style.getFont(), labelColor, 7, 1);
                        } else {
                            drawText(canvas, Rect.fromBounds(bounds), labelContent, style.getRotation(), style.getFont(), labelColor, 1, 1);
                        }

                    } else if (style.getRotation() == -90) {

                        Bounds bounds = new Bounds(mappedY - ds.getHeight() / 2, pos, axis.labelWidth, axis.labelHeight);

                        if (axis.getSelectedIndex() == 0) {
                            drawText(canvas, Rect.fromBounds(bounds), labelContent, style.getRotation(), style.getFont(), labelColor, 7, 1);
                        } else if (axis.getSelectedIndex() == 3) {
                            drawText(canvas, Rect.fromBounds(bounds), labelContent, style.getRotation(), style.getFont(), labelColor, 8, 1);
                        } else {
                            drawText(canvas, Rect.fromBounds(bounds), labelContent, style.getRotation(), style.getFont(), labelColor, 1, 1);
                        }
                    } else {
                        // This draws on the context's canvas, not on the canvas parameter.
                        drawRotatedLabel(context.getCanvas(), labelContent, new Point(mappedY, pos), new Size(ds.getWidth(), ds.getHeight()), style.getRotation(), style.getFont(), labelColor, axis.getSelectedIndex());
                    }
                }
            }
        } else {
            for (int tickIndex = tickLabels.size()-1; tickIndex >= 0; tickIndex--) {

                double yValue = DataUtil.toDouble(tickLabels.get(tickIndex));

                double uX = axis.isLogScale() ? axis.powBase(yValue) : yValue;

                int lastTickIndex = tickIndex - 1;

                // Skip ticks whose spacing to the neighbour differs from the step.
                if (lastTickIndex > 0) {
                    if (Math.abs(MathUtil.difference(yValue, DataUtil.toDouble(tickLabels.get(lastTickIndex)))) != minorInc) {
                        continue;
                    }
                } else {
                    int nextIndex = tickIndex + 1;

                    if (nextIndex < tickLabels.size()) {
                        if (Math.abs(MathUtil.difference(yValue, DataUtil.toDouble(tickLabels.get(nextIndex)))) != minorInc) {
                            continue;
                        }
                    }
                }

                float mappedY = (float) (range.getStart()
                                          + (maxValue
                                             - yValue)
                                            / (maxValue - minValue) * range.getLength());

                if (axis.tickCount != 0) {

                    Color color = style.getColor();

                    // Check if log scaled axis.
                    if (!axis.isLogScale()) {
                        uX *= Math.pow(10, axis.getLegend().getPrecision());
                    }

                    String labelContent;
                    Color labelColor;

                    if (shouldFormatCategory) {
                        labelContent = LabelFormatter2.format(
                                         context.getStyle(), uX,
                                         cellText, loaded, context.isVisible());
                        labelColor = LabelFormatter2.format(uX, cellText, color);
                    } else {
                        labelContent = formatCellText(axis, uX);
                        labelColor = LabelFormatter2.format(uX, style.getFormat(), color);
                    }

                    DefaultStyle ds;

                    Size size = new Size(10000, 10000);

                    ds = TextMetrics.measure(
                              canvas, labelContent, 0, style.getFont(), size, 1, 1, 0);

                    Rect bounds;

                    if (style.getRotation() == 0) {
                        bounds = Rect.fromBounds(new Bounds(mappedY - axis.labelWidth / 2,
                                                pos, axis.labelWidth, axis.labelHeight));
                        drawText(canvas, bounds, labelContent, style.getRotation(), style.getFont(), labelColor, 1, 1);
                    } else if (style.getRotation() == 90) {
                        Bounds labelBounds = new Bounds(mappedY - ds.getHeight() / 2, pos,
                                                axis.labelWidth, axis.labelHeight);
                        int alignment = axis.getSelectedIndex() == 0 ? 8 : axis.getSelectedIndex() == 3 ? 7 : 1;
                        bounds = Rect.fromBounds(labelBounds);

                        drawText(canvas, bounds, labelContent, style.getRotation(), style.getFont(), labelColor, alignment, 1);
                    } else if (style.getRotation() == -90) {

                        Bounds labelBounds = new Bounds(mappedY - ds.getHeight() / 2, pos,
                                                axis.labelWidth, axis.labelHeight);
                        int alignment = axis.getSelectedIndex() == 0 ? 7 : axis.getSelectedIndex() == 3 ? 8 : 1;
                        bounds = Rect.fromBounds(labelBounds);

                        drawText(canvas, bounds, labelContent, style.getRotation(), style.getFont(), labelColor, alignment, 1);
                    } else {
                        drawRotatedLabel(context.getCanvas(), labelContent, new Point(mappedY, pos), new Size(ds.getWidth(), ds.getHeight()), style.getRotation(), style.getFont(), labelColor, axis.getSelectedIndex());
                    }
                }
            }
        }

        labelPanel.commit();
    }

}
