package app.chart;

import app.biff.util.AngleConverter;
import app.biff.util.Values;
import app.util.collections.ListUtils;
import app.chart.biff.util.geom.Bounds;
import app.chart.biff.util.geom.Point;
import app.chart.biff.util.geom.Rect;
import java.util.ArrayList;
import java.util.List;

public final class BarLayout2 {
    /**
     * Lays out stacked bars on a numeric category axis. It returns one {seriesSlot, category,
     * point, axis} array per in-range point of this series, or null when majorOnly. Side 1 uses
     * the left and top ports, any other side the right and bottom ports.
     */
    public static ArrayList buildLayoutPoints(Canvas2 canvas, ChartSeries series, Rect area,
                                              float baseline, int categoryCount, boolean majorOnly) throws Exception {
        ChartContext2 ctx = series.getContext();
        int[] absoluteTypes = {38, 41};
        int side = series.getHandleCount();
        AxisConfig2 catAxis;
        AxisConfig2 valAxis;
        if (side == 1) {
            catAxis = ctx.getLeftPort();
            valAxis = ctx.getTopPort();
        } else {
            catAxis = ctx.getRightPort();
            valAxis = ctx.getBottomPort();
        }
        // Category axes of kind 2 are laid out by period in buildCategoryPoints.
        if (catAxis.getChartKind() == 2) {
            return buildCategoryPoints(canvas, series, area, baseline, majorOnly);
        }
        // This is the pixel row of value zero. With bounds -10..30 and height 200, it is 30/40*200
        // = 150 below the top. The upper and lower bounds must differ.
        float baseY = !valAxis.isReversed()
                ? area.getTop() + (float) valAxis.getUpperBound() / (float) (valAxis.getUpperBound() - valAxis.getLowerBound()) * area.getHeight()
                : area.getBottom() - (float) valAxis.getUpperBound() / (float) (valAxis.getUpperBound() - valAxis.getLowerBound()) * area.getHeight();
        AxisSet items = ctx.getItems();
        items.getCount();
        float widthRatio = series.getWidth() / 100.0F;
        double seriesIdx = valAxis.getLowerBound();
        double seriesMax = valAxis.getUpperBound();
        boolean selected = series.isSelected();
        AxisModel selectionTop = series.getBottomHandles();
        AxisModel selectionSide = series.getSideHandles();
        TextStyle errorBar = series.getVertexHandles();
        TextStyle barOutline = series.getInnerFrame();
        ArrayList points = new ArrayList<>();
        int tickCount;
        // An inverted category axis takes its tick count from the axis upper bound instead of the
        // category count.
        if (catAxis.inverted) {
            tickCount = (int) catAxis.getUpperBound();
        } else {
            tickCount = categoryCount;
        }
        float tickSpan;
        // With edge-aligned ticks, n categories span n-1 steps, and a single category is kept at 1
        // step to avoid dividing by zero. Minor ticks add half a step. For example, 5 categories
        // on 400 pixels gives 100 per step.
        if (!catAxis.isCentered() && !ctx.isSuspended()) {
            tickSpan = tickCount - 1;
            if (tickSpan == 0.0F) {
                tickSpan = 1.0F;
            }
            if (catAxis.minorTicks) {
                tickSpan += 0.5F;
            }
        } else {
            tickSpan = tickCount;
        }
        double areaWidth = (double) area.getWidth() / (double) tickSpan;
        ArrayList columns = new ArrayList<>();
        ArrayList labeledPoints = new ArrayList<>();
        // The same type filter must be given to matchingItems and indexIn so that stackSlot
        // indexes into peers.
        List peers = items.matchingItems(side, absoluteTypes);
        for (int si = 0; si < peers.size(); si++) {
            ChartSeries peer = (ChartSeries) peers.get(si);
            int stackSlot = items.indexIn(peer, side, absoluteTypes);
            int seriesSlot = peer.getIndexInParent();
            // While laying out, only this series is measured; other peers add no column, so
            // columns and peers line up only outside layout.
            if (!ctx.isLayingOut() || peer.equals(series)) {
                ArrayList columnPts = new ArrayList<>();
                ArrayList colIdx = new ArrayList<>();
                DataSeries dp = peer.getChildren();
                for (int i = 0; i < categoryCount; i++) {
                    DataPoint point = dp.getPoint(i);
                    // A missing point, or one whose isVisible() is true, still adds a null
                    // placeholder so that entry i of the column stays category i. The hover pass
                    // reads col2.get(idx) and depends on this.
                    if (point == null || point.isVisible()) {
                        ListUtils.addAndIndex(columnPts, (Object) null);
                        ListUtils.addAndIndex(colIdx, i);
                        if (peer.equals(series)) {
                            ListUtils.addAndIndex(labeledPoints, (Object) null);
                        }
                        continue;
                    }
                    double relX = (float) areaWidth * i;
                    if (catAxis.isCentered() || ctx.isSuspended()) {
                        relX += (float) (areaWidth / 2.0);
                    }
                    double cx;
                    // A reversed category axis mirrors the offset from the right edge.
                    if (catAxis.isReversed()) {
                        cx = area.getLeft() + area.getWidth() - relX;
                    } else {
                        cx = area.getLeft() + relX;
                    }
                    double value = point.getPosition();
                    // The stacked total adds every earlier peer's value at this category, whatever
                    // its sign. With earlier values 3 and 2 and this value 4, prevSum is 9.
                    double prevSum = value;
                    if (prevSum >= 0.0) {
                        for (int pi = 0; pi < stackSlot; pi++) {
                            ChartSeries prev = (ChartSeries) peers.get(pi);
                            DataPoint pp = prev.getChildren().getPoint(i);
                            if (pp != null) {
                                prevSum += pp.getPosition();
                            }
                        }
                    } else {
                        for (int pi = 0; pi < stackSlot; pi++) {
                            ChartSeries prev = (ChartSeries) peers.get(pi);
                            DataPoint pp = prev.getChildren().getPoint(i);
                            if (pp != null) {
                                prevSum += pp.getPosition();
                            }
                        }
                    }
                    // Converts the stacked total to pixels. With a total of 9, axis bounds -10..30
                    // and an area 200 high, mag is 9/40 and barHeight is 45.
                    double mag = Math.abs(prevSum) / (valAxis.getUpperBound() - valAxis.getLowerBound());
                    float barHeight = (float) ((double) area.getHeight() * mag);
                    LeaderLine err = series.getOutlineFormat();
                    // Leader lines are placed only for this series' own unlocked points, and not
                    // when the mode is 2.
                    if (err != null && err.getMode() != 2 && peer.equals(series) && !point.isLocked()) {
                        float dyo;
                        float dxo;
                        Point errPt = new Point((float) cx, baseY);
                        if (err != null) {
                            double[] ox = {0.0};
                            double[] oy = {0.0};
                            DataSeries ldp = series.getChildren();
                            LabelUtil.computeLabelOffsets(valAxis, err, value, i, ldp, categoryCount, ox, oy);
                            // Both offsets are scaled from value units to pixels by the area
                            // height, the same scale as barHeight.
                            dxo = (float) ox[0] / (float) (valAxis.getUpperBound() - valAxis.getLowerBound()) * area.getHeight();
                            dyo = (float) oy[0] / (float) (valAxis.getUpperBound() - valAxis.getLowerBound()) * area.getHeight();
                            // Subtracting moves toward the top of the area. A reversed value axis
                            // flips the direction for both signs.
                            if (!valAxis.isReversed()) {
                                if (prevSum < 0.0) {
                                    errPt.setY(errPt.getY() + barHeight);
                                } else {
                                    errPt.setY(errPt.getY() - barHeight);
                                }
                            } else {
                                if (prevSum < 0.0) {
                                    errPt.setY(errPt.getY() - barHeight);
                                } else {
                                    errPt.setY(errPt.getY() + barHeight);
                                }
                            }
                        } else {
                            dyo = 0.0F;
                            dxo = 0.0F;
                        }
                        if (peer.equals(series)) {
                            err.place(errPt, dxo, dyo);
                        }
                    }
                    // Bar tops are measured from the baseline argument, while the leader line
                    // above starts from baseY computed from the axis.
                    if (!majorOnly) {
                        float by;
                        if (!valAxis.isReversed()) {
                            if (prevSum < 0.0) {
                                by = baseline + barHeight;
                            } else {
                                by = baseline - barHeight;
                            }
                        } else {
                            if (prevSum < 0.0) {
                                by = baseline - barHeight;
                            } else {
                                by = baseline + barHeight;
                            }
                        }
                        Point pp = new Point((float) cx, by);
                        ListUtils.addAndIndex(columnPts, pp);
                        ListUtils.addAndIndex(colIdx, i);
                        if (peer.equals(series)) {
                            ListUtils.addAndIndex(labeledPoints, pp);
                            Object[] ol = {seriesSlot, i, pp, catAxis};
                            // Only points that pass isInRange, called with the upper bound first
                            // and the lower bound second, are returned. Out-of-range points still
                            // get bar geometry and labels.
                            if (isInRange(point, seriesMax, seriesIdx)) {
                                ListUtils.addAndIndex(points, (Object) ol);
                            }
                        }
                    }
                }
                if (peer.equals(series)) {
                    // Connectors are routed only for this series, from its own column and index
                    // lists.
                    routeConnectors(canvas, series, columnPts, colIdx, area);
                }
                ListUtils.addAndIndex(columns, (Object) columnPts);
            }
        }
        // With majorOnly set, only leader lines are placed; no column points, labels or handles
        // are produced.
        if (majorOnly) {
            return null;
        }
        if (!ctx.isLayingOut()) {
            ChartRenderer.renderLabels(canvas, series, labeledPoints, area);
        }
        if (!ctx.isLayingOut() && (series.isHovered() || series.isSelected() || series.isFlipped())) {
            for (int idx = 0; idx < categoryCount; idx++) {
                float firstY = 0.0F;
                int hasFirstExt = 0;
                int hasLastExt = 0;
                int hasExt = 0;
                int hasFirstCol = 0;
                float yMin = 0.0F;
                float xHov = 0.0F;
                float yMax = 0.0F;
                float yLast = 0.0F;
                // Every peer added a column here because this pass runs only when not laying out,
                // so columns index col and peers index col refer to the same series.
                for (int col = 0; col < columns.size(); col++) {
                    ArrayList col2 = (ArrayList) columns.get(col);
                    ChartSeries cs = (ChartSeries) peers.get(col);
                    DataPoint dpp = cs.getChildren().getPoint(idx);
                    if (dpp != null && (dpp.isExcluded() || dpp.isNotAvailable())) {
                        continue;
                    }
                    if (col2.size() > idx && col2.get(idx) != null) {
                        Point pt = (Point) col2.get(idx);
                        xHov = pt.getX();
                        // The first point sets both extremes. The second point orders the pair.
                        // Later points only widen the range.
                        if (hasFirstExt == 0) {
                            yMax = pt.getY();
                            yMin = pt.getY();
                            hasFirstExt = 1;
                        } else {
                            float pvv = pt.getY();
                            if (hasExt == 0) {
                                if (yMax < pvv) {
                                    float tmp = pt.getY();
                                    yMin = yMax;
                                    yMax = tmp;
                                } else {
                                    yMin = pt.getY();
                                }
                                hasExt = 1;
                            } else {
                                if (yMax < pvv) {
                                    yMax = pt.getY();
                                }
                                if (yMin > pt.getY()) {
                                    yMin = pt.getY();
                                }
                            }
                        }
                        // Peer 0's point goes into yLast and the last peer's point into firstY.
                        // With one column only the first branch runs, so the flip box needs at
                        // least two columns.
                        if (col == 0) {
                            yLast = pt.getY();
                            hasLastExt = 1;
                        } else if (col == columns.size() - 1) {
                            firstY = pt.getY();
                            hasFirstCol = 1;
                        }
                    }
                }
                // Handles are drawn only when this series is the last peer. When hovered with two
                // or more points, the segment spans yMax to yMin. Otherwise, when selected, it
                // runs from yMin to the baseline.
                if (series.equals(peers.get(peers.size() - 1))) {
                    if (series.isHovered() && hasFirstExt != 0 && hasExt != 0) {
                        selectionSide.addSegment(xHov, yMax, xHov, yMin);
                    } else if (selected && hasFirstExt != 0) {
                        selectionTop.addSegment(xHov, yMin, xHov, baseline);
                    }
                }
                // The box spans the vertical gap between peer 0 and the last peer. With areaWidth
                // 100 and width 150, the ratio is 1.5 and the count is (int)(100/2.5) = 40.
                if (series.isFlipped() && hasLastExt != 0 && hasFirstCol != 0) {
                    double d = widthRatio + 1.0F;
                    int stack = (int) (areaWidth / d);
                    Bounds b = new Bounds();
                    // The box uses barOutline when peer 0 sits at or above the last peer on
                    // screen, and errorBar otherwise.
                    if (yLast <= firstY) {
                        b.setCount(stack);
                        b.setWidth(firstY - yLast);
                        b.setLeft(xHov - b.getWidth() / 2.0F);
                        b.setTop(yLast);
                        addClampedBounds(canvas, barOutline, b);
                    } else {
                        b.setCount(stack);
                        b.setWidth(yLast - firstY);
                        b.setLeft(xHov - b.getWidth() / 2.0F);
                        b.setTop(firstY);
                        addClampedBounds(canvas, errorBar, b);
                    }
                }
            }
        }
        return points;
    }

    /**
     * Date-period variant. Category positions come from each label's period start measured from
     * the axis minimum, and categoryCount is the number of labels that pass selectVisible.
     */
    public static ArrayList buildCategoryPoints(Canvas2 canvas, ChartSeries series,
                                                Rect area, float baseline, boolean majorOnly) throws Exception {
        ChartContext2 ctx = series.getContext();
        int[] absoluteTypes = {38, 41};
        int side = series.getHandleCount();
        AxisSet items = ctx.getItems();
        items.getCount();
        float widthRatio = series.getWidth() / 100.0F;
        AxisConfig2 catAxis, valAxis;
        ArrayList rawLabels;
        if (side == 1) {
            catAxis = ctx.getLeftPort();
            valAxis = ctx.getTopPort();
            rawLabels = ctx.getItems().getFirst();
        } else {
            catAxis = ctx.getRightPort();
            valAxis = ctx.getBottomPort();
            rawLabels = ctx.getItems().getSecond();
        }
        ArrayList labels = ListUtil.selectVisible(rawLabels, ctx.isVisible());
        float baseY = !valAxis.isReversed()
                ? area.getTop() + (float) valAxis.getUpperBound() / (float) (valAxis.getUpperBound() - valAxis.getLowerBound()) * area.getHeight()
                : area.getBottom() - (float) valAxis.getUpperBound() / (float) (valAxis.getUpperBound() - valAxis.getLowerBound()) * area.getHeight();
        double seriesIdx = valAxis.getLowerBound();
        double seriesMax = valAxis.getUpperBound();
        boolean selected = series.isSelected();
        AxisModel selectionTop = series.getBottomHandles();
        AxisModel selectionSide = series.getSideHandles();
        TextStyle errorBar = series.getVertexHandles();
        TextStyle barOutline = series.getInnerFrame();
        int categoryCount = labels.size();
        int base = catAxis.getTickBase();
        int axisMin = (int) catAxis.getLowerBound();
        int axisMax = (int) catAxis.getUpperBound();
        float tickSpan;
        if (catAxis.isCentered() || ctx.isSuspended()) {
            // Centered ticks get one more slot than the min-to-max period difference. Edge-aligned
            // ticks use the difference itself, kept at 1 when zero.
            tickSpan = AngleMath.diffDates(base, axisMax, axisMin, ctx.isVisible()) + 1;
        } else {
            tickSpan = AngleMath.diffDates(base, axisMax, axisMin, ctx.isVisible());
            if (tickSpan == 0.0F) {
                tickSpan = 1.0F;
            }
            if (catAxis.minorTicks) {
                tickSpan += 0.5F;
            }
        }
        double areaWidth = (double) area.getWidth() / (double) tickSpan;
        ArrayList points = new ArrayList<>();
        ArrayList columns = new ArrayList<>();
        ArrayList labeledPoints = new ArrayList<>();
        List peers = items.matchingItems(side, absoluteTypes);
        float catSpan = 0.0F;
        for (int si = 0; si < peers.size(); si++) {
            ChartSeries peer = (ChartSeries) peers.get(si);
            if (!ctx.isLayingOut() || peer.equals(series)) {
                int stackSlot = items.indexIn(peer, side, absoluteTypes);
                int seriesSlot = peer.getIndexInParent();
                ArrayList columnPts = new ArrayList<>();
                ArrayList colIdx = new ArrayList<>();
                ArrayList visibleSet = new ArrayList<>();
                for (int i = 0; i < categoryCount; i++) {
                    DataPoint point = peer.getChildren().getPoint(i);
                    if (point == null) {
                        // On a reversed axis, missing points are inserted at the front, so the
                        // list order runs opposite to i.
                        if (catAxis.isReversed()) {
                            columnPts.add(0, null);
                            colIdx.add(0, i);
                        } else {
                            ListUtils.addAndIndex(columnPts, (Object) null);
                            ListUtils.addAndIndex(colIdx, i);
                        }
                        if (peer.equals(series)) {
                            ListUtils.addAndIndex(labeledPoints, (Object) null);
                        }
                        continue;
                    }
                    Object lv = labels.get(i);
                    // The label is turned into an index, snapped to its period start, and its
                    // offset is the period difference from the axis minimum times the step width.
                    int idx = AngleConverter.convertToIndex(Values.formatValue(lv));
                    int start = AngleMath.periodStartValue(base, idx, ctx.isVisible());
                    float relX = (float) (AngleMath.diffDates(base, start, axisMin, ctx.isVisible()) * areaWidth);
                    // This is the width of one period from start, in steps, scaled to pixels.
                    double endDate = AngleMath.diffDates(base, AngleMath.shiftDate(catAxis.getTickBase(), catAxis.getSpan(), (int) catAxis.getScaleOffset(), start, ctx.isVisible()), start, ctx.isVisible());
                    catSpan = (float) (endDate * areaWidth);
                    if (catAxis.isCentered() || ctx.isSuspended()) {
                        relX += (float) (areaWidth / 2.0);
                    }
                    float cx;
                    if (catAxis.isReversed()) {
                        cx = area.getLeft() + area.getWidth() - relX;
                    } else {
                        cx = area.getLeft() + relX;
                    }
                    double value = point.getPosition();
                    double prevSum = value;
                    if (prevSum >= 0.0) {
                        for (int pi = 0; pi < stackSlot; pi++) {
                            ChartSeries prev = (ChartSeries) peers.get(pi);
                            DataPoint pp = prev.getChildren().getPoint(i);
                            if (pp != null) {
                                prevSum += pp.getPosition();
                            }
                        }
                    } else {
                        for (int pi = 0; pi < stackSlot; pi++) {
                            ChartSeries prev = (ChartSeries) peers.get(pi);
                            DataPoint pp = prev.getChildren().getPoint(i);
                            if (pp != null) {
                                prevSum += pp.getPosition();
                            }
                        }
                    }
                    double mag = Math.abs(prevSum) / (valAxis.getUpperBound() - valAxis.getLowerBound());
                    float barHeight = (float) ((double) area.getHeight() * mag);
                    LeaderLine err = series.getOutlineFormat();
                    // Unlike the numeric layout, points whose isVisible() is true get no leader
                    // line here and, below, no label or returned entry.
                    if (err != null && err.getMode() != 2 && peer.equals(series) && !point.isLocked() && !point.isVisible()) {
                        float dyo;
                        float dxo;
                        Point errPt = new Point(cx, baseY);
                        if (err != null) {
                            double[] ox = {0.0};
                            double[] oy = {0.0};
                            DataSeries ldp = series.getChildren();
                            LabelUtil.computeLabelOffsets(valAxis, err, value, i, ldp, categoryCount, ox, oy);
                            dxo = (float) ox[0] / (float) (valAxis.getUpperBound() - valAxis.getLowerBound()) * area.getHeight();
                            dyo = (float) oy[0] / (float) (valAxis.getUpperBound() - valAxis.getLowerBound()) * area.getHeight();
                            if (!valAxis.isReversed()) {
                                if (prevSum < 0.0) {
                                    errPt.setY(errPt.getY() + barHeight);
                                } else {
                                    errPt.setY(errPt.getY() - barHeight);
                                }
                            } else {
                                if (prevSum < 0.0) {
                                    errPt.setY(errPt.getY() - barHeight);
                                } else {
                                    errPt.setY(errPt.getY() + barHeight);
                                }
                            }
                        } else {
                            dyo = 0.0F;
                            dxo = 0.0F;
                        }
                        if (peer.equals(series)) {
                            err.place(errPt, dxo, dyo);
                        }
                    }
                    if (!majorOnly) {
                        float by;
                        if (!valAxis.isReversed()) {
                            if (prevSum < 0.0) {
                                by = baseline + barHeight;
                            } else {
                                by = baseline - barHeight;
                            }
                        } else {
                            if (prevSum < 0.0) {
                                by = baseline - barHeight;
                            } else {
                                by = baseline + barHeight;
                            }
                        }
                        Point pp = new Point(cx, by);
                        // These indices are passed to mergeGroups once all categories are placed.
                        if (point.isVisible()) {
                            ListUtils.addAndIndex(visibleSet, i);
                        }
                        GroupingUtil.addToGroup(pp, columnPts, colIdx, i, catAxis.isReversed());
                        if (peer.equals(series) && !point.isVisible()) {
                            ListUtils.addAndIndex(labeledPoints, pp);
                            Object[] ol = {seriesSlot, i, pp, catAxis};
                            // A point is also returned only when its index is at least the axis
                            // minimum and its period starts no later than the axis maximum.
                            if (isInRange(point, seriesMax, seriesIdx) && idx >= axisMin && start <= axisMax) {
                                ListUtils.addAndIndex(points, (Object) ol);
                            }
                        }
                    }
                }
                // Merging runs after the category loop because it needs the full column and the
                // visible set.
                GroupingUtil.mergeGroups(columnPts, colIdx, visibleSet);
                if (peer.equals(series)) {
                    routeConnectors(canvas, peer, columnPts, colIdx, area);
                }
                ListUtils.addAndIndex(columns, (Object) columnPts);
            }
        }
        if (majorOnly) {
            return null;
        }
        if (!ctx.isLayingOut()) {
            ChartRenderer.renderLabels(canvas, series, labeledPoints, area);
        }
        if (!ctx.isLayingOut() && (series.isHovered() || series.isSelected() || series.isFlipped())) {
            for (int idx = 0; idx < categoryCount; idx++) {
                float yMax = 0.0F;
                int hasFirstExt = 0;
                int hasExt = 0;
                int hasLastExt = 0;
                float xHov = 0.0F;
                float yMin = 0.0F;
                int hasFirstCol = 0;
                float lastY = 0.0F;
                float yLastCol = 0.0F;
                for (int col = 0; col < columns.size(); col++) {
                    ArrayList col2 = (ArrayList) columns.get(col);
                    ChartSeries cs = (ChartSeries) peers.get(col);
                    DataPoint dpp = cs.getChildren().getPoint(idx);
                    if (dpp != null && (dpp.isExcluded() || dpp.isNotAvailable())) {
                        continue;
                    }
                    if (col2.size() > idx && col2.get(idx) != null) {
                        Point pt = (Point) col2.get(idx);
                        xHov = pt.getX();
                        if (hasFirstExt == 0) {
                            yMax = pt.getY();
                            yMin = pt.getY();
                            hasFirstExt = 1;
                        } else {
                            float pvv = pt.getY();
                            if (hasExt == 0) {
                                if (yMax < pvv) {
                                    float tmp = pt.getY();
                                    yMin = yMax;
                                    yMax = tmp;
                                } else {
                                    yMin = pt.getY();
                                }
                                hasExt = 1;
                            } else {
                                if (yMax < pvv) {
                                    yMax = pt.getY();
                                }
                                if (yMin > pt.getY()) {
                                    yMin = pt.getY();
                                }
                            }
                        }
                        if (col == 0) {
                            lastY = pt.getY();
                            hasLastExt = 1;
                        } else if (col == columns.size() - 1) {
                            yLastCol = pt.getY();
                            hasFirstCol = 1;
                        }
                    }
                }
                if (series.equals(peers.get(peers.size() - 1))) {
                    if (series.isHovered() && hasFirstExt != 0 && hasExt != 0) {
                        selectionSide.addSegment(xHov, yMax, xHov, yMin);
                    } else if (selected && hasFirstExt != 0) {
                        selectionTop.addSegment(xHov, yMin, xHov, baseline);
                    }
                }
                if (series.isFlipped() && hasLastExt != 0 && hasFirstCol != 0) {
                    // The count comes from the last computed period width instead of the step
                    // width.
                    int stack = (int) (catSpan / (widthRatio + 1.0F));
                    Bounds b = new Bounds();
                    if (lastY <= yLastCol) {
                        b.setCount(stack);
                        b.setWidth(yLastCol - lastY);
                        b.setLeft(xHov - b.getWidth() / 2.0F);
                        b.setTop(lastY);
                        addClampedBounds(canvas, barOutline, b);
                    } else {
                        b.setCount(stack);
                        b.setWidth(lastY - yLastCol);
                        b.setLeft(xHov - b.getWidth() / 2.0F);
                        b.setTop(yLastCol);
                        addClampedBounds(canvas, errorBar, b);
                    }
                }
            }
        }
        return points;
    }

}
