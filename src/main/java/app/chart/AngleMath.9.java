package app.chart;

import app.biff.util.Quantizer;
import app.biff.util.RenderEngine;
import app.biff.util.draw.AnchorType;
import app.biff.util.draw.Bounds;
import app.biff.util.draw.DefaultStyle;
import app.biff.util.draw.Font;
import app.biff.util.draw.Point;
import app.biff.util.draw.Rect;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Geometry for radial grids and for axis lines, labels and tick marks.
 */
public final class AngleMath {
    public static double halfRatio = 0.98;
    public static double epsilon = 1.0E-10;
    public static float pixelTolerance = 0.01f;

    /**
     * Does nothing for an empty plot area or an axis without data.
     */
    public static void drawRadialGrid(Canvas2 target, AxisSet axes, AxisConfig2 axisConfig, Rect plotArea) throws Exception {
        if (MathUtil.isEmpty(plotArea)) {
            return;
        }
        if (!axisConfig.hasData()) {
            return;
        }
        ChartSeries column = axes.itemAt(0);
        ChartContext2 context = axisConfig.getContext();
        LabelStyle3 renderer = axisConfig.getRenderer();
        DataPoint firstPoint = column.getChildren().get(0);
        // Series-based label text needs a first data point. Without one, the plain number format
        // is used.
        boolean labelsOnSeries = renderer.usesSeriesName() && firstPoint != null;
        int segmentCount = ListUtil.count(axes.getItemList());
        double seriesCentroid = segmentCount;
        // Angle between neighbouring spokes: a full turn split evenly across the series.
        double rowCentroid = 6.283185307179586 / seriesCentroid;
        double centreX = plotArea.getX() + plotArea.getWidth() / 2.0d;
        double centreY = plotArea.getY() + plotArea.getHeight() / 2.0d;
        Point centre = new Point((float) centreX, (float) centreY);
        // Starts a full segment past straight up because the loop subtracts before use, so the
        // first spoke points up (π/2) and the rest follow clockwise. With 4 segments the spokes
        // fall at 90°, 0°, -90° and -180°.
        double step = rowCentroid + 1.5707963267948966;
        // Half the plot width, used as the outer radius of every spoke and ring.
        double diameter = plotArea.getWidth() / 2;
        // Spokes from the centre to each segment's edge
        for (int i = 0; i < segmentCount; i++) {
            step -= rowCentroid;
            double cosStep = Math.cos(step);
            double sinStep = Math.sin(step);
            // Screen y grows downward, so the sine term is subtracted to keep angles
            // counter-clockwise from the positive x axis.
            Point edge = new Point((float) (centreX + cosStep * diameter), (float) (centreY - sinStep * diameter));
            axisConfig.getPrimaryAxis().drawLine(edge, centre);
        }
        // Sorts the shared tick list in place. The neighbour checks below rely on ascending order,
        // and callers see the sorted list afterwards.
        Collections.sort(axisConfig.tickLabels);
        double axisEnd = axisConfig.getMaximum();
        double axisStart = axisConfig.getMinimum();
        double labelInterval = axisConfig.getMinDistanceScaled();
        axisConfig.getScaledSpacing();
        ArrayList seriesLabels = axisConfig.tickLabels;
        if (axisConfig.hasData() && axisConfig.getGridLines() != 3) {
            for (int i2 = 0; i2 < axisConfig.tickLabels.size(); i2++) {
                double rawValue = RenderEngine.toDouble(seriesLabels.get(i2));
                double labelValue;
                if (axisConfig.isLogScale()) {
                    labelValue = axisConfig.powBase(rawValue);
                } else {
                    labelValue = rawValue;
                }
                // Only ticks spaced by the regular interval from their neighbour get a label
                if (i2 - 1 > 0) {
                    if (Math.abs(MathUtil.diff(rawValue, RenderEngine.toDouble(seriesLabels.get(i2 - 1)))) != labelInterval) {
                        continue;
                    }
                } else if (i2 + 1 < seriesLabels.size()
                        && Math.abs(MathUtil.diff(rawValue, RenderEngine.toDouble(seriesLabels.get(i2 + 1)))) != labelInterval) {
                    continue;
                }
                // Distance from the axis start scaled onto the radius. With start 0, end 100 and
                // radius 200, a value of 25 lands 50 px from the centre.
                double valueOnRadius = Math.abs(rawValue - axisStart) * diameter / (axisEnd - axisStart);
                // cos(π/2) is almost zero, so labels sit on the vertical spoke directly above the
                // centre.
                double labelX = centreX + Math.cos(1.5707963267948966) * valueOnRadius;
                double labelY = centreY - valueOnRadius * Math.sin(1.5707963267948966);
                if (!axisConfig.isLogScale()) {
                    // Linear values are shown in display units by applying the legend's
                    // power-of-ten exponent. Log values already come back from powBase in real
                    // units, so they are left alone.
                    labelValue *= Math.pow(10.0d, axisConfig.getLegend().getScaleExponent());
                }
                String labelText = formatCellText(axisConfig, Double.valueOf(labelValue));
                Color baseColor = axisConfig.getRenderer().getColor();
                Color labelColor = LabelFormatter2.format(Double.valueOf(labelValue), axisConfig.getRenderer().getNumberFormat(), baseColor);
                if (labelsOnSeries) {
                    labelText = LabelFormatter2.format(context.getStyle(), Double.valueOf(labelValue), firstPoint.getTag(), firstPoint.isReady(), context.isVisible());
                    labelColor = LabelFormatter2.format(Double.valueOf(labelValue), firstPoint.getTag(), labelColor);
                }
                Font labelFont = axisConfig.getRenderer().getFont();
                int labelAlign = axisConfig.getRenderer().getAlignment();
                DefaultStyle measurement = TextMetrics.measure(axisConfig.getContext().getCanvas(), labelText, labelAlign, labelFont, plotArea.getStyleIndex(), 1, 1);
                // Pads the measured width by two pixels per tick count before the label is placed.
                measurement.setWidth(measurement.getWidth() + axisConfig.computeTickCount() * 2);
                double labelWidth = measurement.getWidth();
                double contentWidth = axisConfig.getContext().getContentWidth();
                double halfHeight = measurement.getHeight() / 2;
                // The label's right edge ends 1.1% of the content width left of the spoke. With a
                // content width of 500 that is a 5.5 px gap.
                drawTextWithStyle(target, new Rect((int) (labelX - labelWidth - contentWidth * 0.011), (int) (labelY - halfHeight), measurement.getWidth(), measurement.getHeight()), labelText, labelAlign, labelFont, labelColor, 1, 1, AnchorType.getDefault());
            }
        }
        if (axisConfig.getContext().pinned && axisConfig == axisConfig.getContext().getTopPort()) {
            // Pinned axis: the grid uses the axis's fixed range and steps
            double maxValue = axisConfig.pinnedMaximum;
            if (axisConfig.isLogScale()) {
                maxValue = axisConfig.scaleValue(maxValue);
            }
            double minValue = axisConfig.pinnedMinimum;
            if (axisConfig.isLogScale()) {
                minValue = axisConfig.scaleValue(minValue);
            }
            double majorStep = axisConfig.pivot;
            if (axisConfig.isLogScale()) {
                majorStep = axisConfig.scaleValue(majorStep);
            }
            double minorStep = axisConfig.pinnedMinorStep;
            if (axisConfig.isLogScale()) {
                minorStep = axisConfig.scaleValue(minorStep);
            }
            if (majorStep > 0.0) {
                // Rings start one step above the minimum, so none is drawn at the centre, where
                // offsetRadius would be 0 and atan(m/0) would put both ends at ±π/2.
                for (double stepValue = minValue + majorStep; stepValue <= maxValue; stepValue = MathUtil.addStep(stepValue, majorStep)) {
                    double offsetRadius = Math.abs(stepValue - minValue) * diameter / (maxValue - minValue);
                    Point.reset();
                    double spokeAngle = 1.5707963267948966;
                    for (int j = 0; j < segmentCount; j++) {
                        // Major marks are skipped when the major tick style is 2, which
                        // drawTickMarks also treats as drawing nothing.
                        if (!axisConfig.getAuxAxis().isEmpty() && (axisConfig.getDecimals() != 2 && !axisConfig.getOverlayAxis().isEmpty() && axisConfig.hasData())) {
                            double markerSize = axisConfig.getDefaultStyleY();
                            // A short tangent mark crosses the spoke at radius offsetRadius. The
                            // point offset markerSize sideways from the spoke lies at angle
                            // ±atan(m/r) and radius sqrt(r²+m²), so the mark spans 2·markerSize.
                            // For r=30 and m=4 that is ±0.133 rad at radius 30.27.
                            double angularOffset = Math.atan(markerSize / offsetRadius);
                            double pointRadius = Math.sqrt(Math.pow(offsetRadius, 2.0d) + Math.pow(axisConfig.getDefaultStyleY(), 2.0d));
                            double startStep = spokeAngle + angularOffset;
                            Point leftPoint = new Point((float) (centreX + Math.cos(startStep) * pointRadius), (float) (centreY - Math.sin(startStep) * pointRadius));
                            double endStep = spokeAngle - angularOffset;
                            Point rightPoint = new Point((float) (centreX + Math.cos(endStep) * pointRadius), (float) (centreY - pointRadius * Math.sin(endStep)));
                            axisConfig.getPrimaryAxis().drawLine(leftPoint, rightPoint);
                        }
                        spokeAngle -= rowCentroid;
                    }
                }
            }
            if (minorStep > 0.0) {
                for (double stepValue = minValue + minorStep; stepValue <= maxValue; stepValue = MathUtil.addStep(stepValue, minorStep)) {
                    double offsetRadius = diameter * Math.abs(stepValue - minValue) / (maxValue - minValue);
                    Point.reset();
                    double spokeAngle = 1.5707963267948966;
                    for (int j = 0; j < segmentCount; j++) {
                        // Minor marks are skipped when the minor tick style is 2.
                        if (!axisConfig.getOverlayAxis().isEmpty() && axisConfig.getTickStep() != 2 && axisConfig.hasData()) {
                            double markerCount = axisConfig.getMarkerCount();
                            double angularOffset = Math.atan(markerCount / offsetRadius);
                            double pointRadius = Math.sqrt(Math.pow(offsetRadius, 2.0d) + Math.pow(axisConfig.getMarkerCount(), 2.0d));
                            double inner = spokeAngle + angularOffset;
                            Point leftPoint = new Point((float) (centreX + Math.cos(inner) * pointRadius), (float) (centreY - Math.sin(inner) * pointRadius));
                            double outer = spokeAngle - angularOffset;
                            Point rightPoint = new Point((float) (centreX + Math.cos(outer) * pointRadius), (float) (centreY - pointRadius * Math.sin(outer)));
                            axisConfig.getPrimaryAxis().drawLine(leftPoint, rightPoint);
                        }
                        spokeAngle -= rowCentroid;
                    }
                }
            }
        } else {
            double maxValue = axisConfig.getMaximum();
            double minValue = axisConfig.getMinimum();
            double majorStep = axisConfig.getMinDistanceScaled();
            double minorStep = axisConfig.getScaledSpacing();
            if (majorStep > 0.0) {
                for (double stepValue = minValue + majorStep; stepValue <= maxValue; stepValue = MathUtil.addStep(stepValue, majorStep)) {
                    double offsetRadius = diameter * Math.abs(stepValue - minValue) / (maxValue - minValue);
                    Point.reset();
                    double spokeAngle = 1.5707963267948966;
                    for (int j = 0; j < segmentCount; j++) {
                        if (!axisConfig.getAuxAxis().isEmpty() && (axisConfig.getDecimals() != 2 && !axisConfig.getOverlayAxis().isEmpty() && axisConfig.hasData())) {
                            double markerSize = axisConfig.getDefaultStyleY();
                            double angularOffset = Math.atan(markerSize / offsetRadius);
                            double pointRadius = Math.sqrt(Math.pow(offsetRadius, 2.0d) + Math.pow(axisConfig.getDefaultStyleY(), 2.0d));
                            double startStep = spokeAngle + angularOffset;
                            Point leftPoint = new Point((float) (centreX + Math.cos(startStep) * pointRadius), (float) (centreY - Math.sin(startStep) * pointRadius));
                            double endStep = spokeAngle - angularOffset;
                            Point rightPoint = new Point((float) (centreX + Math.cos(endStep) * pointRadius), (float) (centreY - pointRadius * Math.sin(endStep)));
                            axisConfig.getPrimaryAxis().drawLine(leftPoint, rightPoint);
                        }
                        spokeAngle -= rowCentroid;
                    }
                }
            }
            if (minorStep > 0.0) {
                for (double stepValue = minValue + minorStep; stepValue <= maxValue; stepValue = MathUtil.addStep(stepValue, minorStep)) {
                    double offsetRadius = diameter * Math.abs(stepValue - minValue) / (maxValue - minValue);
                    Point.reset();
                    double spokeAngle = 1.5707963267948966;
                    for (int j = 0; j < segmentCount; j++) {
                        if (!axisConfig.getOverlayAxis().isEmpty() && axisConfig.getTickStep() != 2 && axisConfig.hasData()) {
                            double markerCount = axisConfig.getMarkerCount();
                            double angularOffset = Math.atan(markerCount / offsetRadius);
                            double pointRadius = Math.sqrt(Math.pow(offsetRadius, 2.0d) + Math.pow(axisConfig.getMarkerCount(), 2.0d));
                            double inner = spokeAngle + angularOffset;
                            Point leftPoint = new Point((float) (centreX + Math.cos(inner) * pointRadius), (float) (centreY - Math.sin(inner) * pointRadius));
                            double outer = spokeAngle - angularOffset;
                            Point rightPoint = new Point((float) (centreX + Math.cos(outer) * pointRadius), (float) (centreY - pointRadius * Math.sin(outer)));
                            axisConfig.getPrimaryAxis().drawLine(leftPoint, rightPoint);
                        }
                        spokeAngle -= rowCentroid;
                    }
                }
            }
        }
    }

    /**
     * Does nothing when the bounds layer is empty.
     */
    public static void drawAxisLabels(Canvas2 target, AxisConfig2 axisConfig) throws Exception {
        if (axisConfig.getContext().getBoundsLayer().isEmpty()) {
            return;
        }
        ChartContext2 context = axisConfig.getContext();
        context.getShapeType();
        Scale reference = context.getTopEdgeRef();
        Point[] corners = AxisBounds.pointsOf(context);
        Point[] segment = new Point[2];
        MathUtil.initPoints(segment);
        // With a tick count of 2, the axis runs along corners 2–3, lifted by the reference step,
        // and labels go above it. Otherwise it runs along corners 0–1 and labels go below.
        if (axisConfig.tickCount == 2) {
            segment[0].setX(corners[2].getX());
            segment[0].setY(corners[2].getY() - reference.getStep());
            segment[1].setX(corners[3].getX());
            segment[1].setY(corners[3].getY() - reference.getStep());
        } else {
            segment[0].setX(corners[0].getX());
            segment[0].setY(corners[0].getY());
            segment[1].setX(corners[1].getX());
            segment[1].setY(corners[1].getY());
        }
        axisConfig.getPrimaryAxis().drawLine(segment[0], segment[1]);
        LabelStyle3 renderer = axisConfig.getRenderer();
        DataPoint firstPoint = context.getItems().itemAt(0).getChildren().get(0);
        String referenceText = firstPoint != null ? firstPoint.getTag() : "";
        boolean markerReady = firstPoint != null ? firstPoint.isReady() : true;
        boolean labelsOnSeries = renderer.usesSeriesName() && firstPoint != null;
        float labelY = segment[0].getY() + axisConfig.getDefaultStyleY();
        if (axisConfig.tickCount == 2) {
            labelY = segment[0].getY() - axisConfig.getDefaultStyleY() - axisConfig.labelHeight;
        }
        context.getTopEdgeRef().getSize();
        axisConfig.getRangeEnd();
        axisConfig.getRangeStart();
        ArrayList seriesLabels = axisConfig.tickLabels;
        double axisEnd = axisConfig.isLogScale() ? axisConfig.scaleValue(axisConfig.getRangeEnd()) : axisConfig.getRangeEnd();
        double axisStart;
        if (axisConfig.isLogScale()) {
            axisStart = axisConfig.scaleValue(axisConfig.getRangeStart());
        } else {
            axisStart = axisConfig.getRangeStart();
        }
        double minValue = axisConfig.getTolerance();
        if (axisConfig.isLogScale()) {
            minValue = axisConfig.scaleValue(minValue);
        }
        for (int index = 0; index < axisConfig.tickLabels.size(); index++) {
            double rawValue = (Double) axisConfig.tickLabels.get(index);
            double labelValue;
            if (axisConfig.isLogScale()) {
                labelValue = axisConfig.powBase(rawValue);
            } else {
                labelValue = rawValue;
            }
            // Only ticks spaced by the regular interval from their neighbour get a label
            if (index - 1 > 0) {
                if (Math.abs(MathUtil.diff(rawValue, RenderEngine.toDouble(seriesLabels.get(index - 1)))) != minValue) {
                    continue;
                }
            } else if (index + 1 < seriesLabels.size()
                    && Math.abs(MathUtil.diff(rawValue, RenderEngine.toDouble(seriesLabels.get(index + 1)))) != minValue) {
                continue;
            }
            // Position along the axis. With a range of 0 to 50 and an axis length of 300, a value
            // of 10 is 60 px from the start, measured from the right end when reversed.
            double fraction = (rawValue - axisStart) / (axisEnd - axisStart);
            double axisLength = context.getTopEdgeRef().getSize();
            float offsetWithinRange = (float) (fraction * axisLength);
            float segStartX = !axisConfig.isReversed() ? segment[0].getX() + offsetWithinRange : segment[1].getX() - offsetWithinRange;
            if (axisConfig.getGridLines() != 3) {
                if (axisConfig.isInverted()) {
                    // Once an inverted axis is seen, this text stays "0%" for every later label.
                    referenceText = "0%";
                }
                if (!axisConfig.isLogScale()) {
                    labelValue *= Math.pow(10.0d, axisConfig.getLegend().getScaleExponent());
                }
                Color textColor = renderer.getColor();
                String labelText;
                Color labelColor;
                if (labelsOnSeries) {
                    labelText = LabelFormatter2.format(context.getStyle(), Double.valueOf(labelValue), referenceText, markerReady, context.isVisible());
                    labelColor = LabelFormatter2.format(Double.valueOf(labelValue), referenceText, textColor);
                } else {
                    labelText = formatCellText(axisConfig, Double.valueOf(labelValue));
                    labelColor = LabelFormatter2.format(Double.valueOf(labelValue), renderer.getNumberFormat(), textColor);
                }
                float labelWidth = axisConfig.labelWidth;
                // Centred horizontally on the tick position.
                Rect labelRect = Rect.fromBounds(new Bounds(segStartX - labelWidth / 2.0f, labelY, labelWidth, axisConfig.labelHeight));
                drawText(target, labelRect, labelText, renderer.getAlignment(), renderer.getFont(), labelColor, 1, 9);
            }
        }
        // Grid lines are drawn after the labels and the axis line.
        drawGridLines(target, axisConfig);
    }

    public static void drawTickMarks(Canvas2 canvas, AxisConfig2 axisConfig, int range, int index) {
        ChartContext2 context = axisConfig.getContext();
        Scale reference = context.getTopEdgeRef();
        // Returns when both major and minor styles are 2, or when the primary axis is not empty.
        if (axisConfig.getDecimals() == 2 && axisConfig.getTickStep() == 2 || !axisConfig.getPrimaryAxis().isEmpty()) {
            return;
        }
        Point[] corners = AxisBounds.pointsOf(context);
        // Runs at most twice. The second pass repeats the ticks shifted right by range, then range
        // is zeroed so the next overshoot returns.
        while (true) {
            int majorStyle = axisConfig.getDecimals();
            boolean drawMinorInside = true;
            boolean drawMajorInside;
            boolean drawMajorOutside;
            // Major style 0 draws on both sides, 1 inside only, 3 outside only, and anything else
            // draws nothing.
            if (majorStyle == 0) {
                drawMajorInside = true;
                drawMajorOutside = true;
            } else if (majorStyle == 1) {
                drawMajorInside = true;
                drawMajorOutside = false;
            } else if (majorStyle == 3) {
                drawMajorInside = false;
                drawMajorOutside = true;
            } else {
                drawMajorInside = false;
                drawMajorOutside = false;
            }
            int minorStyle = axisConfig.getTickStep();
            boolean drawMinorOutside;
            // Minor style 0 draws on both sides, 1 inside only, 3 outside only, and anything else
            // draws nothing.
            if (minorStyle == 0) {
                drawMinorOutside = true;
            } else if (minorStyle == 1) {
                drawMinorOutside = false;
            } else {
                drawMinorOutside = minorStyle == 3;
                drawMinorInside = false;
            }
            Point start;
            Point end;
            if (axisConfig.isReversed()) {
                start = new Point(corners[0].getX(), corners[0].getY() - reference.getStep());
                end = new Point(corners[0].getX(), corners[0].getY());
            } else {
                start = new Point(corners[0].getX(), corners[0].getY());
                end = new Point(corners[0].getX(), corners[0].getY() - reference.getStep());
            }
            // index is the number of divisions along the axis. Non-reversed axes run upward, so
            // yStep is negative. For 200 px and 10 divisions it is -20.
            float yStep = (end.getY() - start.getY()) / index;
            float startX = start.getX();
            float currentY = start.getY();
            while (true) {
                // Leaving the axis only ends the pass when the position is not, after quantizing,
                // one of the ends.
                if (!(start.getY() <= currentY && currentY <= end.getY()) && !(start.getY() >= currentY && currentY >= end.getY())) {
                    if (Quantizer.quantize(currentY) != Quantizer.quantize(start.getY()) && Quantizer.quantize(currentY) != Quantizer.quantize(end.getY())) {
                        // Past the end of the axis: draw the last minor tick if it still fits
                        if (axisConfig.getMarkerSize() * yStep > end.getY() - start.getY()) {
                            float minorY = currentY - axisConfig.getMarkerSize() * yStep / 2.0f;
                            if (start.getY() <= minorY && minorY <= end.getY() || start.getY() >= minorY && minorY >= end.getY()
                                    || Quantizer.quantize(minorY) == Quantizer.quantize(start.getY())
                                    || Quantizer.quantize(minorY) == Quantizer.quantize(end.getY())) {
                                if (drawMinorInside) {
                                    axisConfig.getPrimaryAxis().drawLine(startX, minorY, axisConfig.getDefaultStyleY() + startX, minorY);
                                }
                                if (drawMinorOutside) {
                                    axisConfig.getPrimaryAxis().drawLine(startX - axisConfig.getDefaultStyleY(), minorY, startX, minorY);
                                }
                            }
                        }
                        // Repeat once more at the shifted position, then stop
                        if (range > 0) {
                            corners[0].setX(corners[0].getX() + range);
                            range = 0;
                            break;
                        }
                        return;
                    }
                }
                // Inclusive in either direction. Quantized equality keeps ticks that rounding
                // drifted just past an end.
                if (start.getY() <= currentY && currentY <= end.getY() || start.getY() >= currentY && currentY >= end.getY()
                        || Quantizer.quantize(currentY) == Quantizer.quantize(start.getY())
                        || Quantizer.quantize(currentY) == Quantizer.quantize(end.getY())) {
                    if (drawMajorInside) {
                        axisConfig.getPrimaryAxis().drawLine(startX, currentY, axisConfig.getDefaultStyleY() + startX, currentY);
                    }
                    if (drawMajorOutside) {
                        axisConfig.getPrimaryAxis().drawLine(startX - axisConfig.getDefaultStyleY(), currentY, startX, currentY);
                    }
                }
                // The minor tick sits halfway back toward the previous major. The one before the
                // first major falls outside the axis and is skipped.
                float minorY = currentY - axisConfig.getMarkerSize() * yStep / 2.0f;
                if (start.getY() <= minorY && minorY <= end.getY() || start.getY() >= minorY && minorY >= end.getY()
                        || Quantizer.quantize(minorY) == Quantizer.quantize(start.getY())
                        || Quantizer.quantize(minorY) == Quantizer.quantize(end.getY())) {
                    if (drawMinorInside) {
                        axisConfig.getPrimaryAxis().drawLine(startX, minorY, axisConfig.getDefaultStyleY() + startX, minorY);
                    }
                    if (drawMinorOutside) {
                        axisConfig.getPrimaryAxis().drawLine(startX - axisConfig.getDefaultStyleY(), minorY, startX, minorY);
                    }
                }
                // Major ticks fall every getMarkerSize() divisions and must be positive, or
                // currentY never moves. With a marker size of 2 and a step of -20, majors sit at
                // 400, 360, 320 and so on.
                currentY += axisConfig.getMarkerSize() * yStep;
            }
        }
    }

    public static void computeLabelOffsets(Canvas2 canvas, AxisConfig2 axisConfig, ChartSeries seriesItem, boolean isHorizontal) {
        if (axisConfig.getGridLines() != 3 && axisConfig.tickLabels.size() != 0) {
            axisConfig.getContext();
            DataPoint firstPoint = seriesItem.getChildren().get(0);
            int level = seriesItem.getGroupType();
            LabelStyle3 renderer = axisConfig.getRenderer();
            String referenceText = firstPoint != null ? firstPoint.getTag() : "";
            boolean markerReady = firstPoint != null ? firstPoint.isReady() : true;
            boolean labelsOnSeries = renderer.usesSeriesName() && firstPoint != null;
            boolean logScale = axisConfig.isLogScale();
            double logStep = axisConfig.getTolerance();
            // The log-scaled tolerance, rounded, sets the number of decimals used to format the
            // end labels.
            int decimals = MathUtil.roundToInt(logScale ? axisConfig.scaleValue(logStep) : logStep);
            int trailingHalf = 0;
            int leadingHalf = 0;
            // Half the size of the first and last labels
            for (int index = 0; index < axisConfig.tickLabels.size(); index++) {
                // Only the first and last labels are measured. A single label serves as both.
                if (index == 0 || index == axisConfig.tickLabels.size() - 1) {
                    String labelText = formatValue(axisConfig, RenderEngine.toDouble(axisConfig.tickLabels.get(index)), decimals, level, referenceText, labelsOnSeries, markerReady);
                    DefaultStyle labelSize = TextMetrics.measure(axisConfig.getContext().getCanvas(), labelText, renderer.getAlignment(), renderer.getFont(), axisConfig.getContext().getBoundsLayer().styles.get(), 1, 1, renderer.getMaxWidth());
                    if (index == 0) {
                        if (isHorizontal) {
                            leadingHalf = labelSize.getWidth() / 2;
                        } else {
                            // On a vertical axis the first label is at the far end, so the halves
                            // swap roles compared with a horizontal axis.
                            trailingHalf = labelSize.getHeight() / 2;
                        }
                    }
                    if (index == axisConfig.tickLabels.size() - 1) {
                        if (isHorizontal) {
                            trailingHalf = labelSize.getWidth() / 2;
                        } else {
                            leadingHalf = labelSize.getHeight() / 2;
                        }
                    }
                }
            }
            int startMargin;
            // For example, a first width of 40 and a last width of 60 give halves of 20 and 30.
            // Not reversed gives right 30 and bottom 20, and reversed gives right 20 and bottom
            // 30.
            if (axisConfig.isReversed()) {
                startMargin = leadingHalf;
            } else {
                startMargin = trailingHalf;
                trailingHalf = leadingHalf;
            }
            axisConfig.marginRight = startMargin;
            axisConfig.marginBottom = trailingHalf;
        }
    }
}
