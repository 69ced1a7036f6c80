package app.chart;

import app.biff.util.AngleConverter;
import app.biff.util.Values;
import app.util.collections.ListUtils;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size;
import java.util.ArrayList;
import java.util.List;

/**
 * Lays out and places the data labels of bar charts within a chart frame.
 */
public final class BarLayout2 {

    /**
     * Builds one label descriptor per labelled point and calls drawBatch once per series as it
     * goes. Each descriptor is {seriesIndex, point index, placeLabelAtSide(x, 0, y),
     * placeLabelAtSide(x, labelWidth, y)}. When getWidth() is outside [0, 360), neither branch
     * runs, so the result is empty and nothing is drawn.
     */
    public static ArrayList layoutLabels(app.chart.Canvas chart,
                                         ChartContext frame,
                                         float pixelOffset,
                                         double top,
                                         int topIndex)
                                  throws Exception
    {
        AxisSet axisSet = frame.getItems();
        axisSet.getCount();
        AxisConfig top_Port = frame.getTopPort();

        AxisConfig yAxis = frame.getLeftPort();
        // An axis type of 2 is handed off entirely to layoutLabelsByCount, which ignores topIndex
        // and derives its slot count from the axis range instead.
        if (yAxis.getAxisType() == 2)
        {
            return layoutLabelsByCount(chart, 
                                       frame, 
                                       pixelOffset, 
                                       top);
        }

        float barWidthPct = frame.getMaxSize()/100F;
        float barSpacingPct = frame.getThickness()/100F;

        ArrayList retVal = new ArrayList();

        // When the top port is logarithmic, max, min and top all go through toLogarithmic, so the
        // later ratio (top - position) / (max - min) is taken in a single space.
        double value = top_Port.getMax();
        if (top_Port.isLogarithmic())
        {
            value = top_Port.toLogarithmic(value);
        }
        double top_max = top_Port.getMin();
        if (top_Port.isLogarithmic())
        {
            top_max = top_Port.toLogarithmic(top_max);
        }
        double top_value = top;
        if (top_Port.isLogarithmic())
        {
            top_value = top_Port.toLogarithmic(top_value);
        }

        // Labels sit in the middle of a category when the axis crosses between categories
        boolean use_max = yAxis.isCrossBetween() || frame.isSuspended();
        int items;
        // The number of slots the edge width is divided into. With use_max there are topIndex
        // slots and labels are shifted to slot centres. Otherwise there are topIndex - 1 gaps
        // between edge-aligned points, e.g. topIndex 5 gives 4. A single point (0 gaps) is forced
        // to 1 so the division below is by a non-zero count.
        if (use_max)
        {
            items = topIndex;
        }
        else
        {
            items = topIndex - 1;
            if (items == 0)
            {
                items = 1;
            }
        }

        // This is float division, e.g. an edge width of 400 across 4 slots gives an itemWidth of
        // 100.
        float itemWidth = frame.getTopEdgeRef().getWidth()/items;
        // For example, getMaxSize() 150 and getThickness() 50 give 1.5 and 0.5, so labelWidth =
        // 1.5 * 100 / 1.5 = 100 for an itemWidth of 100.
        float labelWidth = (barWidthPct * itemWidth) / (barSpacingPct + 1);

        java.util.ArrayList myNodes = new java.util.ArrayList();

        List seriesList = axisSet.sortedItems();
        // getWidth() is split into four 90-wide ranges. The first and third ranges share this loop
        // and the second and fourth share the next; inside each loop, the later range reverses
        // both series and category order.
        if (frame.getWidth() >= 0 && frame.getWidth() < 90
            || frame.getWidth() >= 180 && frame.getWidth() < 270)
        {
            for (int i = 0; i < seriesList.size(); i++)
            {
                // In [0, 90) series are visited from last to first. In [180, 270) the second flip
                // cancels this, so they run first to last.
                int index = (seriesList.size() - 1 - i);
                if (frame.getWidth() >= 180 && frame.getWidth() < 270)
                {
                    index = seriesList.size() - 1 - index;
                }

                // A reversed centre port flips the series order once more. Combined with the flip
                // above, the two can cancel out.
                if (frame.getCenterPort().isReversed())
                {
                    index = seriesList.size() - 1 - index;
                }

                ChartSeries series = (ChartSeries)seriesList.get(index);
                int seriesIndex = series.getIndexInParent();
                DataPoints pointList = series.getChildren();

                for (int j = 0; j < topIndex; j++)
                {
                    int k;
                    // In [180, 270) categories are walked right to left, so k counts down from
                    // topIndex - 1.
                    if (frame.getWidth() >= 180 && frame.getWidth() < 270)
                    {
                        k = (topIndex - 1) - j;
                    }
                    else
                    {
                        k = j;
                    }

                    float x = k * itemWidth;

                    x = frame.getTopEdgeRef().getLeft() + x;
                    if (use_max)
                    {
                        x += itemWidth/2;
                    }
                    // x has already been fixed from the unflipped k. A reversed y axis therefore
                    // changes which point is read for a slot, not where that slot is on screen.
                    if (yAxis.isReversed())
                    {
                        k = (topIndex - 1) - k;
                    }
                    Node2 node = pointList.getPoint(k);
                    // A descriptor is produced only for a non-null point whose isVisible() returns
                    // false. Every other slot gets a null placeholder in myNodes.
                    if ((node != null) && 
                        !node.isVisible())
                    {
                        // This is the point's distance below top as a fraction of the axis span.
                        // For example, min 0, max 100, top 100 and a position of 25 give 0.75, and
                        // an edge height of 200 then gives an itemHeight of 150. If max equals
                        // min, the double division yields Infinity or NaN rather than throwing.
                        double itemValue = ((top_value - top_Port.toScaleValue(node.getPosition()))/
                                            (value - top_max));

                        float itemHeight = (float)(itemValue *
                                           frame.getTopEdgeRef().getHeight());
                        // A reversed top port measures the offset in the opposite direction from
                        // pixelOffset.
                        if (top_Port.isReversed())
                        {
                            itemHeight = -itemHeight;
                        }

                        Object myWorkingData[] = new Object[2];
                        myWorkingData[0] = node;
                        myWorkingData[1] = 
                            computeLanePoints(chart, 
                                              frame, 
                                              pixelOffset,
                                              itemHeight,
                                              x,
                                              labelWidth,
                                              seriesIndex+1,
                                              seriesList.size());

                        // Each entry pairs the point with its lane points for drawBatch. This list
                        // holds only the current series.
                        ListUtils.addAndIndex(myNodes, (Object)myWorkingData);

                        float y = pixelOffset + itemHeight;

                        // The descriptor points are taken at the slot's x and at x + labelWidth,
                        // both at the same y.
                        Object myData[] = new Object[4];
                        myData[0] = Integer.valueOf(seriesIndex);
                        myData[1] = Integer.valueOf(k);
                        myData[2] = placeLabelAtSide(frame, x, 0, y);
                        myData[3] = placeLabelAtSide(frame, x, labelWidth, y);
                        ListUtils.addAndIndex(retVal, (Object)myData);
                    }
                    else
                    {
                        // The null keeps myNodes index-aligned with the slot index j for
                        // drawBatch.
                        ListUtils.addAndIndex(myNodes, (Object)null);
                    }
                }

                // Each series is drawn as its own batch. The list is cleared so the next series
                // does not redraw these nodes.
                drawBatch(chart, frame, (List)myNodes);
                myNodes.clear();
            }
        }
        else if (frame.getWidth() >= 90 && frame.getWidth() < 180
                 || frame.getWidth() >= 270 && frame.getWidth() < 360)
        {
            for (int i = 0; i < seriesList.size(); i++)
            {
                int index;
                // In [90, 180) series run first to last. In [270, 360) they run last to first.
                if (frame.getWidth() >= 270 && frame.getWidth() < 360)
                {
                    index = seriesList.size() - 1 - i;
                }
                else
                {
                    index = i;
                }

                if (frame.getCenterPort().isReversed())
                {
                    index = seriesList.size() - 1 - index;
                }

                ChartSeries series = (ChartSeries)seriesList.get(index);
                int seriesIndex = series.getIndexInParent();
                DataPoints pointList = series.getChildren();

                for (int j = 0; j < topIndex; j++)
                {
                    int k;
                    // In [270, 360) categories are walked right to left.
                    if (frame.getWidth() >= 270 && frame.getWidth() < 360)
                    {
                        k = (topIndex - 1) - j;
                    }
                    else
                    {
                        k = j;
                    }

                    float x = k * itemWidth;

                    x = frame.getTopEdgeRef().getLeft() + x;
                    if (use_max)
                    {
                        x += itemWidth/2;
                    }
                    if (yAxis.isReversed())
                    {
                        k = (topIndex - 1) - k;
                    }
                    Node2 node = pointList.getPoint(k);
                    if ((node != null) && 
                        !node.isVisible())
                    {
                        double itemValue = ((top_value - top_Port.toScaleValue(node.getPosition()))/
                                            (value - top_max));

                        float itemHeight = (float)(itemValue *
                                           frame.getTopEdgeRef().getHeight());
                        if (top_Port.isReversed())
                        {
                            itemHeight = -itemHeight;
                        }

                        Object myWorkingData[] = new Object[2];
                        myWorkingData[0] = node;
                        myWorkingData[1] = 
                            computeLanePoints(chart, 
                                              frame, 
                                              pixelOffset,
                                              itemHeight,
                                              x,
                                              labelWidth,
                                              seriesIndex+1,
                                              seriesList.size());

                        ListUtils.addAndIndex(myNodes, (Object)myWorkingData);

                        float y = pixelOffset + itemHeight;

                        Object myData[] = new Object[4];
                        myData[0] = Integer.valueOf(seriesIndex);
                        myData[1] = Integer.valueOf(k);
                        myData[2] = placeLabelAtSide(frame, x, 0, y);
                        myData[3] = placeLabelAtSide(frame, x, labelWidth, y);
                        ListUtils.addAndIndex(retVal, (Object)myData);
                    }
                }

                drawBatch(chart, frame, (List)myNodes);
                myNodes.clear();
            }
        }
        return retVal;
    }

    /**
     * Each descriptor must be a 5-element array {Integer seriesIndex, Integer itemIndex, Point,
     * Boolean overlap, Point tickPoint}; any other shape fails with a ClassCastException or an
     * index error. The label is centred horizontally on the point.
     */
    public static void placeLabels(app.chart.Canvas chart,
                                   ChartContext frame,
                                   ArrayList labelDescriptors)
                            throws Exception
    {
        AxisSet axisSet = frame.getItems();
        for (int i = 0; i < labelDescriptors.size(); i++)
        {
            Object myData[] = (Object[])labelDescriptors.get(i);
            int seriesIndex = ((Integer)myData[0]).intValue();
            int itemIndex = ((Integer)myData[1]).intValue();
            Point point = (Point)myData[2];
            boolean overlap = ((Boolean)myData[3]).booleanValue();
            Point tickPoint = (Point)myData[4];

            ChartSeries series = axisSet.itemAt(seriesIndex);
            DataLabelConfig dlc = series.getChildren().getPoint(itemIndex).getDataLabel();

            Size size = LabelFormatter2.measureLabel(chart, frame.getLeftPort(), axisSet, 
                                                     seriesIndex, itemIndex, 
                                                     (int)frame.getTopEdgeRef().getWidth());

            float x = point.getX() - size.getWidth()/2;
            float pointY = point.getY();
            // With overlap the label sits above the point with a 4-unit gap, otherwise it sits 4
            // units below. For example, pointY 100 and height 12 give y = 84 with overlap or 104
            // without.
            float y = overlap ? pointY - size.getHeight() - 4 : pointY + 4;

            dlc.getLayout().requestedBounds = new Rect(
                                             MathUtil.toCoordinate((double)x),
                                             MathUtil.toCoordinate((double)y),
                                             MathUtil.toExtent((double)size.getWidth()),
                                             MathUtil.toExtent((double)size.getHeight()));
            // recalculate() runs right after requestedBounds is set and before bounds is read, so
            // updateLabel and drawLeaderLine see bounds derived from this request.
            dlc.getLayout().recalculate();
            LabelFormatter2.updateLabel(chart, frame.getLeftPort(), axisSet, 
                                        seriesIndex, itemIndex, dlc.getLayout().bounds);
            // drawLeaderLine is called only for a printable series whose layout does not have a
            // leader line that is both present and visible.
            boolean showLeaders = dlc.getLayout().hasLeaderLine() && dlc.getLayout().isLeaderLineVisible();
            if (series.isPrintable() && !showLeaders)
            {
                LabelFormatter2.drawLeaderLine(chart, series.getTopHandles(), dlc.getLayout().bounds, tickPoint, 4);
            }
        }
    }

    /**
     * This is the slot-by-value variant. Slots come from the y-axis range, and each label's slot
     * comes from its category label's numeric value, so a missing category leaves a gap instead of
     * shifting later labels left.
     */
    public static ArrayList layoutLabelsByCount(app.chart.Canvas chart, 
                                                ChartContext frame,
                                                float pixelOffset,
                                                double top)
                                  throws Exception
    {
        AxisSet axisSet = frame.getItems();
        axisSet.getCount();
        AxisConfig top_Port = frame.getTopPort();
        AxisConfig yAxis = frame.getLeftPort();
        AxisConfig center_Port = frame.getCenterPort();

        float barWidthPct = frame.getMaxSize()/100F;
        float barSpacingPct = frame.getThickness()/100F;

        ArrayList retVal = new ArrayList();

        int calculationFlags = yAxis.getCalculationFlags();
        // The axis limits are truncated toward zero, e.g. a minimum of 10.7 becomes 10.
        int minimum = (int)yAxis.getMin();
        int maximum = (int)yAxis.getMax();

        boolean use_max = yAxis.isCrossBetween() || frame.isSuspended();

        // Expand the item count
        int topIndex = CategoryAxisMath.unitsBetween(calculationFlags, maximum, minimum, frame.isVisible());
        // With use_max there is one more slot than the units between min and max, e.g. 4 units
        // give 5 slots. Otherwise only a zero result is raised to 1, so itemWidth never divides by
        // zero on this path.
        if (use_max)
        {
            topIndex += 1;
        }
        else
        {
            if (topIndex == 0)
            {
                topIndex = 1;
            }
        }

        float itemWidth = frame.getTopEdgeRef().getWidth()/topIndex;

        double value = top_Port.getMax();
        if (top_Port.isLogarithmic())
        {
            value = top_Port.toLogarithmic(value);
        }
        double top_max = top_Port.getMin();
        if (top_Port.isLogarithmic())
        {
            top_max = top_Port.toLogarithmic(top_max);
        }
        double top_value = top;
        if (top_Port.isLogarithmic())
        {
            top_value = top_Port.toLogarithmic(top_value);
        }

        float labelWidth = (barWidthPct * itemWidth) / (barSpacingPct + 1);

        java.util.ArrayList myNodes = new java.util.ArrayList();

        List seriesList = axisSet.sortedItems();

        // The category labels always come from the first item of the axis set, and itemCount
        // bounds the inner loop for every series.
        ArrayList workingLabels = ChartUtils.getCategoryLabels(frame.getItems().getFirst(),
                                                               frame.isVisible());
        int itemCount = workingLabels.size();

        if (frame.getWidth() >= 0 && frame.getWidth() < 90
            || frame.getWidth() >= 180 && frame.getWidth() < 270)
        {
            for (int i = 0; i < seriesList.size(); i++)
            {
                int arrayIndex = (seriesList.size() - 1 - i);
                if (frame.getWidth() >= 180 && frame.getWidth() < 270)
                {
                    arrayIndex = seriesList.size() - 1 - arrayIndex;
                }

                // Use the center port to determine the ordering for the
                // items, using the ordering of the y1 axis.
                if (center_Port.isReversed())
                {
                    arrayIndex = seriesList.size() - 1 - arrayIndex;
                }

                ChartSeries series = (ChartSeries)seriesList.get(arrayIndex);
                int seriesIndex = series.getIndexInParent();
                DataPoints pointList = series.getChildren();

                for (int j = 0; j < itemCount; j++)
                {
                    int labelIndex;
                    // In [180, 270) labels are walked from last to first.
                    if (frame.getWidth() >= 180 && frame.getWidth() < 270)
                    {
                        labelIndex = itemCount - 1 - j;
                    }
                    else
                    {
                        labelIndex = j;
                    }

                    // The label text is formatted, parsed back to a number and converted to axis
                    // units. It is then offset from the truncated axis minimum to give the slot.
                    int cat = CategoryAxisMath.toUnits(
                                  calculationFlags,
                                  AngleConverter.toNumber(
                                  Values.formatValue(
                                  workingLabels.get(labelIndex))),
                                  frame.isVisible()
                                  );

                    cat = CategoryAxisMath.unitsBetween(calculationFlags, cat, (int)yAxis.getMin(), 
                                                        frame.isVisible());
                    // x depends on the label's value, not on the loop position j.
                    float x = cat * itemWidth;

                    x = frame.getTopEdgeRef().getLeft() + x;
                    if (use_max)
                    {
                        x += itemWidth/2;
                    }
                    // A reversed y axis mirrors only the point index within itemCount. x stays
                    // tied to the category value.
                    int nodeIndex = labelIndex;
                    if (yAxis.isReversed())
                    {
                        nodeIndex = itemCount - 1 - nodeIndex;
                    }

                    Node2 node = pointList.getPoint(nodeIndex);
                    if ((node != null) && 
                        !node.isVisible())
                    {
                        double itemValue = ((top_value - top_Port.toScaleValue(node.getPosition()))/
                                            (value - top_max));

                        float itemHeight = (float)(itemValue *
                                           frame.getTopEdgeRef().getHeight());

                        if (top_Port.isReversed())
                        {
                            itemHeight = -itemHeight;
                        }

                        Object myWorkingData[] = new Object[2];
                        myWorkingData[0] = node;
                        myWorkingData[1] = 
                            computeLanePoints(chart, 
                                              frame, 
                                              pixelOffset,
                                              itemHeight,
                                              x,
                                              labelWidth,
                                              seriesIndex+1,
                                              seriesList.size());

                        ListUtils.addAndIndex(myNodes, (Object)myWorkingData);

                        float y = pixelOffset + itemHeight;

                        Object myData[] = new Object[4];
                        myData[0] = Integer.valueOf(seriesIndex);
                        myData[1] = Integer.valueOf(nodeIndex);
                        myData[2] = placeLabelAtSide(frame, x, 0, y);
                        myData[3] = placeLabelAtSide(frame, x, labelWidth, y);
                        ListUtils.addAndIndex(retVal, (Object)myData);
                    }
                    else
                    {
                        // The null keeps myNodes aligned with the label index for drawBatch.
                        ListUtils.addAndIndex(myNodes, (Object)null);
                    }
                }

                drawBatch(chart, frame, (List)myNodes);
                myNodes.clear();
            }
        }
        else if (frame.getWidth() >= 90 && frame.getWidth() < 180
                 || frame.getWidth() >= 270 && frame.getWidth() < 360)
        {
            for (int i = 0; i < seriesList.size(); i++)
            {
                int arrayIndex;
                if (frame.getWidth() >= 270 && frame.getWidth() < 360)
                {
                    arrayIndex = seriesList.size() - 1 - i;
                }
                else
                {
                    arrayIndex = i;
                }

                // Use the center port to determine the ordering for the
                // items, using the ordering of the y1 axis.
                if (center_Port.isReversed())
                {
                    arrayIndex = seriesList.size() - 1 - arrayIndex;
                }

                ChartSeries series = (ChartSeries)seriesList.get(arrayIndex);
                int seriesIndex = series.getIndexInParent();
                DataPoints pointList = series.getChildren();

                for (int j = 0; j < itemCount; j++)
                {
                    int labelIndex;
                    // In [270, 360) labels are walked from last to first.
                    if (frame.getWidth() >= 270 && frame.getWidth() < 360)
                    {
                        labelIndex = itemCount - 1 - j;
                    }
                    else
                    {
                        labelIndex = j;
                    }

                    int cat = CategoryAxisMath.toUnits(
                                  calculationFlags,
                                  AngleConverter.toNumber(
                                  Values.formatValue(
                                  workingLabels.get(labelIndex))),
                                  frame.isVisible()
                                  );

                    cat = CategoryAxisMath.unitsBetween(calculationFlags, cat, (int)yAxis.getMin(), 
                                                        frame.isVisible());
                    float x = cat * itemWidth;

                    x = frame.getTopEdgeRef().getLeft() + x;
                    if (use_max)
                    {
                        x += itemWidth/2;
                    }
                    int nodeIndex = labelIndex;
                    if (yAxis.isReversed())
                    {
                        nodeIndex = itemCount - 1 - nodeIndex;
                    }

                    Node2 node = pointList.getPoint(nodeIndex);
                    if ((node != null) && 
                        !node.isVisible())
                    {
                        double itemValue = ((top_value - top_Port.toScaleValue(node.getPosition()))/
                                            (value - top_max));

                        float itemHeight = (float)(itemValue *
                                           frame.getTopEdgeRef().getHeight());

                        if (top_Port.isReversed())
                        {
                            itemHeight = -itemHeight;
                        }

                        Object myWorkingData[] = new Object[2];
                        myWorkingData[0] = node;
                        myWorkingData[1] = 
                            computeLanePoints(chart, 
                                              frame, 
                                              pixelOffset,
                                              itemHeight,
                                              x,
                                              labelWidth,
                                              seriesIndex+1,
                                              seriesList.size());

                        ListUtils.addAndIndex(myNodes, (Object)myWorkingData);

                        float y = pixelOffset + itemHeight;

                        Object myData[] = new Object[4];
                        myData[0] = Integer.valueOf(seriesIndex);
                        myData[1] = Integer.valueOf(nodeIndex);
                        myData[2] = placeLabelAtSide(frame, x, 0, y);
                        myData[3] = placeLabelAtSide(frame, x, labelWidth, y);
                        ListUtils.addAndIndex(retVal, (Object)myData);
                    }
                }

                drawBatch(chart, frame, (List)myNodes);
                myNodes.clear();
            }
        }
        return retVal;                
    }

    /**
     * Expects 5-element descriptors {Integer seriesIndex, Integer itemIndex, Point dataPoint,
     * Point tickPoint, Point tickPoint1}. The label is centred on dataPoint both ways, and the
     * leader line is anchored at one of the two tick points.
     */
    public static void placeLabelsWithLeaders(app.chart.Canvas chart,
                                              ChartContext frame,
                                              ArrayList labelDescriptors)
                                throws Exception
    {
        AxisSet axisSet = frame.getItems();
        for (int i = 0; i < labelDescriptors.size(); i++)
        {
            Object myData[] = (Object[])labelDescriptors.get(i);
            int seriesIndex = ((Integer)myData[0]).intValue();
            int itemIndex = ((Integer)myData[1]).intValue();
            Point dataPoint = (Point)myData[2];
            Point tickPoint = (Point)myData[3];
            Point tickPoint1 = (Point)myData[4];

            ChartSeries series = axisSet.itemAt(seriesIndex);
            DataLabelConfig dlc = series.getChildren().getPoint(itemIndex).getDataLabel();

            Size size = LabelFormatter2.measureLabel(chart, 
                                                     frame.getLeftPort(), 
                                                     axisSet, 
                                                     seriesIndex, 
                                                     itemIndex, 
                                                     (int)frame.getTopEdgeRef().getWidth());
            // Position the source text first at the center of the series element
            float x = dataPoint.getX() - size.getWidth()/2;
            float y = dataPoint.getY() - size.getHeight()/2;

            // Next store the actual bounds
            dlc.getLayout().requestedBounds = new Rect(MathUtil.toCoordinate((double)x),
                                             MathUtil.toCoordinate((double)y),
                                             MathUtil.toExtent((double)size.getWidth()),
                                             MathUtil.toExtent((double)size.getHeight()));
            dlc.getLayout().recalculate();
            LabelFormatter2.updateLabel(chart, 
                                        frame.getLeftPort(), 
                                        axisSet, 
                                        seriesIndex, 
                                        itemIndex, 
                                        dlc.getLayout().bounds);
            boolean showLeaders = dlc.getLayout().hasLeaderLine() && dlc.getLayout().isLeaderLineVisible();
            if (series.isPrintable() && !showLeaders)
            {
                float tickY = dlc.getLayout().bounds.getY() + dlc.getLayout().bounds.getHeight()/2;
                float loc = tickPoint.getX() + tickPoint1.getX();
                loc /= 2;

                // A new Point is built so that setX below changes only this anchor and not the
                // descriptor's tickPoint.
                Point leaderPoint = new Point(tickPoint.getX(),
                                              tickPoint.getY());
                if (tickY > loc)
                {
                    leaderPoint.setX(tickPoint1.getX());
                }
                LabelFormatter2.drawLeaderLine(chart,
                                               series.getTopHandles(),
                                               dlc.getLayout().bounds,
                                               leaderPoint,
                                               4);
            }
        }
    }

    /**
     * Expects descriptors of at least 4 elements {Integer, Integer, Point point, Point tickPoint}.
     * The label starts 4 units right of point and is centred vertically on it.
     */
    public static void placeLabelsRight(app.chart.Canvas chart,
                                        ChartContext frame,
                                        ArrayList labelDescriptors)
                                 throws Exception
    {
        AxisSet axisSet = frame.getItems();
        for (int i = 0; i < labelDescriptors.size(); i++)
        {
            Object myData[] = (Object[])labelDescriptors.get(i);
            int seriesIndex = ((Integer)myData[0]).intValue();
            int itemIndex = ((Integer)myData[1]).intValue();
            Point point = (Point)myData[2];
            Point tickPoint = (Point)myData[3];

            ChartSeries series = axisSet.itemAt(seriesIndex);
            DataLabelConfig dlc = series.getChildren().getPoint(itemIndex).getDataLabel();

            Size size = LabelFormatter2.measureLabel(chart, frame.getLeftPort(), axisSet, 
                                                     seriesIndex, itemIndex, 
                                                     (int)frame.getTopEdgeRef().getWidth());

            // For example, a point at (50, 100) with a label 12 high gives a top-left of (54, 94).
            float x = point.getX() + 4;
            float y = point.getY() - size.getHeight()/2;

            dlc.getLayout().requestedBounds = new Rect(
                                             MathUtil.toCoordinate((double)x),
                                             MathUtil.toCoordinate((double)y),
                                             MathUtil.toExtent((double)size.getWidth()),
                                             MathUtil.toExtent((double)size.getHeight()));
            dlc.getLayout().recalculate();
            LabelFormatter2.updateLabel(chart, frame.getLeftPort(), axisSet, 
                                        seriesIndex, itemIndex, dlc.getLayout().bounds);
            boolean showLeaders = dlc.getLayout().hasLeaderLine() && dlc.getLayout().isLeaderLineVisible();
            if (series.isPrintable() && !showLeaders)
            {
                LabelFormatter2.drawLeaderLine(chart, series.getTopHandles(), dlc.getLayout().bounds, tickPoint, 4);
            }
        }

    }

    /**
     * Expects the same 4-element descriptors as placeLabelsRight, but centres the label on point
     * both horizontally and vertically.
     */
    public static void placeLabelsLeft(app.chart.Canvas chart,
                                       ChartContext frame,
                                       ArrayList labelDescriptors)
                                throws Exception
    {
        AxisSet axisSet = frame.getItems();
        for (int i = 0; i < labelDescriptors.size(); i++)
        {
            Object myData[] = (Object[])labelDescriptors.get(i);
            int seriesIndex = ((Integer)myData[0]).intValue();
            int itemIndex = ((Integer)myData[1]).intValue();
            Point point = (Point)myData[2];
            Point tickPoint = (Point)myData[3];

            ChartSeries series = axisSet.itemAt(seriesIndex);
            DataLabelConfig dlc = series.getChildren().getPoint(itemIndex).getDataLabel();

            Size size = LabelFormatter2.measureLabel(chart, frame.getLeftPort(), axisSet, 
                                                     seriesIndex, itemIndex, 
                                                     (int)frame.getTopEdgeRef().getWidth());

            float x = point.getX() - size.getWidth()/2;
            float y = point.getY() - size.getHeight()/2;

            dlc.getLayout().requestedBounds = new Rect(
                                             MathUtil.toCoordinate((double)x),
                                             MathUtil.toCoordinate((double)y),
                                             MathUtil.toExtent((double)size.getWidth()),
                                             MathUtil.toExtent((double)size.getHeight()));
            dlc.getLayout().recalculate();
            LabelFormatter2.updateLabel(chart, frame.getLeftPort(), axisSet, 
                                        seriesIndex, itemIndex, dlc.getLayout().bounds);
            boolean showLeaders = dlc.getLayout().hasLeaderLine() && dlc.getLayout().isLeaderLineVisible();
            if (series.isPrintable() && !showLeaders)
            {
                LabelFormatter2.drawLeaderLine(chart, series.getTopHandles(), dlc.getLayout().bounds, tickPoint, 4);
            }
        }
    }

}
