package app.chart;

import app.biff.util.AngleConverter;
import app.biff.util.Values;
import app.util.collections.ListUtils;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.Rect;
import app.biff.util.geom.render.GraphicsState;
import app.biff.util.geom.render.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Static layout and drawing helpers for bar-like charts. All per-call state lives in the arguments
 * and the lists they fill.
 */
public final class BarLayout2 {

    /**
     * Compute layout for bar-like chart types
     */
    public static ArrayList layoutBars(Canvas3 canvas, ShapeNode shapeNode, float baseline, double unused,
            int mode, double offset) throws Exception {
        ItemList7 items = shapeNode.getItems();
        items.getCount();
        ChartAxis axis = shapeNode.getTopPort();
        ChartAxis axis2 = shapeNode.getLeftPort();
        ArrayList bounds = new ArrayList<>();
        int lower = (int) axis2.getLowerBound();
        int upper = (int) axis2.getUpperBound();
        int scaleType = axis2.getScaleType();
        // Inclusive period count: if diffDates returns 4 for the bounds, there are 5 slots.
        int slotCount = AngleMath.diffDates(scaleType, lower, upper, shapeNode.isVisible()) + 1;
        // Slot width along the top edge, e.g. a range of 500 over 5 slots gives 100.
        float slotSize = shapeNode.getTopEdgeRef().getRange() / slotCount;
        double min = axis.isOverlay() ? axis.scaleValue(axis.getLowerBound()) : axis.getLowerBound();
        double max = axis.isOverlay() ? axis.scaleValue(axis.getUpperBound()) : axis.getUpperBound();
        AxisMetrics metrics = shapeNode.getTopEdgeRef();
        int seriesIndex = 0;
        float spacing = metrics.computeSpacing(false, slotCount, 1);
        float labelBaseline = shapeNode.getTopEdgeRef().getBaseline();
        // Font size acts as a percentage of the spacing: 50 with spacing 40 gives 20.
        float barWidth = shapeNode.getFontSize() * spacing / 100.0F;
        ArrayList categories = ChartUtils.filterItems(shapeNode.getItems().getFirst(), shapeNode.isVisible());
        int size = categories.size();
        int categoryIndex = 0;
        while (categoryIndex < size) {
            int index;
            // Above a width of 180 categories are visited last to first. Each index is still
            // visited exactly once.
            if (shapeNode.getWidth() > 180) {
                index = size - 1 - categoryIndex;
            } else {
                index = categoryIndex;
            }
            // Distance in periods from the category's period start to the axis upper bound, scaled
            // by slotSize: 2 periods at 100 gives 200.
            float slotOffset = AngleMath.diffDates(scaleType, AngleMath.periodStartValue(scaleType,
                    AngleConverter.toAngle(Values.formatValue(categories.get(index))), shapeNode.isVisible()),
                    (int) axis2.getUpperBound(), shapeNode.isVisible()) * slotSize;
            float barLeft = shapeNode.getTopEdgeRef().getStart() + barWidth / 2.0F + slotOffset;
            // Entries for one category are gathered here and drawn only after every series is
            // placed, in the order insertSorted gives them. The list is cleared before the next
            // category.
            ArrayList pending = new ArrayList<>();
            List series = items.sortedItems();
            // seriesIndex is declared outside this loop and only reset to 0 at the end of each
            // category. Moving or dropping that reset would leave every category after the first
            // with no series scanned.
            for (; seriesIndex < series.size(); seriesIndex++) {
                DrawingElement element = (DrawingElement) series.get(seriesIndex);
                int elementIndex = element.getIndexInParent();
                DataPoints points = element.getChildren();
                int pointIndex;
                // A reversed axis mirrors the point index, so index 0 of 5 reads point 4.
                if (axis2.isReversed()) {
                    pointIndex = size - 1 - index;
                } else {
                    pointIndex = index;
                }
                Node2 node = points.getPoint(pointIndex);
                // Null points and points whose isVisible() is true are skipped and add nothing to
                // bounds.
                if (node != null && !node.isVisible()) {
                    // One-element arrays serve as out-parameters. Nothing is placed when
                    // resolveRange returns false.
                    double[] value = {node.getPosition()};
                    double[] base = {0.0};
                    boolean resolved = BarValueResolver.resolveRange(value, base, series, seriesIndex, pointIndex,
                            axis.getLowerBound(), axis.getUpperBound());
                    double start = value[0];
                    double end = base[0];
                    if (resolved) {
                        // The offset is taken off only for the first series, and only in modes 1
                        // and 2.
                        if (mode == 1 && seriesIndex == 0 || mode == 2 && seriesIndex == 0) {
                            start -= offset;
                        }
                        // range is min - max, which is negative when min < max, so the signs flip.
                        // With min 0, max 100, span 400, start 25, end 0 and offset 0, ratio is
                        // -0.25, length -100 and shift 100. Unreversed, top becomes baseline -
                        // 100, length becomes 100 and bottom lands on the baseline. Equal min and
                        // max make range zero and the ratios non-finite.
                        double range = min - max;
                        double ratio = start / range;
                        double span = shapeNode.getTopEdgeRef().getSpan();
                        float length = (float) (span * ratio);
                        double span2 = shapeNode.getTopEdgeRef().getSpan();
                        boolean reversed = axis.isReversed();
                        float shift = (float) ((end - offset) / range * span2) - length;
                        float top;
                        // On a reversed axis length keeps its sign. The same numbers give top =
                        // baseline + 100 and bottom = baseline, so height is -100 unless clamped.
                        if (reversed) {
                            top = baseline + shift;
                        } else {
                            top = baseline - shift;
                            length = -length;
                        }
                        float bottom = length + top;
                        // Keep both edges of the bar inside the plot span
                        if (top > shapeNode.getTopEdgeRef().getEnd()) {
                            top = shapeNode.getTopEdgeRef().getEnd();
                        }
                        // The lower limit is end - span, so with end 500 and span 400 both edges
                        // are held to [100, 500].
                        if (top < shapeNode.getTopEdgeRef().getEnd() - shapeNode.getTopEdgeRef().getSpan()) {
                            top = shapeNode.getTopEdgeRef().getEnd() - shapeNode.getTopEdgeRef().getSpan();
                        }
                        if (bottom > shapeNode.getTopEdgeRef().getEnd()) {
                            bottom = shapeNode.getTopEdgeRef().getEnd();
                        }
                        if (bottom < shapeNode.getTopEdgeRef().getEnd() - shapeNode.getTopEdgeRef().getSpan()) {
                            bottom = shapeNode.getTopEdgeRef().getEnd() - shapeNode.getTopEdgeRef().getSpan();
                        }
                        // Taken from the clamped edges, so it can be negative when bottom ends
                        // above top.
                        float height = bottom - top;
                        // The entry layout is {node, left, top, height, end}. insertSorted reads
                        // slots 2 and 3, and the drawing loop below unpacks slots 0 to 4 by these
                        // positions, so all three must change together.
                        insertSorted(start, new Object[]{node, Float.valueOf(barLeft), Float.valueOf(top),
                                Float.valueOf(height), Double.valueOf(end)}, pending, axis);
                        Point box = layoutSlice(shapeNode, barLeft, spacing, labelBaseline, top, height);
                        float labelOffset;
                        // Outer-aligned elements place labels with no offset; others use
                        // labelBaseline.
                        if (element.isAlignedOuter()) {
                            labelOffset = 0.0F;
                        } else {
                            labelOffset = labelBaseline;
                        }
                        // Label height is measured from baseline, not from the clamped top.
                        float labelY = baseline + height / 2.0F;
                        Point leftLabel = placeLabelAtSide(shapeNode, barLeft, labelOffset, labelY);
                        Point rightLabel = placeLabelAtSide(shapeNode, barLeft + spacing, labelOffset, labelY);
                        ListUtils.addAndIndex(bounds,
                                (Object) new Object[]{Integer.valueOf(elementIndex), Integer.valueOf(pointIndex),
                                        box, leftLabel, rightLabel});
                    }
                }
            }
            // carried restarts at 1.0 for each category and is passed through drawByStyle in the
            // one-element carry array. Points at position 0 take their scales from it.
            double carried = 1.0;
            for (int k = 0; k < pending.size(); k++) {
                Object[] entry = (Object[]) pending.get(k);
                Node2 node = (Node2) entry[0];
                double[] carry = {carried};
                drawByStyle(canvas, node, shapeNode, ((Float) entry[1]).floatValue(), spacing, labelBaseline,
                        ((Float) entry[2]).floatValue(), ((Float) entry[3]).floatValue(),
                        ((Double) entry[4]).doubleValue(), carry);
                carried = carry[0];
            }
            pending.clear();
            categoryIndex++;
            seriesIndex = 0;
        }
        // Holds one {element index, point index, box, left label, right label} array per placed
        // point.
        return bounds;
    }

    /**
     * Inserts an entry into the list ordered by the rounded bottom edge of the bar.
     */
    public static void insertSorted(double value, Object[] entry, ArrayList list, ChartAxis axis) {
        ShapeNode shapeNode = axis.getOwnerNode();
        double entryBottom = (Float) entry[2] + (Float) entry[3];
        // Rounds half up for positive sums, e.g. 12.5 gives 13 and 12.4 gives 12. Negative sums
        // truncate toward zero, so -1.7 gives -1.
        int rounded = (int) (entryBottom + 0.5);
        // An empty list just takes the entry.
        if (list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                Object[] other = (Object[]) list.get(i);
                double otherBottom = (Float) other[2] + (Float) other[3];
                int otherRounded = (int) (otherBottom + 0.5);
                // For direction >= 0 the list is kept in descending rounded-bottom order. A larger
                // bottom goes before the first smaller one; a smaller one walks on and is appended
                // at the end.
                if (shapeNode.getDirection() >= 0) {
                    if (rounded <= otherRounded) {
                        if (rounded != otherRounded) {
                            if (i == list.size() - 1) {
                                ListUtils.addAndIndex(list, (Object) entry);
                                return;
                            }
                            continue;
                        }
                        // On a tie with an unreversed axis, values not below zero go after the
                        // tied entry and negative values go before it; a reversed axis flips this.
                        // The shift is one slot, so with several equal bottoms the entry lands
                        // after only the first of them.
                        if (axis.isReversed() ? !(value > 0.0) : !(value < 0.0)) {
                            i++;
                        }
                    }
                } else if (rounded >= otherRounded) {
                    if (rounded != otherRounded) {
                        if (i == list.size() - 1) {
                            ListUtils.addAndIndex(list, (Object) entry);
                            return;
                        }
                        continue;
                    }
                    // Tie rule for negative direction: an unreversed axis puts values not above
                    // zero after the tied entry, a reversed axis puts values not below zero after
                    // it.
                    if (!axis.isReversed() ? !(value > 0.0) : !(value < 0.0)) {
                        i++;
                    }
                }
                list.add(i, entry);
                return;
            }
            return;
        }
        ListUtils.addAndIndex(list, (Object) entry);
    }

    /**
     * Moves both end points along their line so that they lie within the rectangle's vertical range.
     */
    public static void clampLineToBounds(Rect rect, Point[] start, Point[] end) {

        // Vertical segments are returned unchanged, which also keeps the intercept division away
        // from a zero divisor.
        if (end[0].getX() == start[0].getX()) {
            return;
        }

        // Intercept of the line through both points: for (1,3) and (3,7) it is (3*3 - 1*7) / (3 -
        // 1) = 1. The next line gives the slope (3 - 1) / 1 = 2, and each clamp solves x = (y -
        // intercept) / slope.
        float x = ((start[0].getY() * end[0].getX()) - (start[0].getX() * end[0].getY())) / (end[0].getX() - start[0]
                .getX());
        // The slope is taken from the start point alone, so the start point's x must be nonzero.
        float y = ((start[0].getY()) - x) / (start[0].getX());
        if (start[0].getY() < rect.getTop()) {
            start[0].setY(rect.getTop());
            start[0].setX(((start[0].getY() - x) / y));
        }
        if (start[0].getY() > rect.getMaxY()) {
            start[0].setY(rect.getMaxY());
            start[0].setX(((start[0].getY() - x) / y));
        }
        if (end[0].getY() < rect.getTop()) {
            end[0].setY(rect.getTop());
            end[0].setX(((end[0].getY() - x) / y));
        }
        if (end[0].getY() > rect.getMaxY()) {
            end[0].setY(rect.getMaxY());
            end[0].setX(((end[0].getY() - x) / y));
        }
    }

    /**
     * Normalize style.
     */
    public static void normalizeStyle(Node2 node2) {

        int fixedType = 3;
        ShapeFormat shapeFormat = node2.getGeometryCache();
        // The render cache is obtained before any early return, so it is in place even when no
        // style changes.
        Canvas4 canvas4 = node2.ensureRenderCache();
        boolean displayed = shapeFormat.isDisplayed();
        // Nothing changes unless the format is displayed, not embedded, and its mode is nonzero.
        if (displayed) {
            if (shapeFormat.isEmbedded() || shapeFormat.getMode() == 0) {
                return;
            }

            int lead = node2.getLayoutContext().getWeight();
            // Weight up to 16 resets the alternate color to the default only for an automatic
            // color, and resets the text color unless the cache type is 3. Above 16 the alternate
            // color is reassigned from its stored value.
            if (lead <= 16) {
                displayed = shapeFormat.getColor().isAutomatic();
                if (displayed) {
                    shapeFormat.setAltColor(Color.getDefaultColor());
                }

                int type = canvas4.getType();
                if (type != fixedType) {
                    canvas4.setColor(Color.getDefaultTextColor());
                }
            } else {
                shapeFormat.setAltColor(shapeFormat.getAltColorValue());
            }
        }
    }

    /**
     * Collects the points stored in map for every whole angle from angleStart to angleEnd
     * inclusive and sets them as the node's render path. Keys are looked up as ud % 360, and an
     * angle missing from map leaves a null in the path.
     */
    public static void buildAnglePath(Canvas3 canvas, Node2 node, int angleEnd, int angleStart,
                                      HashMap map) {

        // Wrap the end past the start so the walk always runs forward
        if (angleStart > angleEnd) {
            angleEnd += 360;
        }

        // Inclusive count: start 350 and end 10 wrap to 370 and give 21 points, read from keys 350
        // to 359 and then 0 to 10. Equal angles give one point.
        Point[] arr = new Point[Math.abs(angleEnd - angleStart + 1)];
        MathUtil.initialize(arr);

        int j = 0;
        int ud = angleStart;
        while (ud <= angleEnd) {
            arr[j] = (Point) map.get(ud % 360);
            j++;
            ud++;
        }
        Path path = new Path();
        path.setPoints(arr);
        node.ensureRenderCache().setPath(path);
    }

    /**
     * Draws the node's shape for thing inside rect, then stores the final bounds in the render
     * cache. Heights below 0.0001 and unavailable nodes are left untouched.
     */
    public static void drawClipped(Canvas3 canvas, Node2 node, Bounds thing, float topRef,
                                   ChartAxis axis, Rect rect) throws Exception {

        if (!(thing.getHeight() < 0.0001) && !node.isNotAvailable()) {
            // Any height from 0.0001 up to 1 is raised to 1.
            if (thing.getHeight() < 1.0F) {
                thing.setHeight(1.0F);
            }

            // Clip to the plot area grown by one unit
            Rect thingRect = new Rect(rect.getLeft(), rect.getTop(), rect.getRight(), rect.getBottom());
            thingRect.offset(1, 1);
            // The state saved here is restored as the last step, so the clip covers all drawing in
            // between.
            GraphicsState graphicsState = canvas.saveState();
            canvas.setClip(thingRect);

            // The cache is replaced before normalizeStyle and the checks below read it, so they
            // see the new bounds.
            if (node.getGeometryCache().getMode() != 0 || node.ensureRenderCache().isInverted()) {
                node.setGeometryCache(new Bounds(thing.getX(), thing.getY(), thing.getWidth(),
                        thing.getHeight()));
            }

            normalizeStyle(node);

            if (node.getGeometryCache().getMode() != 0) {
                // Trims the overhang: a bottom of 520 with maxY 500 takes 20 off the height. This
                // is skipped when the render cache is reversed.
                if (thing.getBottom() > rect.getMaxY() && !node.ensureRenderCache().isReversed()) {
                    thing.setHeight(thing.getHeight() - (thing.getBottom() - rect.getMaxY()));
                }
                if (node.getGeometryCache().isEmbedded()
                        && node.getGeometryCache().getFillFormat().getMode() == 4) {
                    node.getGeometryCache().getFillFormat().getGradient().setOffset(node.getPosition());
                }
                // After trimming, heights of 0.1 or less are not drawn, but their bounds are still
                // stored below.
                if (thing.getHeight() > 0.1F) {
                    node.getGeometryCache().drawTransform(thing);
                }
            }
            node.ensureRenderCache().setBounds(thing);
            canvas.restoreState(graphicsState);
        }
    }

    /**
     * Picks per-end width scales by the owner's alignment and draws the bar: alignments 0 to 2 as
     * a bar pair, 3 to 5 as circle geometry, and any other value draws nothing. fromScale goes to
     * the start end and toScale to the end end. toScale stays 1.0 wherever a total is zero.
     */
    public static void drawByStyle(Canvas3 canvas, Node2 node, ShapeNode shapeNode, float left,
                                   float width, float depth, float top, float height, double end,
                                   double[] carry) throws Exception {
        DrawingElement path = node.getOwner().resolveOwner();
        int alignment = path.getAlignment();
        double toScale = 1.0;
        switch (alignment) {
            case 0: {
                float startScale = (float) 1.0;
                float endScale = startScale;
                drawBarPair(canvas, node, shapeNode, left, width, depth, top, height, startScale, endScale);
                break;
            }
            case 1: {
                // When the element is neither picture- nor line-kind, fromScale stays 0 and
                // toScale stays 1.
                double fromScale = 0.0;
                if (path.isPictureKind()) {
                    ArrayList items = shapeNode.getItems().sortedItems();
                    DrawingElement first = (DrawingElement) items.get(0);
                    // Side 1 measures from the base axis upper bound, side 2 from its lower bound,
                    // and anything else from 0.
                    int side = ChartUtils.baselineSide(items);
                    double base;
                    if (side == 1) {
                        base = shapeNode.getBaseAxis().getUpperBound();
                    } else if (side == 2) {
                        base = shapeNode.getBaseAxis().getLowerBound();
                    } else {
                        base = 0.0;
                    }
                    double[] above = {0.0};
                    double[] below = {0.0};
                    sumSeries(path.getParent(), node.indexInParent(), above, below);
                    double aboveTotal = above[0];
                    double belowTotal = below[0];
                    // A zero-position point uses carry[0] for both ends.
                    if (node.getPosition() == 0.0) {
                        fromScale = carry[0];
                        toScale = carry[0];
                    } else {
                        double position = node.getPosition();
                        double adjusted = node.getPosition();
                        if (position > 0.0) {
                            // base is removed only for the first sorted series, compared by
                            // identity.
                            if (path == first) {
                                adjusted -= base;
                            }
                            // Share of the stack left at this point. aboveTotal 100, base 0, end
                            // 40 and position 30 give fromScale 0.6 and toScale (100 - 10) / 100 =
                            // 0.9. A zero total gives fromScale 1.0.
                            fromScale = aboveTotal == 0.0 ? 1.0 : (aboveTotal - end) / (aboveTotal - base);
                            if (aboveTotal != 0.0) {
                                toScale = (aboveTotal - (end - adjusted)) / (aboveTotal - base);
                            }
                        } else {
                            if (path == first) {
                                adjusted -= base;
                            }
                            fromScale = belowTotal == 0.0 ? 1.0 : (belowTotal - end) / (belowTotal - base);
                            if (belowTotal != 0.0) {
                                toScale = (belowTotal - (end - adjusted)) / (belowTotal - base);
                            }
                        }
                    }
                } else if (path.isLineKind()) {
                    double[] above = {0.0};
                    double[] below = {0.0};
                    sumSeries(path.getParent(), node.indexInParent(), above, below);
                    double aboveTotal = above[0];
                    double belowTotal = below[0];
                    if (node.getPosition() == 0.0) {
                        fromScale = carry[0];
                        toScale = carry[0];
                    } else if (node.getPosition() > 0.0) {
                        fromScale = aboveTotal == 0.0 ? 1.0 : (aboveTotal - end) / aboveTotal;
                        if (aboveTotal != 0.0) {
                            toScale = (aboveTotal - (end - node.getPosition())) / aboveTotal;
                        }
                    } else {
                        fromScale = belowTotal == 0.0 ? 1.0 : (belowTotal - end) / belowTotal;
                        if (belowTotal != 0.0) {
                            toScale = (belowTotal - (end - node.getPosition())) / belowTotal;
                        }
                    }
                }
                drawBarPair(canvas, node, shapeNode, left, width, depth, top, height, (float) fromScale,
                        (float) toScale);
                break;
            }
            case 2: {
                double fromScale;
                if (path.isPictureKind()) {
                    double[] above = {0.0};
                    double[] below = {0.0};
                    // Picture kind here takes its totals from computeExtremes rather than
                    // sumSeries.
                    computeExtremes(path.getParent(), node.indexInParent(), above, below);
                    double aboveTotal = above[0];
                    double belowTotal = below[0];
                    if (node.getPosition() == 0.0) {
                        fromScale = carry[0];
                        toScale = carry[0];
                    } else if (!(node.getPosition() > 0.0)) {
                        fromScale = belowTotal == 0.0 ? 1.0 : (belowTotal - end) / belowTotal;
                        if (belowTotal != 0.0) {
                            toScale = (belowTotal - (end - node.getPosition())) / belowTotal;
                        }
                    } else {
                        fromScale = aboveTotal == 0.0 ? 1.0 : (aboveTotal - end) / aboveTotal;
                        if (aboveTotal != 0.0) {
                            toScale = (aboveTotal - (end - node.getPosition())) / aboveTotal;
                        }
                    }
                } else if (!path.isLineKind()) {
                    // Other kinds take fromScale from normalizedDeviation and keep toScale at 1.0.
                    fromScale = (float) normalizedDeviation(node);
                } else {
                    double[] above = {0.0};
                    double[] below = {0.0};
                    sumSeries(path.getParent(), node.indexInParent(), above, below);
                    double aboveTotal = above[0];
                    double belowTotal = below[0];
                    if (node.getPosition() == 0.0) {
                        fromScale = carry[0];
                        toScale = carry[0];
                    } else if (!(node.getPosition() > 0.0)) {
                        fromScale = belowTotal == 0.0 ? 1.0 : (belowTotal - end) / belowTotal;
                        if (belowTotal != 0.0) {
                            toScale = (belowTotal - (end - node.getPosition())) / belowTotal;
                        }
                    } else {
                        fromScale = aboveTotal == 0.0 ? 1.0 : (aboveTotal - end) / aboveTotal;
                        if (aboveTotal != 0.0) {
                            toScale = (aboveTotal - (end - node.getPosition())) / aboveTotal;
                        }
                    }
                }
                drawBarPair(canvas, node, shapeNode, left, width, depth, top, height, (float) fromScale,
                        (float) toScale);
                break;
            }
            case 3: {
                float startScale = (float) 1.0;
                float endScale = startScale;
                buildCircleGeometry(canvas, node, shapeNode, left, width, depth, top, height, startScale,
                        endScale);
                break;
            }
            case 4: {
                // Elements of neither kind keep fromScale 0 and toScale 1.
                double fromScale = 0.0;
                if (path.isPictureKind() || path.isLineKind()) {
                    double[] above = {0.0};
                    double[] below = {0.0};
                    sumSeries(path.getParent(), node.indexInParent(), above, below);
                    double aboveTotal = above[0];
                    double belowTotal = below[0];
                    if (node.getPosition() == 0.0) {
                        fromScale = carry[0];
                        toScale = carry[0];
                    } else if (node.getPosition() > 0.0) {
                        fromScale = aboveTotal == 0.0 ? 1.0 : (aboveTotal - end) / aboveTotal;
                        if (aboveTotal != 0.0) {
                            toScale = (aboveTotal - (end - node.getPosition())) / aboveTotal;
                        }
                    } else {
                        fromScale = belowTotal == 0.0 ? 1.0 : (belowTotal - end) / belowTotal;
                        if (belowTotal != 0.0) {
                            toScale = (belowTotal - (end - node.getPosition())) / belowTotal;
                        }
                    }
                }
                buildCircleGeometry(canvas, node, shapeNode, left, width, depth, top, height, (float) fromScale,
                        (float) toScale);
                break;
            }
            case 5: {
                double fromScale;
                if (path.isPictureKind()) {
                    double[] above = {0.0};
                    double[] below = {0.0};
                    computeExtremes(path.getParent(), node.indexInParent(), above, below);
                    double aboveTotal = above[0];
                    double belowTotal = below[0];
                    if (node.getPosition() == 0.0) {
                        fromScale = carry[0];
                        toScale = carry[0];
                    } else if (!(node.getPosition() > 0.0)) {
                        fromScale = belowTotal == 0.0 ? 1.0 : (belowTotal - end) / belowTotal;
                        if (belowTotal != 0.0) {
                            toScale = (belowTotal - (end - node.getPosition())) / belowTotal;
                        }
                    } else {
                        fromScale = aboveTotal == 0.0 ? 1.0 : (aboveTotal - end) / aboveTotal;
                        if (aboveTotal != 0.0) {
                            toScale = (aboveTotal - (end - node.getPosition())) / aboveTotal;
                        }
                    }
                } else if (!path.isLineKind()) {
                    fromScale = (float) normalizedDeviation(node);
                } else {
                    double[] above = {0.0};
                    double[] below = {0.0};
                    sumSeries(path.getParent(), node.indexInParent(), above, below);
                    double aboveTotal = above[0];
                    double belowTotal = below[0];
                    if (node.getPosition() == 0.0) {
                        fromScale = carry[0];
                        toScale = carry[0];
                    } else if (!(node.getPosition() > 0.0)) {
                        fromScale = belowTotal == 0.0 ? 1.0 : (belowTotal - end) / belowTotal;
                        if (belowTotal != 0.0) {
                            toScale = (belowTotal - (end - node.getPosition())) / belowTotal;
                        }
                    } else {
                        fromScale = aboveTotal == 0.0 ? 1.0 : (aboveTotal - end) / aboveTotal;
                        if (aboveTotal != 0.0) {
                            toScale = (aboveTotal - (end - node.getPosition())) / aboveTotal;
                        }
                    }
                }
                buildCircleGeometry(canvas, node, shapeNode, left, width, depth, top, height, (float) fromScale,
                        (float) toScale);
                break;
            }
        }
    }

    /**
     * Builds the eight corner points of a bar: four at the top edge and four shifted down by the height.
     */
    public static void drawBarPair(Canvas3 canvas, Node2 node, ShapeNode shapeNode, float left, float width,
                                   float depth, float top, float height, float startScale, float endScale)
            throws Exception {
        Point[] corners = new Point[8];
        // Must run before the loop, because corners 4 to 7 are updated through setX and setY
        // rather than assigned.
        MathUtil.initialize(corners);
        float center = shapeNode.getTopEdgeRef().getCenter();
        node.getOwner().resolveOwner();
        Point.origin();
        // Each edge is inset by half the unused width, so scale 0.6 and width 50 move it 10 to the
        // right.
        float startLeft = left + (1.0F - startScale) * width / 2.0F;
        float endLeft = left + (1.0F - endScale) * width / 2.0F;
        // Two passes. The first writes corners 0, 3, 4 and 7 (step 3); the second, after both
        // edges move right by the scaled width, writes 1, 2, 5 and 6 (step 1). End-scale points
        // fill 0 to 3, and start-scale points shifted by height fill 4 to 7.
        int side = 0;
        int step = 3;
        while (side < 2) {
            // extent is twice the distance to the top-edge center. Points left of the center use
            // codes 0 and 3, points right of it use 1 and 2.
            if (endLeft <= center) {
                float extent = (center - endLeft) * 2.0F;
                float scaledDepth = depth * endScale;
                corners[side] = cornerPoint(shapeNode, top, extent, scaledDepth, 0);
                corners[side + step] = cornerPoint(shapeNode, top, extent, scaledDepth, 3);
            } else {
                float extent = (endLeft - center) * 2.0F;
                float scaledDepth = depth * endScale;
                corners[side] = cornerPoint(shapeNode, top, extent, scaledDepth, 1);
                corners[side + step] = cornerPoint(shapeNode, top, extent, scaledDepth, 2);
            }
            if (startLeft <= center) {
                float extent = (center - startLeft) * 2.0F;
                float scaledDepth = depth * startScale;
                Point first = cornerPoint(shapeNode, top, extent, scaledDepth, 0);
                int lowerIndex = side + 4;
                corners[lowerIndex].setX(first.getX());
                corners[lowerIndex].setY(first.getY() + height);
                Point second = cornerPoint(shapeNode, top, extent, scaledDepth, 3);
                int upperIndex = step + side + 4;
                corners[upperIndex].setX(second.getX());
                corners[upperIndex].setY(second.getY() + height);
            } else {
                float extent = (startLeft - center) * 2.0F;
                float scaledDepth = depth * startScale;
                Point first = cornerPoint(shapeNode, top, extent, scaledDepth, 1);
                int lowerIndex = side + 4;
                corners[lowerIndex].setX(first.getX());
                corners[lowerIndex].setY(first.getY() + height);
                Point second = cornerPoint(shapeNode, top, extent, scaledDepth, 2);
                int upperIndex = step + side + 4;
                corners[upperIndex].setX(second.getX());
                corners[upperIndex].setY(second.getY() + height);
            }
            endLeft += width * endScale;
            startLeft += width * startScale;
            side++;
            step = 1;
        }
        // Copies are stored, so the point lists share no objects with corners.
        node.getBasePoints().add(new Point(corners[0].getX(), corners[0].getY()));
        node.getBasePoints().add(new Point(corners[1].getX(), corners[1].getY()));
        node.getBasePoints().add(new Point(corners[2].getX(), corners[2].getY()));
        node.getBasePoints().add(new Point(corners[3].getX(), corners[3].getY()));
        node.getOffsetPoints().add(new Point(corners[4].getX(), corners[4].getY()));
        node.getOffsetPoints().add(new Point(corners[5].getX(), corners[5].getY()));
        node.getOffsetPoints().add(new Point(corners[6].getX(), corners[6].getY()));
        node.getOffsetPoints().add(new Point(corners[7].getX(), corners[7].getY()));
        fillBarPolygon(canvas, shapeNode, node, corners, height);
    }

    /**
     * Routes by the owner's alignment. 3 and 4 build rings with factor 1 and 0; 0 and 1 lay out
     * slices with factor 1 and 0. Other alignments draw nothing.
     */
    public static void drawByMode(Canvas3 canvas, Node2 node, ShapeNode shapeNode, float
            slotSize, float width, float depth, float top, float height, int startIndex, int endIndex)
            throws Exception {
        int alignment = node.getOwner().resolveOwner().getAlignment();
        switch (alignment) {
            case 3:
                buildRingGeometry(canvas, node, shapeNode, slotSize, width, depth, top, height, startIndex,
                        endIndex, 1.0F);
                break;
            case 4:
                buildRingGeometry(canvas, node, shapeNode, slotSize, width, depth, top, height, startIndex,
                        endIndex, 0.0F);
                break;
            case 1:
                layoutSlices(canvas, node, shapeNode, slotSize, width, depth, top, height, startIndex,
                        endIndex, 0.0F);
                break;
            case 0:
                layoutSlices(canvas, node, shapeNode, slotSize, width, depth, top, height, startIndex,
                        endIndex, 1.0F);
                break;
        }
    }
}
