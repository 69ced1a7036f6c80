package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.DefaultStyle;
import app.biff.util.geom.Point;
import app.biff.util.geom.Rect;
import app.biff.util.geom.Size;
import app.biff.util.geom.graphics.GraphicsState;
import java.util.ArrayList;

/**
 * Static helpers that lay out and draw axis tick labels, category group labels and value-axis tick
 * marks onto a Canvas3.
 */
public final class AngleMath {
    public static double ratio = 0.98;
    /**
     * Relative tolerance for tick spacing: a gap is accepted when |unit - gap| / unit is at most
     * this value.
     */
    public static double epsilon = 1E-10;
    public static float tolerance = 0.01f;

    /**
     * Draws one horizontal row of labels, one per entry in tickLabels. The row is placed below,
     * above or at the crossing point f2, depending on tickCount.
     */
    public static void drawLabelRow(Canvas3 canvas3, ChartAxis chartAxis, boolean bl, float f2, Rect rect) throws Exception {
        ArrayList arrayList = chartAxis.tickLabels;
        ShapeNode shapeNode = chartAxis.getContext();
        float n = chartAxis.getRenderer().getLabelOffset();
        // Labels move outward past the tick marks, but only when ticks are drawn.
        if (chartAxis.tickCount != 0) {
            n += (float)chartAxis.getMarkerCount();
        }
        float f3 = 0.0f;
        float f4 = 0.0f;
        // f3 is the top of the label box used for 0 and ±90 rotation, and f4 is the anchor for
        // other angles. When the row sits above the plot, f3 is raised by marginLeft so the box
        // ends at the offset.
        if (chartAxis.tickCount == 1) {
            f3 = rect.getBottom() + n;
            f4 = rect.getBottom() + n;
        } else if (chartAxis.tickCount == 2) {
            f3 = rect.getTop() - n - chartAxis.marginLeft;
            f4 = rect.getTop() - n;
        } else if (chartAxis.tickCount == 3) {
            if (bl) {
                f4 = f2 - n;
                f3 = f4 - chartAxis.marginLeft;
            } else {
                f3 = f4 = f2 + n;
            }
        }
        ChartStyle chartStyle = chartAxis.getRenderer();
        ArrayList[] arrayListArray;
        ArrayList arrayList2;
        if (chartAxis.getType() == 0) {
            arrayList2 = shapeNode.getItems().getPrimaryLabels();
            arrayListArray = shapeNode.getItems().getPrimaryGroups();
        } else {
            arrayList2 = shapeNode.getItems().getSecondaryLabels();
            arrayListArray = shapeNode.getItems().getSecondaryGroups();
        }
        boolean bl2 = false;
        // Either flag makes every label use the first label cell's text and source format instead
        // of the axis number format.
        if (chartStyle.isLinkedToSource() && arrayList2.size() > 0) {
            bl2 = true;
        }
        if (arrayListArray != null && arrayListArray.length > 0 && arrayList2.size() > 0) {
            bl2 = true;
        }
        int n2 = (int)chartAxis.getMaximum();
        int n3 = (int)chartAxis.getMinimum();
        int n4 = chartAxis.getBaseUnit();
        float f5;
        // f5 is the number of slots across the width. One extra slot is added here. Otherwise a
        // zero span is forced to 1 so the division below stays finite, and minor ticks add half a
        // slot. Example: a span of 4 units gives 5 slots, so a width of 500 gives 100 per slot.
        if (shapeNode.getLeftPort().isActive() || shapeNode.isSuspended()) {
            f5 = AngleMath.diffDates(n4, n2, n3, chartAxis.getContext().isVisible()) + 1;
        } else {
            f5 = AngleMath.diffDates(n4, n2, n3, chartAxis.getContext().isVisible());
            if (f5 == 0.0f) {
                f5 = 1.0f;
            }
            if (chartAxis.minorTicks) {
                f5 += 0.5f;
            }
        }
        double d2 = rect.getWidth() / (double)f5;
        Size size = new Size(chartAxis.labelWidth, chartAxis.marginLeft);
        for (int k2 = 0; k2 < arrayList.size(); ++k2) {
            double d3 = AngleMath.diffDates(n4, DataUtil.toInt(chartAxis.tickLabels.get(k2)), n3, chartAxis.getContext().isVisible());
            float f6 = (float)(d3 * d2);
            // Shifts the label to the middle of its slot instead of the tick.
            if (chartAxis.isBetweenTicks() || shapeNode.isSuspended()) {
                f6 += (float)(d2 / 2.0);
            }
            // Reversed axes measure the position from the right edge.
            f6 = chartAxis.isReversed() ? rect.getLeft() + rect.getWidth() - f6 : rect.getLeft() + f6;
            // getLabelInterval() must be nonzero, because k % 0 throws. Only every interval-th
            // label is drawn.
            if (chartAxis.tickCount == 0 || k2 % chartAxis.getLabelInterval() != 0) continue;
            Color color = chartStyle.getColor();
            String string;
            if (!bl2) {
                string = AngleMath.formatCellText(chartAxis, arrayList.get(k2));
                color = LabelFormatter2.resolveColor(arrayList.get(k2), chartStyle.getNumberFormat(), color);
            } else {
                String text = ((Cell)arrayList2.get(0)).getText();
                boolean sourceFormat = ((Cell)arrayList2.get(0)).hasSourceFormat();
                string = LabelFormatter2.formatLabel(shapeNode.getStyle(), arrayList.get(k2), text, sourceFormat, shapeNode.isVisible());
                color = LabelFormatter2.resolveColor(arrayList.get(k2), text, color);
            }
            float f7 = chartAxis.marginLeft;
            if (chartStyle.getRotation() == 0) {
                DefaultStyle defaultStyle = LabelDrawer.measureText(canvas3, string, chartStyle.getRotation(), chartStyle.getFont(), size, 1, 1, chartStyle.getWrapMode());
                // The box shrinks to the measured text height but never grows past marginLeft.
                if (defaultStyle.getHeight() < chartAxis.marginLeft) {
                    f7 = defaultStyle.getHeight();
                }
                Bounds bounds = new Bounds(f6 - chartAxis.labelWidth / 2.0f, f3, chartAxis.labelWidth, f7);
                AngleMath.placeLabelInRect(chartAxis, string, bounds);
                AngleMath.drawTextInBox(canvas3, Rect.fromBounds(bounds), string, chartStyle.getRotation(), chartStyle.getFont(), color, 1, 1);
                continue;
            }
            if (chartStyle.getRotation() == 90 || chartStyle.getRotation() == -90) {
                DefaultStyle defaultStyle = LabelDrawer.measureText(canvas3, string, chartStyle.getRotation(), chartStyle.getFont(), size, 1, 1, chartStyle.getWrapMode());
                DefaultStyle defaultStyle2 = LabelDrawer.measureTextSingleLine(canvas3, string, chartStyle.getRotation(), chartStyle.getFont(), size, 1, 1);
                if (defaultStyle2.getHeight() < chartAxis.marginLeft) {
                    // Takes the larger of the wrapped and single-line heights, but only when the
                    // single-line height fits inside marginLeft.
                    f7 = defaultStyle2.getHeight() > defaultStyle.getHeight() ? defaultStyle2.getHeight() : defaultStyle.getHeight();
                }
                Bounds bounds = new Bounds(f6 - chartAxis.labelWidth / 2.0f, f3, chartAxis.labelWidth, f7);
                AngleMath.placeLabelInRect(chartAxis, string, bounds);
                AngleMath.drawTextInRect(canvas3, bounds, string, chartStyle.getRotation(), chartStyle.getFont(), color, 1, 1);
                continue;
            }
            // Rotations other than 0 and ±90 are drawn at a point instead of in a box.
            Point point = new Point(f6, f4);
            Size size2 = new Size(chartAxis.labelWidth, f7);
            AngleMath.drawRotatedLabel(canvas3, string, point, size2, chartStyle.getRotation(), chartStyle.getFont(), color, chartAxis.getSelectedIndex());
        }
    }

    /**
     * Draws labels for a vertical axis with n positions. Value axes, where getAxisKind() is 2, go
     * through drawValueAxisLabels instead.
     */
    public static void drawAxisLabels(Canvas3 canvas3, ChartAxis chartAxis, boolean bl, float f2, Rect rect, int n) throws Exception {
        if (MathUtil.isEmpty(rect)) {
            return;
        }
        if (chartAxis.getAxisKind() == 2) {
            AngleMath.drawValueAxisLabels(canvas3, chartAxis, bl, f2, rect);
            return;
        }
        ShapeNode shapeNode = chartAxis.getContext();
        float f5 = 0.0f;
        float f6 = 0.0f;
        // Half the label height, so each box is centred vertically on its tick.
        float f7 = chartAxis.labelHeight / 2.0f;
        float f8 = chartAxis.getTickLength() + chartAxis.getMarkerCount() + chartAxis.getRenderer().getLabelOffset();
        // n1 is the alignment argument for drawTextInBox. It is 1 when the label's extent exceeds
        // 1.5 times the font size, 7 when the labels sit right of the axis, and 8 otherwise.
        float f9 = chartAxis.getRenderer().getRotation() == 0 ? chartAxis.labelHeight : (Math.abs(chartAxis.getRenderer().getRotation()) == 90 ? chartAxis.labelWidth : 0.0f);
        int n1 = 8;
        if (f9 > chartAxis.getRenderer().getFont().getSize() * 1.5f) {
            n1 = 1;
        }
        if (chartAxis.tickCount == 1) {
            f5 = rect.getLeft() - chartAxis.marginTop - f8;
            f6 = rect.getLeft() - f8;
        } else if (chartAxis.tickCount == 2) {
            f5 = rect.getRight() + f8;
            f6 = rect.getRight() + f8;
            n1 = 7;
        } else if (chartAxis.tickCount == 3) {
            if (!bl) {
                f6 = f2 - f8;
                f5 = f6 - chartAxis.marginTop;
            } else {
                f6 = f2 + f8;
                f5 = f6;
                n1 = 7;
            }
        }
        int n2;
        // On-tick labels span n - 1 gaps, clamped to at least 1. Between-tick labels use n slots.
        // Example: 5 labels on a height of 400 are placed 100 apart.
        if (!chartAxis.isBetweenTicks() && !shapeNode.isSuspended()) {
            n2 = n - 1;
            if (n2 == 0) {
                n2 = 1;
            }
        } else {
            n2 = n;
        }
        double d2 = rect.getHeight() / (double)n2;
        ChartStyle chartStyle = chartAxis.getRenderer();
        ArrayList arrayList;
        ArrayList[] arrayListArray;
        if (chartAxis.getType() == 0) {
            arrayList = shapeNode.getItems().getPrimaryLabels();
            arrayListArray = shapeNode.getItems().getPrimaryGroups();
        } else {
            arrayList = shapeNode.getItems().getSecondaryLabels();
            arrayListArray = shapeNode.getItems().getSecondaryGroups();
        }
        boolean bl3 = false;
        if (chartStyle.isLinkedToSource() && arrayList.size() > 0) {
            bl3 = true;
        }
        for (int k = 0; k < n; ++k) {
            String string;
            // After subtracting d2 below, label k sits k slots from the bottom, or from the top
            // when reversed. Example: top 0, height 400, d2 100, k 1 gives y = 300.
            double d4 = (double)(k + 1) * d2;
            if (chartAxis.isBetweenTicks() || chartAxis.getContext().isSuspended()) {
                d4 += d2 / 2.0;
            }
            float f11;
            double d5;
            if (chartAxis.isReversed()) {
                f11 = (float)((double)rect.getTop() + d4 - d2);
                d5 = (double)rect.getTop() + d4 - d2;
            } else {
                f11 = (float)((double)(rect.getTop() + rect.getHeight()) - d4 + d2);
                d5 = (double)(rect.getTop() + rect.getHeight()) - d4 + d2;
            }
            float f12 = (float)d5;
            // Skips positions beyond the available tick labels, so n may exceed tickLabels.size().
            if (chartAxis.tickCount == 0 || k % chartAxis.getLabelInterval() != 0 || k >= chartAxis.tickLabels.size()) continue;
            Color color = chartStyle.getColor();
            if (!bl3) {
                string = AngleMath.formatCellText(chartAxis, chartAxis.tickLabels.get(k));
                color = LabelFormatter2.resolveColor(chartAxis.tickLabels.get(k), chartStyle.getNumberFormat(), color);
            } else {
                // A position with no matching cell gets empty text and no source format.
                String text = "";
                if (k < arrayList.size()) {
                    text = ((Cell)arrayList.get(k)).getText();
                }
                boolean sourceFormat = false;
                if (k < arrayList.size()) {
                    sourceFormat = ((Cell)arrayList.get(k)).hasSourceFormat();
                }
                string = LabelFormatter2.formatLabel(shapeNode.getStyle(), chartAxis.tickLabels.get(k), text, sourceFormat, shapeNode.isVisible());
                color = LabelFormatter2.resolveColor(chartAxis.tickLabels.get(k), text, color);
            }
            Bounds bounds = new Bounds(f5, f11 - f7, chartAxis.marginTop, chartAxis.marginLeft);
            boolean bl6 = MathUtil.isRichText(string);
            ArrayList arrayList2 = MathUtil.splitLines(string, chartStyle.getWrapWidth(), chartStyle.getWrapHeight(), false);
            if (arrayList2.size() > 0 && (Math.abs(chartStyle.getRotation()) == 90 || chartStyle.getRotation() == 0)) {
                // The state is saved and restored so that the translate and rotate below do not
                // carry over to the next label.
                GraphicsState graphicsState = canvas3.saveState();
                if (chartStyle.getRotation() != 0) {
                    // rotate around the centre of the label box
                    float f13 = bounds.getX() + bounds.getWidth() / 2.0f;
                    float f14 = bounds.getY() + bounds.getHeight() / 2.0f;
                    // Width and height are swapped and the box is centred on the origin, so that
                    // after translating to the old centre the rotation turns it in place.
                    bounds = new Bounds(-bounds.getHeight() / 2.0f, -bounds.getWidth() / 2.0f, bounds.getHeight(), bounds.getWidth());
                    canvas3.translate(f13, f14);
                    canvas3.rotate(-chartStyle.getRotation());
                }
                LabelList labelList = new LabelList();
                MathUtil.fillLabels(arrayList2, labelList, chartStyle.getFont(), chartStyle.getColor(), new LabelCallback());
                CellPosition cellPosition = new CellPosition();
                cellPosition.setHorizontalAlignment(LabelDrawer.toAlignment(1));
                cellPosition.setVerticalAlignment(LabelDrawer.toAlignment(1));
                TextBox textBox = new TextBox(bounds, cellPosition, labelList, chartStyle.getFont(), bl6);
                textBox.draw(canvas3, shapeNode.isSizeLocked());
                canvas3.restoreState(graphicsState);
                continue;
            }
            // Other angles are anchored at the axis-side x position f6, using the wrapping variant
            // when lines were produced.
            if (chartStyle.getRotation() != 0 && chartStyle.getRotation() != 90 && chartStyle.getRotation() != -90) {
                if (arrayList2.size() == 0) {
                    Point point = new Point(f6, f12);
                    Size size = new Size(chartAxis.marginTop, chartAxis.marginLeft);
                    AngleMath.drawRotatedLabel(canvas3, string, point, size, chartStyle.getRotation(), chartStyle.getFont(), color, chartAxis.getSelectedIndex());
                    continue;
                }
                Point point = new Point(f6, f12);
                Size size = new Size(chartAxis.marginTop, chartAxis.marginLeft);
                AngleMath.drawWrappedLabel(canvas3, string, point, size, chartStyle.getRotation(), chartStyle.getFont(), color, chartAxis.getSelectedIndex(), chartStyle);
                continue;
            }
            // Reached at 0 or ±90 degrees when splitLines returned no lines.
            AngleMath.placeLabelInRect(chartAxis, string, bounds);
            AngleMath.drawTextInBox(canvas3, Rect.fromBounds(bounds), string, chartStyle.getRotation(), chartStyle.getFont(), color, n1, 1);
        }
        // Group labels sit outside the tick labels. Their offset grows with the number of group
        // levels. Example: 2 levels with f8 = 10 gives 30.
        if (arrayListArray != null && arrayListArray.length > 0 && arrayList.size() > 0 && chartAxis.tickCount != 0) {
            float f15 = (float)(arrayListArray.length + 1) * f8;
            float f16 = rect.getLeft();
            boolean bl7;
            if (chartAxis.tickCount == 1) {
                f5 = rect.getLeft() - chartAxis.labelWidth - f15;
                f2 = rect.getLeft();
                bl7 = true;
            } else if (chartAxis.tickCount == 2) {
                f5 = rect.getRight() + f15 + chartAxis.labelWidth;
                f2 = rect.getRight();
                bl7 = false;
            } else if (chartAxis.tickCount == 3) {
                if (bl) {
                    f5 = f2 + f15 + chartAxis.labelWidth;
                    bl7 = false;
                } else {
                    f5 = f2 - f15 - chartAxis.labelWidth;
                    bl7 = true;
                }
            } else {
                f2 = f16;
                bl7 = false;
            }
            // Groups are laid out from the bottom edge, or from the top when the axis is reversed.
            float f17 = !chartAxis.isReversed() ? rect.getBottom() : rect.getTop();
            AngleMath.drawVerticalGroups(canvas3, arrayListArray, bl7, chartAxis, chartStyle, d2, rect, f8, f2, f5, f17);
        }
    }

    /**
     * Draws the axis line at x = f2, plus a tick for each label whose spacing matches the major
     * unit.
     */
    public static void drawGridLines(Canvas3 canvas3, ChartAxis chartAxis, boolean bl, float f2, Rect rect, DrawingElement drawingElement) {
        if (MathUtil.isEmpty(rect)) {
            return;
        }
        chartAxis.getPrimaryAxis().setLine(f2, rect.getTop(), f2, rect.getBottom());
        ArrayList arrayList = chartAxis.tickLabels;
        // On a log scale the bounds and unit are converted first, so the linear interpolation
        // below works in log space.
        double d7 = chartAxis.isLogScale() ? chartAxis.toLogScale(chartAxis.getMaximum()) : chartAxis.getMaximum();
        double d6 = chartAxis.isLogScale() ? chartAxis.toLogScale(chartAxis.getMinimum()) : chartAxis.getMinimum();
        double d3 = chartAxis.isLogScale() ? chartAxis.toLogScale(chartAxis.getMajorUnit()) : chartAxis.getMajorUnit();
        int n = MathUtil.precisionOf(d3);
        if (!chartAxis.isReversed()) {
            for (int k = arrayList.size() - 1; k >= 0; --k) {
                // The value is derived from the index rather than read from the label. The last
                // index maps to the minimum, which lands on the bottom edge.
                double d9 = d6 + (double)(arrayList.size() - 1 - k) * d3;
                // skip ticks whose spacing to the neighbour differs from the major unit
                if (n < 15) {
                    if (k - 1 > 0) {
                        if (Math.abs(MathUtil.subtract(d3, Math.abs(MathUtil.subtract(DataUtil.toDouble(arrayList.get(k)), DataUtil.toDouble(arrayList.get(k - 1)))))) / d3 > epsilon) continue;
                    } else if (k + 1 < arrayList.size() && Math.abs(MathUtil.subtract(d3, Math.abs(MathUtil.subtract(DataUtil.toDouble(arrayList.get(k)), DataUtil.toDouble(arrayList.get(k + 1)))))) / d3 > epsilon) continue;
                }
                // The maximum maps to the top edge. Example: min 0, max 100, value 25, top 10,
                // height 200 gives y = 160. Maximum and minimum must differ for this ratio to be
                // finite.
                float f3 = (float)((double)rect.getTop() + (d7 - d9) / (d7 - d6) * (double)rect.getHeight());
                if (chartAxis.isLogScale() && k > 0) {
                    AngleMath.drawLogGridLines(canvas3, chartAxis, bl, f2, rect.getTop(), rect.getBottom(), DataUtil.toDouble(arrayList.get(k - 1)), DataUtil.toDouble(arrayList.get(k)));
                }
                AngleMath.drawHorizontalTicks(canvas3, chartAxis, bl, f2, f3);
            }
        } else {
            for (int k = 0; k < arrayList.size(); ++k) {
                double d10 = DataUtil.toDouble(arrayList.get(k));
                if (chartAxis.isLogScale()) {
                    chartAxis.powBase(d10);
                }
                if (k - 1 > 0) {
                    if (Math.abs(MathUtil.subtract(d3, Math.abs(MathUtil.subtract(d10, DataUtil.toDouble(arrayList.get(k - 1)))))) / d3 > epsilon) continue;
                } else if (k + 1 < arrayList.size() && Math.abs(MathUtil.subtract(d3, Math.abs(MathUtil.subtract(d10, DataUtil.toDouble(arrayList.get(k + 1)))))) / d3 > epsilon) continue;
                // Reversed axes measure from the minimum at the top edge.
                float f3 = (float)((double)rect.getTop() + (d10 - d6) / (d7 - d6) * (double)rect.getHeight());
                if (chartAxis.isLogScale() && k < arrayList.size() - 1) {
                    AngleMath.drawLogGridLines(canvas3, chartAxis, bl, f2, rect.getTop(), rect.getBottom(), DataUtil.toDouble(arrayList.get(k)), DataUtil.toDouble(arrayList.get(k + 1)));
                }
                AngleMath.drawHorizontalTicks(canvas3, chartAxis, bl, f2, f3);
            }
        }
        // Log axes get their grid per interval from drawLogGridLines, so the uniform grid is drawn
        // only for linear axes.
        if (!chartAxis.isLogScale()) {
            AngleMath.drawHorizontalGrid(canvas3, chartAxis, bl, f2, rect.getTop(), rect.getBottom());
        }
    }

    /**
     * Returns true only for a shown axis of type 0 or 2 that is not at label position 3, not
     * rotated by shouldRotateLabels, not in chart type 57 or 59, and whose rotation is neither 0
     * nor ±90.
     */
    public static boolean needsSpecialLayout(ChartAxis chartAxis, DrawingElement drawingElement) {
        if (!chartAxis.isShown() || chartAxis.getLabelPosition() == 3) {
            return false;
        }
        if (AngleMath.shouldRotateLabels(chartAxis, drawingElement)) {
            return false;
        }
        return (chartAxis.getType() == 0 || chartAxis.getType() == 2) && drawingElement.getChartType() != 57 && drawingElement.getChartType() != 59 && Math.abs(chartAxis.getRenderer().getRotation()) != 90 && chartAxis.getRenderer().getRotation() != 0;
    }

}
