package app.chart;

import java.util.ArrayList;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.Rect;
import app.biff.util.geom.Size;
import app.biff.util.geom.draw.GraphicsState;
import app.biff.util.geom.draw.Path;
import app.util.collections.ListUtils;
import app.chart.drawing.BrushPaint;

/**
 * Static helpers that lay out line connectors, labels and polylines for chart series.
 */
public final class BarLayout2 {

    /**
     * Gives each visible point's record a zero-size bounds at the point, then draws connected
     * runs. A run is split wherever the point is clipped, the record is missing, or the format
     * changes. Entries of points may be null, and indices must line up with points.
     */
    public static void routeConnectors(Canvas2 canvas, ChartSeries series, ArrayList points, ArrayList indices, Rect clip) {
        Bounds bounds = canvas.getViewBounds();
        BiffRecord prevDataPoint = null;
        for (int i = 0; i < points.size(); i++) {
            if (points.get(i) != null) {
                Point point = (Point) points.get(i);
                BiffRecord current = series.getChildren().getRecord(((Integer) indices.get(i)).intValue());
                if (current != null) {
                    current.setBounds(new Bounds(point.getX(), point.getY(), 0.0f, 0.0f));
                }
                // Points are tested against the view bounds at one tenth of their coordinates. A
                // point outside is set to null, which later splits the line there, but its record
                // has already been given bounds above.
                if (isOutsideBounds(new Point(point.getX() / 10.0f, point.getY() / 10.0f), bounds)) {
                    points.set(i, null);
                }
            }
        }
        // Nulling points never shrinks the list, so this counts entries, including clipped ones.
        if (points.size() < 2) {
            return;
        }
        // The state is saved only after the early return, so every save reaches the restore at the
        // end.
        GraphicsState state = canvas.saveState();
        canvas.setClip(clip);
        canvas.setOption(4, true);
        if (series.hasText()) {
            if (points.size() > 1) {
                ArrayList segmentA = new ArrayList();
                ArrayList segmentB = new ArrayList();
                int next = 0;
                int i2;
                // find the first point whose record is not hidden
                while (true) {
                    // If every record is hidden, the main loop starts at 0 and skips them all
                    // again, so nothing is drawn.
                    if (next >= points.size()) {
                        i2 = 0;
                        break;
                    }
                    BiffRecord candidate = series.getChildren().getRecord(((Integer) indices.get(next)).intValue());
                    // A record counts as hidden when dirty, not available or printed. A null
                    // record is accepted as the start.
                    if (candidate != null && (candidate.isDirty() || candidate.isNotAvailable() || candidate.isPrinted())) {
                        next++;
                        continue;
                    }
                    Object value = points.get(next);
                    if (value != null) {
                        ListUtils.addAndIndex(segmentA, value);
                        ListUtils.addAndIndex(segmentB, value);
                    }
                    i2 = next + 1;
                    prevDataPoint = candidate;
                    break;
                }
                for (; i2 < points.size(); i2++) {
                    Object nextValue = points.get(i2);
                    BiffRecord nextDataPoint = series.getChildren().getRecord(((Integer) indices.get(i2)).intValue());
                    // for these series types the last point takes the first record's format
                    if (i2 == points.size() - 1 && (series.getType() == 57 || series.getType() == 58)) {
                        nextDataPoint = series.getChildren().getRecord(0);
                    }
                    // A missing record or a clipped point breaks the line. Runs of fewer than two
                    // points are dropped.
                    if (nextDataPoint == null || nextValue == null) {
                        if (segmentA.size() > 1) {
                            drawSeriesSegment(canvas, prevDataPoint, segmentA, segmentB, clip);
                        }
                        segmentA.clear();
                        segmentB.clear();
                    } else if (!nextDataPoint.isDirty() && !nextDataPoint.isNotAvailable() && !nextDataPoint.isPrinted()) {
                        // On a format change, the finished run is drawn with the old format and
                        // the next run restarts from its last point, so the line stays joined.
                        // segmentB is not reset here, so it keeps the earlier points.
                        if (prevDataPoint != null && !prevDataPoint.ensureRenderCache().isSimilar(nextDataPoint.ensureRenderCache()) && segmentA.size() > 1) {
                            drawSeriesSegment(canvas, prevDataPoint, segmentA, segmentB, clip);
                            Point lastPoint = (Point) segmentA.get(segmentA.size() - 1);
                            segmentA.clear();
                            ListUtils.addAndIndex(segmentA, lastPoint);
                            ListUtils.addAndIndex(segmentA, nextValue);
                            ListUtils.addAndIndex(segmentB, nextValue);
                        } else {
                            Point currentPoint = (Point) points.get(i2);
                            if (segmentA.size() > 1) {
                                Point lastPoint = (Point) segmentA.get(segmentA.size() - 1);
                                // A point within 0.5 of the previous one on both axes ends the run
                                // and starts a new one. For example, (10.2, 5.0) followed by
                                // (10.6, 5.3) splits there.
                                if (Math.abs(lastPoint.getX() - currentPoint.getX()) < 0.5f && Math.abs(lastPoint.getY() - currentPoint.getY()) < 0.5f) {
                                    drawSeriesSegment(canvas, prevDataPoint, segmentA, segmentB, clip);
                                    segmentA.clear();
                                    segmentB.clear();
                                }
                            }
                            ListUtils.addAndIndex(segmentA, nextValue);
                            ListUtils.addAndIndex(segmentB, nextValue);
                        }
                        // Only visible records become the format source. Hidden records are
                        // skipped without breaking the run.
                        prevDataPoint = nextDataPoint;
                    }
                }
                if (segmentA.size() > 1) {
                    drawSeriesSegment(canvas, prevDataPoint, segmentA, segmentB, clip);
                }
            }
        } else if (points.size() > 1) {
            ArrayList pathPoints = new ArrayList();
            int next = 0;
            int startIdx;
            // find the first visible point with a non-negative x
            while (true) {
                if (next >= points.size()) {
                    startIdx = 0;
                    break;
                }
                BiffRecord candidate = series.getChildren().getRecord(((Integer) indices.get(next)).intValue());
                if (candidate == null || !candidate.isDirty() && !candidate.isNotAvailable() && !candidate.isPrinted()) {
                    Object value = points.get(next);
                    if (value == null || !(((Point) value).getX() < 0.0f)) {
                        if (value != null) {
                            ListUtils.addAndIndex(pathPoints, value);
                        }
                        startIdx = next + 1;
                        prevDataPoint = candidate;
                        break;
                    }
                }
                next++;
            }
            for (; startIdx < points.size(); startIdx++) {
                Object nextPoint = points.get(startIdx);
                BiffRecord nextDataPoint2 = series.getChildren().getRecord(((Integer) indices.get(startIdx)).intValue());
                // for these series types the last point takes the first record's format
                if (startIdx == points.size() - 1 && (series.getType() == 57 || series.getType() == 58)) {
                    nextDataPoint2 = series.getChildren().getRecord(0);
                }
                // Hidden records and points with negative x are passed over without breaking the
                // path or changing the format source.
                if ((nextDataPoint2 == null || !nextDataPoint2.isDirty() && !nextDataPoint2.isNotAvailable() && !nextDataPoint2.isPrinted())
                        && (nextPoint == null || !(((Point) nextPoint).getX() < 0.0f))) {
                    // Only a missing record or a clipped point ends the path. Here format changes
                    // use isEquivalent rather than isSimilar.
                    if (nextDataPoint2 != null && nextPoint != null) {
                        if (prevDataPoint != null && !prevDataPoint.ensureRenderCache().isEquivalent(nextDataPoint2.ensureRenderCache()) && pathPoints.size() > 1) {
                            new Path();
                            drawPath(canvas, toPointArray(pathPoints), prevDataPoint, clip);
                            Point lastPoint = (Point) pathPoints.get(pathPoints.size() - 1);
                            pathPoints.clear();
                            ListUtils.addAndIndex(pathPoints, lastPoint);
                            ListUtils.addAndIndex(pathPoints, nextPoint);
                        } else {
                            ListUtils.addAndIndex(pathPoints, nextPoint);
                        }
                    } else {
                        if (pathPoints.size() > 1) {
                            drawPath(canvas, toPointArray(pathPoints), prevDataPoint, clip);
                        }
                        pathPoints.clear();
                    }
                    // This can set the format source to null after a gap.
                    prevDataPoint = nextDataPoint2;
                }
            }
            if (pathPoints.size() > 1) {
                new Path();
                drawPath(canvas, toPointArray(pathPoints), prevDataPoint, clip);
            }
        }
        canvas.restoreState(state);
    }

    public static void linkSegments(Canvas2 canvas, ChartSeries series, ArrayList[] points, ArrayList current) {
        // Each list holds Bounds at 0 and a Boolean at 1 saying whether to use the top corner. An
        // empty list is never read.
        if (points[0].size() > 0 && current.size() > 0 && series.isShadowed()) {
            Bounds previousBounds = (Bounds) points[0].get(0);
            boolean previousIsTop = ((Boolean) points[0].get(1)).booleanValue();
            Bounds nextBounds = (Bounds) current.get(0);
            boolean nextIsTop = ((Boolean) current.get(1)).booleanValue();
            Point previousLink;
            Point nextLink;
            // Joins the facing edges. A box to the left links its right edge to the next box's
            // left edge, and the mirrored case links left to right.
            if (previousBounds.getX() < nextBounds.getX()) {
                previousLink = previousIsTop ? new Point(previousBounds.getRight(), previousBounds.getTop()) : new Point(previousBounds.getRight(), previousBounds.getBottom());
                nextLink = nextIsTop ? new Point(nextBounds.getLeft(), nextBounds.getTop()) : new Point(nextBounds.getLeft(), nextBounds.getBottom());
            } else {
                previousLink = previousIsTop ? new Point(previousBounds.getLeft(), previousBounds.getTop()) : new Point(previousBounds.getLeft(), previousBounds.getBottom());
                nextLink = nextIsTop ? new Point(nextBounds.getRight(), nextBounds.getTop()) : new Point(nextBounds.getRight(), nextBounds.getBottom());
            }
            series.getRotationHandles().addConnection(nextLink, previousLink);
        }
        // An empty current keeps the last box, so the next link spans the gap.
        if (current.size() > 0) {
            points[0] = current;
        }
    }

    public static void placeLabelAtPoint(Canvas2 canvas, AxisConfig2 config, int seriesIndex, int rowIndex, Point anchor, int labelIndex) throws Exception {
        float offsetY;
        float y;
        float x;
        AxisSet axisSet = config.getContext().getItems();
        ChartSeries axisSeries = axisSet.getSeries(seriesIndex);
        BiffRecord dataPoint = axisSeries.getChildren().getRecord(rowIndex);
        Probe newBar = dataPoint.getBorders();
        Size labelSize = LabelFormatter2.measureLabel(canvas, config, axisSet, seriesIndex, rowIndex, labelIndex);
        // Types other than 0, oval and rect keep a copy of the anchor.
        if (axisSeries.getType() != 0 && !axisSeries.isOvalKind() && !axisSeries.isRectKind()) {
            newBar.anchorPoint = MathUtil.copyPoint(anchor);
        }
        if (axisSeries.getType() == 12 || axisSeries.getType() == 13) {
            // Types 12 and 13 clear half the record spacing plus 4.
            offsetY = (dataPoint.spacing / 2.0f) + 4.0f;
        } else if (dataPoint.getEffects().getStyle() == 1) {
            offsetY = 4.0f;
        } else {
            // The half size is truncated. For example, size 7 gives 4 + 3 = 7.
            offsetY = 4.0f + ((int) (dataPoint.getEffects().getSize() / 2.0f));
        }
        int position = newBar.getPosition();
        // Position 9 means the default position for the series type.
        if (position == 9) {
            position = LabelFormatter2.defaultPosition(axisSet.getSeries(seriesIndex).getType());
        }
        switch (position) {
            case 1:
                x = anchor.getX() - (labelSize.getWidth() / 2.0f);
                y = anchor.getY() - (labelSize.getHeight() / 2.0f);
                break;
            case 5:
                x = anchor.getX() - (labelSize.getWidth() / 2.0f);
                y = anchor.getY() - labelSize.getHeight() - offsetY - LabelFormatter2.padding;
                break;
            case 6:
                x = anchor.getX() - (labelSize.getWidth() / 2.0f);
                y = LabelFormatter2.padding + (anchor.getY() + offsetY);
                break;
            case 7:
                x = (anchor.getX() - labelSize.getWidth()) - offsetY;
                y = anchor.getY() - (labelSize.getHeight() / 2.0f);
                if (newBar.isShifted()) {
                    x -= LabelFormatter2.padding;
                }
                break;
            default:
                x = anchor.getX() + offsetY;
                y = anchor.getY() - (labelSize.getHeight() / 2.0f);
                if (newBar.isShifted()) {
                    x += LabelFormatter2.padding;
                }
                break;
        }
        // Read before layoutRect is replaced. Manually placed labels get no leader line.
        boolean manuallyPlaced = newBar.getFrame().isCustomized() && newBar.getFrame().isManualLayout();
        newBar.getFrame().layoutRect = new Rect(MathUtil.toLayoutCoord(x), MathUtil.toLayoutCoord(y), MathUtil.toLayoutSize(labelSize.getWidth()), MathUtil.toLayoutSize(labelSize.getHeight()));
        newBar.getFrame().updateLayout();
        LabelFormatter2.drawLabel(canvas, config, axisSet, seriesIndex, rowIndex, newBar.getFrame().bounds);
        if (axisSeries.hasLeaderLines() && !manuallyPlaced) {
            LabelFormatter2.drawLeaderLine(canvas, axisSeries.getTopHandles(), newBar.getFrame().bounds, anchor, 4.0f);
        }
    }

    public static void placeLabelBesideBox(Canvas2 canvas, AxisConfig2 config, int seriesIndex, int rowIndex, Bounds box, boolean topPlacement, int labelIndex) throws Exception {
        AxisSet axisSet = config.getContext().getItems();
        ChartSeries axisSeries = axisSet.getSeries(seriesIndex);
        Probe newBar = axisSet.getSeries(seriesIndex).getChildren().getRecord(rowIndex).getBorders();
        Size labelSize = LabelFormatter2.measureLabel(canvas, config, axisSet, seriesIndex, rowIndex, labelIndex);
        // Centres the label on the box. For example, box x 100, width 40 and label width 20 give x
        // 110.
        float x = (box.getX() + (box.getWidth() / 2.0f)) - (labelSize.getWidth() / 2.0f);
        boolean useAnchored = newBar.getAlignment() == 0;
        boolean autoSize = newBar.getFrame().isAutoSize();
        Size expanded = new Size(labelSize.getWidth(), labelSize.getHeight());
        float offsetY = 0.0f;
        // A fixed-size frame is shifted left by half its extra width so it stays centred. A frame
        // 30 wide around a label 20 wide moves x back 5.
        if (!autoSize) {
            expanded.setWidth(newBar.getFrame().getWidth());
            expanded.setHeight(newBar.getFrame().getHeight());
            x -= (expanded.getWidth() - labelSize.getWidth()) / 2.0f;
            // Alignment 0 or 1 also lifts the frame by half its extra height.
            if (useAnchored || newBar.getAlignment() == 1) {
                offsetY = 0.0f - (expanded.getHeight() - labelSize.getHeight()) / 2.0f;
            }
        }
        int position = newBar.getPosition();
        if (position == 9) {
            position = LabelFormatter2.defaultPosition(axisSet.getSeries(seriesIndex).getType());
        }
        float y;
        int gap;
        switch (position) {
            case 1:
                y = offsetY + (box.getY() + box.getHeight() / 2.0f - labelSize.getHeight() / 2.0f);
                if (!autoSize && !useAnchored) {
                    y += (expanded.getHeight() - labelSize.getHeight()) / 2.0f;
                }
                gap = 0;
                break;
            case 2:
                // Positions 2 and 3 mirror each other depending on topPlacement. Gap 5 pushes down
                // and -1 pushes up.
                if (!topPlacement) {
                    y = offsetY + box.getY();
                    if (!autoSize && !useAnchored) {
                        y += expanded.getHeight() - labelSize.getHeight();
                    }
                    gap = 5;
                } else {
                    y = offsetY + (box.getY() + box.getHeight() - labelSize.getHeight());
                    if (!autoSize && !useAnchored) {
                        y -= expanded.getHeight() - labelSize.getHeight();
                    }
                    gap = -1;
                }
                break;
            case 3:
                if (topPlacement) {
                    y = offsetY + box.getY();
                    if (!autoSize && !useAnchored) {
                        y += expanded.getHeight() - labelSize.getHeight();
                    }
                    gap = 5;
                } else {
                    y = offsetY + (box.getY() + box.getHeight() - labelSize.getHeight());
                    if (!autoSize && !useAnchored) {
                        y -= expanded.getHeight() - labelSize.getHeight();
                    }
                    gap = -1;
                }
                break;
            default:
                if (topPlacement) {
                    y = offsetY + (box.getY() - labelSize.getHeight());
                    gap = -5;
                    if (!autoSize && !useAnchored) {
                        y -= expanded.getHeight() - labelSize.getHeight();
                    }
                } else {
                    y = offsetY + (box.getY() + box.getHeight());
                    if (!autoSize && !useAnchored) {
                        y += expanded.getHeight() - labelSize.getHeight();
                    }
                    gap = 5;
                }
                break;
        }
        // The gap is not applied when the context version is 78.
        float adjustedY = y + (config.getContext().getVersion() == 78 ? 0 : gap);
        float anchorY = topPlacement ? box.getY() + labelSize.getHeight() : box.getBottom() - labelSize.getHeight();
        newBar.anchorPoint = new Point(box.getX() + (box.getWidth() / 2.0f), anchorY);
        // For type 14 the label is kept inside the box. With top placement, it is pulled up until
        // its bottom plus padding meets box.getBottom(). For example, box bottom 100, height 10
        // and y 95 moves up by padding + 5. Otherwise it is pushed down to the box top.
        if (axisSet.getSeries(seriesIndex).matchesType(new int[]{14})) {
            if (topPlacement) {
                if (LabelFormatter2.padding + adjustedY + labelSize.getHeight() > box.getBottom()) {
                    adjustedY -= LabelFormatter2.padding + adjustedY + labelSize.getHeight() - box.getBottom();
                }
            } else if (adjustedY < box.getY()) {
                adjustedY += box.getY() - adjustedY;
            }
        }
        ChartContext2 context = config.getContext();
        newBar.getFrame().layoutRect = new Rect(MathUtil.toLayoutCoord(x), MathUtil.toLayoutCoord(adjustedY), MathUtil.toLayoutSize(labelSize.getWidth()), MathUtil.toLayoutSize(labelSize.getHeight()));
        newBar.getFrame().updateLayout();
        // The frame bounds are copied, so clamping changes only what is drawn. The leader line
        // still uses the unclamped frame bounds.
        Bounds labelBounds = new Bounds(newBar.getFrame().bounds.getX(), newBar.getFrame().bounds.getY(), newBar.getFrame().bounds.getWidth(), newBar.getFrame().bounds.getHeight());
        // A label outside the context is neither drawn nor given a leader line.
        if (!context.isOutOfBounds(labelBounds)) {
            // A one-element array lets clampRect hand back a replacement.
            Bounds[] outBounds = {labelBounds};
            context.clampRect(outBounds);
            LabelFormatter2.drawLabelInBounds(canvas, config, axisSet, seriesIndex, rowIndex, outBounds[0]);
            boolean manuallyPlaced = newBar.getFrame().isCustomized() && newBar.getFrame().isManualLayout();
            Point connectorPoint = Point.create();
            connectorPoint.setX(box.getX() + (box.getWidth() / 2.0f));
            connectorPoint.setY(topPlacement ? box.getY() : box.getBottom());
            if (axisSeries.hasLeaderLines() && !manuallyPlaced) {
                LabelFormatter2.drawLeaderLine(canvas, axisSeries.getTopHandles(), newBar.getFrame().bounds, connectorPoint, 4.0f);
            }
        }
    }

    public static void addClampedBounds(Canvas2 canvas, TextStyle text, Bounds bounds) throws Exception {
        // The outline is extended first, before bounds is changed in place for the shadow.
        text.getOutline().include(bounds);
        if (text.getShadow().isEnabled()) {
            // Width shrinks by half the shadow distance only when that leaves it positive. For
            // example, width 10 and distance 4 give 8.
            if (bounds.getWidth() > text.getShadow().getDistance() / 2.0d) {
                bounds.setWidth(bounds.getWidth() - (float) text.getShadow().getDistance() / 2.0f);
            }
            // Height is kept at least 1.
            if (bounds.getHeight() < 1.0f) {
                bounds.setHeight(1.0f);
            }
            text.getShadow().include(bounds);
        }
    }

    public static void drawPolyline(Canvas2 canvas, BrushPaint paint, Point[] points, float strokeWidth) {
        // An empty array gives endIndex -1 and falls through to strokePoints.
        drawPolylineRange(canvas, paint, points, 0, points.length - 1, strokeWidth);
    }

    public static void drawPolylineRange(Canvas2 canvas, BrushPaint paint, Point[] points, int startIndex, int endIndex, float strokeWidth) {
        float minX = 0.0f;
        float maxX = 0.0f;
        float minY = 0.0f;
        float maxY = 0.0f;
        // The extent is taken over all points, not just the start..end range.
        for (int i = 0; i < points.length; i++) {
            if (i == 0) {
                minX = points[i].getX();
                minY = points[i].getY();
                maxX = minX;
                maxY = minY;
            } else {
                if (points[i].getX() < minX) {
                    minX = points[i].getX();
                }
                if (points[i].getX() > maxX) {
                    maxX = points[i].getX();
                }
                if (points[i].getY() < minY) {
                    minY = points[i].getY();
                }
                if (points[i].getY() > maxY) {
                    maxY = points[i].getY();
                }
            }
        }
        int digitsX = MathUtil.magnitude(maxX - minX);
        int digitsY = MathUtil.magnitude(maxY - minY);
        if (digitsX > digitsY) {
            digitsY = digitsX;
        }
        // scale the width down for very large coordinate ranges
        float adjustedWidth = digitsY > 4 ? ((float) Math.pow(10.0d, 4 - digitsY)) * strokeWidth : strokeWidth;
        // Two or fewer points are stroked whole, ignoring the range and adjusted width.
        if (points.length <= 2) {
            canvas.strokePoints(paint, points);
        } else {
            canvas.strokePointRange(paint, points, startIndex, endIndex, adjustedWidth);
        }
    }

}
