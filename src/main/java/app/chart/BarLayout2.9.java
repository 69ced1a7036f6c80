package app.chart;

import app.biff.util.AngleConverter;
import app.biff.util.Values;
import app.util.collections.ListUtils;
import app.chart.core.util.geom.Bounds;
import app.chart.core.util.geom.Point;
import app.chart.core.util.geom.Rect;
import app.chart.drawing.BrushPaint;
import java.util.ArrayList;
import java.util.List;

/**
 * Bar, waterfall and stacked-percentage point layout for one series of a chart, with clipping to
 * the plot rectangle.
 */
public final class BarLayout2
{

    /**
     * Lays out and draws one bar series, category by category, and sets its data-label anchors. It
     * returns Object[] entries for the bars kept.
     */
    public static ArrayList layoutBars(Canvas3 canvas, DrawingElement element, Rect rect) throws Exception
    {
        ShapeNode chart = element.getContext();
        int axisGroup = element.getHandleCount();
        chart.getItems().getCount();
        ItemList7 items = chart.getItems();
        // Both settings are stored as percentages and used here as fractions.
        float overlap = element.getSkewAngle() / 100.0F;
        float gapWidth = element.getWidth() / 100.0F;
        ChartAxis categoryAxis;
        ArrayList categories;
        int seriesCount;
        ChartAxis valueAxis;
        if(axisGroup == 1)
        {
            categoryAxis = chart.getLeftPort();
            valueAxis = chart.getTopPort();
            seriesCount = items.countItems(1, 15);
            categories = chart.getItems().getPrimaryCategories();
        } else
        {
            categoryAxis = chart.getRightPort();
            valueAxis = chart.getBottomPort();
            seriesCount = items.countItems(2, 15);
            categories = chart.getItems().getSecondaryCategories();
        }
        ArrayList visibleCategories = ChartUtils.filterCategories(categories, chart.isVisible());
        // y position of the value axis zero line
        float zeroY = !valueAxis.isReversed() ? rect.getTop() + (float)valueAxis.getMaximum() / (float)(valueAxis.getMaximum() - valueAxis.getMinimum()) * rect.getHeight()
                : rect.getBottom() - (float)valueAxis.getMaximum() / (float)(valueAxis.getMaximum() - valueAxis.getMinimum()) * rect.getHeight();
        valueAxis.getMinimum();
        valueAxis.getMaximum();
        ArrayList result = new ArrayList<>();
        int categoryCount = visibleCategories.size();
        int scaleType = categoryAxis.getScaleType();
        int axisMin = (int)categoryAxis.getMinimum();
        int axisMax = (int)categoryAxis.getMaximum();
        float slotCount;
        // With categories on tick marks in 2D, n categories span n-1 intervals, and half a slot is
        // later taken off each start so bars centre on ticks. A zero count becomes 1 to keep
        // slotWidth finite, and minor ticks add half a slot.
        if(!categoryAxis.isBetweenTickMarks() && !chart.isThreeD())
        {
            slotCount = AxisRenderer.categoryOffset(scaleType, axisMax, axisMin, chart.isVisible());
            if(slotCount == 0.0F)
                slotCount = 1.0F;
            if(categoryAxis.minorTicks)
                slotCount += 0.5F;
        } else
        {
            slotCount = AxisRenderer.categoryOffset(scaleType, axisMax, axisMin, chart.isVisible()) + 1;
        }
        double slotWidth = (double)rect.getWidth() / (double)slotCount;
        ArrayList segments = new ArrayList<>();
        for(int index = 0; index < categoryCount; index++)
        {
            Node2 point = element.getChildren().getPoint(index);
            // Divides the slot so that n bars, each overlapping the next by overlap of a bar, plus
            // one bar-width times gapWidth of gap fill it exactly. For example, 3 series, overlap
            // 0.25, gapWidth 1.5 and slotWidth 80 give a divisor of 4.0, bars of 20, a step of 15
            // and a gap of 30 (3 bars span 50, plus 30 is 80).
            double divisor = seriesCount - (seriesCount - 1) * overlap + gapWidth;
            float barWidth = (float)(slotWidth / divisor);
            float overlapWidth = barWidth * overlap;
            float gapSize = barWidth * gapWidth;
            int category = AngleConverter.convert(Values.formatValue(visibleCategories.get(index)));
            int categoryIndex = AxisRenderer.categoryIndex(scaleType, category, chart.isVisible());
            double categoryOffset = AxisRenderer.categoryOffset(scaleType, categoryIndex, axisMin, chart.isVisible());
            float slotStart = (float)(categoryOffset * slotWidth);
            // Shifts the slot back by half so bars centre on the tick mark.
            if(!categoryAxis.isBetweenTickMarks() && !chart.isThreeD())
                slotStart -= (float)(slotWidth / 2.0);
            float groupX;
            if(categoryAxis.isReversed())
                groupX = rect.getLeft() + rect.getWidth() - slotStart - gapSize / 2.0F - barWidth - 1.0F;
            else
                groupX = rect.getLeft() + slotStart + gapSize / 2.0F + 1.0F;
            List stackSeries = items.findSeries(axisGroup, new int[] {15});
            int stackIndex = items.indexIn(element, axisGroup, new int[] {15});
            // stackIndex does not depend on the category, so on -1 this returns on the first pass
            // with nothing added.
            if(stackIndex == -1)
                return result;
            int seriesIndex = element.getIndexInParent();
            float barX;
            if(categoryAxis.isReversed())
                barX = groupX - stackIndex * (barWidth - overlapWidth);
            else
                barX = groupX + stackIndex * (barWidth - overlapWidth);
            ArrayList shadowItems = new ArrayList<>();
            if(point != null)
            {
                double value = point.getValue();
                double stackedValue = value;
                // add the values of the series stacked below this one
                if(value >= 0.0)
                {
                    for(int i = 0; i < stackIndex; i++)
                    {
                        Node2 other = ((DrawingElement)stackSeries.get(i)).getChildren().getPoint(index);
                        if(other != null)
                        {
                            double otherValue = other.getValue();
                            if(otherValue > 0.0)
                                stackedValue += otherValue;
                        }
                    }
                } else
                {
                    for(int i = 0; i < stackIndex; i++)
                    {
                        Node2 other = ((DrawingElement)stackSeries.get(i)).getChildren().getPoint(index);
                        if(other != null)
                        {
                            double otherValue = other.getValue();
                            if(otherValue <= 0.0)
                                stackedValue += otherValue;
                        }
                    }
                }
                double valueFraction = Math.abs(value) / (valueAxis.getMaximum() - valueAxis.getMinimum());
                double plotHeight = rect.getHeight();
                float barHeight = (float)(plotHeight * valueFraction);
                double stackedFraction = Math.abs(stackedValue) / (valueAxis.getMaximum() - valueAxis.getMinimum());
                double stackedPlotHeight = rect.getHeight();
                float stackedHeight = (float)(stackedFraction * stackedPlotHeight);
                boolean zeroHeight;
                // Zero-height bars are not drawn but can still produce a result entry.
                if(barHeight == 0.0F)
                    zeroHeight = true;
                else
                    zeroHeight = false;
                DataLabel label = element.getOutlineFormat();
                if(label != null && label.getPosition() != 2 && !point.isLabelDeleted())
                {
                    // The label starts at the bar centre on the zero line and moves to the bar's
                    // outer end.
                    Point anchor = new Point(barWidth / 2.0F + barX, zeroY);
                    float offsetX;
                    float offsetY;
                    if(label != null)
                    {
                        double[] offsetXOut = {0.0};
                        double[] offsetYOut = {0.0};
                        DataPoints points = element.getChildren();
                        LabelOffsets.computeOffsets(valueAxis, label, value, index, points, categoryCount, offsetXOut, offsetYOut);
                        double rawOffsetX = offsetXOut[0];
                        double rawOffsetY = offsetYOut[0];
                        // Offsets change from value units to pixels with the same scale as bar
                        // heights, for both axes.
                        offsetX = (float)rawOffsetX / (float)(valueAxis.getMaximum() - valueAxis.getMinimum()) * rect.getHeight();
                        offsetY = (float)rawOffsetY / (float)(valueAxis.getMaximum() - valueAxis.getMinimum()) * rect.getHeight();
                        float labelY;
                        if(!valueAxis.isReversed())
                        {
                            if(value <= 0.0)
                                labelY = anchor.getY() + stackedHeight;
                            else
                                labelY = anchor.getY() - stackedHeight;
                        } else
                        {
                            if(!(value <= 0.0))
                                labelY = anchor.getY() + stackedHeight;
                            else
                                labelY = anchor.getY() - stackedHeight;
                        }
                        anchor.setY(labelY);
                    } else
                    {
                        offsetX = 0.0F;
                        offsetY = 0.0F;
                    }
                    label.setAnchor(anchor, offsetX, offsetY);
                }
                // Bars on the positive side of the zero line have their outer edge stackedHeight
                // away from it and extend barHeight back toward it. For example, range 100, height
                // 200, value 20 on top of 30: barHeight 40, stackedHeight 100, zeroY 170 gives a
                // bar from 70 to 110.
                float barY = (!valueAxis.isReversed() ? !(value < 0.0) : value < 0.0) ? zeroY - stackedHeight : zeroY + stackedHeight - barHeight;
                Bounds bounds = new Bounds(barX, barY, barWidth, barHeight);
                // The unclipped copy is what shouldSkip sees. It is also stored in the stacked
                // result, while layoutBars stores the clipped bounds.
                Bounds original = new Bounds(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
                if(bounds.getY() < rect.getTop())
                {
                    bounds.setHeight(bounds.getHeight() - (rect.getTop() - bounds.getY()));
                    bounds.setY(rect.getTop());
                }
                // Bottom overhang up to 1 pixel is tolerated without trimming.
                if(bounds.getBottom() > rect.getBottom() + 1)
                    bounds.setHeight(bounds.getHeight() - (bounds.getBottom() - rect.getBottom()));
                // Bars wholly left or right of the plot are dropped. Only one horizontal side is
                // trimmed.
                if(bounds.getRight() >= rect.getLeft() && bounds.getMinX() <= rect.getRight())
                {
                    if(bounds.getX() < rect.getLeft())
                    {
                        bounds.setWidth(bounds.getWidth() - (rect.getLeft() - bounds.getX()));
                        bounds.setX(rect.getLeft());
                    } else
                    if(bounds.getRight() > rect.getRight())
                        bounds.setWidth(bounds.getWidth() - (bounds.getRight() - rect.getRight()));
                    // skip bars clipped to less than a third of their width
                    if(bounds.getWidth() + 1.0F >= (barWidth - 1.0F) / 3.0F)
                    {
                        if(!zeroHeight)
                            drawClipped(canvas, point, bounds, zeroY, valueAxis, rect);
                        Object[] entry = new Object[5];
                        boolean aboveZero;
                        // A zero value counts as above zero on a normal axis even though its
                        // centre is on the line.
                        if(bounds.getY() + bounds.getHeight() / 2.0F < zeroY || value == 0.0 && !valueAxis.isReversed())
                            aboveZero = true;
                        else
                            aboveZero = false;
                        entry[0] = seriesIndex;
                        entry[1] = index;
                        entry[2] = bounds;
                        entry[3] = categoryAxis;
                        entry[4] = aboveZero;
                        // Entries are [series index, category, clipped bounds, category axis,
                        // above-zero flag]. They are added only for non-blank points inside the
                        // category axis range for which shouldSkip returns true.
                        if(!point.isBlank() && shouldSkip(original, rect, point.getFormat(), zeroHeight) && category >= axisMin && categoryIndex <= axisMax)
                            ListUtils.addAndIndex(result, (Object)entry);
                        // shadowItems alternates bounds and a Boolean flag, in pairs.
                        if(element.isShadowed())
                        {
                            ListUtils.addAndIndex(shadowItems, bounds);
                            ListUtils.addAndIndex(shadowItems, Boolean.valueOf(aboveZero));
                        }
                    }
                }
            }
            // The one-element array lets linkSegments replace the segments list. It runs for every
            // category, even with no point.
            ArrayList[] segmentHolder = {segments};
            linkSegments(canvas, element, segmentHolder, shadowItems);
            segments = segmentHolder[0];
        }
        return result;
    }

    /**
     * Lays out one waterfall-style series with a running total, drawing bars and connector lines
     * between them. It returns one entry per kept bar.
     */
    public static ArrayList layoutStackedBars(Canvas3 canvas, DrawingElement element, Rect rect, float baseline, double crossValue, int categoryCount) throws Exception
    {
        ShapeNode chart = element.getContext();
        ItemList7 items = chart.getItems();
        int axisGroup = element.getHandleCount();
        ChartAxis categoryAxis;
        ChartAxis valueAxis;
        if(axisGroup == 1)
        {
            categoryAxis = chart.getLeftPort();
            valueAxis = chart.getTopPort();
        } else
        {
            categoryAxis = chart.getRightPort();
            valueAxis = chart.getBottomPort();
        }
        // Maximum, minimum and crossing value are all taken into log space together so range and
        // cross stay comparable.
        double max = valueAxis.isLogarithmic() ? valueAxis.toLogScale(valueAxis.getMaximum()) : valueAxis.getMaximum();
        double min = valueAxis.isLogarithmic() ? valueAxis.toLogScale(valueAxis.getMinimum()) : valueAxis.getMinimum();
        double cross = valueAxis.isLogarithmic() ? valueAxis.toLogScale(crossValue) : crossValue;
        float overlap = element.getSkewAngle() / 100.0F;
        float gapWidth = element.getWidth() / 100.0F;
        ArrayList result = new ArrayList<>();
        // countFromMaximum overrides the categoryCount argument with the axis maximum.
        if(categoryAxis.countFromMaximum)
            categoryCount = (int)categoryAxis.getMaximum();
        float slotCount;
        if(!categoryAxis.isBetweenTickMarks() && !chart.isThreeD())
        {
            slotCount = categoryCount - 1;
            if(slotCount == 0.0F)
                slotCount = 1.0F;
            if(categoryAxis.minorTicks)
                slotCount += 0.5F;
        } else
        {
            slotCount = categoryCount;
        }
        double slotWidth = (double)rect.getWidth() / (double)slotCount;
        int stackIndex = items.indexIn(element, axisGroup, new int[] {78});
        if(stackIndex == -1)
            return result;
        int seriesIndex = element.getIndexInParent();
        DataPoints points = element.getChildren();
        Point previousEnd = Point.empty();
        double runningTotal = 0.0;
        for(int index = 0; index < points.getCount(); index++)
        {
            Node2 point = points.getPoint(index);
            float slot = (float)slotWidth;
            // One bar per slot here: a slot of 100 with gapWidth 1.5 gives a bar of 40, offset 30
            // into its slot.
            float barWidth = slot / (1 - 0 * overlap + gapWidth);
            float barOffset = slot * index + barWidth * gapWidth / 2.0F + stackIndex * (barWidth - barWidth * overlap);
            if(!categoryAxis.isBetweenTickMarks() && !chart.isThreeD())
                barOffset -= (float)(slotWidth / 2.0);
            float barX = categoryAxis.isReversed() ? rect.getLeft() + rect.getWidth() - barOffset - barWidth : rect.getLeft() + barOffset;
            if(point != null && !point.isBlank())
            {
                // Waterfall sum: 100, +30, -20 give totals of 100, 130 and 110. A total point
                // discards the sum and starts again from its own value.
                runningTotal += point.getValue();
                // a total point restarts the running sum at its own value
                if(point.isTotal())
                    runningTotal = point.getValue();
                double value = point.getValue();
                double absValue = Math.abs(value);
                double range = max - min;
                double plotHeight = rect.getHeight();
                float barHeight = (float)(plotHeight * (absValue / range));
                double scaleHeight = rect.getHeight();
                // Places the level of the running total relative to the crossing value; y grows
                // downward. For example, cross 0, running total 130, range 200, height 400 and
                // baseline 300 give 40. For a positive value this is the top edge and the bar
                // reaches down to the previous total.
                float barY = baseline + (float)((cross - runningTotal) / range * scaleHeight);
                // For a negative value the running total is the lower end, so the top edge moves
                // up by the bar height. That top edge is the previous total.
                if(value < 0.0)
                    barY -= barHeight;
                Bounds bounds = new Bounds(barX, barY, barWidth, barHeight);
                Bounds original = new Bounds(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
                if(bounds.getY() < rect.getTop())
                {
                    bounds.setHeight(bounds.getHeight() - (rect.getTop() - bounds.getY()));
                    bounds.setY(rect.getTop());
                }
                if(bounds.getBottom() > rect.getBottom() + 1)
                    bounds.setHeight(bounds.getHeight() - (bounds.getBottom() - rect.getBottom()));
                if(bounds.getRight() >= rect.getLeft() && bounds.getMinX() <= rect.getRight())
                {
                    if(bounds.getX() < rect.getLeft())
                    {
                        bounds.setWidth(bounds.getWidth() - (rect.getLeft() - bounds.getX()));
                        bounds.setX(rect.getLeft());
                    } else
                    if(bounds.getRight() > rect.getRight())
                        bounds.setWidth(bounds.getWidth() - (bounds.getRight() - rect.getRight()));
                    // A clipped bar is kept only at a third of its width or more, with 1 pixel of
                    // slack on each side. For example, barWidth 31 keeps a width of 9, since 10 >=
                    // 10.
                    if(bounds.getWidth() + 1.0F >= (barWidth - 1.0F) / 3.0F)
                    {
                        drawClipped(canvas, point, bounds, baseline, valueAxis, rect);
                        // This is the end the connector arrives at: the level of the previous
                        // total, or a total bar's top (bottom if negative). It uses the unclipped
                        // barY, so it may lie outside the plot.
                        Point connectorEnd;
                        if(point.isTotal())
                        {
                            if(value >= 0.0)
                                connectorEnd = new Point(bounds.getX(), barY);
                            else
                                connectorEnd = new Point(bounds.getX(), bounds.getBottom());
                        } else
                        if(value >= 0.0)
                            connectorEnd = new Point(bounds.getX(), bounds.getBottom());
                        else
                            connectorEnd = new Point(bounds.getX(), barY);
                        // connector line from the previous bar to this one
                        if(!previousEnd.isEmpty() && element.getSeriesLines().isVisible())
                        {
                            // The explicit connector format is used only when both it and its line
                            // are non-automatic. Otherwise a 75% tint of the theme's tx1 colour is
                            // drawn at full alpha.
                            if(!element.getConnectorFormat().isAutomatic() && !element.getConnectorFormat().getLine().isAutomatic())
                            {
                                element.getConnectorFormat().draw(previousEnd, connectorEnd);
                            } else
                            {
                                Color textColor = chart.getTheme().getColorScheme().getColor("tx1");
                                Color lineColor = Color.withAlpha(255, chart.getTheme().getColorScheme().tint(textColor, 0.75));
                                canvas.drawLine(new BrushPaint(lineColor), previousEnd, connectorEnd);
                            }
                        }
                        // The next connector leaves from this bar's right edge at its new total
                        // level. Blank or dropped points leave previousEnd unchanged, so the line
                        // bridges them.
                        previousEnd = value >= 0.0 ? new Point(bounds.getRight(), bounds.getY()) : new Point(bounds.getRight(), bounds.getBottom());
                        Object[] entry = new Object[5];
                        boolean positive = value >= 0.0;
                        entry[0] = seriesIndex;
                        entry[1] = index;
                        entry[2] = original;
                        entry[3] = categoryAxis;
                        entry[4] = positive;
                        // The entry stores the unclipped bounds and whether the value is
                        // non-negative.
                        if(shouldSkip(original, rect, point.getFormat(), false))
                            ListUtils.addAndIndex(result, (Object)entry);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Computes the point positions of series of types 39 and 42 as stacked percentages and draws
     * markers, high-low, drop lines and up/down bars. It returns null when measureOnly is set.
     */
    public static ArrayList layoutClusteredBars(Canvas3 canvas, DrawingElement element, Rect rect, float baseline, int categoryCount, boolean measureOnly) throws Exception
    {
        ShapeNode chart = element.getContext();
        int[] lineTypes = {39, 42};
        int axisGroup = element.getHandleCount();
        ChartAxis valueAxis;
        ChartAxis categoryAxis;
        if(axisGroup == 1)
        {
            categoryAxis = chart.getLeftPort();
            valueAxis = chart.getTopPort();
        } else
        {
            categoryAxis = chart.getRightPort();
            valueAxis = chart.getBottomPort();
        }
        if(categoryAxis.getType() == 2)
            return layoutLinesOnValueAxis(canvas, element, rect, baseline, measureOnly);
        float zeroY = !valueAxis.isReversed() ? rect.getTop() + (float)valueAxis.getMaximum() / (float)(valueAxis.getMaximum() - valueAxis.getMinimum()) * rect.getHeight()
                : rect.getBottom() - (float)valueAxis.getMaximum() / (float)(valueAxis.getMaximum() - valueAxis.getMinimum()) * rect.getHeight();
        ItemList7 items = chart.getItems();
        items.getCount();
        float gapWidth = element.getWidth() / 100.0F;
        double min = valueAxis.getMinimum();
        double max = valueAxis.getMaximum();
        boolean dropLines = element.hasDropLines();
        NameTable dropLineFormat = element.getDropLines();
        NameTable highLowFormat = element.getHighLowLines();
        TextLayout upBars = element.getUpBars();
        TextLayout downBars = element.getDownBars();
        ArrayList result = new ArrayList<>();
        int slotTotal;
        if(categoryAxis.countFromMaximum)
            slotTotal = (int)categoryAxis.getMaximum();
        else
            slotTotal = categoryCount;
        float slotCount;
        if(!categoryAxis.isBetweenTickMarks() && !chart.isThreeD())
        {
            slotCount = slotTotal - 1;
            if(slotCount == 0.0F)
                slotCount = 1.0F;
            if(categoryAxis.minorTicks)
                slotCount += 0.5F;
        } else
        {
            slotCount = slotTotal;
        }
        double slotWidth = (double)rect.getWidth() / (double)slotCount;
        ArrayList seriesPoints = new ArrayList<>();
        ArrayList ownPoints = new ArrayList<>();
        List series = items.findSeries(axisGroup, lineTypes);
        for(int s = 0; s < series.size(); s++)
        {
            DrawingElement current = (DrawingElement)series.get(s);
            // When only one series is drawn, seriesPoints no longer lines up with series by index.
            // The high/low pass below is therefore limited to the full-chart case.
            if(!chart.isDrawingSingleSeries() || current.equals(element))
            {
                int stackIndex = items.indexIn(current, axisGroup, lineTypes);
                int currentIndex = current.getIndexInParent();
                ArrayList linePoints = new ArrayList<>();
                ArrayList pointIndexes = new ArrayList<>();
                DataPoints points = current.getChildren();
                for(int index = 0; index < categoryCount; index++)
                {
                    Node2 point = points.getPoint(index);
                    if(point != null && !point.isBlank())
                    {
                        // Points sit on tick marks unless between-tick or 3D layout applies, which
                        // moves them to the slot centre.
                        double offset = (float)slotWidth * index;
                        if(categoryAxis.isBetweenTickMarks() || chart.isThreeD())
                        {
                            double halfSlot = (float)(slotWidth / 2.0);
                            offset += halfSlot;
                        }
                        double x;
                        if(categoryAxis.isReversed())
                        {
                            double right = rect.getLeft() + rect.getWidth();
                            x = right - offset;
                        } else
                        {
                            double left = rect.getLeft();
                            x = left + offset;
                        }
                        double value = point.getValue();
                        double stackedValue = value;
                        if(value >= 0.0)
                        {
                            for(int i = 0; i < stackIndex; i++)
                            {
                                Node2 other = ((DrawingElement)series.get(i)).getChildren().getPoint(index);
                                if(other != null)
                                {
                                    double otherValue = other.getValue();
                                    if(otherValue > 0.0)
                                        stackedValue += otherValue;
                                }
                            }
                        } else
                        {
                            for(int i = 0; i < stackIndex; i++)
                            {
                                Node2 other = ((DrawingElement)series.get(i)).getChildren().getPoint(index);
                                if(other != null)
                                {
                                    double otherValue = other.getValue();
                                    if(otherValue <= 0.0)
                                        stackedValue += otherValue;
                                }
                            }
                        }
                        // sum of all series at this category, for the percentage
                        double total = 0.0;
                        for(int i = 0; i < series.size(); i++)
                        {
                            Node2 other = ((DrawingElement)series.get(i)).getChildren().getPoint(index);
                            if(other != null)
                                total += Math.abs(other.getValue());
                        }
                        float height;
                        if(total == 0.0)
                            height = 0.0F;
                        else
                            height = (float)Math.abs(stackedValue) / (float)total / (float)(valueAxis.getMaximum() - valueAxis.getMinimum()) * rect.getHeight();
                        DataLabel label = element.getOutlineFormat();
                        if(label != null && label.getPosition() != 2 && current.equals(element) && !point.isLabelDeleted())
                        {
                            Point anchor = new Point((float)x, zeroY);
                            float offsetX;
                            float offsetY;
                            if(label != null)
                            {
                                double[] offsetXOut = {0.0};
                                double[] offsetYOut = {0.0};
                                LabelOffsets.computeOffsets(valueAxis, label, value, index, element.getChildren(), categoryCount, offsetXOut, offsetYOut);
                                double rawOffsetX = offsetXOut[0];
                                // Label offsets are turned into the same percentage-of-total units
                                // as height before conversion to pixels.
                                double rawOffsetY = offsetYOut[0] * 100.0 / total;
                                offsetX = (float)(rawOffsetX * 100.0 / total) / (float)(valueAxis.getMaximum() - valueAxis.getMinimum()) * rect.getHeight();
                                offsetY = (float)rawOffsetY / (float)(valueAxis.getMaximum() - valueAxis.getMinimum()) * rect.getHeight();
                                float labelY;
                                if(!valueAxis.isReversed())
                                {
                                    if(value < 0.0)
                                        labelY = anchor.getY() + height;
                                    else
                                        labelY = anchor.getY() - height;
                                } else
                                if(!(value < 0.0))
                                    labelY = anchor.getY() + height;
                                else
                                    labelY = anchor.getY() - height;
                                anchor.setY(labelY);
                            } else
                            {
                                offsetX = 0.0F;
                                offsetY = 0.0F;
                            }
                            if(current.equals(element))
                                label.setAnchor(anchor, offsetX, offsetY);
                        }
                        if(!measureOnly)
                        {
                            float y = (!valueAxis.isReversed() ? !(value < 0.0) : value < 0.0) ? zeroY - height : zeroY + height;
                            Point linePoint = new Point((float)x, y);
                            ListUtils.addAndIndex(linePoints, linePoint);
                            ListUtils.addAndIndex(pointIndexes, Integer.valueOf(index));
                            if(current.equals(element))
                            {
                                ListUtils.addAndIndex(ownPoints, linePoint);
                                Object[] entry = {currentIndex, index, linePoint, categoryAxis};
                                // The range check is given the axis bounds multiplied by 100.
                                if(isInRange(point, max * 100.0, min * 100.0))
                                    ListUtils.addAndIndex(result, (Object)entry);
                            }
                        }
                    } else
                    {
                        // A null placeholder keeps each series' list indexed by category, so that
                        // linePoints.get(index) in the high/low pass below reads the right
                        // category even after blank points.
                        ListUtils.addAndIndex(linePoints, (Object)null);
                        ListUtils.addAndIndex(pointIndexes, Integer.valueOf(index));
                        if(current.equals(element))
                            ListUtils.addAndIndex(ownPoints, (Object)null);
                    }
                }
                if(current.equals(element))
                    routeConnectors(canvas, current, linePoints, pointIndexes, rect);
                ListUtils.addAndIndex(seriesPoints, (Object)linePoints);
            }
        }
        // In measure mode only label anchors are set. Callers get null, not an empty list.
        if(measureOnly)
            return null;
        if(!chart.isDrawingSingleSeries())
            MarkerRenderer.draw(canvas, element, ownPoints, rect);
        if(!chart.isDrawingSingleSeries() && (element.hasHighLowLines() || element.hasDropLines() || element.hasUpDownBars()))
        {
            for(int index = 0; index < categoryCount; index++)
            {
                float lastY = 0.0F;
                int hasSecond = 0;
                int hasFirstSeries = 0;
                int hasLastSeries = 0;
                int hasFirst = 0;
                float lowY = 0.0F;
                float x = 0.0F;
                float highY = 0.0F;
                float firstY = 0.0F;
                // find the highest and lowest point of this category across the series
                for(int s = 0; s < seriesPoints.size(); s++)
                {
                    ArrayList linePoints = (ArrayList)seriesPoints.get(s);
                    Node2 point = ((DrawingElement)series.get(s)).getChildren().getPoint(index);
                    // Excluded and gap points do not count toward high/low or first/last values.
                    if((point == null || !point.isExcluded() && !point.isGap()) && linePoints.size() > index && linePoints.get(index) != null)
                    {
                        Point linePoint = (Point)linePoints.get(index);
                        x = linePoint.getX();
                        if(hasFirst == 0)
                        {
                            highY = linePoint.getY();
                            lowY = linePoint.getY();
                            hasFirst = 1;
                        } else
                        if(hasSecond == 0)
                        {
                            if(highY < linePoint.getY())
                            {
                                float y = linePoint.getY();
                                lowY = highY;
                                highY = y;
                            } else
                            {
                                lowY = linePoint.getY();
                            }
                            hasSecond = 1;
                        } else
                        {
                            if(highY < linePoint.getY())
                                highY = linePoint.getY();
                            if(lowY > linePoint.getY())
                                lowY = linePoint.getY();
                        }
                        // These are the first and last series only. With one series s == 0 wins
                        // the else-if, hasLastSeries stays 0, and no up/down bar is drawn.
                        if(s == 0)
                        {
                            firstY = linePoint.getY();
                            hasFirstSeries = 1;
                        } else
                        if(s == seriesPoints.size() - 1)
                        {
                            lastY = linePoint.getY();
                            hasLastSeries = 1;
                        }
                    }
                }
                // Lines are added only while laying out the last series, so each category gets
                // them once. High-low lines need two points and take precedence over drop lines.
                if(element.equals(series.get(series.size() - 1)))
                {
                    if(element.hasHighLowLines() && hasFirst != 0 && hasSecond != 0)
                        highLowFormat.addLine(x, highY, x, lowY);
                    else
                    if(dropLines && hasFirst != 0)
                        dropLineFormat.addLine(x, lowY, x, baseline);
                }
                if(element.hasUpDownBars() && hasFirstSeries != 0 && hasLastSeries != 0)
                {
                    double divisor = gapWidth + 1.0F;
                    // Up/down bar width is slotWidth/(1+gapWidth), truncated. For example, 100
                    // with gap 1.5 gives 40.
                    int barWidth = (int)(slotWidth / divisor);
                    Bounds bar = new Bounds();
                    // A smaller y is higher on screen, so the first series at or above the last
                    // means the value fell, which gives a down bar. Equal values give a down bar
                    // of zero height.
                    if(firstY <= lastY)
                    {
                        bar.setWidth(barWidth);
                        bar.setHeight(lastY - firstY);
                        bar.setX(x - bar.getWidth() / 2.0F);
                        bar.setY(firstY);
                        addClampedBounds(canvas, downBars, bar);
                    } else
                    {
                        bar.setWidth(barWidth);
                        bar.setHeight(firstY - lastY);
                        bar.setX(x - bar.getWidth() / 2.0F);
                        bar.setY(lastY);
                        addClampedBounds(canvas, upBars, bar);
                    }
                }
            }
        }
        return result;
    }
}
