/*
 * Lays out and draws a chart's plot box: the wall and floor fills, the outlines, and the major and
 * minor grid lines of each axis port. layoutLabels fits the ChartContext2's top edge scale into a
 * rectangle and stores its width, height, cell size, left and bottom. scaledExtent later reads
 * that width and height back, so the reference line drawn at the end of drawPlotBox depends on the
 * values layoutLabels last stored. drawPlotBox takes eight corners from LabelUtil.computeCorners
 * and fills wall paths from them. For each port it packs six corners into a grid array, which
 * drawGridLines turns into segments on that port's auxiliary and overlay axes.
 */
package app.chart;

import app.util.collections.ListUtils;
import app.biff.util.geom.Point;
import app.biff.util.geom.Rect;
import app.biff.util.geom.path.Path;

public final class PlotRenderer {
    /**
     * Returns the distance from the axis minimum to its reference value, or from the reference to
     * the maximum when the axis is reversed, as a share of the full range times the top edge width
     * (vertical) or height. With min 0, max 100, reference 25 and height 400, the ratio is 0.25
     * and the result is 100; the int cast truncates toward zero.
     */
    public static int scaledExtent(ChartAxis axis, boolean vertical) {
        ChartContext2 chart = axis.getContext();
        // Log axes pass every bound through scaleValue, so the ratio is taken in scaled space
        // rather than on raw values.
        double crossing = axis.isLogScale() ? axis.scaleValue(axis.getReference()) : axis.getReference();
        double max = axis.isLogScale() ? axis.scaleValue(axis.getMaximum()) : axis.getMaximum();
        double min = axis.isLogScale() ? axis.scaleValue(axis.getMinimum()) : axis.getMinimum();
        double span = axis.isReversed() ? (max - crossing) : (crossing - min);
        float fullSize = chart.getTopEdgeRef().getHeight();
        float size = vertical ? chart.getTopEdgeRef().getWidth() : fullSize;
        // When max equals min this division is not finite; a 0/0 NaN casts to 0, which drawPlotBox
        // treats as no line to draw.
        double ratio = span / (max - min);
        double sizeD = size;
        Double.isNaN(sizeD);
        return (int) (ratio * sizeD);
    }

    /**
     * Draws one port's grid lines. Each value is placed along the direction edge[1] minus edge[0],
     * and the same offset is added to edge[0], edge[2] and edge[4]. Major lines go to the
     * auxiliary axis and minor lines to the overlay axis. Each set is drawn only when its axis is
     * visible and its step is positive, which also keeps the loops from running forever. edge
     * needs at least five entries; entries 3 and 5 are not read here.
     */
    public static void drawGridLines(Canvas3 g, ChartAxis axis, Point[] edge) {
        ChartContext2 chart = axis.getContext();
        int baseUnit = axis.getBaseUnit();
        double max = axis.isLogScale() ? axis.scaleValue(axis.getMaximum()) : axis.getMaximum();
        double min = axis.isLogScale() ? axis.scaleValue(axis.getMinimum()) : axis.getMinimum();
        double majorStep = axis.isLogScale() ? axis.scaleValue(axis.getMajorUnit()) : axis.getMajorUnit();
        double minorStep = axis.isLogScale() ? axis.scaleValue(axis.getMinorUnit()) : axis.getMinorUnit();
        // date axes measure their span in date units instead of raw values
        double span = (axis.getScaleMode() == 0 && axis.getAxisType() == 2) ? (double) (AngleMath.diffDates(baseUnit, (int)max, (int)min, chart.isDate1904()) + 1) : (max - min);
        // Distance per value unit. With edge[0].x at 100, edge[1].x at 300, min 0 and max 10,
        // dxStep is 20, so the value 4 lands 80 pixels along.
        double dx = edge[1].getX() - edge[0].getX();
        Double.isNaN(dx);
        double dxStep = dx / span;
        double dy = edge[1].getY() - edge[0].getY();
        Double.isNaN(dy);
        double dyStep = dy / span;
        if (axis.getAuxAxis().isVisible() && majorStep > 0.0d) {
            // Outside the date case, major values start at min and step up while they stay at or
            // below max: min 0, max 10 and step 2 give six lines at 0, 2, ..., 10. For date axes
            // the first value is what shiftDate returns for min moved by one major step.
            double majorValue = (axis.getScaleMode() == 0 && axis.getAxisType() == 2) ? AngleMath.shiftDate(axis.getBaseUnit(), axis.getMajorUnitType(), (int) majorStep, (int) min, chart.isDate1904()) : min;
            // The copies serve as scratch points reset on every pass, so the caller's edge array
            // is never modified.
            Point majorStart = MathUtil.copy(edge[0]);
            Point majorVert = MathUtil.copy(edge[2]);
            Point majorEnd = MathUtil.copy(edge[4]);
            while (true) {
                if ((majorValue <= max) || ((axis.getScaleMode() == 0) && (axis.getAxisType() == 2) && (majorValue <= max))) {
                    // Offset from min in axis units; date axes count it with diffDates using the
                    // same base unit as the span.
                    double offset = (axis.getScaleMode() == 0 && axis.getAxisType() == 2) ? AngleMath.diffDates(baseUnit, (int)majorValue, (int)min, chart.isDate1904()) : (majorValue - min);
                    majorStart.setX(edge[0].getX() + (float)(dxStep * offset));
                    majorStart.setY(edge[0].getY() + (float)(dyStep * offset));
                    majorVert.setX(edge[2].getX() + (float)(dxStep * offset));
                    majorVert.setY(edge[2].getY() + (float)(dyStep * offset));
                    majorEnd.setX(edge[4].getX() + (float)(dxStep * offset));
                    majorEnd.setY(edge[4].getY() + (float)(dyStep * offset));
                    // Each grid line is two segments joined at the middle corner, so it can run
                    // across the two faces that meet there.
                    axis.getAuxAxis().addSegment(majorStart, majorVert);
                    axis.getAuxAxis().addSegment(majorVert, majorEnd);
                    if (axis.getScaleMode() == 0 && axis.getAxisType() == 2) {
                        majorValue = AngleMath.shiftDate(axis.getBaseUnit(), axis.getMajorUnitType(), (int) majorStep, (int) majorValue, chart.isDate1904());
                    } else {
                        majorValue += majorStep;
                    }
                } else {
                    break;
                }
            }
        }
        if (axis.getOverlayAxis().isVisible() && minorStep > 0.0d) {
            // Outside the date case, minor values begin one step past min, so no minor line is
            // drawn at the minimum; min 0, max 10 and step 1 place them at 1 through 10.
            double minorValue = (axis.getScaleMode() == 0 && axis.getAxisType() == 2) ? AngleMath.shiftDate(axis.getBaseUnit(), axis.getMinorUnitType(), (int) minorStep, (int) min, chart.isDate1904()) : (min + minorStep);
            Point minorStart = MathUtil.copy(edge[0]);
            Point minorVert = MathUtil.copy(edge[2]);
            Point minorEnd = MathUtil.copy(edge[4]);
            while (true) {
                if ((minorValue <= max) || ((axis.getScaleMode() == 0) && (axis.getAxisType() == 2) && (minorValue <= max))) {
                    double offset = (axis.getScaleMode() == 0 && axis.getAxisType() == 2) ? AngleMath.diffDates(baseUnit, (int)minorValue, (int)min, chart.isDate1904()) : (minorValue - min);
                    minorStart.setX(edge[0].getX() + (float)(dxStep * offset));
                    minorStart.setY(edge[0].getY() + (float)(dyStep * offset));
                    minorVert.setX(edge[2].getX() + (float)(dxStep * offset));
                    minorVert.setY(edge[2].getY() + (float)(dyStep * offset));
                    minorEnd.setX(edge[4].getX() + (float)(dxStep * offset));
                    minorEnd.setY(edge[4].getY() + (float)(dyStep * offset));
                    axis.getOverlayAxis().addSegment(minorStart, minorVert);
                    axis.getOverlayAxis().addSegment(minorVert, minorEnd);
                    if (axis.getScaleMode() == 0 && axis.getAxisType() == 2) {
                        minorValue = AngleMath.shiftDate(axis.getBaseUnit(), axis.getMinorUnitType(), (int) minorStep, (int) minorValue, axis.getContext().isDate1904());
                    } else {
                        minorValue += minorStep;
                    }
                } else {
                    // Passing max ends the whole method, since the minor grid is the last thing
                    // drawn.
                    return;
                }
            }
        }
    }

    /**
     * Fills the walls and floor, draws grid lines for each port, outlines the face and walls, then
     * draws a line on the left port's primary axis at the top port's reference position. When
     * rotate is true only the top and left ports get grid lines; otherwise the right port is drawn
     * as well. Each Path created here is released after its last use.
     */
    public static void drawPlotBox(final Canvas3 g, final ChartContext2 chart, final boolean rotate) throws Exception {
        // Shape types 45 and 48, and charts whose options hide the axis, draw nothing and leave
        // the top edge point list untouched.
        if (isHiddenAxis(chart) || chart.getOptions().isAxisHidden()) {
            return;
        }
        final Point[] p = LabelUtil.computeCorners(chart);
        // New Point copies of all eight corners are appended to the top edge's point list, so each
        // call adds eight entries.
        ListUtils.addAndIndex(chart.getTopEdgeRef().points, new Point(p[0].getX(), p[0].getY()));
        ListUtils.addAndIndex(chart.getTopEdgeRef().points, new Point(p[1].getX(), p[1].getY()));
        ListUtils.addAndIndex(chart.getTopEdgeRef().points, new Point(p[2].getX(), p[2].getY()));
        ListUtils.addAndIndex(chart.getTopEdgeRef().points, new Point(p[3].getX(), p[3].getY()));
        ListUtils.addAndIndex(chart.getTopEdgeRef().points, new Point(p[4].getX(), p[4].getY()));
        ListUtils.addAndIndex(chart.getTopEdgeRef().points, new Point(p[5].getX(), p[5].getY()));
        ListUtils.addAndIndex(chart.getTopEdgeRef().points, new Point(p[6].getX(), p[6].getY()));
        ListUtils.addAndIndex(chart.getTopEdgeRef().points, new Point(p[7].getX(), p[7].getY()));
        // Reused for every port: drawGridLines reads entries 0 and 1 as the axis direction, and
        // entries 0, 2 and 4 as the corners each line passes through.
        final Point[] grid = new Point[6];
        MathUtil.reset(grid);
        final int depth = chart.getDepth();
        if (rotate) {
            // The test is depth >= 0 here but depth > 0 in the non-rotated branch and in drawFace,
            // so at depth 0 this plane is filled only on rotated charts.
            if (depth >= 0) {
                final Path plane2 = new Path();
                plane2.setPolygon(new Point[]{ p[0], p[3], p[7], p[4] });
                chart.getBackground().getController().drawPathScaled(plane2, 0.7f);
                plane2.release();
            }
            final Path bottom = new Path();
            bottom.setPolygon(new Point[]{ p[0], p[1], p[2], p[3] });
            chart.getBottomEdgeRef().getSurface().drawPathScaled(bottom, 0.7f);
            final Path left = new Path();
            left.setPolygon(new Point[]{ p[2], p[3], p[7], p[6] });
            chart.getLeftEdgeRef().getSurface().drawPath(left);
            // A reversed port swaps each pair of corners, so values run from the opposite end of
            // the same edges.
            if (!chart.getTopPort().isReversed()) {
                grid[0] = p[0];
                grid[1] = p[1];
                grid[2] = p[3];
                grid[3] = p[2];
                grid[4] = p[7];
                grid[5] = p[6];
            }
            else {
                grid[0] = p[1];
                grid[1] = p[0];
                grid[2] = p[2];
                grid[3] = p[3];
                grid[4] = p[6];
                grid[5] = p[7];
            }
            drawGridLines(g, chart.getTopPort(), grid);
            if (!chart.getLeftPort().isReversed()) {
                grid[0] = p[0];
                grid[1] = p[4];
                grid[2] = p[3];
                grid[3] = p[7];
                grid[4] = p[2];
                grid[5] = p[6];
            }
            else {
                grid[0] = p[4];
                grid[1] = p[0];
                grid[2] = p[7];
                grid[3] = p[3];
                grid[4] = p[6];
                grid[5] = p[2];
            }
            drawGridLines(g, chart.getLeftPort(), grid);
            // The face and wall outlines are drawn after the grid lines, so they lie over them.
            drawFace(g, chart, p, rotate);
            chart.getLeftEdgeRef().getEdge().draw(left);
            chart.getBottomEdgeRef().getEdge().draw(bottom);
            left.release();
            bottom.release();
        }
        else {
            Path bottom3 = null;
            Path left3 = null;
            // At depth 0 or below, the floor is not filled through the background controller.
            if (depth > 0) {
                bottom3 = new Path();
                bottom3.setPolygon(new Point[]{ p[0], p[1], p[2], p[3] });
                chart.getBackground().getController().drawPathScaled(bottom3, 0.7f);
                bottom3.release();
            }
            // A chart width below 180 uses the wall p0, p3, p7, p4; otherwise it uses p1, p2, p6,
            // p5. Both branches use the left wall p2, p3, p7, p6 and pack the same left-port and
            // right-port grids; only the top-port corners differ.
            if (chart.getWidth() < 180) {
                final Path bottom4 = new Path();
                bottom4.setPolygon(new Point[]{ p[0], p[3], p[7], p[4] });
                chart.getBottomEdgeRef().getSurface().drawPathScaled(bottom4, 0.7f);
                final Path left4 = new Path();
                left4.setPolygon(new Point[]{ p[2], p[3], p[7], p[6] });
                chart.getLeftEdgeRef().getSurface().drawPath(left4);
                if (!chart.getTopPort().isReversed()) {
                    grid[0] = p[0];
                    grid[1] = p[4];
                    grid[2] = p[3];
                    grid[3] = p[7];
                    grid[4] = p[2];
                    grid[5] = p[6];
                }
                else {
                    grid[0] = p[4];
                    grid[1] = p[0];
                    grid[2] = p[7];
                    grid[3] = p[3];
                    grid[4] = p[6];
                    grid[5] = p[2];
                }
                drawGridLines(g, chart.getTopPort(), grid);
                if (!chart.getLeftPort().isReversed()) {
                    grid[0] = p[0];
                    grid[1] = p[1];
                    grid[2] = p[3];
                    grid[3] = p[2];
                    grid[4] = p[7];
                    grid[5] = p[6];
                }
                else {
                    grid[0] = p[1];
                    grid[1] = p[0];
                    grid[2] = p[2];
                    grid[3] = p[3];
                    grid[4] = p[6];
                    grid[5] = p[7];
                }
                drawGridLines(g, chart.getLeftPort(), grid);
                if (!chart.getRightPort().isReversed()) {
                    grid[0] = p[1];
                    grid[1] = p[2];
                    grid[2] = p[0];
                    grid[3] = p[3];
                    grid[4] = p[4];
                    grid[5] = p[7];
                }
                else {
                    grid[0] = p[2];
                    grid[1] = p[1];
                    grid[2] = p[3];
                    grid[3] = p[0];
                    grid[4] = p[7];
                    grid[5] = p[4];
                }
                // bottom3 is replaced only after the depth-fill path it held has been released.
                left3 = left4;
                bottom3 = bottom4;
            }
            else {
                bottom3 = new Path();
                bottom3.setPolygon(new Point[]{ p[1], p[2], p[6], p[5] });
                chart.getBottomEdgeRef().getSurface().drawPathScaled(bottom3, 0.7f);
                final Path left5 = new Path();
                left5.setPolygon(new Point[]{ p[2], p[3], p[7], p[6] });
                chart.getLeftEdgeRef().getSurface().drawPath(left5);
                if (!chart.getTopPort().isReversed()) {
                    grid[0] = p[1];
                    grid[1] = p[5];
                    grid[2] = p[2];
                    grid[3] = p[6];
                    grid[4] = p[3];
                    grid[5] = p[7];
                }
                else {
                    grid[0] = p[5];
                    grid[1] = p[1];
                    grid[2] = p[6];
                    grid[3] = p[2];
                    grid[4] = p[7];
                    grid[5] = p[3];
                }
                drawGridLines(g, chart.getTopPort(), grid);
                if (!chart.getLeftPort().isReversed()) {
                    grid[0] = p[0];
                    grid[1] = p[1];
                    grid[2] = p[3];
                    grid[3] = p[2];
                    grid[4] = p[7];
                    grid[5] = p[6];
                }
                else {
                    grid[0] = p[1];
                    grid[1] = p[0];
                    grid[2] = p[2];
                    grid[3] = p[3];
                    grid[4] = p[6];
                    grid[5] = p[7];
                }
                drawGridLines(g, chart.getLeftPort(), grid);
                if (!chart.getRightPort().isReversed()) {
                    grid[0] = p[1];
                    grid[1] = p[2];
                    grid[2] = p[0];
                    grid[3] = p[3];
                    grid[4] = p[4];
                    grid[5] = p[7];
                }
                else {
                    grid[0] = p[2];
                    grid[1] = p[1];
                    grid[2] = p[3];
                    grid[3] = p[0];
                    grid[4] = p[7];
                    grid[5] = p[4];
                }
                left3 = left5;
            }
            // The right-port grid was packed by whichever branch ran, so it is drawn once here.
            drawGridLines(g, chart.getRightPort(), grid);
            drawFace(g, chart, p, rotate);
            chart.getLeftEdgeRef().getEdge().draw(left3);
            chart.getBottomEdgeRef().getEdge().draw(bottom3);
            left3.release();
            bottom3.release();
        }
        // scaledExtent measures against the top edge width when rotate is true and against its
        // height otherwise, using the sizes from layoutLabels.
        final int wallLen = scaledExtent(chart.getTopPort(), rotate);
        if (wallLen != 0) {
            final Point[] point = LabelUtil.computeCorners(chart);
            // Rotated charts get a vertical line wallLen to the right of corner 2, rising by the
            // top edge height. Otherwise the line runs from corner 2 to corner 3, raised by
            // wallLen.
            if (rotate) {
                chart.getLeftPort().getPrimaryAxis().drawLine(point[2].getX() + wallLen, point[2].getY(), point[2].getX() + wallLen, point[2].getY() - chart.getTopEdgeRef().getHeight());
            }
            else {
                chart.getLeftPort().getPrimaryAxis().drawLine(point[2].getX(), point[2].getY() - wallLen, point[3].getX(), point[3].getY() - wallLen);
            }
        }
    }

    /**
     * Outlines a four-corner face with the background panel, only when depth is positive. rotate
     * picks p0, p3, p7, p4; otherwise p0 through p3 is used, matching the planes drawPlotBox
     * fills.
     */
    public static void drawFace(final Canvas3 g, final ChartContext2 chart, final Point[] p, final boolean rotate) {
        if (chart.getDepth() > 0) {
            final Path plane = new Path();
            if (rotate) {
                plane.addLine(p[0], p[3]);
                plane.addLine(p[3], p[7]);
                plane.addLine(p[7], p[4]);
                plane.addLine(p[4], p[0]);
            }
            else {
                plane.addLine(p[0], p[1]);
                plane.addLine(p[1], p[2]);
                plane.addLine(p[2], p[3]);
                plane.addLine(p[3], p[0]);
            }
            chart.getBackground().getPanel().draw(plane);
            plane.release();
        }
    }

    /**
     * Fits the top edge scale into norm. It first derives itemTotal, the number of cells the axis
     * length is divided into, from the item and series counts and the percent settings. It then
     * takes the candidate width or height that fits norm, applies the shape ratio, sets the cell
     * size and centres the box in norm. Enabled charts fit against norm's own aspect ratio; others
     * use getHeightPercent as the ratio.
     */
    public static void layoutLabels(final ChartContext2 chart, final Rect norm, final boolean rotate) {
        if (isHiddenAxis(chart)) {
            return;
        }
        final double maxSize = chart.getMaxSize();
        Double.isNaN(maxSize);
        // Percent settings become fractions: maxSize 100 gives 1.0 and thickness 50 gives 0.5.
        final double maxHeight = maxSize / 100.0;
        final double thickness = chart.getThickness();
        Double.isNaN(thickness);
        final double maxWidth = thickness / 100.0;
        final double fontSize = chart.getFontSize();
        Double.isNaN(fontSize);
        final double intSize = fontSize / 100.0;
        int itemCount = chart.getItems().maxCount();
        int seriesCount = chart.getItems().getCount();
        // These shape types are counted as a single series, whatever the item count.
        if (isVerticalAxisKind(chart.getShapeType())) {
            seriesCount = 1;
        }
        // For axis type 2 the count comes from the date span plus one. Flat-label shapes drop the
        // +1 when ticks are not between and the chart is not suspended, but the count never goes
        // below 1.
        if (chart.getLeftPort().getAxisType() == 2) {
            if (!isFlatLabelKind(chart.getShapeType()) || chart.getLeftPort().isBetweenTicks() || chart.isSuspended()) {
                itemCount = AngleMath.diffDates(chart.getLeftPort().getBaseUnit(), (int)chart.getLeftPort().getMaximum(), (int)chart.getLeftPort().getMinimum(), chart.isDate1904()) + 1;
            }
            else {
                itemCount = AngleMath.diffDates(chart.getLeftPort().getBaseUnit(), (int)chart.getLeftPort().getMaximum(), (int)chart.getLeftPort().getMinimum(), chart.isDate1904());
                if (itemCount == 0) {
                    itemCount = 1;
                }
            }
        }
        else if (isFlatLabelKind(chart.getShapeType()) && !chart.getLeftPort().isBetweenTicks() && !chart.isSuspended()) {
            if (--itemCount == 0) {
                itemCount = 1;
            }
        }
        double itemTotal;
        // Non-rotated example: itemCount 4, seriesCount 2, intSize 0.5, maxHeight 1.0 and maxWidth
        // 0.5 give 4 * 2.5 / 1.5 ≈ 6.67. Rotated with the same counts and maxHeight: 4 / (2 * 1.0)
        // = 2.
        if (!isRotatedAxis(chart)) {
            final double n = itemCount;
            final double tv = seriesCount;
            Double.isNaN(tv);
            Double.isNaN(n);
            itemTotal = n * (tv + intSize) / (maxHeight + maxWidth * maxHeight);
        }
        else {
            final double tv2 = itemCount;
            final double n2 = seriesCount;
            Double.isNaN(n2);
            Double.isNaN(tv2);
            itemTotal = tv2 / (n2 * maxHeight);
        }
        final double d = chart.getDepth();
        Double.isNaN(d);
        // Depth and width are used as angles in degrees. Depth 30 gives factorWidth 0.5, and width
        // 210 reduces to 30, so factorHeight is also 0.5.
        final double factorWidth = Math.abs(Math.sin(d * Math.PI / 180.0));
        final int pitch = chart.getWidth() % 90;
        final double tw = chart.getWidth() % 180;
        Double.isNaN(tw);
        final double factorHeight = Math.sin(tw * Math.PI / 180.0);
        if (chart.isEnabled()) {
            float r = 1.0f;
            // Single-series shapes 17, 27, 34 and 56 use 0.67 of the height, shapes 3, 4 and 5 use
            // 0.65, and all others keep 1.0.
            if (chart.getItems().getCount() == 1 && (chart.getShapeType() == 17 || chart.getShapeType() == 27 || chart.getShapeType() == 34 || chart.getShapeType() == 56)) {
                r = 0.67f;
            }
            else if (chart.getShapeType() == 3 || chart.getShapeType() == 5 || chart.getShapeType() == 4) {
                r = 0.65f;
            }
            final int wid = norm.getWidth();
            double width;
            double height;
            // Example: norm 400 wide and 300 high, factorHeight and factorWidth 0.5, itemTotal 5.
            // Then width = 400 / 1.1 ≈ 363.6, and height = 120000 / (40 + 300) ≈ 352.9.
            if (!rotate) {
                final double tw2 = wid;
                Double.isNaN(tw2);
                width = tw2 / (factorHeight / itemTotal + 1.0);
                final double ta = norm.getHeight() * norm.getWidth();
                final double ta2 = norm.getWidth() * factorWidth / itemTotal + norm.getHeight();
                Double.isNaN(ta2);
                Double.isNaN(ta);
                height = ta / ta2;
            }
            else {
                final double ta = wid * norm.getWidth();
                final double ta2 = norm.getHeight() * factorHeight / itemTotal + norm.getWidth();
                Double.isNaN(ta2);
                Double.isNaN(ta);
                width = ta / ta2;
                final double tw2 = factorWidth / itemTotal + 1.0;
                Double.isNaN(tw2);
                height = norm.getWidth() / tw2;
            }
            // Each candidate is converted to the height norm's aspect ratio gives it: 300 * 363.6
            // / 400 ≈ 272.7 for width, and 300 * 352.9 / 400 ≈ 264.7 for height.
            double ta = norm.getHeight();
            Double.isNaN(ta);
            final double tw2 = norm.getWidth();
            Double.isNaN(tw2);
            final double npWidth = ta * width / tw2;
            ta = norm.getHeight();
            Double.isNaN(ta);
            final double tw3 = norm.getWidth();
            Double.isNaN(tw3);
            final double npHeight = ta * height / tw3;
            // keep whichever size fits inside the rectangle
            if (npWidth < npHeight) {
                chart.getTopEdgeRef().setWidth((float)width);
                chart.getTopEdgeRef().setHeight((float)npWidth);
            }
            else {
                chart.getTopEdgeRef().setWidth((float)height);
                chart.getTopEdgeRef().setHeight((float)npHeight);
            }
            // The shape ratio is applied after the fit and shrinks only the height.
            chart.getTopEdgeRef().setHeight(chart.getTopEdgeRef().getHeight() * r);
            Scale topEdgeRef = chart.getTopEdgeRef();
            double axisLength;
            if (!rotate) {
                axisLength = chart.getTopEdgeRef().getWidth();
            }
            else {
                axisLength = chart.getTopEdgeRef().getHeight();
            }
            final double t = axisLength;
            Double.isNaN(t);
            // Cell size is the axis length (width unrotated, height rotated) divided by itemTotal,
            // for example 352.9 / 5 ≈ 70.6.
            topEdgeRef.setCellSize((float)(t / itemTotal));
            // Centres the box in norm: left adds half the spare width, and bottom is norm's top
            // plus height minus half the spare height.
            chart.getTopEdgeRef().setLeft(norm.getLeft() + (norm.getWidth() - chart.getTopEdgeRef().getWidth()) / 2.0f);
            chart.getTopEdgeRef().setBottom(norm.getTop() + norm.getHeight() - (norm.getHeight() - chart.getTopEdgeRef().getHeight()) / 2.0f);
        }
        else {
            // Here the height-to-width ratio comes from getHeightPercent, and the shape ratio is
            // folded into it before the fit rather than applied afterwards.
            double max = chart.getHeightPercent();
            Double.isNaN(max);
            max /= 100.0;
            float r = 1.0f;
            if (chart.getItems().getCount() == 1 && (chart.getShapeType() == 17 || chart.getShapeType() == 27 || chart.getShapeType() == 34 || chart.getShapeType() == 56)) {
                r = 0.67f;
                final double tw4 = r;
                Double.isNaN(tw4);
                max *= tw4;
            }
            else if (chart.getShapeType() == 3 || chart.getShapeType() == 5 || chart.getShapeType() == 4) {
                r = 0.65f;
                final double tw5 = r;
                Double.isNaN(tw5);
                max *= tw5;
            }
            final double llx = norm.getWidth();
            double width3;
            double height2;
            if (!rotate) {
                Double.isNaN(llx);
                width3 = llx / (factorHeight / itemTotal + 1.0);
                final double nmin = norm.getHeight();
                final double tw6 = factorWidth / itemTotal + max;
                Double.isNaN(nmin);
                height2 = nmin / tw6;
            }
            else {
                Double.isNaN(llx);
                width3 = llx / (factorHeight / itemTotal / max + 1.0);
                final double tw7 = norm.getHeight();
                Double.isNaN(tw7);
                final double nmin2 = tw7 * max;
                final double tw8 = factorWidth / itemTotal + 1.0;
                height2 = nmin2 / tw8;
            }
            double ta;
            double tw4;
            // Unrotated example: norm 400 by 300, both factors 0.5, itemTotal 5, max 0.8. This
            // gives width3 ≈ 363.6 and height2 = 300 / 0.9 ≈ 333.3, with candidate heights 290.9
            // and 266.7. Rotated charts divide by max instead of multiplying.
            if (!rotate) {
                ta = width3 * max;
                tw4 = max * height2;
            }
            else {
                ta = width3 / max;
                tw4 = height2 / max;
            }
            // In that example tw4 is smaller, so the box becomes 333.3 wide and 266.7 high.
            if (ta < tw4) {
                chart.getTopEdgeRef().setWidth((float)width3);
                chart.getTopEdgeRef().setHeight((float)ta);
            }
            else {
                chart.getTopEdgeRef().setWidth((float)height2);
                chart.getTopEdgeRef().setHeight((float)tw4);
            }
            Scale topEdgeRef2 = chart.getTopEdgeRef();
            double axisLength;
            if (!rotate) {
                axisLength = chart.getTopEdgeRef().getWidth();
            }
            else {
                axisLength = chart.getTopEdgeRef().getHeight();
            }
            final double t2 = axisLength;
            Double.isNaN(t2);
            topEdgeRef2.setCellSize((float)(t2 / itemTotal));
            chart.getTopEdgeRef().setLeft(norm.getLeft() + (norm.getWidth() - chart.getTopEdgeRef().getWidth()) / 2.0f);
            // Unlike the enabled branch, the bottom is measured from norm.getBottom().
            chart.getTopEdgeRef().setBottom(norm.getBottom() - (norm.getHeight() - chart.getTopEdgeRef().getHeight()) / 2.0f);
        }
    }

    /**
     * True for the sixteen listed shape codes; layoutLabels treats these charts as having one
     * series.
     */
    public static boolean isVerticalAxisKind(final int shapeType) {
        return shapeType == 10 || shapeType == 11 || shapeType == 19 || shapeType == 20 || shapeType == 22 || shapeType == 23 || shapeType == 25 || shapeType == 26 || shapeType == 29 || shapeType == 30 || shapeType == 32 || shapeType == 33 || shapeType == 51 || shapeType == 52 || shapeType == 54 || shapeType == 55;
    }
    
    /**
     * Six shape codes for which layoutLabels uses the rotated itemTotal formula, items over series
     * times maxHeight.
     */
    public static boolean isRotatedAxis(final ChartContext2 chart) {
        final int shapeType = chart.getShapeType();
        return shapeType == 3 || shapeType == 17 || shapeType == 27 || shapeType == 34 || shapeType == 43 || shapeType == 56;
    }
    
    /**
     * Four shape codes that make layoutLabels drop one item from the count, unless ticks are
     * between or the chart is suspended.
     */
    public static boolean isFlatLabelKind(final int shapeType) {
        return shapeType == 3 || shapeType == 4 || shapeType == 5 || shapeType == 43;
    }
    
    /**
     * Shape codes 45 and 48; for these, drawPlotBox and layoutLabels return at once without
     * drawing or sizing anything.
     */
    public static boolean isHiddenAxis(final ChartContext2 chart) {
        final int shapeType = chart.getShapeType();
        return shapeType == 45 || shapeType == 48;
    }
}
