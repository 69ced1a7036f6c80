package app.chart;

import app.chart.biff.util.geom.AnchorType;
import app.chart.biff.util.geom.Bounds;
import app.chart.biff.util.geom.Extent;
import app.chart.biff.util.geom.Point;
import app.chart.biff.util.geom.Rect;
import app.chart.biff.util.geom.Size;
import app.chart.biff.util.geom.state.GraphicsState;
import java.util.ArrayList;

/**
 * Layout helpers for category-axis labels and polygonal radar gridlines.
 */
public final class AngleMath {
    public static double scaleRatio = 0.98;
    public static double EPSILON = 1e-10;
    public static float tolerance = 0.01F;

    /**
     * Draws the category labels along the axis line, then the tick marks, then the multi-level
     * labels. Nothing is drawn when the bounds layer is hidden, and kind 2 is passed to
     * drawPolarLabels.
     */
    public static void drawCategoryLabels(Canvas3 canvas, ChartAxis axis, int count, Rect area, boolean compact) throws Exception {
        if (axis.getShape().getBoundsLayer().isHidden()) {
            return;
        }
        if (axis.getKind() == 2) {
            drawPolarLabels(canvas, axis);
            return;
        }
        ShapeNode shape = axis.getShape();
        shape.getEndRef();
        Point[] ends = AxisGeometry.endPoints(shape);
        ChartAxis valueAxis = shape.getValueAxis();
        double max = valueAxis.getMaximum();
        double min = valueAxis.getMinimum();
        double crossValue = valueAxis.getScaledReference();
        int crossesAtDefault;
        if (valueAxis.getCrossesAt() == valueAxis.getDefaultCrossing()) {
            crossesAtDefault = 1;
        } else {
            crossesAtDefault = 0;
        }
        // fraction is where the crossing value sits along the value axis, from 0 to 1, measured
        // from max when that axis is reversed. Example: min 0, max 100, crossing 25 gives 0.25, or
        // 0.75 if reversed. If max equals min, the division gives NaN or an infinity.
        double fraction = (valueAxis.isReversed() ? max - crossValue : crossValue - min) / (max - min);
        double plotHeight = shape.getEndRef().getHeight();
        // The cast truncates toward zero, and NaN becomes 0. Example: fraction 0.25 on a plot 200
        // high gives a shift of 50, which is subtracted from y to move the line up.
        int shift = (int) (fraction * plotHeight);
        // Move the axis line to where the value axis crosses it.
        if (shift != 0) {
            AxisLine line = axis.getAxisLine();
            float startX = ends[0].getX();
            float startY = ends[0].getY();
            float offset = shift;
            line.setLine(startX, startY - offset, ends[1].getX(), ends[1].getY() - offset);
        }
        // A non-negative orientation puts the line back on the unshifted end points, so the shift
        // only lasts when the orientation is negative.
        if (shape.getOrientation() >= 0) {
            axis.getAxisLine().setLine(ends[0].getX(), ends[0].getY(), ends[1].getX(), ends[1].getY());
        }
        // Label position 2 moves the end points themselves, so the label slots and axisY below
        // follow the shifted line.
        if (axis.getLabelPosition() == 2) {
            Point start = ends[0];
            float startY = ends[0].getY();
            float offset = shift;
            start.setY(startY - offset);
            ends[1].setY(ends[1].getY() - offset);
        }
        shape.getItems();
        ChartStyle style = axis.getRenderer();
        ArrayList categories = shape.getItems().getCategoryLabels();
        float lineHeight = axis.getRenderer().getLineHeight();
        // Position 3 keeps just one line height. Every other position also clears the tick length
        // and the label gap.
        float labelOffset = axis.getLabelPosition() != 3 ? lineHeight + (axis.getTickLength() + axis.getLabelGap()) : lineHeight;
        int between;
        if (!axis.isBetweenTicks() && !shape.isBarChart()) {
            between = 0;
        } else {
            between = 1;
        }
        int intervals;
        // Between-tick labels need one slot per category. On-tick labels need count - 1 gaps, but
        // at least 1 so that a single category does not divide by zero. Example: 5 on-tick labels
        // over 400 give 4 intervals and a stepX of 100.
        if (between != 0) {
            intervals = count;
        } else {
            intervals = count - 1;
            if (intervals == 0) {
                intervals = 1;
            }
        }
        // A vertical axis would divide by zero, so it is set to pi/2 directly. Otherwise the
        // slope's absolute value keeps angle within [0, pi/2]. The pi/4 tests below treat 45
        // degrees or less as a horizontal-like axis with labels beneath it, and steeper axes get
        // side-placed boxes.
        double angle = ends[1].getX() == ends[0].getX() ? 1.5707963267948966
                : Math.atan(Math.abs((ends[0].getY() - ends[1].getY()) / (ends[1].getX() - ends[0].getX())));
        float spanX = ends[1].getX() - ends[0].getX();
        float divisor = intervals;
        float stepX = spanX / divisor;
        float stepY = (ends[1].getY() - ends[0].getY()) / divisor;
        Point anchor = Point.empty();
        // step always sets the slot position, while index picks the text. A reversed axis
        // therefore fills the same slots with the labels in the opposite order.
        for (int step = 0; step < count; step++) {
            int index;
            if (axis.isReversed()) {
                index = count - 1 - step;
            } else {
                index = step;
            }
            Color color = style.getColor();
            int labelCount = axis.tickLabels.size();
            String sourceFormat = "";
            String label;
            // Steps past the end of tickLabels still get a slot, with an empty label. When the
            // style is source-linked, a category cell supplies the number format, and a missing
            // cell means an empty format that is not linked.
            if (index < labelCount) {
                label = formatTickLabel(axis, axis.tickLabels.get(index));
                color = LabelFormatter.resolveColor(axis.tickLabels.get(index), style.getFormatCode(), color);
                if (style.isSourceLinked() && categories.size() > 0) {
                    if (index < categories.size()) {
                        sourceFormat = ((CellState) categories.get(index)).getFormat();
                    }
                    boolean linked = index < categories.size() ? ((CellState) categories.get(index)).isSourceLinked() : false;
                    label = LabelFormatter.formatLabel(shape.getStyle(), axis.tickLabels.get(index), sourceFormat, linked, shape.isVisible());
                    color = LabelFormatter.resolveColor(axis.tickLabels.get(index), sourceFormat, color);
                }
            } else {
                label = "";
            }
            // Only every labelInterval-th index gets a label, so labelInterval must not be 0.
            // Position 3 draws no labels here.
            if (axis.getLabelPosition() != 3 && index % axis.getLabelInterval() == 0) {
                Bounds bounds = new Bounds(0.0F, 0.0F, 0.0F, 0.0F);
                int angled;
                float labelTop;
                float labelWidth;
                float baseY;
                float shiftY;
                if (between != 0) {
                    if (shape.getOrientation() >= 0) {
                        if (ends[0].getY() == ends[1].getY()) {
                            float originX;
                            float factor;
                            // When stepX is negative the axis runs right to left. Using step + 1
                            // makes bounds.x the left edge of the slot, so the width can stay
                            // positive.
                            if (stepX < 0.0F) {
                                originX = ends[0].getX();
                                factor = step + 1;
                            } else {
                                originX = ends[0].getX();
                                factor = step;
                            }
                            bounds.setX(originX + factor * stepX);
                            bounds.setY(ends[0].getY() + labelOffset);
                            // The box spans labelInterval slots, because the labels in between are
                            // skipped. axis.marginLeft serves as the box height here, and
                            // axis.marginTop serves as the width further on.
                            bounds.setWidth(Math.abs(axis.getLabelInterval() * stepX));
                            bounds.setHeight(axis.marginLeft);
                            // The anchor is the middle of the slot. Only this horizontal,
                            // between-tick case sets angled, so only it can reach
                            // drawRotatedLabel.
                            anchor.setX(stepX < 0.0F ? bounds.getX() - stepX / 2.0F : bounds.getX() + axis.getLabelInterval() * stepX / 2.0F);
                            anchor.setY(bounds.getY());
                            angled = 1;
                        } else {
                            if (angle <= 0.7853981633974483) {
                                float originX;
                                float factor;
                                if (stepX < 0.0F) {
                                    originX = ends[0].getX();
                                    factor = step + 1;
                                } else {
                                    originX = ends[0].getX();
                                    factor = step;
                                }
                                bounds.setX(originX + factor * stepX);
                                bounds.setY(stepY > 0.0F ? ends[0].getY() + (step + 1) * stepY : ends[0].getY() + step * stepY);
                                bounds.setWidth(Math.abs(stepX));
                                bounds.setHeight(axis.marginLeft);
                            } else {
                                bounds.setX(stepY > 0.0F ? ends[0].getX() + step * stepX : (step + 1) * stepX + ends[0].getX());
                                // The sign of stepX * stepY tells which way a steep axis leans.
                                // The box is pushed sideways by sin(angle) * labelOffset. When it
                                // goes to the left, its width is also subtracted so that its right
                                // edge ends at that offset.
                                bounds.setX(stepX * stepY <= 0.0F ? bounds.getX() + (float) Math.sin(angle) * labelOffset
                                        : bounds.getX() - (float) Math.sin(angle) * labelOffset - axis.marginTop);
                                bounds.setY(stepY > 0.0F ? ends[0].getY() + step * stepY : (step + 1) * stepY + ends[0].getY());
                                labelTop = bounds.getY() + (Math.abs(stepY) - axis.marginLeft) * (float) Math.sin(angle) / 2.0F;
                                bounds.setY(labelTop);
                                labelWidth = axis.marginTop;
                                bounds.setWidth(labelWidth);
                                bounds.setHeight(axis.marginLeft);
                            }
                            angled = 0;
                        }
                    } else {
                        // With a negative orientation, bounds is set only for a non-default
                        // crossing at label position 2, where labels sit above the line (y minus
                        // height minus offset).
                        if (shape.getOrientation() < 0 && crossesAtDefault == 0 && axis.getLabelPosition() == 2) {
                            float rowTop;
                            if (ends[0].getY() == ends[1].getY()) {
                                float originX;
                                float factor;
                                if (stepX > 0.0F) {
                                    originX = ends[0].getX();
                                    factor = step;
                                } else {
                                    originX = ends[0].getX();
                                    factor = step + 1;
                                }
                                bounds.setX(originX + factor * stepX);
                                rowTop = ends[0].getY() - axis.marginLeft - labelOffset;
                                bounds.setY(rowTop);
                                labelWidth = Math.abs(stepX);
                            } else if (!(angle <= 0.7853981633974483)) {
                                bounds.setX(stepY < 0.0F ? ends[0].getX() + step * stepX : (step + 1) * stepX + ends[0].getX());
                                bounds.setX(stepX * stepY >= 0.0F ? bounds.getX() + (float) Math.sin(angle) * labelOffset
                                        : bounds.getX() - (float) Math.sin(angle) * labelOffset - axis.marginTop);
                                bounds.setY(stepY < 0.0F ? ends[0].getY() + step * stepY : (step + 1) * stepY + ends[0].getY());
                                bounds.setY(bounds.getY() - (Math.abs(stepY) - axis.marginLeft) * (float) Math.sin(angle) / 2.0F);
                                baseY = bounds.getY();
                                shiftY = axis.marginLeft;
                                labelTop = baseY - shiftY;
                                bounds.setY(labelTop);
                                labelWidth = axis.marginTop;
                            } else {
                                float originX;
                                float factor;
                                if (stepX < 0.0F) {
                                    originX = ends[0].getX();
                                    factor = step + 1;
                                } else {
                                    originX = ends[0].getX();
                                    factor = step;
                                }
                                bounds.setX(originX + factor * stepX);
                                bounds.setY(stepY < 0.0F ? ends[0].getY() + (step + 1) * stepY : step * stepY + ends[0].getY());
                                rowTop = bounds.getY() - axis.marginLeft;
                                bounds.setY(rowTop);
                                labelWidth = Math.abs(stepX);
                            }
                            bounds.setWidth(labelWidth);
                            bounds.setHeight(axis.marginLeft);
                        }
                        angled = 0;
                    }
                } else {
                    if (shape.getOrientation() >= 0) {
                        float baseLine;
                        if (ends[0].getY() == ends[1].getY()) {
                            // On-tick labels are centred on the tick. Example: start 50, stepX
                            // 100, step 2 puts the tick at 250 and the box from 200 to 300.
                            bounds.setX(stepX < 0.0F ? ends[0].getX() + step * stepX + stepX / 2.0F : ends[0].getX() + step * stepX - stepX / 2.0F);
                            baseLine = ends[0].getY();
                            bounds.setY(baseLine + labelOffset);
                            bounds.setWidth(Math.abs(stepX));
                            bounds.setHeight(axis.marginLeft);
                        } else if (!(angle <= 0.7853981633974483)) {
                            float originX = ends[0].getX();
                            float factor = step;
                            bounds.setX(originX + factor * stepX);
                            bounds.setX(stepX * stepY <= 0.0F ? bounds.getX() + (float) Math.sin(angle) * labelOffset
                                    : bounds.getX() - (float) Math.sin(angle) * labelOffset - axis.marginTop);
                            baseY = ends[0].getY() + factor * stepY;
                            shiftY = axis.marginLeft / 2.0F;
                            labelTop = baseY - shiftY;
                            bounds.setY(labelTop);
                            labelWidth = axis.marginTop;
                            bounds.setWidth(labelWidth);
                            bounds.setHeight(axis.marginLeft);
                        } else {
                            float originX = ends[0].getX();
                            float factor = step;
                            bounds.setX(originX + factor * stepX - Math.abs(stepX) / 2.0F);
                            baseLine = ends[0].getY() + factor * stepY;
                            bounds.setY(baseLine + labelOffset);
                            bounds.setWidth(Math.abs(stepX));
                            bounds.setHeight(axis.marginLeft);
                        }
                    } else if (shape.getOrientation() < 0 && crossesAtDefault == 0 && axis.getLabelPosition() == 2) {
                        float rowTop;
                        float cellWidth;
                        if (ends[0].getY() == ends[1].getY()) {
                            bounds.setX(stepX > 0.0F ? ends[0].getX() + step * stepX - stepX / 2.0F : ends[0].getX() + step * stepX + stepX / 2.0F);
                            rowTop = ends[0].getY() - axis.marginLeft - labelOffset;
                            bounds.setY(rowTop);
                            cellWidth = Math.abs(stepX);
                        } else if (!(angle <= 0.7853981633974483)) {
                            bounds.setX(stepY < 0.0F ? ends[0].getX() + step * stepX : step * stepX + ends[0].getX());
                            bounds.setX(stepX * stepY >= 0.0F ? bounds.getX() + (float) Math.sin(angle) * labelOffset
                                    : bounds.getX() - (float) Math.sin(angle) * labelOffset - axis.marginTop);
                            bounds.setY(ends[0].getY() + step * stepY - axis.marginLeft / 2.0F);
                            cellWidth = axis.marginTop;
                        } else {
                            float originX = ends[0].getX();
                            float factor = step;
                            bounds.setX(originX + factor * stepX - Math.abs(stepX) / 2.0F);
                            bounds.setY(ends[0].getY() + factor * stepY);
                            rowTop = bounds.getY() - (axis.marginLeft + labelOffset);
                            bounds.setY(rowTop);
                            cellWidth = Math.abs(stepX);
                        }
                        bounds.setWidth(cellWidth);
                        bounds.setHeight(axis.marginLeft);
                    }
                    angled = 0;
                }
                boolean rightToLeft = MathUtil.isRightToLeft(label);
                ArrayList lines = MathUtil.splitLines(label, style.getWrapMode(), style.getWrapWidth(), false);
                // Wrapped lines at rotation 0 or ±90 go through the text box path. Other
                // rotations, and empty labels that split into no lines, fall through to the later
                // branches.
                if (lines.size() > 0 && (Math.abs(style.getRotation()) == 90 || style.getRotation() == 0)) {
                    // The saved state is restored after drawing, so the translate and rotate calls
                    // do not carry over to the next label.
                    GraphicsState state = canvas.saveState();
                    // Vertical text: rotate around the label's center and swap its width and height.
                    if (style.getRotation() != 0) {
                        float centerX = bounds.getX() + bounds.getWidth() / 2.0F;
                        float centerY = bounds.getY() + bounds.getHeight() / 2.0F;
                        bounds = new Bounds(-bounds.getHeight() / 2.0F, -bounds.getWidth() / 2.0F, bounds.getHeight(), bounds.getWidth());
                        canvas.translate(centerX, centerY);
                        canvas.rotate(-style.getRotation());
                    }
                    LineBlock block = new LineBlock();
                    MathUtil.layoutLines(lines, block, style.getFont(), style.getColor(), new LineMeasurer());
                    TextMargins margins = new TextMargins();
                    // The text box gets a margin of 1 on each side, converted to pixels.
                    margins.setHorizontal(LabelDrawer.toPixels(1));
                    margins.setVertical(LabelDrawer.toPixels(1));
                    new TextBox(bounds, margins, block, style.getFont(), rightToLeft).draw(canvas, shape.getRenderScale());
                    canvas.restoreState(state);
                } else if (style.getWritingMode() != 0) {
                    Extent extent = LabelDrawer.measureText(canvas, label, style.getRotation(), style.getFont(), bounds.getSize(), 1, 1, style.getWritingMode());
                    LabelDrawer.drawText(canvas, label, style.getFont(), color, bounds.getX(), bounds.getY(), extent.getWidth(), extent.getHeight(), style.getWritingMode(), axis.getLabelFrame().getInset());
                } else if (style.getRotation() != 0 && style.getRotation() != 90 && style.getRotation() != -90 && angled != 0) {
                    if (lines.size() == 0) {
                        drawRotatedLabel(canvas, label, anchor, new Size(axis.marginTop, axis.marginLeft), style.getRotation(), style.getFont(), color, axis.getTextDirection());
                    } else {
                        drawRotatedLabel(canvas, label, anchor, new Size(axis.marginTop, axis.marginLeft), style.getRotation(), style.getFont(), color, axis.getTextDirection(), style);
                    }
                } else {
                    int align;
                    if (style.getRotation() == 0) {
                        // For unrotated text, axis.tickCount selects the alignment code: 1 gives
                        // 9, 0 gives 0, and anything else gives 1. Rotated text always uses 1.
                        int mode = axis.tickCount;
                        if (mode == 1) {
                            align = 9;
                        } else if (mode == 0) {
                            align = 0;
                        } else {
                            align = 1;
                        }
                    } else {
                        align = 1;
                    }
                    // The height is replaced by the measured text height, so the box fits the text
                    // and not the slot's nominal height.
                    bounds.setHeight(LabelDrawer.measureText(canvas, label, style.getRotation(), style.getFont(), bounds.getSize(), 1, 1, style.getWritingMode()).getHeight());
                    drawLabel(canvas, Rect.fromBounds(bounds), label, style.getRotation(), style.getFont(), color, 1, align, AnchorType.getDefault());
                }
            }
        }
        // Tick marks get the same shift as the line, so they stay on it.
        drawTickMarks(canvas, axis, shift, count);
        ArrayList[] levels = shape.getItems().getLabelLevels();
        shape.getValueAxis().isReversed();
        float axisY = ends[0].getY();
        if (levels != null && levels.length > 0 && categories.size() > 0 && axis.getLabelPosition() != 3) {
            // This assumes the first level holds at least one cell. The measurement result on the
            // next line is not kept.
            CellState first = (CellState) levels[0].get(0);
            String firstLabel = LabelFormatter.formatLabel(shape.getStyle(), first.getValue(), first.getFormat(), first.isSourceLinked(), shape.isVisible());
            LabelDrawer.measureText(axis.getShape().getMeasureCanvas(), firstLabel, 0, style.getFont(), new Size(area.getWidth(), area.getHeight()), 1, 1, style.getWritingMode());
            // A reversed axis starts its multi-level labels from the other end point.
            float startX = !axis.isReversed() ? ends[0].getX() : ends[1].getX();
            // Each level below the axis is one labelOffset lower. Example: 2 levels, offset 12,
            // axisY 300 gives 336, and labelHeight is added on top of that. Multi-level labels are
            // drawn only for a horizontal axis.
            float levelY = (levels.length + 1) * labelOffset + axisY;
            float titleY = axis.labelHeight + levelY;
            if (ends[0].getY() == ends[1].getY()) {
                drawMultiLevelLabels(canvas, levels, startX, titleY, labelOffset, false, axis, stepX, style, 9, axisY, area, compact);
            }
        }
    }

    /**
     * Draws radar gridlines as polygons with count corners, one polygon per major and minor step.
     * Nothing is drawn when the area is empty.
     */
    public static void drawRadialGridlines(Canvas3 canvas, ChartAxis axis, Rect area, int count) {
        if (MathUtil.isEmpty(area)) {
            return;
        }
        double sides = count;
        // Each polygon side covers 2π/count radians, so 5 categories give 72°. With a count of 0
        // the sector is infinite, but then no side loop runs.
        double sector = 6.283185307179586 / sides;
        double left = area.getX();
        double width = area.getWidth();
        double centerX = left + width / 2.0;
        double top = area.getY();
        double height = area.getHeight();
        double centerY = top + height / 2.0;
        new Point((float) centerX, (float) centerY);
        // The radius comes from the width only, so a non-square area gets rings sized by its
        // width.
        double radius = area.getWidth() / 2;
        // With a fixed scale on the value axis, the raw min, max and unit fields are used. A
        // logarithmic axis maps each of them through toLogValue, so the rings are evenly spaced in
        // log space.
        if (axis.getShape().fixedScale && axis == axis.getShape().getValueAxis()) {
            double upper;
            if (axis.isLogarithmic()) {
                upper = axis.toLogValue(axis.maxValue);
            } else {
                upper = axis.maxValue;
            }
            double lower;
            if (axis.isLogarithmic()) {
                lower = axis.toLogValue(axis.minValue);
            } else {
                lower = axis.minValue;
            }
            boolean logarithmic = axis.isLogarithmic();
            double majorStep = axis.majorUnit;
            if (logarithmic) {
                majorStep = axis.toLogValue(majorStep);
            }
            double minorStep;
            if (axis.isLogarithmic()) {
                minorStep = axis.toLogValue(axis.minorUnit);
            } else {
                minorStep = axis.minorUnit;
            }
            // A step that is not positive draws nothing, which also keeps the loop from never
            // ending.
            if (majorStep > 0.0) {
                // Rings run from lower + step up to upper inclusive, and no ring is drawn at the
                // centre. preciseAdd keeps the accumulated error low, so the ring at upper is not
                // lost. Example: 0 to 100 with step 25 and radius 80 gives rings of 20, 40, 60 and
                // 80. If upper equals lower, no ring is drawn.
                for (double value = lower + majorStep; value <= upper; value = MathUtil.preciseAdd(value, majorStep)) {
                    double distance = Math.abs(value - lower);
                    double ringRadius = distance * radius / (upper - lower);
                    Point previous = Point.empty();
                    // Corners start at the top (pi/2) and go clockwise on screen, because theta
                    // decreases and dy is subtracted from centerY.
                    double theta = 1.5707963267948966;
                    for (int side = 0; side < count; side++) {
                        // theta still advances when the gridlines are hidden, so the corner angles
                        // stay in step.
                        if (axis.getMajorGridlines().isVisible()) {
                            double dx = Math.cos(theta) * ringRadius;
                            double dy = Math.sin(theta) * ringRadius;
                            Point current = new Point((float) (centerX + dx), (float) (centerY - dy));
                            // The first side starts from the polygon's last corner.
                            if (side == 0) {
                                // Side 0 has no earlier corner, so previous starts at the angle
                                // theta + sector. That is the same corner the last side reaches
                                // (pi/2 - (count-1)*sector differs from it by a full turn), so the
                                // last segment closes the polygon.
                                double lastTheta = theta + sector;
                                double lastX = Math.cos(lastTheta) * ringRadius + centerX;
                                double lastY = centerY - Math.sin(lastTheta) * ringRadius;
                                previous = new Point((float) lastX, (float) lastY);
                            }
                            // A segment is drawn only when its ends differ by more than one pixel
                            // in x or y. If it is skipped, previous is not advanced, so the short
                            // piece merges into the next segment instead of being lost.
                            if (Math.abs(current.getX() - previous.getX()) > 1.0F || Math.abs(current.getY() - previous.getY()) > 1.0F) {
                                axis.getMajorGridlines().drawLine(current, previous);
                                previous = current;
                            }
                        }
                        theta -= sector;
                    }
                }
            }
            if (minorStep > 0.0) {
                for (double value = lower + minorStep; value <= upper; value = MathUtil.preciseAdd(value, minorStep)) {
                    double distance = Math.abs(value - lower);
                    double ringRadius = radius * distance / (upper - lower);
                    Point previous = Point.empty();
                    double theta = 1.5707963267948966;
                    for (int side = 0; side < count; side++) {
                        if (axis.getMinorGridlines().isVisible()) {
                            double x = Math.cos(theta) * ringRadius + centerX;
                            double dy = Math.sin(theta) * ringRadius;
                            Point current = new Point((float) x, (float) (centerY - dy));
                            if (side == 0) {
                                double lastTheta = theta + sector;
                                double lastX = Math.cos(lastTheta) * ringRadius + centerX;
                                double lastY = centerY - Math.sin(lastTheta) * ringRadius;
                                previous = new Point((float) lastX, (float) lastY);
                            }
                            if (Math.abs(current.getX() - previous.getX()) > 1.0F || Math.abs(current.getY() - previous.getY()) > 1.0F) {
                                axis.getMinorGridlines().drawLine(current, previous);
                                previous = current;
                            }
                        }
                        theta -= sector;
                    }
                }
            }
        } else {
            double upper = axis.getMaximum();
            double lower = axis.getMinimum();
            double majorStep = axis.getMajorUnit();
            double minorStep = axis.getMinorUnit();
            if (majorStep > 0.0) {
                for (double value = lower + majorStep; value <= upper; value = MathUtil.preciseAdd(value, majorStep)) {
                    double distance = Math.abs(value - lower);
                    double ringRadius = distance * radius / (upper - lower);
                    Point previous = Point.empty();
                    double theta = 1.5707963267948966;
                    for (int side = 0; side < count; side++) {
                        if (axis.getMajorGridlines().isVisible()) {
                            double dx = Math.cos(theta) * ringRadius;
                            double dy = Math.sin(theta) * ringRadius;
                            Point current = new Point((float) (centerX + dx), (float) (centerY - dy));
                            if (side == 0) {
                                double lastTheta = theta + sector;
                                double lastX = Math.cos(lastTheta) * ringRadius + centerX;
                                double lastY = centerY - Math.sin(lastTheta) * ringRadius;
                                previous = new Point((float) lastX, (float) lastY);
                            }
                            if (Math.abs(current.getX() - previous.getX()) > 1.0F || Math.abs(current.getY() - previous.getY()) > 1.0F) {
                                axis.getMajorGridlines().drawLine(current, previous);
                                previous = current;
                            }
                        }
                        theta -= sector;
                    }
                }
            }
            if (minorStep > 0.0) {
                for (double value = lower + minorStep; value <= upper; value = MathUtil.preciseAdd(value, minorStep)) {
                    double distance = Math.abs(value - lower);
                    double ringRadius = radius * distance / (upper - lower);
                    Point previous = Point.empty();
                    double theta = 1.5707963267948966;
                    for (int side = 0; side < count; side++) {
                        if (axis.getMinorGridlines().isVisible()) {
                            double x = Math.cos(theta) * ringRadius + centerX;
                            double dy = Math.sin(theta) * ringRadius;
                            Point current = new Point((float) x, (float) (centerY - dy));
                            if (side == 0) {
                                double lastTheta = theta + sector;
                                double lastX = Math.cos(lastTheta) * ringRadius + centerX;
                                double lastY = centerY - Math.sin(lastTheta) * ringRadius;
                                previous = new Point((float) lastX, (float) lastY);
                            }
                            if (Math.abs(current.getX() - previous.getX()) > 1.0F || Math.abs(current.getY() - previous.getY()) > 1.0F) {
                                axis.getMinorGridlines().drawLine(current, previous);
                                previous = current;
                            }
                        }
                        theta -= sector;
                    }
                }
            }
        }
    }
}
