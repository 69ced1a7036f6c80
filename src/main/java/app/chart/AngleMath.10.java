package app.chart;

import java.util.ArrayList;
import app.biff.util.DataUtil;
import app.chart.biff.util.geom.Bounds;
import app.chart.biff.util.geom.Point;
import app.chart.biff.util.geom.Rect;

// Axis drawing routines: tick marks, boundary lines, grid marks and axis labels.
public final class AngleMath {

    public static double ratio = .98D;
    public static double epsilon = 1e-10;
    public static float tolerance = 0.01f;

    public static void drawGridLines2(Canvas2 grid, AxisConfig2 config, boolean beingEdited, float crossValue, float start, float end, double max, double min) {

        if (config.getTickStep() == 2) {
            return;
        }

        /* The crossing axis decides on which side the marks go */
        AxisConfig2 crossAxis = selectAxis(config);

        boolean drawMajor = false;
        boolean drawMinor = false;

        // Tick step 0 draws both marks. For steps 1 and 3 the side flips when exactly one of
        // crossAxis.wasUpdated and beingEdited is true, and step 3 uses the opposite mapping to
        // step 1. Any other step leaves both flags false.
        switch (config.getTickStep()) {
            case 0:
                drawMajor = true;
                drawMinor = true;
                break;

            case 1:
                if (crossAxis.wasUpdated) {
                    if (beingEdited) {
                        drawMajor = true;
                    } else {
                        drawMinor = true;
                    }
                } else {
                    if (beingEdited) {
                        drawMinor = true;
                    } else {
                        drawMajor = true;
                    }
                }
                break;

            case 3:
                if (crossAxis.wasUpdated) {
                    if (beingEdited) {
                        drawMinor = true;
                    } else {
                        drawMajor = true;
                    }
                } else {
                    if (beingEdited) {
                        drawMajor = true;
                    } else {
                        drawMinor = true;
                    }
                }
                break;

            // With both flags false the loop below still computes every position but draws
            // nothing.
            default:
                break;
        }

        double lowVisible = config.scaleLimit(min);
        double highVisible = config.scaleLimit(max);
        // Example: highVisible 10 and a tick count of 5 give delta 2, so marks fall at 2, 4, 6 and
        // 8.
        double delta = highVisible / config.getTickCount();

        // axis not reversed
        if (!config.isReversed()) {
            // The loop stops half a delta short of highVisible, so no mark lands on the far end
            // (10 in the example above).
            for (double d = delta; d < highVisible - (delta * .5D); d += delta) {
                // Marks within 0.4 delta of lowVisible are skipped so none sits on the near end.
                if (d > lowVisible + (delta * .4D)) {
                    // Maps the scaled value into pixels. Example: minimum 0, maximum 10, start
                    // 100, end 300 and scaled value 4 give 4 * 200 / 10 + 100 = 180.
                    double length = config.scaleValue(d) - config.getMinimum();
                    double pixelLength = (end - start);

                    length *= pixelLength;
                    length /= (config.getMaximum() - config.getMinimum());

                    length = length + start;

                    float plotIndex = (float) length;

                    // Major marks extend toward smaller coordinates from crossValue and minor
                    // marks toward larger ones.
                    if (drawMajor) {
                        config.getPrimaryAxis().drawLine(plotIndex, crossValue, plotIndex, crossValue - config.getMarkerCount());
                    }

                    if (drawMinor) {
                        config.getPrimaryAxis().drawLine(plotIndex, crossValue, plotIndex, crossValue + config.getMarkerCount());
                    }
                }
            }
        }
        // reversed axis
        else {
            for (double d = delta; d < highVisible - (delta * .5D); d += delta) {
                if (d > lowVisible + (delta * .4D)) {
                    double length = config.scaleValue(d) - config.getMinimum();
                    double pixelLength = (end - start);

                    length *= pixelLength;
                    length /= (config.getMaximum() - config.getMinimum());

                    // A reversed axis measures from end instead, so the example above lands at 300
                    // - 80 = 220.
                    length = end - length;

                    float plotIndex = (float) length;

                    if (drawMajor) {
                        config.getPrimaryAxis().drawLine(plotIndex, crossValue, plotIndex, crossValue - config.getMarkerCount());
                    }

                    if (drawMinor) {
                        config.getPrimaryAxis().drawLine(plotIndex, crossValue, plotIndex, crossValue + config.getMarkerCount());
                    }
                }
            }
        }
    }

    public static void drawAxisLine(Canvas2 in, AxisConfig2 ro, boolean beingEdited, float crossValue, float shift, Rect s_) {

        /* The crossing axis decides on which side the marks go */
        AxisConfig2 crossAxis = selectAxis(ro);

        boolean drawMajor = false;
        boolean drawMinor = false;

        // Same side rules as drawGridLines2, but here the mark runs along the second coordinate at
        // crossValue.
        switch (ro.getTickStep()) {
            case 0:
                drawMajor = true;
                drawMinor = true;
                break;

            case 1:
                if (crossAxis.wasUpdated) {
                    if (beingEdited) {
                        drawMajor = true;
                    } else {
                        drawMinor = true;
                    }
                } else {
                    if (beingEdited) {
                        drawMinor = true;
                    } else {
                        drawMajor = true;
                    }
                }
                break;

            case 3:
                if (crossAxis.wasUpdated) {
                    if (beingEdited) {
                        drawMinor = true;
                    } else {
                        drawMajor = true;
                    }
                } else {
                    if (beingEdited) {
                        drawMajor = true;
                    } else {
                        drawMinor = true;
                    }
                }
                break;

            default:
                break;
        }

        if (drawMajor) {
            ro.getPrimaryAxis().drawLine(crossValue, shift - ro.getMarkerCount(), crossValue, shift);
        }

        if (drawMinor) {
            ro.getPrimaryAxis().drawLine(crossValue, shift, crossValue, shift + ro.getMarkerCount());
        }
    }

    public static void drawTickMarks(Canvas2 in, AxisConfig2 ro, boolean beingEdited, float crossValue, Rect s_) {
        ArrayList ticks = ro.tickLabels;
        ChartContext2 context = ro.getContext();

        /* Draw axis line. */
        ro.getPrimaryAxis().drawLine(crossValue, s_.getTop(), crossValue, s_.getBottom());

        int minUnit = (int) ro.getRangeStart();
        int maxUnit = (int) ro.getRangeEnd();
        int numLines = ro.getMajorCount();
        int correction;
        // An empty left port or a suspended context counts one extra interval, so the span is
        // divided into diffDates + 1 parts.
        if (context.getLeftPort().isEmpty() || context.isSuspended()) {
            correction = diffDates(numLines, minUnit, maxUnit, ro.getContext().isVisible()) + 1;
        } else {
            correction = diffDates(numLines, minUnit, maxUnit, ro.getContext().isVisible());
            // A zero interval count is bumped to 1 so the division below never divides by zero.
            if (correction == 0) {
                correction = 1;
            }
        }
        // Pixel height of one date unit. Each label step below is this times its date difference.
        double lineWidth = s_.getHeight() / ((double) correction);

        /* Draw grid marks for the tick labels */
        float prevVal = ro.isReversed() ? s_.getTop() : s_.getTop() + s_.getHeight();
        // prevVal starts at the bottom edge and moves up, or at the top edge and moves down when
        // reversed.
        for (int i = 0; i < ticks.size(); i++) {
            int valType = DataUtil.typeOf(ro.tickLabels.get(i));

            int shift = shiftDate(ro.getMajorCount(), ro.getStartIndex(), (int) ro.getUnit(), valType, ro.getContext().isVisible());
            int diff = diffDates(numLines, shift, valType, ro.getContext().isVisible());

            float value = (float) (lineWidth * diff);

            if (ro.isReversed()) {
                prevVal += value;
            } else {
                prevVal -= value;
            }

            // The first mark sits on the starting edge itself, before any step has been applied.
            if (i == 0) {
                drawGridMark(in, ro, beingEdited, crossValue, ro.isReversed() ? s_.getTop() : s_.getBottom());
            }

            // getGridStep() must be non-zero for the modulo. The tolerance keeps marks that land a
            // float rounding error outside the span.
            if (i % ro.getGridStep() == 0 && prevVal + tolerance >= s_.getTop() && prevVal - tolerance <= s_.getTop() + s_.getHeight()) {
                drawGridMark(in, ro, beingEdited, crossValue, prevVal);
            }
        }

        /* Draw boundary lines until one falls outside the axis */
        boolean next;

        // Boundary lines walk from the same starting edge as the grid marks.
        float val = ro.isReversed() ? s_.getTop() : s_.getTop() + s_.getHeight();
        int shift = shiftDate(ro.getMajorCount(), ro.getStartIndex(), (int) ro.getUnit(), maxUnit, ro.getContext().isVisible());

        // The loop ends only once val leaves the vertical span, so successive steps must move it.
        while (true) {
            int min = shiftDate(ro.getMajorCount(), ro.getNextValue(), (int) ro.getNextEnd(), maxUnit, ro.getContext().isVisible());
            // When the next value equals the current shift, shift is advanced and no boundary line
            // is drawn on this pass.
            if (min == shift) {
                shift = shiftDate(ro.getMajorCount(), ro.getStartIndex(), (int) ro.getUnit(), shift, ro.getContext().isVisible());
                next = false;
            } else {
                next = true;
            }
            if (min >= shift) {
                shift = shiftDate(ro.getMajorCount(), ro.getStartIndex(), (int) ro.getUnit(), shift, ro.getContext().isVisible());
            }

            int diff = diffDates(numLines, min, maxUnit, ro.getContext().isVisible());
            double val2 = diff;

            float deltaPixels = (float) (lineWidth * val2);

            if (ro.isReversed()) {
                val += deltaPixels;
            } else {
                val -= deltaPixels;
            }

            // Unlike grid marks, boundary lines use no tolerance at the edges.
            if (next && val >= s_.getTop() && val <= s_.getTop() + s_.getHeight()) {
                drawBoundaryLines(in, ro, beingEdited, crossValue, val, s_);
            }

            /* Continue while not out of bounds */
            if (!(val >= s_.getTop())) {
                break;
            }
            if (!(val <= s_.getTop() + s_.getHeight())) {
                break;
            }

            // The next pass measures its difference from this pass's value.
            maxUnit = min;
        }
    }

    public static void drawTicks(Canvas2 in, AxisConfig2 ro, boolean beingEdited, float crossValue, Rect s_, int nTicks) {
        if (MathUtil.isEmptyRange(s_)) {
            return;
        }

        // Category mode 2 is laid out by date differences instead of evenly spaced ticks.
        if (ro.getCategoryMode() == 2) {
            drawTickMarks(in, ro, beingEdited, crossValue, s_);
            return;
        }

        /* Draw axis line. */
        ro.getPrimaryAxis().drawLine(crossValue, s_.getTop(), crossValue, s_.getBottom());

        ChartContext2 context = ro.getContext();

        int correct;
        // Unscaled ticks run edge to edge, so n ticks make n - 1 gaps. Example: height 200 and 5
        // ticks give 50 px, while a scaled axis gives 200 / 5 = 40 px.
        if (!ro.isScaled() && !context.isSuspended()) {
            correct = nTicks - 1;
            // A single tick would give zero gaps, so it is treated as one to avoid dividing by
            // zero.
            if (correct == 0) {
                correct = 1;
            }
        } else {
            correct = nTicks;
        }
        double lineWidth = s_.getHeight() / ((double) correct);

        int p = 0;
        while (p < nTicks) {
            double length;
            if (ro.isReversed()) {
                // lineStart is the position after p + 1 steps from the starting edge.
                length = s_.getTop() + lineWidth * (p + 1);
            } else {
                length = (s_.getTop() + s_.getHeight()) - lineWidth * (p + 1);
            }
            float lineStart = (float) length;

            // The starting edge gets its own grid mark, plus a boundary line half a grid step away
            // when that stays in the span.
            if (p == 0) {
                float currValue = ro.isReversed() ? s_.getTop() : s_.getBottom();
                if (currValue >= s_.getTop() && currValue <= s_.getTop() + s_.getHeight()) {
                    drawGridMark(in, ro, beingEdited, crossValue, currValue);
                }

                if (!ro.isReversed()) {
                    currValue += (float) (ro.getGridStep() * lineWidth / 2);
                } else {
                    currValue -= (float) (ro.getGridStep() * lineWidth / 2);
                }

                if (currValue >= s_.getTop() && currValue <= s_.getTop() + s_.getHeight()) {
                    drawBoundaryLines(in, ro, beingEdited, crossValue, currValue, s_);
                }
            }

            p++; // Consider line as ordinal count from 1

            // Because p was already incremented, a grid step of 2 draws marks after steps 2, 4 and
            // so on. getGridStep() must be non-zero.
            if (p % ro.getGridStep() == 0) {
                if (lineStart >= s_.getTop() && lineStart <= s_.getTop() + s_.getHeight()) {
                    drawGridMark(in, ro, beingEdited, crossValue, lineStart);
                }

                // Boundary line half a grid step away
                if (!ro.isReversed()) {
                    lineStart += (float) (ro.getGridStep() * lineWidth / 2);
                } else {
                    lineStart -= (float) (ro.getGridStep() * lineWidth / 2);
                }

                if (lineStart >= s_.getTop() && lineStart <= s_.getTop() + s_.getHeight()) {
                    drawBoundaryLines(in, ro, beingEdited, crossValue, lineStart, s_);
                }
            }
        }
    }

    public static void drawDataLabels(Canvas2 in, AxisConfig2 ro, boolean beingEdited, float crossValue, Rect s_, ChartSeries series) {
        if (MathUtil.isEmptyRange(s_)) {
            return;
        }

        /* Draw axis line. */
        ro.getPrimaryAxis().drawLine(s_.getLeft(), crossValue, s_.getRight(), crossValue);

        if (!ro.isReversed()) {
            /* Draw tick marks. */
            for (int i = 0; i < ro.tickLabels.size(); i++) {
                // Tick labels here must be Double values, or the cast throws.
                double val = (Double) ro.tickLabels.get(i);

                // Skip values whose spacing to the neighbour differs from the unit
                if (i - 1 > 0) {
                    // Indexes 0 and 1 are compared with the following label, later ones with the
                    // preceding label. The exact inequality drops ticks whose gap is not the unit
                    // rounded to their exponent.
                    int exp = MathUtil.exponentOf(val, (Double) ro.tickLabels.get(i - 1));
                    if (Math.abs(MathUtil.difference(val, (Double) ro.tickLabels.get(i - 1))) != MathUtil.roundTo(ro.getUnit(), exp)) {
                        continue;
                    }
                } else if (i + 1 < ro.tickLabels.size()) {
                    int exp = MathUtil.exponentOf(val, (Double) ro.tickLabels.get(i + 1));
                    if (Math.abs(MathUtil.difference(val, (Double) ro.tickLabels.get(i + 1))) != MathUtil.roundTo(ro.getUnit(), exp)) {
                        continue;
                    }
                }

                // Fraction across the width. Example: range start 0, range end 10 and value 2 give
                // (2 - 10) / (0 - 10) = 0.8, so 80% from the left.
                double scalePos = (val - ro.getRangeEnd()) / (ro.getRangeStart() - ro.getRangeEnd());
                scalePos *= s_.getWidth();
                scalePos += s_.getLeft();
                drawValueTick(in, ro, beingEdited, (float) scalePos, crossValue, s_);
            }
        } else {
            /* Draw reversed order tick marks. */
            for (int i = ro.tickLabels.size() - 1; i >= 0; i--) {
                double val = (Double) ro.tickLabels.get(i);

                if (i - 1 > 0) {
                    int exp = MathUtil.exponentOf(val, (Double) ro.tickLabels.get(i - 1));
                    if (Math.abs(MathUtil.difference(val, (Double) ro.tickLabels.get(i - 1))) != MathUtil.roundTo(ro.getUnit(), exp)) {
                        continue;
                    }
                } else if (i + 1 < ro.tickLabels.size()) {
                    int exp = MathUtil.exponentOf(val, (Double) ro.tickLabels.get(i + 1));

                    if (Math.abs(MathUtil.difference(val, (Double) ro.tickLabels.get(i + 1))) != MathUtil.roundTo(ro.getUnit(), exp)) {
                        continue;
                    }
                }

                // Reversed mapping of the same example: (0 - 2) / (0 - 10) = 0.2.
                double scalePos = (ro.getRangeStart() - val) / (ro.getRangeStart() - ro.getRangeEnd());
                scalePos *= s_.getWidth();
                scalePos += s_.getLeft();
                drawValueTick(in, ro, beingEdited, (float) scalePos, crossValue, s_);
            }
        }

        // Minor ticks are drawn over the full width after the value ticks.
        drawMinorTicks(in, ro, beingEdited, crossValue, s_.getLeft(), s_.getRight(), s_);
    }

    public static boolean canDrawLabels(AxisConfig2 ro, ChartSeries series) {
        // Labels need every condition here, so any one listed group type, grid line mode 3, type 1
        // or 3, or a non-zero font size turns them off.
        return ro.isLabelEnabled() && ro.getGridLines() != 3 && ro.getType() != 1 && ro.getType() != 3 && series.getGroupType() != 60 && series.getGroupType() != 12 && ro.isScaled() && ro.getRenderer().getFontSize() == 0 && series.getGroupType() != 57 && series.getGroupType() != 59;
    }

    /* 2D */
    public static void drawAxisLabels2(Canvas2 in, AxisConfig2 ro) throws Exception {
        if (ro.getContext().getAxisOptions().isHidden()) {
            return;
        }

        ChartContext2 context = ro.getContext();

        context.getTopEdgeRef();
        Point[] boundaryLines = AxisBounds.computePoints(context);

        AxisConfig2 topEdge = context.getTopPort();
        double max = topEdge.getMaximum();
        double min = topEdge.getMinimum();
        double intersect = topEdge.getScaledReference();
        boolean isCat = topEdge.getRangeEnd() == topEdge.getOrigin();

        // Share of the top edge below the crossing point
        double upProportion = 0D;
        // Share of the top edge range below the crossing point, measured from the maximum when
        // reversed.
        if (topEdge.isReversed()) {
            upProportion = max - intersect;
        } else {
            upProportion = intersect - min;
        }

        // Example: minimum 0, maximum 100, crossing 25 and a reference of 200 give 0.25 * 200 = 50
        // px, or 150 px when reversed. The cast truncates.
        upProportion = (upProportion) / (max - min);
        double num = (context.getTopEdgeRef().getValue());
        int adj;
        adj = ((int) (upProportion * num));

        /* Draw axis line. */
        if (adj != 0) {
            // The shifted line is drawn only when the offset is at least one whole pixel.
            ro.getPrimaryAxis().drawLine(boundaryLines[0].getX(), boundaryLines[0].getY() - adj, boundaryLines[1].getX(), boundaryLines[1].getY() - adj);
        }
        // With depth of zero or more, the unshifted line is drawn as well.
        if (context.getDepth() >= 0) {
            ro.getPrimaryAxis().drawLine(boundaryLines[0].getX(), boundaryLines[0].getY(), boundaryLines[1].getX(), boundaryLines[1].getY());
        }

        double theta = 0D;
        // In grid line mode 2 the labels follow the shifted line rather than the original one.
        if (ro.getGridLines() == 2) {
            boundaryLines[0].setY(boundaryLines[0].getY() - adj);
            boundaryLines[1].setY(boundaryLines[1].getY() - adj);
        }

        context.getItems();
        LabelStyle3 renderer = ro.getRenderer();
        context.getItems().refresh();

        float textMargin = ro.getRenderer().getMargin();
        // A vertical line gets π/2 directly, avoiding a division by zero in the slope.
        if (boundaryLines[1].getX() == boundaryLines[0].getX()) {
            theta = Math.PI / 2;
        } else {
            // Theta is the line's angle from horizontal, between 0 and π/2, whatever direction the
            // line runs.
            theta = Math.atan(Math.abs((boundaryLines[0].getY() - boundaryLines[1].getY()) / (boundaryLines[1].getX() - boundaryLines[0].getX())));
        }

        // Per-label step along x and y. With no labels the loop below never runs.
        float textIncrement = (boundaryLines[1].getX() - boundaryLines[0].getX()) / ro.tickLabels.size();
        float textIncrement2 = (boundaryLines[1].getY() - boundaryLines[0].getY()) / ro.tickLabels.size();
        for (int i = 0; i < ro.tickLabels.size(); i++) {
            int seq;

            // Reversed axes take labels from the end, but slot positions still follow i.
            if (ro.isReversed()) {
                seq = ro.tickLabels.size() - 1 - i;
            } else {
                seq = i;
            }

            String label = formatCellText(ro, ro.tickLabels.get(seq));

            // getStepSize() must be non-zero. Only every step-size-th label is drawn.
            if (ro.getGridLines() == 3 || (seq) % ro.getStepSize() != 0) {
                continue;
            }

            //Compute location and draw text
            Bounds bounds = new Bounds(0, 0, 0, 0);

            if (context.getDepth() >= 0) {
                /* Text beside points */
                if (boundaryLines[0].getY() == boundaryLines[1].getY()) {
                    // With a negative x step, (i + 1) makes the box start at the smaller x of its
                    // slot. Example: x0 300, step -20 and i 0 give a box from 280 to 300.
                    bounds.setX(textIncrement < 0 ? boundaryLines[0].getX() + (i + 1) * textIncrement : boundaryLines[0].getX() + i * textIncrement);
                    bounds.setY(boundaryLines[0].getY() + textMargin);
                    bounds.setWidth(Math.abs(textIncrement * ro.getStepSize()));
                    bounds.setHeight(ro.labelHeight);
                } else if (theta <= Math.PI / 4) {
                    bounds.setX(textIncrement < 0 ? boundaryLines[0].getX() + (i + 1) * textIncrement : boundaryLines[0].getX() + i * textIncrement);
                    bounds.setY(textIncrement2 > 0 ? boundaryLines[0].getY() + (i + 1) * textIncrement2 : boundaryLines[0].getY() + i * textIncrement2);
                    bounds.setWidth(Math.abs(textIncrement));
                    bounds.setHeight(ro.labelHeight);
                } else {
                    bounds.setX(textIncrement2 > 0 ? boundaryLines[0].getX() + i * textIncrement : boundaryLines[0].getX() + (i + 1) * textIncrement); //correct for increment direction
                    // Moves the box off the line by the margin scaled to the angle, onto the side
                    // the line's slope leaves free.
                    bounds.setX(textIncrement * textIncrement2 <= 0 ? bounds.getX() + textMargin * (float) Math.sin(theta) : bounds.getX() - textMargin * (float) Math.sin(theta) - ro.labelWidth); //adjust for gridline crossing, prevailing angle
                    bounds.setY(textIncrement2 > 0 ? boundaryLines[0].getY() + i * textIncrement2 : boundaryLines[0].getY() + (i + 1) * textIncrement2); //correct for increment direction
                    bounds.setY(bounds.getY() + (Math.abs(textIncrement2) - ro.labelHeight) * (float) Math.sin(theta) / 2);
                    bounds.setWidth(ro.labelWidth);
                    bounds.setHeight(ro.labelHeight);
                }
            } else if (context.getDepth() < 0 && !isCat && ro.getGridLines() == 2) {
                /* No depth: text beside lines */
                if (boundaryLines[0].getY() == boundaryLines[1].getY()) {
                    // Without depth the text sits above the line, hence the subtraction of label
                    // height and margin.
                    bounds.setX(textIncrement > 0 ? boundaryLines[0].getX() + i * textIncrement : boundaryLines[0].getX() + (i + 1) * textIncrement);
                    bounds.setY(boundaryLines[0].getY() - ro.labelHeight - textMargin);
                    bounds.setWidth(Math.abs(textIncrement));
                    bounds.setHeight(ro.labelHeight);
                } else if (theta <= Math.PI / 4) {
                    bounds.setX(textIncrement < 0 ? boundaryLines[0].getX() + (i + 1) * textIncrement : boundaryLines[0].getX() + i * textIncrement);
                    bounds.setY(textIncrement2 < 0 ? boundaryLines[0].getY() + (i + 1) * textIncrement2 : boundaryLines[0].getY() + i * textIncrement2);
                    bounds.setY(bounds.getY() - ro.labelHeight);
                    bounds.setWidth(Math.abs(textIncrement));
                    bounds.setHeight(ro.labelHeight);
                } else {
                    bounds.setX(textIncrement2 < 0 ? boundaryLines[0].getX() + i * textIncrement : boundaryLines[0].getX() + (i + 1) * textIncrement); //correct for increment direction
                    bounds.setX(textIncrement * textIncrement2 >= 0 ? bounds.getX() + textMargin * (float) Math.sin(theta) : bounds.getX() - textMargin * (float) Math.sin(theta) - ro.labelWidth); //adjust for gridline crossing, prevailing angle
                    bounds.setY(textIncrement2 < 0 ? boundaryLines[0].getY() + i * textIncrement2 : boundaryLines[0].getY() + (i + 1) * textIncrement2); //correct for increment direction
                    bounds.setY(bounds.getY() - (Math.abs(textIncrement2) - ro.labelHeight) * (float) Math.sin(theta) / 2);
                    bounds.setY(bounds.getY() - ro.labelHeight);
                    bounds.setWidth(ro.labelWidth);
                    bounds.setHeight(ro.labelHeight);
                }
            }

            // Every label box ends up labelWidth by labelHeight, whatever size the branch above
            // set.
            bounds.setWidth(ro.labelWidth);
            bounds.setHeight(ro.labelHeight);
            drawText(in, Rect.fromBounds(bounds), label, renderer.getFontSize(), renderer.getFont(), renderer.getColor(), 1, 1);
        }

        drawAxisLabels(in, ro, adj, ro.tickLabels.size());
    }

    public static void drawBoundaryLines(Canvas2 in, AxisConfig2 ro, boolean beingEdited, float crossValue, float shift, Rect s_) {

        /* The crossing axis decides on which side the marks go */
        AxisConfig2 crossAxis = selectAxis(ro);

        boolean drawMinor = false;
        boolean drawMajor = false;

        switch (ro.getTickStep()) {
            case 0:
                drawMajor = true;
                drawMinor = true;
                break;

            case 1:
                if (crossAxis.wasUpdated) {
                    if (beingEdited) {
                        drawMajor = true;
                    } else {
                        drawMinor = true;
                    }
                } else {
                    if (beingEdited) {
                        drawMinor = true;
                    } else {
                        drawMajor = true;
                    }
                }
                break;

            case 3:
                if (crossAxis.wasUpdated) {
                    if (beingEdited) {
                        drawMinor = true;
                    } else {
                        drawMajor = true;
                    }
                } else {
                    if (beingEdited) {
                        drawMajor = true;
                    } else {
                        drawMinor = true;
                    }
                }
                break;

            default:
                break;
        }

        // Major marks extend to the right of crossValue and minor marks to the left, at height
        // shift.
        if (drawMajor) {
            ro.getPrimaryAxis().drawLine(crossValue, shift, crossValue + ro.getMarkerCount(), shift);
        }

        if (drawMinor) {
            ro.getPrimaryAxis().drawLine(crossValue - ro.getMarkerCount(), shift, crossValue, shift);
        }
    }
}
