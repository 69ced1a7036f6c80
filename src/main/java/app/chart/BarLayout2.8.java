package app.chart;

import app.chart.drawing.BrushPaint;
import app.chart.core.drawing.shape.PathConverter;
import app.util.collections.ListUtils;
import app.util.collections.MapIterator;
import app.util.collections.MapUtils;
import app.chart.core.shared.util.geom.Bounds;
import app.chart.core.shared.util.geom.FillShape;
import app.chart.core.shared.util.geom.Point;
import app.chart.core.shared.util.geom.Rect;
import app.chart.core.shared.util.geom.path.GraphicsState;
import app.chart.core.shared.util.geom.path.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class BarLayout2 {

    /**
     * Corners 0-3 form one quad and corners 4-7 the opposite one. All eight are read only when
     * depthOffset is non-zero.
     */
    public static void drawSegment(Canvas3 canvas3, ShapeNode shapeNode, Node2 node, Point[] corners, float depthOffset) throws Exception {
        // Returns before saveState, so no restoreState is owed on this path.
        if (shapeNode.isLayingOut()) {
            return;
        }
        GraphicsState graphicsState = canvas3.saveState();
        canvas3.setFlag(4, true);
        Path outline = new Path();
        outline.setPoints(corners);
        BrushPaint emptyBrush = node.ensureRenderCache().createBrush(outline);
        // Outline edges are drawn only for a filled cache whose brush has non-zero alpha.
        if (node.ensureRenderCache().isFilled() && emptyBrush.getColor().getAlpha() != 0) {
            canvas3.drawLine(emptyBrush, corners[0], corners[1]);
            canvas3.drawLine(emptyBrush, corners[1], corners[2]);
            canvas3.drawLine(emptyBrush, corners[2], corners[3]);
            canvas3.drawLine(emptyBrush, corners[0], corners[3]);
            if (depthOffset != 0) {
                canvas3.drawLine(emptyBrush, corners[4], corners[5]);
                canvas3.drawLine(emptyBrush, corners[5], corners[6]);
                canvas3.drawLine(emptyBrush, corners[6], corners[7]);
                canvas3.drawLine(emptyBrush, corners[4], corners[7]);
                canvas3.drawLine(emptyBrush, corners[0], corners[4]);
                canvas3.drawLine(emptyBrush, corners[1], corners[5]);
                canvas3.drawLine(emptyBrush, corners[2], corners[6]);
                canvas3.drawLine(emptyBrush, corners[3], corners[7]);
            }
        }
        ShapeFormat shapeFormat = node.getGeometryCache();
        Path capPath;
        if (depthOffset != 0) {
            // A width up to 180 shades faces 0-1-5-4 and 1-2-6-5 (factor 0.64). A width up to 360
            // shades faces 0-1-5-4 and 0-4-7-3 (factor 0.5). Wider shapes get no side faces, only
            // the cap.
            if (shapeNode.getWidth() <= 180) {
                Path facePath = new Path();
                facePath.setPoints(new Point[]{corners[0], corners[1], corners[5], corners[4]});
                FillShape leftFace = shapeFormat.createGraphic(facePath);
                Path sidePath = new Path();
                sidePath.setPoints(new Point[]{corners[1], corners[2], corners[6], corners[5]});
                FillShape topFace = shapeFormat.createGraphicScaled(sidePath, 0.64F);
                canvas3.fillShape(leftFace, facePath);
                canvas3.fillShape(topFace, sidePath);
                // When the brush is fully transparent, each face is outlined with a brush built
                // from its own fill instead.
                if (emptyBrush.getColor().getAlpha() == 0) {
                    BrushPaint sidePaint = new BrushPaint(topFace);
                    try {
                        canvas3.paintPath(sidePaint, sidePath);
                    } finally {
                        sidePaint.release();
                    }
                    BrushPaint facePaint = new BrushPaint(leftFace);
                    try {
                        canvas3.paintPath(facePaint, facePath);
                    } finally {
                        facePaint.release();
                    }
                } else {
                    canvas3.paintPath(emptyBrush, facePath);
                    canvas3.paintPath(emptyBrush, sidePath);
                }
                leftFace.release();
                topFace.release();
            } else if (shapeNode.getWidth() <= 360) {
                Path facePath = new Path();
                facePath.setPoints(new Point[]{corners[0], corners[1], corners[5], corners[4]});
                FillShape frontFace = shapeFormat.createGraphic(facePath);
                Path sidePath = new Path();
                sidePath.setPoints(new Point[]{corners[0], corners[4], corners[7], corners[3]});
                FillShape sideFace = shapeFormat.createGraphicScaled(sidePath, 0.5F);
                canvas3.fillShape(frontFace, facePath);
                canvas3.fillShape(sideFace, sidePath);
                if (emptyBrush.getColor().getAlpha() == 0) {
                    BrushPaint sidePaint = new BrushPaint(sideFace);
                    try {
                        canvas3.paintPath(sidePaint, sidePath);
                    } finally {
                        sidePaint.release();
                    }
                    BrushPaint facePaint = new BrushPaint(frontFace);
                    try {
                        canvas3.paintPath(facePaint, facePath);
                    } finally {
                        facePaint.release();
                    }
                } else {
                    canvas3.paintPath(emptyBrush, facePath);
                    canvas3.paintPath(emptyBrush, sidePath);
                }
                frontFace.release();
                sideFace.release();
            }
            // A positive depth caps with factor 0.76 and a negative one with 0.39. The sign of
            // depthOffset picks which quad is the cap, and the choice is opposite for the two
            // depth signs. A depth of zero draws no cap here.
            if (shapeNode.getDepth() > 0) {
                if (depthOffset > 0) {
                    capPath = new Path();
                    capPath.setPoints(new Point[]{corners[0], corners[1], corners[2], corners[3]});
                    shapeFormat.drawPathScaled(capPath, 0.76F);
                    node.ensureRenderCache().fillPath(capPath);
                    if (emptyBrush.getColor().getAlpha() == 0) {
                        BrushPaint capPaint = new BrushPaint(shapeFormat.createGraphicScaled(capPath, 0.76F));
                        try {
                            canvas3.paintPath(capPaint, capPath);
                        } finally {
                            capPaint.release();
                        }
                    }
                } else {
                    capPath = new Path();
                    capPath.setPoints(new Point[]{corners[4], corners[5], corners[6], corners[7]});
                    shapeFormat.drawPathScaled(capPath, 0.76F);
                    node.ensureRenderCache().fillPath(capPath);
                    if (emptyBrush.getColor().getAlpha() == 0) {
                        BrushPaint capPaint = new BrushPaint(shapeFormat.createGraphicScaled(capPath, 0.76F));
                        try {
                            canvas3.paintPath(capPaint, capPath);
                        } finally {
                            capPaint.release();
                        }
                    }
                }
                capPath.release();
            } else if (shapeNode.getDepth() < 0) {
                if (depthOffset > 0) {
                    capPath = new Path();
                    capPath.setPoints(new Point[]{corners[4], corners[5], corners[6], corners[7]});
                    shapeFormat.drawPathScaled(capPath, 0.39F);
                    node.ensureRenderCache().fillPath(capPath);
                    if (emptyBrush.getColor().getAlpha() == 0) {
                        BrushPaint capPaint = new BrushPaint(shapeFormat.createGraphicScaled(capPath, 0.39F));
                        try {
                            canvas3.paintPath(capPaint, capPath);
                        } finally {
                            capPaint.release();
                        }
                    }
                } else {
                    capPath = new Path();
                    capPath.setPoints(new Point[]{corners[0], corners[1], corners[2], corners[3]});
                    shapeFormat.drawPathScaled(capPath, 0.39F);
                    node.ensureRenderCache().fillPath(capPath);
                    if (emptyBrush.getColor().getAlpha() == 0) {
                        BrushPaint capPaint = new BrushPaint(shapeFormat.createGraphicScaled(capPath, 0.39F));
                        try {
                            canvas3.paintPath(capPaint, capPath);
                        } finally {
                            capPaint.release();
                        }
                    }
                }
                capPath.release();
            }
        } else {
            capPath = new Path();
            capPath.setPoints(new Point[]{corners[0], corners[1], corners[2], corners[3]});
            // With no depth offset, a zero depth also takes the 0.39 factor.
            shapeFormat.drawPathScaled(capPath, (shapeNode.getDepth() > 0) ? 0.76F : 0.39F);
            node.ensureRenderCache().fillPath(capPath);
            capPath.release();
        }
        if (emptyBrush != null) {
            emptyBrush.dispose();
        }
        canvas3.restoreState(graphicsState);
    }

    public static void drawJoin(Canvas3 canvas3, ShapeNode owner, Node2 item, Point[] p1, Point[] p2) throws Exception {
        if (p1 == null || p2 == null || item == null) {
            return;
        }
        ShapeFormat gCache = item.getGeometryCache();
        Path path = new Path();
        path.setPoints(new Point[]{p1[0], p2[0], p2[1], p1[1]});
        FillShape fShape;
        // If the two second points share an x or a y, the line slope below is undefined or zero,
        // so the fill is left unscaled.
        if (p1[1].getX() == p2[1].getX() || p1[1].getY() == p2[1].getY()) {
            fShape = gCache.createGraphic(path);
        } else {
            // Slope of the line through p1[1] and p2[1] with y negated, so that up is positive.
            // Example: p1[1]=(2,4), p2[1]=(6,8) gives tan=-1 and intercept=-2. For p2[0]=(6,2),
            // y=-2 is above yLine=-8, so 0.6 is used.
            float tan = (0.0F - p1[1].getY() - (0.0F - p2[1].getY())) / (p1[1].getX() - p2[1].getX());
            float intercept = (0.0F - p2[1].getY()) - (p2[1].getX() * tan);
            float y = 0.0F - p2[0].getY();
            float yLine = (tan * p2[0].getX()) + intercept;
            // Below the line, a width strictly between 0 and 180 selects 0.95 and any other width
            // 0.75. Above the line it is 0.6 either way.
            if (owner.getWidth() > 0 && owner.getWidth() < 180) {
                fShape = gCache.createGraphicScaled(path, y > yLine ? 0.6F : 0.95F);
            } else {
                fShape = gCache.createGraphicScaled(path, y > yLine ? 0.6F : 0.75F);
            }
        }
        canvas3.fillShape(fShape, path);
        BrushPaint paint = item.ensureRenderCache().createBrush(path);
        canvas3.drawLine(paint, p1[0], p2[0]);
        canvas3.drawLine(paint, p2[0], p2[1]);
        canvas3.drawLine(paint, p2[1], p1[1]);
        canvas3.drawLine(paint, p1[1], p1[0]);
        fShape.release();
        paint.dispose();
    }

    public static void drawItems(Canvas3 canvas3, ShapeNode shapeNode, ArrayList list) throws Exception {
        for (int i = 0; i < list.size(); i++) {
            // Each entry is Object[]{seriesIndex, category index, Bounds, ChartAxis, flag}.
            Object[] o = (Object[]) list.get(i);
            int seriesIndex = (int) o[0];
            int catIdx = (int) o[1];
            Bounds labelBox = (Bounds) o[2];
            ChartAxis xAxis = (ChartAxis) o[3];
            boolean labelFlag = (boolean) o[4];
            // Last argument is 20% of the content width, truncated. Example: a width of 250 gives
            // 50.
            placeLabelBesideBox(canvas3, xAxis, seriesIndex, catIdx, labelBox, labelFlag, (int) (shapeNode.getContentWidth() * 0.2F));
        }
    }

    public static void drawBatch(Canvas3 canvas3, ShapeNode owner, List list) throws Exception {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == null) {
                continue;
            }
            Object[] o = (Object[]) list.get(i);
            Node2 item = (Node2) o[0];
            if (item == null) {
                continue;
            }
            Point[] p = (Point[]) o[1];
            for (int j = 0; j < p.length; j++) {
                // Points are appended to each item's children even while laying out, because this
                // runs before the isLayingOut return.
                item.getChildren().add(p[j]);
            }
        }
        if (owner.isLayingOut()) {
            return;
        }
        GraphicsState state = canvas3.saveState();
        canvas3.setFlag(4, true);
        if (list.size() > 1) {
            // joins consecutive entries; a null entry breaks the chain
            Point[] left = null;
            int i = 0;
            while (i < list.size() && list.get(i) == null) {
                i++;
            }
            if (i < list.size()) {
                Object[] o = (Object[]) list.get(i);
                left = (Point[]) o[1];
                i++;
            }
            while (i < list.size()) {
                if (list.get(i) != null) {
                    Object[] o = (Object[]) list.get(i);
                    Node2 item = (Node2) o[0];
                    Point[] right = (Point[]) o[1];
                    // drawJoin returns at once for a null item, yet left still advances, so the
                    // chain continues past that entry.
                    drawJoin(canvas3, owner, item, left, right);
                    left = right;
                } else {
                    left = null;
                }
                i++;
            }
        }
        canvas3.restoreState(state);
    }

    public static void drawChain(Canvas3 canvas3, ArrayList svec, Node2 item) {
        // A two-point chain is drawn as a plain connection, with no brush or fill.
        if (svec.size() == 2) {
            item.ensureRenderCache().connect((Point) svec.get(0), (Point) svec.get(1));
            return;
        }
        Path fillPath = new Path();
        final Point[] pts = toPointArray(svec);
        fillPath.addPoints(pts);
        Path gPath = new Path();
        gPath.addPoints(pts);
        BrushPaint paint = item.ensureRenderCache().createBrush(gPath);
        // Same kind 2, partly transparent case as drawPath. The fill is shifted by half the line
        // width, rounded. Example: width 3 gives (int)(1.5+0.5)=2 on both axes.
        if (item.getRenderCache().getKind() == 2 && (item.getRenderCache().getFill().getAlpha() & 0xFF) != 0xFF) {
            PathConverter.convert(fillPath).offset((int) (paint.getLineWidth() / 2.0F + 0.5F), (int) (paint.getLineWidth() / 2.0F + 0.5F));
        }
        item.ensureRenderCache().fillPath(fillPath);
        paint.dispose();
        gPath.release();
        fillPath.release();
    }

    public static void drawPath(Canvas3 canvas3, Point[] points, Node2 item, Rect rect) {
        // Fewer than three points still reads points[0] and points[1], so at least two are
        // required. That line is clamped to rect before it is connected.
        if (points.length < 3) {
            Point s = points[0];
            Point e = points[1];
            Point[] startHolder = {s};
            Point[] endHolder = {e};
            clampLineToBounds(rect, startHolder, endHolder);
            s = startHolder[0];
            e = endHolder[0];
            item.ensureRenderCache().connect(s, e);
            return;
        }
        Point[][] holder = {points};
        removeClosePoints(holder);
        points = holder[0];
        ArrayList seg = new ArrayList();
        Point prev = points[0];
        Point current = points[1];
        ListUtils.add(seg, prev);
        ListUtils.add(seg, current);
        // the polyline is split at corners sharper than 30 degrees
        for (int j = 2; j < points.length; j++) {
            Point next = points[j];
            // angleAtVertex gives radians, and this converts them to degrees. A vertex under 30
            // degrees ends the current chain.
            double angle = angleAtVertex(prev, current, next) * 180.0 / 3.141592653589793;
            boolean shouldSplit = angle < 30;
            // With a kind 2 cache and a fill that is not fully opaque, the polyline is never
            // split, so it is drawn as one chain.
            if (item.getRenderCache().getKind() == 2 && (item.getRenderCache().getFill().getAlpha() & 0xFF) != 0xFF) {
                shouldSplit = false;
            }
            // At a split, the chain so far is drawn, current-to-next is connected on its own, and
            // a new chain starts at current.
            if (shouldSplit) {
                drawChain(canvas3, seg, item);
                item.ensureRenderCache().connect(current, next);
                seg.clear();
                ListUtils.add(seg, current);
            }
            ListUtils.add(seg, next);
            prev = current;
            current = next;
        }
        if (seg.size() > 1) {
            drawChain(canvas3, seg, item);
        }
    }

    /**
     * v1[0] totals the positive values and v2[0] the negative values at category i across all
     * series. Zeros add to neither.
     */
    public static void sumSeries(ItemList7 items, int i, double[] v1, double[] v2) {
        v1[0] = 0;
        v2[0] = 0;
        for (int ci1 = 0; ci1 < items.getCount(); ci1++) {
            double value = items.itemAt(ci1).getChildren().getItem(i).getPosition();
            if (value > 0) {
                v1[0] += value;
            }
            if (value < 0) {
                v2[0] += value;
            }
        }
    }

    /**
     * points[0] ends as the rightmost point and points2[0] as the leftmost, each with its integer
     * key. An empty map leaves both at origin with key 0. Among equal x values the first one
     * iterated wins, and HashMap iteration order is unspecified.
     */
    public static void findExtremes(HashMap hashMap, Point[] points, Point[] points2, int[] is, int[] idx2) {
        points[0] = Point.origin();
        points2[0] = Point.origin();
        is[0] = 0;
        idx2[0] = 0;
        for (MapIterator it = MapUtils.entryIterator(hashMap); it.moveNext();) {
            Point p = (Point) it.value();
            if (Point.equalsPoint(points[0], Point.origin()) || p.getX() > points[0].getX()) {
                points[0] = p;
                is[0] = (int) it.key();
            }
            if (Point.equalsPoint(points2[0], Point.origin()) || p.getX() < points2[0].getX()) {
                points2[0] = p;
                idx2[0] = (int) it.key();
            }
        }
    }

    /**
     * Drops points lying within 1 unit on both axes of the last kept point, so a slow drift is
     * judged against that point, not the previous one. Dropped slots are marked with
     * Point.origin() and filtered out by isEmpty() below. Removal stops once only two points would
     * remain, so arrays of two or fewer come back unchanged. Example:
     * (10,10),(10.5,10.4),(10.9,10.8),(15,15) becomes (10,10),(15,15).
     */
    public static void removeClosePoints(Point[][] pointsArr) {
        Point last = Point.origin();
        int removed = 0;
        if (pointsArr[0].length > 0) {
            last = pointsArr[0][0];
        }
        for (int i = 1; i < pointsArr[0].length; i++) {
            Point cur = pointsArr[0][i];
            if (pointsArr[0].length - removed <= 2) {
                break;
            }
            if (Math.abs(last.getX() - cur.getX()) < 1 && Math.abs(last.getY() - cur.getY()) < 1) {
                pointsArr[0][i] = Point.origin();
                removed++;
            } else {
                last = pointsArr[0][i];
            }
        }
        if (removed > 0) {
            Point[] arr = new Point[pointsArr[0].length - removed];
            int idx = 0;
            for (int i = 0; i < pointsArr[0].length; i++) {
                if (!pointsArr[0][i].isEmpty()) {
                    arr[idx] = pointsArr[0][i];
                    idx++;
                }
            }
            pointsArr[0] = arr;
        }
    }

    public static boolean isOutsideRect(Point position, Rect rect) {
        Bounds bounds = new Bounds(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
        return isOutsideBounds(position, bounds);
    }

    /**
     * Points on an edge count as inside.
     */
    public static boolean isOutsideBounds(Point position, Bounds bounds) {
        return (position.getX() < bounds.getLeft() || position.getX() > bounds.getRight()) || (position.getY() < bounds.getTop() || position.getY() > bounds.getBottom());
    }

    /**
     * True when the chart is shadowed, the mode is 2, the label top lies above the data bottom, or
     * the label top sits exactly on it for a negative value.
     */
    public static boolean shouldSkip(Bounds labelBounds, Rect dataBounds, DataLabelConfig config, boolean isNegative) {
        if (config.getSeries().getChart().isShadowed()) {
            return true;
        }
        if (config.getMode() == 2) {
            return true;
        }
        if (labelBounds.getTop() < dataBounds.getBottom()) {
            return true;
        }
        if (labelBounds.getTop() == dataBounds.getBottom() && isNegative) {
            return true;
        }
        return false;
    }

    /**
     * Both bounds are inclusive, and an empty item is never in range.
     */
    public static boolean isValueInRange(Node2 item, double upper, double lower) {
        if (item.isEmpty()) {
            return false;
        }
        if (item.getPosition() > upper) {
            return false;
        }
        return !(item.getPosition() < lower);
    }

    public static Point[] computeLanePoints(Canvas3 canvas3, ShapeNode shapeNode, float baseX, float offsetX, float level, float laneWidth, int index, int count) {
        // Thickness is a percentage of laneWidth. Example: 50 with laneWidth 20 gives 10.
        final float barThickness = shapeNode.getThickness() * laneWidth / 100.0F;
        final Point[] rc = new Point[2];
        MathUtil.fillWithOrigin(rc);
        final float y1 = shapeNode.getTopEdgeRef().getValue();
        final ChartAxis axis = shapeNode.getCenterPort();
        final float laneSpan = shapeNode.getTopEdgeRef().getHeight();
        float laneCount = count;
        float eachLen = laneSpan / laneCount;
        float midPoint = laneCount / 2.0F;
        // An inverted axis counts lanes from the other end and always takes the else branch below.
        float value = axis.isInverted() ? count + 1 - index : index;

        if (value <= midPoint && !axis.isInverted()) {
            // Example: count 4, index 1, laneSpan 100, laneWidth 20, thickness 10 gives eachLen 25
            // and midPoint 2. calValue is (25+5+20)*2=100, and rc[1] uses 100-40=60.
            float calValue = ((midPoint - value) * eachLen + barThickness / 2.0F + laneWidth) * 2.0F;
            // The last argument is 0 or 1 in this branch and 3 or 2 in the other, chosen by
            // whether level is at or above y1.
            if (level <= y1) {
                float len = (y1 - level) * 2.0F;
                float pos = baseX + offsetX;
                rc[0] = buildLeaderPoints(shapeNode, pos, len, calValue, 0);
                rc[1] = buildLeaderPoints(shapeNode, pos, len, calValue - laneWidth * 2.0F, 0);
            } else {
                float len = (level - y1) * 2.0F;
                float pos = baseX + offsetX;
                rc[0] = buildLeaderPoints(shapeNode, pos, len, calValue, 1);
                rc[1] = buildLeaderPoints(shapeNode, pos, len, calValue - laneWidth * 2.0F, 1);
            }
        } else {
            float calValue = ((value - midPoint) * eachLen - barThickness / 2.0F - laneWidth) * 2.0F;
            if (level <= y1) {
                float len = (y1 - level) * 2.0F;
                float pos = baseX + offsetX;
                rc[0] = buildLeaderPoints(shapeNode, pos, len, calValue, 3);
                rc[1] = buildLeaderPoints(shapeNode, pos, len, calValue + laneWidth * 2.0F, 3);
            } else {
                float len = (level - y1) * 2.0F;
                float pos = baseX + offsetX;
                rc[0] = buildLeaderPoints(shapeNode, pos, len, calValue, 2);
                rc[1] = buildLeaderPoints(shapeNode, pos, len, calValue + laneWidth * 2.0F, 2);
            }
        }
        return rc;
    }

    public static Point[] toPointArray(List list) {
        Point[] pArr = new Point[list.size()];
        MathUtil.fillWithOrigin(pArr);
        for (int idx = 0; idx < list.size(); idx++) {
            pArr[idx] = (Point) list.get(idx);
        }
        return pArr;
    }

    /**
     * Both i and j are inclusive. Example: i=2, j=4 gives three points. A j below i fails on the
     * negative array size.
     */
    public static Point[] subPointArray(List list, int i, int j) {
        Point[] segment = new Point[j - i + 1];
        MathUtil.fillWithOrigin(segment);
        for (int i1 = i; i1 <= j; i1++) {
            segment[i1 - i] = (Point) list.get(i1);
        }
        return segment;
    }

    /**
     * Returns 1 minus this item's distance from the axis reference, divided by the largest
     * distance on the same side over all series and categories. Example: reference 0, maximum 50,
     * position 20 gives 0.6. The farthest item gives 0. A side with no deviation gives 1.
     */
    public static double normalizedDeviation(Node2 item) {
        ChartAxis axis = item.getLayoutContext().getAxis();
        double axisRef = axis.getScaledReference();
        ItemList7 series = item.getLayoutContext().getItems();
        series.maxCount();
        double maxNegative = 0;
        double maxPositive = 0;
        for (int catIndex = 0; catIndex < item.getOwner().getCount(); catIndex++) {
            for (int sIdx = 0; sIdx < series.getCount(); sIdx++) {
                Node2 sibling = series.itemAt(sIdx).getChildren().getChildAt(catIndex);
                if (sibling != null) {
                    double val = sibling.getPosition();
                    if (val > axisRef && maxPositive < val - axisRef) {
                        maxPositive = val - axisRef;
                    }
                    if (val < axisRef && maxNegative < axisRef - val) {
                        maxNegative = axisRef - val;
                    }
                }
            }
        }
        double pos = axis.clampToRange(item.getPosition());
        // The side is chosen from the raw position, while the distance uses the clamped one.
        if (item.getPosition() >= axisRef) {
            return maxPositive == 0 ? 1 : (maxPositive - (pos - axisRef)) / maxPositive;
        }
        return maxNegative == 0 ? 1 : (maxNegative - (axisRef - pos)) / maxNegative;
    }
}
