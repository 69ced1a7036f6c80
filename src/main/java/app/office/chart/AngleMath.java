/*
 * Draws the tick labels and tick marks of chart axes onto a Canvas3. drawLabels lays out date-axis
 * labels along the sloped line between the axis end points. It picks each label box by the line's
 * slope, the depth sign and whether labels sit between ticks or on them, then hands the marks to
 * drawSlantedGrid, which runs drawTickRun once or twice. drawAxisLabels stacks date labels along
 * an area, and drawDataLabels2 does the same for value-axis numbers; it also moves the axis label
 * panel and releases it at the end. Labels get their text from formatCellText, the stacked ones
 * are clamped by placeLabelInRect, and all are drawn through drawTextWithStyle, while date spans
 * are counted in the axis base unit by diffDates.
 */
package app.office.chart;

import app.chart.*;
import app.chart.Canvas3;
import app.chart.Color;
import app.chart.MathUtil;
import app.biff.util.DataUtil;
import app.biff.util.IdentifierCheck;
import app.biff.util.Values;
import app.biff.util.geom.Size;
import app.biff.util.graphics.Font;
import app.biff.util.graphics.SolidPaint;
import app.biff.util.graphics.AnchorType;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.Rect;
import java.util.ArrayList;

/**
 * Geometry helpers for drawing axis labels at defined angles.
 */
public final class AngleMath {
    public static double ratio = 0.98;
    /**
     * Tolerance for the step check in drawDataLabels2. The remainder there is divided by the major
     * unit before the compare, so this bounds a fraction of one step, not an absolute gap.
     */
    public static double epsilon = 0.0000000001;
    public static float tolerance = 0.01F;

    /**
     * Draws the labels of a date axis along the axis line given by its two end points.
     */
    public static void drawLabels(Canvas3 g, ChartAxis axis) {
        ChartContext2 shape = axis.getShape();
        shape.getTopEdgeRef();
        // The end points come as a two-element array: index 0 is read as the start and index 1 as
        // the end, and both points are moved up in place for type-2 axes further down.
        Point[] ends = AxisBounds.getEndpoints(shape);

        double v_min = 0.0;
        double v_max = 0.0;
        // v_min minus v_max is how far the crossing point sits from the cross axis's start; a
        // reversed cross axis measures from its maximum, a normal one from its minimum.
        if (shape.getCrossAxis().isReversed()) {
            v_min = shape.getCrossAxis().getMax();
            v_max = shape.getCrossAxis().getReference();
        } else {
            v_min = shape.getCrossAxis().getReference();
            v_max = shape.getCrossAxis().getMin();
        }

        double crossDiff = v_min - v_max;
        // Example: a cross axis from 0 to 100 crossing at 25, not reversed, gives crossDiff 25 and
        // percDiff 0.25; with an edge extent of 400 the shift perc becomes 100 units.
        double percDiff = crossDiff / (shape.getCrossAxis().getMax() - shape.getCrossAxis()
            .getMin());

        // The cast truncates toward zero, so a shift under one unit becomes 0 and the shifted line
        // below is not drawn.
        int perc = (int) (percDiff * shape.getTopEdgeRef().getExtent());
        // A non-zero shift draws a second copy of the axis line moved up by perc units, that is,
        // at a lower y.
        if (perc != 0) {
            axis.getPrimaryAxis()
                .drawLine(ends[0].getX(), ends[0].getY() - (float) perc, ends[1]
                    .getX(), ends[1].getY() - (float) perc);
        }
        // The line at the end points themselves is drawn only when depth is zero or more.
        if (shape.getDepth() >= 0) {
            axis.getPrimaryAxis()
                .drawLine(ends[0].getX(), ends[0].getY(), ends[1]
                    .getX(), ends[1].getY());
        }
        // For type-2 axes the labels follow the shifted line, so both end points move up by perc
        // before the layout below reads them.
        if (axis.getAxisType() == 2) {
            ends[0].setY(ends[0].getY() - (float) perc);
            ends[1].setY(ends[1].getY() - (float) perc);
        }

        shape.getItems();

        ChartStyle style = axis.getLabelStyle();

        ArrayList list = shape.getItems()
            .getFirst();

        float offset = axis.getLabelStyle()
            .getOffset();

        String value = "";
        double angle = 0;

        // Axes other than type 3 push labels past the tick marks: the offset grows by the marker
        // size plus computeTickCount.
        if (axis.getAxisType() != 3) {
            offset += (float) (axis.getMarkerSize() + axis.computeTickCount());
        }

        // angle is the slope of the axis line measured from horizontal, between 0 and pi/2. A
        // vertical line is set to pi/2 directly so the slope division is skipped. Below, only its
        // size against pi/4 and its sine are used.
        if (ends[1].getX() - ends[0].getX() == 0) {
            angle = Math.PI / 2;
        } else {
            angle = Math.atan(Math.abs((ends[0].getY() - ends[1].getY()) / (ends[1].getX() - ends[0].getX())));

        }

        int m1 = (int) axis.getMax();
        int M2 = (int) axis.getMin();
        int i = 0;

        int day = axis.getBaseUnit();

        int days = 0;
        // When late, labels fill the slots between ticks, so the slot count gets one extra.
        // Otherwise labels sit on ticks and the count is at least 1, keeping the step divisions
        // finite. Example: a day base unit with min 100 and max 110 gives 10 slots, or 11 when
        // late.
        boolean late = axis.isCrossBetween() || shape.isSuspended();
        if (late) {
            days = diffDates(day, m1, M2, axis.getShape()
                .isDate1904()) + 1;
        } else {
            days = diffDates(day, m1, M2, axis.getShape()
                .isDate1904());
            days = days == 0 ? 1 : days;
        }

        // One slot's share of the line in x and y; either may be negative when the line runs left
        // or up.
        float step_x = (ends[1].getX() - ends[0].getX()) / (float) days;
        float step_y = (ends[1].getY() - ends[0].getY()) / (float) days;

        ArrayList v = axis.tickLabels;
        // i is the slot position along the line, while i_ picks the label, so a reversed axis
        // draws the last label in the first slot.
        for (i = 0; i < v.size(); i++) {
            int i_ = 0;
            if (axis.isReversed()) {
                i_ = v.size() - 1 - i;
            } else {
                i_ = i;
            }
            diffDates(day, DataUtil.toNumber(axis.tickLabels.get(i)), M2, axis.getShape()
                .isDate1904());
            Color color = style.getColor();
            if (i_ < axis.tickLabels.size()) {
                value = formatCellText(axis, axis.tickLabels.get(i_));
                color = LabelFormatter.resolveColor(axis.tickLabels.get(i_), style.getFormatCode(), color);

                // A linked format with at least one cell state takes its format code and expanded
                // flag from the first cell state instead of from the label style.
                if (style.hasLinkedFormat()) {
                    if (list.size() > 0) {
                        String value2 = ((CellState) list.get(0)).getLabel();
                        boolean expanded = ((CellState) list.get(0)).isExpanded();

                        value = LabelFormatter.formatLabel(shape.getStyle(), axis.tickLabels.get(i_), value2,
                            expanded, shape.isDate1904());
                        color = LabelFormatter.resolveColor(axis.tickLabels.get(i_), value2, color);
                    }
                }
            } else {
                value = "";
            }

            // Type-3 axes format their labels but draw none of them.
            if (axis.getAxisType() != 3) {
                Bounds box = new Bounds(0, 0, 0, 0);
                // In the late layout each label spans slot i, from step i to step i+1. When a step
                // is negative, the slot's smaller coordinate lies at i+1, so the box's left or top
                // starts at the smaller edge.
                if (late) {
                    if (shape.getDepth() >= 0) {
                        // A horizontal line gets labels as wide as one slot, placed offset below
                        // the line.
                        if (ends[0].getY() == ends[1].getY()) {// for horizontal
                            if (step_x < 0) {
                                box.setLeft(ends[0].getX() + (float) (i + 1) * step_x);
                            } else {
                                box.setLeft(ends[0].getX() + (float) i * step_x);
                            }
                            box.setTop(ends[0].getY() + offset);
                            box.setWidth(Math.abs(step_x));
                            box.setHeight(axis.labelHeight);
                        } else {
                            // Steeper than 45 degrees, the label stands beside its slot. It shifts
                            // sideways by sin(angle) times offset: to the right when the steps
                            // have opposite signs or one is zero, otherwise to the left by that
                            // amount plus its own width.
                            if (angle > (Math.PI / 4)) {
                                if (step_y > 0) {
                                    box
                                        .setLeft(ends[0].getX() + (float) i * step_x);
                                } else {

                                    box.setLeft(ends[0]
                                        .getX() + (float) (i + 1) * step_x);
                                }

                                box.setLeft(step_x * step_y <= 0 ? box.getLeft() + (float) Math.sin(
                                    angle) * offset : box.getLeft() - (float) Math.sin(angle) * offset - axis.labelWidth);

                                if (step_y > 0) {
                                    box
                                        .setTop(ends[0].getY() + (float) i * step_y);
                                } else {
                                    box.setTop(ends[0]
                                        .getY() + (float) (i + 1) * step_y);
                                }
                                // Centres the label within the slot's height, scaled by
                                // sin(angle). Example: a slot 60 high and a label 20 high at pi/2
                                // move the top down by 20.
                                box.setTop(box.getTop() + (Math.abs(step_y) - axis.labelHeight) * (float) Math.sin(angle) / 2);
                            } else {
                                // At 45 degrees or less, the box starts at the slot's smaller x.
                                // On y it starts at the slot's larger y value, so the label hangs
                                // below its slot.
                                if (step_x < 0) {
                                    box
                                        .setLeft(ends[0].getX() + (float) (i + 1) * step_x);
                                } else {
                                    box.setLeft(ends[0]
                                        .getX() + (float) i * step_x);
                                }
                                if (step_y > 0) {
                                    box.setTop(ends[0]
                                        .getY() + (float) (i + 1) * step_y);
                                } else {
                                    box.setTop(ends[0]
                                        .getY() + (float) i * step_y);
                                }
                            }
                            box.setWidth(axis.labelWidth);
                            box.setHeight(axis.labelHeight);
                        }
                    } else if (shape.getDepth() < 0) {
                        if (crossDiff != 0.0) {
                            if (axis.getAxisType() == 2) {
                                // On a horizontal shifted line the labels go above it: the top is
                                // the line's y less the label height and offset, and the width is
                                // the label width rather than the slot width.
                                if (ends[0].getY() == ends[1].getY()) {// for horizontal
                                    if (step_x > 0) {
                                        box.setLeft(ends[0].getX() + (float) i * step_x);
                                    } else {
                                        box.setLeft(ends[0]
                                            .getX() + (float) (i + 1) * step_x);
                                    }
                                    box.setTop(ends[0].getY() - axis.labelHeight - offset);
                                    box.setWidth(axis.labelWidth);
                                    box.setHeight(axis.labelHeight);
                                } else {
                                    // For a shallow line the box starts at the slot's smaller x
                                    // and smaller y; after this branch every box is lifted by its
                                    // own height.
                                    if (angle <= (Math.PI / 4)) {
                                        if (step_x < 0) {
                                            box
                                                .setLeft(ends[0]
                                                    .getX() + (float) (i + 1) * step_x);
                                        } else {
                                            box.setLeft(ends[0]
                                                .getX() + (float) i * step_x);
                                        }
                                        if (step_y < 0) {
                                            box
                                                .setTop(ends[0]
                                                    .getY() + (float) (i + 1) * step_y);

                                        } else {
                                            box
                                                .setTop(ends[0].getY() + (float) i * step_y);
                                        }
                                    } else {
                                        // This steep case mirrors the depth-positive one. The box
                                        // goes right of the line when the steps share a sign, and
                                        // otherwise left by the offset plus its width; its top
                                        // starts at the slot's larger y and rises by half the
                                        // spare height.
                                        if (step_y < 0) {
                                            box
                                                .setLeft(ends[0]
                                                    .getX() + (float) i * step_x);
                                        } else {
                                            box.setLeft(ends[0]
                                                .getX() + (float) (i + 1) * step_x);
                                        }

                                        box.setLeft(step_x * step_y >= 0 ? box.getLeft() + (float) Math.sin(
                                            angle) * offset : box.getLeft() - (float) Math.sin(angle) * offset - axis.labelWidth);
                                        if (step_y < 0) {
                                            box.setTop(ends[0]
                                                .getY() + (float) i * step_y);
                                        } else {
                                            box.setTop(ends[0]
                                                .getY() + (float) (i + 1) * step_y);
                                        }
                                        box.setTop(box.getTop() - (Math.abs(step_y) - axis.labelHeight) * (float) Math.sin(
                                            angle) / 2);
                                    }
                                    // Raises the box by its height so its bottom meets the
                                    // computed point and the label sits above the shifted line.
                                    box.setTop(box.getTop() - axis.labelHeight);
                                    box.setWidth(axis.labelWidth);
                                    box.setHeight(axis.labelHeight);
                                }
                            }
                        }
                    }
                } else {
                    // In the on-tick layout each label is centred on tick i rather than filling a
                    // slot. Example: a start x of 10 and a step of 40 put tick 2 at 90, and the
                    // box runs from 70 to 110.
                    if (shape.getDepth() >= 0) {
                        if (ends[0].getY() == ends[1].getY()) {// for horizontal
                            if (step_x < 0) {
                                box.setLeft(ends[0].getX() + (float) i * step_x + step_x / 2);
                            } else {
                                box.setLeft(ends[0].getX() + (float) i * step_x - step_x / 2);
                            }
                            box.setTop(ends[0].getY() + offset);
                            box.setWidth(Math.abs(step_x));
                            box.setHeight(axis.labelHeight);
                        } else {
                            // A shallow line gets a box one slot wide, centred on the tick in x
                            // and placed offset below the tick point.
                            if (angle <= (Math.PI / 4)) {
                                box
                                    .setLeft(ends[0].getX() + (float) i * step_x - Math.abs(
                                        step_x) / 2);
                                box.setTop(ends[0]
                                    .getY() + (float) i * step_y);
                                box.setTop(box.getTop() + offset);
                                box.setWidth(Math.abs(step_x));
                                box.setHeight(axis.labelHeight);
                            } else {
                                box.setLeft(ends[0].getX() + (float) i * step_x);

                                box.setLeft(step_x * step_y <= 0 ? box.getLeft() + (float) Math.sin(
                                    angle) * offset : box.getLeft() - (float) Math.sin(angle) * offset - axis.labelWidth);

                                box
                                    .setTop(ends[0].getY() + (float) i * step_y - axis.labelHeight / 2);

                                box.setWidth(axis.labelWidth);
                                box.setHeight(axis.labelHeight);
                            }

                        }
                    } else if (shape.getDepth() < 0) {

                        // Without depth, on-tick labels again go only with a type-2 axis and a
                        // non-zero crossDiff, placed above the shifted line by the label height
                        // plus the offset.
                        if (crossDiff != 0.0) {
                            if (axis.getAxisType() == 2) {
                                if (ends[0].getY() == ends[1].getY()) {// for horizontal
                                    if (step_x > 0) {
                                        box.setLeft(ends[0].getX() + (float) i * step_x - step_x / 2);
                                    } else {
                                        box.setLeft(ends[0].getX() + (float) i * step_x + step_x / 2);
                                    }
                                    box.setTop(ends[0].getY() - axis.labelHeight - offset);
                                    box.setWidth(Math.abs(step_x));
                                    box.setHeight(axis.labelHeight);
                                } else {
                                    if (angle <= (Math.PI / 4)) {
                                        box.setLeft(ends[0].getX() + (float) i * step_x - Math.abs(step_x) / 2);

                                        box.setTop(ends[0].getY() + (float) i * step_y);
                                        box.setTop(box.getTop() - (axis.labelHeight + offset));
                                        box.setWidth(Math.abs(step_x));
                                        box.setHeight(axis.labelHeight);

                                    } else {
                                        if (step_y < 0) {
                                            box
                                                .setLeft(ends[0]
                                                    .getX() + (float) i * step_x);
                                        } else {
                                            box.setLeft(ends[0]
                                                .getX() + (float) (i) * step_x);
                                        }

                                        // Same sideways rule as the other depth-negative steep
                                        // case, then the box is centred on the tick by half its
                                        // height.
                                        box.setLeft(step_x * step_y >= 0 ? box.getLeft() + (float) Math.sin(
                                            angle) * offset : box.getLeft() - (float) Math.sin(angle) * offset - axis.labelWidth);
                                        box.setTop(ends[0].getY() + (float) i * step_y);
                                        box.setTop(box.getTop() - axis.labelHeight / 2);
                                        box.setWidth(axis.labelWidth);
                                        box.setHeight(axis.labelHeight);
                                    }

                                }
                            }
                        }
                    }
                }
                // Codes 1 and 1 centre the text both ways inside the box.
                drawText(g, Rect.fromBounds(box), value, style.getFont(), style.getFontSize(), color, 1, 1);
            }
        }
        // Tick marks come last and get perc, so they can repeat on the shifted line.
        drawSlantedGrid(g, axis, perc);

    }

    /**
     * Draws the labels of a date axis stacked along the given area, beside or inside it
     * depending on the axis label position.
     */
    public static void drawAxisLabels(Canvas3 g, ChartAxis axis, boolean late, float start_y, Rect area) throws Exception {
        int i = 0;
        ArrayList values = axis.tickLabels;
        ChartContext2 shape = axis.getShape();

        float start_x = 0;

        float offset = axis.getLabelStyle()
            .getOffset();

        int labelAlign = 7;

        ArrayList[] lists;
        ArrayList list = null;
        float w = 0;

        // tickCount serves as the label position here. 1 puts the column inside the area's right
        // edge, right-aligned; 2 puts it past the area's bottom, left-aligned; 3 puts it beside
        // start_y, after it and left-aligned when late, before it and right-aligned otherwise. Any
        // other value leaves start_x at 0, and for 0 nothing is drawn.
        if (axis.tickCount == 1) {
            start_x = area.getRight() - axis.labelWidth - offset;
            labelAlign = 8;
        } else if (axis.tickCount == 2) {
            start_x = area.getBottom() + offset;
            labelAlign = 7;
        } else if (axis.tickCount == 3) {
            if (late) {
                start_x = start_y + offset;
                labelAlign = 7;
            } else {
                start_x = start_y - offset - axis.labelWidth;
                labelAlign = 8;
            }
        } else {
            labelAlign = 8;
        }

        ChartStyle style = axis.getLabelStyle();
        // Type-0 axes read the first item list and its buckets; other types read the second list
        // and the alternate buckets.
        if (axis.getType() == 0) {
            list = shape.getItems()
                .getFirst();
            lists = shape.getItems()
                .getBuckets();
        } else {
            list = shape.getItems()
                .getSecond();
            lists = shape.getItems()
                .getAltBuckets();
        }

        // test is set when the list has an entry and either the style is linked or buckets exist.
        // When it is set, every label takes its format from the list's first cell state.
        boolean test = false;
        if (style.hasLinkedFormat()) {
            if (list.size() > 0) {
                test = true;
            }
        }

        if (lists != null && lists.length > 0) {
            if (list.size() > 0) {
                test = true;
            }
        }

        int m1 = (int) axis.getMax();
        int M2 = (int) axis.getMin();
        int M3 = axis.getBaseUnit();

        int day = 0;
        int days = 0;

        // The slot count works as in drawLabels, but here the extra slot follows the shape's left
        // port, while the half-step shift below follows the axis itself.
        if (shape.getLeftPort()
            .isCrossBetween() || shape.isSuspended()) {
            days = diffDates(M3, m1, M2, axis.getShape()
                .isDate1904()) + 1;
        } else {
            days = diffDates(M3, m1, M2, axis.getShape()
                .isDate1904());
            days = days == 0 ? 1 : days;

        }

        // Example: an area 300 wide over 10 slots gives a step of 30.
        double step = area.getWidth() / (double) days;

        String value = "";
        for (i = 0; i < values.size(); i++) {
            day = diffDates(M3, DataUtil.toNumber(axis.tickLabels.get(i)), M2, axis.getShape()
                .isDate1904());

            // w is the label's distance from the minimum: its base units times the step. In the
            // running example, a label 4 units past the minimum gets 120, or 135 when labels sit
            // between ticks.
            w = (float) (step * (double) day);

            if (axis.isCrossBetween() || shape.isSuspended()) {
                // shift the label by half a unit
                w += (float) (step / 2);
            }

            // A reversed axis measures from the area's x; otherwise it measures back from the far
            // end, so the earliest date lands at x plus width. The area's x and width thus set the
            // box's top, stacking the labels along that span.
            w = axis.isReversed() ? area.getX() + w : area.getX() + area.getWidth() - w;

            // Subtracting half the label height centres the box on its position.
            w -= axis.labelHeight / 2;

            if (axis.tickCount != 0) {
                // Only every tick-step-th label is drawn, counted by list index from the first.
                if (i % axis.getTickStep() == 0) {
                    Color color = style.getColor();
                    if (!test) {
                        value = formatCellText(axis, axis.tickLabels.get(i));

                        color = LabelFormatter.resolveColor(axis.tickLabels.get(i), style.getFormatCode(), color);

                    } else {
                        String value2 = ((CellState) list.get(0)).getLabel();
                        boolean expanded = ((CellState) list.get(0)).isExpanded();

                        value = LabelFormatter.formatLabel(shape.getStyle(), axis.tickLabels.get(i), value2,
                            expanded, shape.isDate1904());
                        color = LabelFormatter.resolveColor(axis.tickLabels.get(i), value2, color);

                    }
                    // start_x becomes the box's left and w its top, sized to the label width and
                    // height.
                    Bounds box = new Bounds(start_x, w, axis.labelWidth, axis.labelHeight);
                    placeLabelInRect(axis, value, box);
                    drawText(g, Rect.fromBounds(box), value, style.getFont(), style.getFontSize(), color, labelAlign, 1);
                }

            }

        }
    }

    /**
     * Draws the labels of a value axis along the given area, skipping values that do not
     * fall on the major step, and places the axis label panel beside them.
     */
    public static void drawDataLabels2(
        Canvas3 g,
        ChartAxis axis,
        boolean late,
        float start_y,
        Rect area,
        ChartSeries element) throws Exception {
        if (MathUtil.isEmpty(area)) {
            return;
        }

        ChartContext2 shape = axis.getShape();

        element.getGroupType();
        int i = 0;

        ChartStyle style = axis.getLabelStyle();

        float start_x = 0;
        int labelPosition = 8;

        // The element's first child holds the number format. Its tag is the format code, and
        // isReady decides whether the format follows the source.
        Node2 numFormat = element.getChildren()
            .get(0);

        String formatCode = "";
        if (numFormat != null) {
            formatCode = numFormat.getTag();
        }

        boolean fromSource = true;
        if (numFormat != null) {
            fromSource = numFormat.isReady();
        }

        LabelPanel panel = axis.getLegend();

        boolean test = false;
        // test is set when the style is linked and the element has a number format; labels then
        // use that format instead of the style's.
        if (style.hasLinkedFormat()) {
            if (numFormat != null) {
                test = true;
            }
        }

        // h_value is the room taken by tick marks on both sides plus the line. It is kept clear
        // either by starting the column past it or by narrowing each box by it.
        float h_value = axis.getMarkerSize() * 2 + axis.getLineWidth();

        float linkWith = 0;
        // Half a label height, taken off each label's top so the box centres on its value.
        linkWith = axis.labelHeight / 2;

        // tickCount again acts as the label position, with 1, 2 and 3 meaning what they mean in
        // drawAxisLabels. Each case also moves the axis label panel outside the label column: left
        // of it by the panel's width for right-aligned labels, past the column's width for
        // left-aligned ones.
        int position = axis.tickCount;
        if (position == 1) {
            start_x = area.getRight() - axis.labelWidth;
            labelPosition = 8;

            panel.getBox().label
                .setX((int) start_x - panel.getBox().label.getWidth());
        } else if (position == 2) {
            start_x = area.getBottom() + h_value;
            labelPosition = 7;
            panel.getBox().label
                .setX((int) (start_x + axis.labelWidth));
        } else if (position == 3) {
            if (!late) {
                start_x = start_y - axis.labelWidth;
                labelPosition = 8;

                panel.getBox().label
                    .setX((int) start_x - panel.getBox().label
                        .getWidth());
            } else {
                start_x = start_y + h_value;
                labelPosition = 7;
                panel.getBox().label
                    .setX((int) (start_x + axis.labelWidth));
            }
        }

        // The panel's y takes the area's x, matching the way the area's x and width place labels
        // below.
        panel.getBox().label
            .setY(area.getX());

        String value = "";

        ArrayList values = axis.tickLabels;

        double max = 0.0;
        double min = 0.0;
        double feature = 0.0;
        int magnitude = 0;
        double remainder = 0.0;

        float start_y2 = 0;
        double day_i = 0.0;

        // On a log scale max, min and the major unit all pass through toLog, so the positions and
        // step checks below work in log units.
        boolean flag = axis.isLogScale();
        if (flag) {
            max = axis.getMax();
            max = axis.toLog(max);
        } else {
            max = axis.getMax();
        }

        flag = axis.isLogScale();
        if (flag) {
            min = axis.getMin();
            min = axis.toLog(min);
        } else {
            min = axis.getMin();
        }

        flag = axis.isLogScale();
        if (flag) {
            feature = axis.getMajorUnit();
            feature = axis.toLog(feature);
        } else {
            feature = axis.getMajorUnit();
        }

        int a1 = MathUtil.ceilLog(max);
        int a2 = MathUtil.ceilLog(min);
        int a3 = MathUtil.ceilLog(feature);
        // magnitude is the largest of the three ceilLog results. At 15 or more it turns off the
        // rounding in both branches and the step check in the forward branch.
        magnitude = a1 > a3 ? a1 : a3;
        magnitude = a2 > magnitude ? a2 : magnitude;

        // When not reversed, label values are generated rather than read. Index i counted from the
        // end gives min plus (size-1-i) major units, so the last index is min; the list's own
        // entries feed only the step check.
        if (!axis.isReversed()) {
            for (i = values.size() - 1; i >= 0; i--) {
                day_i = values.size() - 1 - i;
                day_i = day_i * feature + min;

                // Each entry is compared with its previous one, or with the next one when i is 0
                // or 1. MathUtil.remainder runs twice and the result is divided by the major unit,
                // so a gap off the step by more than epsilon of a step skips the label.
                if (magnitude < 15) {
                    // skip values whose distance to the neighbour is not a multiple of the step
                    if (i - 1 > 0) {
                        double current;
                        double previous;
                        current = DataUtil.toDouble(values.get(i));
                        previous = DataUtil.toDouble(values.get(i - 1));
                        remainder = MathUtil.remainder(current, previous);
                        remainder = MathUtil.remainder(feature, Math.abs(remainder));
                        remainder = Math.abs(remainder) / feature;
                        if (remainder > epsilon) {
                            continue;
                        }
                    } else {
                        if (i + 1 < values.size()) {

                            double current;
                            double next;
                            current = DataUtil.toDouble(values.get(i));
                            next = DataUtil.toDouble(values.get(i + 1));
                            remainder = MathUtil.remainder(current, next);
                            remainder = MathUtil.remainder(feature, Math.abs(remainder));
                            remainder = Math.abs(remainder) / feature;
                            if (remainder > epsilon) {
                                continue;
                            }
                        }
                    }
                }

                // The position maps max to the area's x and min to x plus width. Example: min 0,
                // max 100 and width 200 put 25 at x plus 150.
                start_y2 = (float) (area.getX() + (max - day_i) / (max - min) * area
                    .getWidth());

                if (axis.tickCount != 0) {
                    // After rounding to magnitude, log values go back through powBase and a
                    // percent axis forces the 0% format. Linear values are scaled by ten to the
                    // legend's decimals, so 0.25 with 2 decimals becomes 25.
                    if (magnitude < 15) {
                        day_i = MathUtil.roundTo(day_i, magnitude);
                    }
                    flag = axis.isLogScale();
                    if (flag) {
                        day_i = axis.powBase(day_i);
                    }
                    flag = axis.isPercent();
                    if (flag) {
                        formatCode = "0%";
                    }

                    flag = axis.isLogScale();
                    if (!flag) {
                        day_i = day_i * Math.pow(10, axis.getLegend()
                            .getDecimals());
                    }

                    Color color = style.getColor();

                    // Without test the axis style formats the value; with it, the element's format
                    // code and source flag do.
                    if (!test) {
                        value = formatCellText(axis, day_i);
                        color = LabelFormatter.resolveColor(day_i, style.getFormatCode(), color);

                    } else {
                        value = LabelFormatter.formatLabel(shape.getStyle(), day_i, formatCode, fromSource,
                            shape.isDate1904());
                        color = LabelFormatter.resolveColor(day_i, formatCode, color);

                    }
                    // The box is the label width less h_value, centred on the position;
                    // placeLabelInRect then pulls it back inside the chart.
                    Bounds box = new Bounds(start_x, start_y2 - linkWith, axis.labelWidth - h_value, axis.labelHeight);
                    placeLabelInRect(axis, value, box);
                    // Except for position 3, the box widens by one unit on the side away from its
                    // aligned edge: leftward for right-aligned labels, rightward for left-aligned
                    // ones.
                    if (axis.tickCount != 3) {
                        if (labelPosition == 8) {
                            box.setLeft(box.getLeft() - 1.0f);
                            box.setWidth(box.getWidth() + 1.0f);
                        }
                        if (labelPosition == 7) {
                            box.setWidth(box.getWidth() + 1.0f);
                        }
                    }

                    drawTextWithStyle(g, Rect.fromBounds(box), value, style.getFont(), style.getFontSize(), color,
                        labelPosition, 1, AnchorType.getDefault());

                }
            }
        } else {
            // When reversed, the list's values are used directly and mapped from min at the area's
            // x to max at x plus width. The step check here runs whatever the magnitude.
            for (i = 0; i < values.size(); i++) {

                double day_i2 = DataUtil.toDouble(values.get(i));
                // skip values whose distance to the neighbour is not a multiple of the step
                if (i - 1 > 0) {
                    double current;
                    double previous;
                    current = day_i2;
                    previous = DataUtil.toDouble(values.get(i - 1));
                    remainder = MathUtil.remainder(current, previous);
                    remainder = MathUtil.remainder(feature, Math.abs(remainder));
                    remainder = Math.abs(remainder) / feature;
                    if (remainder > epsilon) {
                        continue;
                    }
                } else {
                    if (i + 1 < values.size()) {

                        double current;
                        double next;
                        current = day_i2;
                        next = DataUtil.toDouble(values.get(i + 1));
                        remainder = MathUtil.remainder(current, next);
                        remainder = MathUtil.remainder(feature, Math.abs(remainder));
                        remainder = Math.abs(remainder) / feature;
                        if (remainder > epsilon) {
                            continue;

                        }
                    }

                }

                start_y2 = (float) (area.getX() + (day_i2 - min) / (max - min) * area
                    .getWidth());

                if (axis.tickCount != 0) {
                    if (magnitude < 15) {
                        day_i2 = MathUtil.roundTo(day_i2, magnitude);
                    }

                    flag = axis.isLogScale();
                    if (flag) {
                        day_i2 = axis.powBase(day_i2);
                    }

                    flag = axis.isPercent();
                    if (flag) {
                        formatCode = "0%";
                    }

                    flag = axis.isLogScale();
                    if (!flag) {
                        day_i2 *= Math.pow(10, axis.getLegend().getDecimals());
                    }

                    Color color = style.getColor();
                    if (!test) {
                        value = formatCellText(axis, day_i2);
                        color = LabelFormatter.resolveColor(day_i2, style.getFormatCode(), color);
                    } else {
                        value = LabelFormatter.formatLabel(shape.getStyle(), day_i2, formatCode, fromSource,
                            shape.isDate1904());
                        color = LabelFormatter.resolveColor(day_i2, formatCode, color);

                    }
                    Bounds box = new Bounds(start_x, start_y2 - linkWith, axis.labelWidth - h_value, axis.labelHeight);
                    placeLabelInRect(axis, value, box);
                    if (axis.tickCount != 3) {
                        if (labelPosition == 8) {
                            box.setLeft(box.getLeft() - 1.0f);
                            box.setWidth(box.getWidth() + 1.0f);
                        }
                        if (labelPosition == 7) {
                            box.setWidth(box.getWidth() + 1.0f);
                        }
                    }

                    drawTextWithStyle(g, Rect.fromBounds(box), value, style.getFont(), style.getFontSize(), color,
                        labelPosition, 1, AnchorType.getDefault());
                }
            }
        }
        // The panel is released after all labels are drawn.
        panel.release();
    }

    /**
     * The number of date units (1 days, 2 months, 3 years) from the second serial to the first;
     * months and years count calendar boundaries, so Feb 1 less Jan 31 is one month.
     */
    public static int diffDates(int unit, int firstSerial, int secondSerial, boolean date1904) {
        // Days need no calendar: the serials differ directly, so a first serial of 110 and a
        // second of 100 give 10.
        if (unit == 1) {
            return firstSerial - secondSerial;
        }
        CalendarDate first = NumberUtil.toSegment(firstSerial, date1904);
        CalendarDate second = NumberUtil.toSegment(secondSerial, date1904);
        // Example: a first date in March of the next year and a second in November give 1*12 + 3 -
        // 11 = 4. The result is negative when the first date is earlier.
        if (unit == 2) {
            return (first.getYear() - second.getYear()) * 12 + first.getMonth() - second.getMonth();
        }
        // Any unit other than 1 or 2 counts years, by the year numbers alone.
        return first.getYear() - second.getYear();
    }

    public static int diffDates(int unit, float firstSerial, int secondSerial, boolean date1904) {
        // The float serial is truncated toward zero before counting.
        return diffDates(unit, (int) firstSerial, secondSerial, date1904);
    }

    /**
     * The serial moved on by amount steps of the step unit, read against the base unit: a day
     * base steps by days, months or years; a month base by months (days count as months); a
     * year base by years.
     */
    private static int shiftDate(int baseUnit, int stepUnit, int amount, int serial, boolean date1904) {
        CalendarDate date = NumberUtil.toSegment(serial, date1904);
        if (baseUnit == 1 && stepUnit == 1) {
            date = date.addDays(amount);
        } else if (baseUnit == 1 && stepUnit == 2 || baseUnit == 2 && stepUnit != 3) {
            date = date.addMonths(amount);
        } else {
            date = date.addYears(amount);
        }
        return (int) NumberUtil.toSerial(date, date1904);
    }

    /**
     * The text of a tick value in the axis's number format. A date axis shows its serials as
     * dates, in the base unit's default format when the axis has none or one that fails.
     */
    public static String formatCellText(ChartAxis axis, Object value) {
        String format = axis.getLabelStyle().getFormatCode();
        boolean linked = axis.getLabelStyle().isSourceLinked();
        ChartContext2 shape = axis.getShape();
        // Only a type-0 or type-2 axis with category type 2 takes the date path. Every other axis
        // formats through LabelFormatter, or as raw text when useRawText is set and the value is
        // non-null.
        if (axis.getAxisType() != 0 && axis.getAxisType() != 2 || axis.getCategoryType() != 2) {
            if (axis.useRawText && value != null) {
                return Values.formatValue(value);
            }
            return LabelFormatter.format(shape.getStyle(), value, format, linked, shape.isDate1904());
        }
        FormatEngine engine = new FormatEngine();
        engine.date1904 = shape.isDate1904();
        // The value is made a whole serial with DataUtil.toInt before conversion.
        Segment date = NumberUtil.toSegment(DataUtil.toInt(value), shape.isDate1904());
        if (!"".equals(format)) {
            // A given format is tried once on the date; if that throws, it is dropped so the
            // base-unit default applies.
            try {
                CellFormatter.formatWithDigitPadding(engine, date, format, shape.isDate1904());
            } catch (Exception e) {
                format = "";
            }
        }
        if ("".equals(format)) {
            // Defaults by base unit: day gives M/d/yyyy, month gives MMM-yy, and anything else
            // gives yyyy.
            format = axis.getBaseUnit() == 1 ? "M/d/yyyy" : axis.getBaseUnit() == 2 ? "MMM-yy" : "yyyy";
        }
        if (DataUtil.toInt(value) == 60) {
            // Serial day 60 is the 29 February 1900 that the 1900 date system counts.
            String text = CellFormatter.formatValue(engine, value, format);
            // Formats containing a 'd' get 28 swapped for 29 through IdentifierCheck.replace;
            // other formats keep the formatValue text as it is.
            return format.indexOf('d') >= 0 ? IdentifierCheck.replace(text, "28", "29") : text;
        }
        return CellFormatter.formatWithDigitPadding(engine, date, format, shape.isDate1904());
    }

    public static String formatCellText(ChartAxis axis, double value) {
        return formatCellText(axis, Double.valueOf(value));
    }

    /** Moves a label's box back inside the chart's area where it runs past an edge. */
    public static void placeLabelInRect(ChartAxis axis, String text, Bounds box) {
        TextStyle area = axis.getShape().getNodeLayer();
        // The right edge is checked before the left, so a box wider than the area ends at left 0.
        // Example: with an area width of 500, a box at 480 that is 40 wide moves to 460; one 600
        // wide would go to -100 and then to 0.
        if (box.getRight() > area.width) {
            box.setLeft(area.width - box.getWidth());
        }
        if (box.getLeft() < 0) {
            box.setLeft(0);
        }
        // The vertical clamp works the same way: bottom first, then top.
        if (box.getBottom() > area.height) {
            box.setTop(area.height - box.getHeight());
        }
        if (box.getTop() < 0) {
            box.setTop(0);
        }
    }

    public static void drawText(Canvas3 g, Rect box, String text, Font font, float size, Color color, int horizontal,
        int vertical) {
        // A null anchor makes drawTextWithStyle start from a new default AnchorType.
        drawTextWithStyle(g, box, text, font, size, color, horizontal, vertical, null);
    }

    /**
     * Draws the text in the box at the font size, aligned by the chart alignment codes (1 centre,
     * 7 left, 8 right, 9 top, 0 bottom).
     */
    public static void drawTextWithStyle(Canvas3 g, Rect box, String text, Font font, float size, Color color,
        int horizontal, int vertical, AnchorType style) {
        if (text == null || text.length() == 0) {
            return;
        }
        // A font at another size is rebuilt with the same name and style at the given size; a null
        // font passes through unchanged.
        if (font != null && font.getSize() != size) {
            font = new Font(font.getName(), size, font.getStyle());
        }
        // The alignments are set on a new AnchorType, built from style when one is given.
        AnchorType format = style == null ? new AnchorType() : new AnchorType(style);
        format.setHorizontalAlignment(TextMetrics.toAlignment(horizontal));
        format.setVerticalAlignment(TextMetrics.toAlignment(vertical));
        // g.drawText is given the box width, and its returned Size is read as the text's extent;
        // any extent past the box is cut to the box's size.
        Size extent = g.drawText(text, font, box.getWidth(), format);
        float width = Math.min(extent.getWidth(), box.getWidth());
        float height = Math.min(extent.getHeight(), box.getHeight());
        // Left and top move by half the free space times the factor TextMetrics.toAlignment
        // returns for each code, which places the text along the box according to its alignment.
        float left = box.getLeft() + (box.getWidth() - width) * TextMetrics.toAlignment(horizontal) / 2;
        float top = box.getTop() + (box.getHeight() - height) * TextMetrics.toAlignment(vertical) / 2;
        // The text is drawn in the fitted bounds with a solid paint of the colour.
        g.drawString(text, font, new SolidPaint(color), new Bounds(left, top, width, height));
    }

    /**
     * Draws the major and minor tick marks of a date axis along its line, stepping by the major
     * and minor units; with a positive shift the marks are drawn again shifted up by it.
     */
    public static void drawSlantedGrid(Canvas3 g, ChartAxis axis, int shift) {
        ChartContext2 shape = axis.getShape();
        // Code 2 means no mark. Nothing is drawn when both kinds are 2 or when the axis line is
        // hidden.
        if (axis.getMajorTickMark() == 2 && axis.getMinorTickMark() == 2 || !axis.getPrimaryAxis().isVisible()) {
            return;
        }
        Point[] ends = AxisBounds.getEndpoints(shape);
        boolean date1904 = shape.isDate1904();
        int unit = axis.getBaseUnit();
        int min = (int) axis.getMin();
        // Slots follow drawLabels: one extra when labels sit between ticks, and at least 1
        // otherwise.
        int slots = diffDates(unit, (int) axis.getMax(), min, date1904);
        if (axis.isCrossBetween() || shape.isSuspended()) {
            slots++;
        } else if (slots == 0) {
            slots = 1;
        }
        // Steps are in base units: min is moved by the major or minor unit in that unit's own
        // type, and the gap is counted back in the base unit. Example: a day base and a major unit
        // of 1 month from 1 January give 31.
        int majorStep = diffDates(unit, shiftDate(unit, axis.getMajorUnitType(), (int) axis.getMajorUnit(), min, date1904),
            min, date1904);
        int minorStep = diffDates(unit, shiftDate(unit, axis.getMinorUnitType(), (int) axis.getMinorUnit(), min, date1904),
            min, date1904);
        // Without depth the marks go on the shifted line only.
        if (shape.getDepth() < 0 && shift > 0) {
            ends[0].setY(ends[0].getY() - shift);
            ends[1].setY(ends[1].getY() - shift);
            shift = 0;
        }
        // The first pass draws at the current ends. When shift is still positive, the ends move up
        // and a second pass runs; shift is then zeroed so the loop stops.
        while (true) {
            // The major run uses the marker size as its length and the minor run uses
            // getMarkerCount. Both pick their side by whether depth is zero or more.
            drawTickRun(axis, ends, slots, majorStep, axis.getMajorTickMark(), axis.getMarkerSize(), shape.getDepth() >= 0);
            drawTickRun(axis, ends, slots, minorStep, axis.getMinorTickMark(), axis.getMarkerCount(), shape.getDepth() >= 0);
            if (shift <= 0) {
                break;
            }
            ends[0].setY(ends[0].getY() - shift);
            ends[1].setY(ends[1].getY() - shift);
            shift = 0;
        }
    }

    /**
     * One run of tick marks every step of the slots between the ends: across the line when it is
     * at most 45 degrees from horizontal, else along x. Mark 0 crosses the line, 1 and 3 go to
     * one side (picked by the depth's sign), 2 draws nothing.
     */
    private static void drawTickRun(ChartAxis axis, Point[] ends, int slots, int step, int mark, float length,
        boolean depthUp) {
        // A step of zero or less would never advance the loop, so the run returns early.
        if (mark == 2 || step <= 0) {
            return;
        }
        // first is the side above or right of the line, and second the side below or left. Mark 0
        // sets both. Mark 1 takes the first side when depthUp and mark 3 the second, and the other
        // way round without depth.
        boolean first = mark == 0 || (mark == 1) == depthUp;
        boolean second = mark == 0 || !first;
        // A reversed axis walks from the end point back to the start.
        Point from = axis.isReversed() ? ends[1] : ends[0];
        Point to = axis.isReversed() ? ends[0] : ends[1];
        // flat holds when the line is not vertical and its slope is at most 1 in size, which is
        // within 45 degrees. Flat lines get vertical marks; others get horizontal ones.
        boolean flat = from.getX() != to.getX()
            && Math.abs((from.getY() - to.getY()) / (to.getX() - from.getX())) <= 1;
        float dx = (to.getX() - from.getX()) / slots;
        float dy = (to.getY() - from.getY()) / slots;
        // i walks slot indices from 0 to slots inclusive. Example: 10 slots with a step of 3 give
        // marks at 0, 3, 6 and 9, so the far end gets a mark only when the step divides the slot
        // count.
        for (int i = 0; i <= slots; i += step) {
            float x = from.getX() + i * dx;
            float y = from.getY() + i * dy;
            if (flat) {
                if (first) {
                    axis.getPrimaryAxis().drawLine(x, y - length, x, y);
                }
                if (second) {
                    axis.getPrimaryAxis().drawLine(x, y, x, y + length);
                }
            } else {
                if (first) {
                    axis.getPrimaryAxis().drawLine(x, y, x + length, y);
                }
                if (second) {
                    axis.getPrimaryAxis().drawLine(x - length, y, x, y);
                }
            }
        }
    }
}
