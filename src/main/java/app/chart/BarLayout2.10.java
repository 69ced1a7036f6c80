package app.chart;

import app.biff.util.AngleConverter;
import app.biff.util.Values;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.Rect;
import app.util.collections.ListUtils;
import java.util.ArrayList;
import java.util.List;

public final class BarLayout2 {

   /**
    * Lays out one stacked series against the other series of its group. Each bar's height is its
    * share of the category's absolute total. Returns Object[]{index in parent, category index,
    * point, category axis} for each selected point of line that is in range. A countOnly pass
    * still adjusts leader lines and runs groupIndices and routeConnectors, but builds no points
    * and returns null.
    */
   public static ArrayList layoutBars(
      Canvas2 canvas,
      ChartSeries line,
      Rect pRect,
      float p,
      boolean countOnly) throws Exception
   {
      ChartContext2 cache = line.getContext();
      int[] shapeType = {39, 42};
      int type = line.getHandleCount();
      AxisSet series = cache.getItems();
      series.getCount();
      line.getSkewAngle();
      float widthRatio = line.getWidth() / 100F;

      AxisConfig2 area, below;
      ArrayList list;

      if (type == 1)
      {
         area = cache.getLeftPort();
         below = cache.getTopPort();
         list = cache.getItems().getFirst();
      }
      else
      {
         area = cache.getRightPort();
         below = cache.getBottomPort();
         list = cache.getItems().getSecond();
      }
      list = ListUtil.filter(list, cache.isVisible());

      // y coordinate of the value axis origin
      float ground = !below.isReversed()
            ? pRect.getTop() + (float) below.getUpper() / (float) (below.getUpper() - below.getLower()) * pRect.getHeight()
            : pRect.getBottom() - (float) below.getUpper() / (float) (below.getUpper() - below.getLower()) * pRect.getHeight();

      // The ground above is where value 0 falls. With upper 100, lower -50 and a 300 px plot it is
      // 200 px below the top on a normal axis.
      double low = below.getLower();
      double high = below.getUpper();
      boolean selected = line.isSelected();
      AxisModel path = line.getBottomHandles();
      AxisModel brush = line.getSideHandles();
      TextLayout vertexLayout = line.getVertexHandles();
      TextLayout innerLayout = line.getInnerFrame();

      int maxCount = list.size();
      int categoryCount = area.getCategoryCount();
      int start = (int) area.getLower();
      int end = (int) area.getUpper();
      float categoryPerLineSpan = 0;

      // number of category slots across the plot width
      if (area.isBetweenTicks() || cache.isSuspended())
      {
         // Between ticks each category gets a full slot, so start 0 to end 4 gives 5 slots. On
         // ticks the same range gives 4, since the end categories sit on the edges.
         categoryPerLineSpan = AngleMath.diffDates(categoryCount, end, start, cache.isVisible()) + 1;
      }
      else
      {
         categoryPerLineSpan = AngleMath.diffDates(categoryCount, end, start, cache.isVisible());
         // A zero span (one category) becomes 1 to keep the division below finite; minor ticks add
         // half a slot.
         categoryPerLineSpan = (categoryPerLineSpan == 0) ? 1 : categoryPerLineSpan;

         if (area.minorTicks)
            categoryPerLineSpan += 0.5F;
      }

      // size of one category in pixels
      double categorySpanDist = (double) pRect.getWidth() / (double) categoryPerLineSpan;

      // A 500 px plot with 5 slots gives a categorySpanDist of 100 px.
      ArrayList points = new ArrayList();
      ArrayList pointCollection = new ArrayList();
      ArrayList selectedPoints = new ArrayList();

      List lx = series.matchingItems(type, shapeType);
      float lastWidth = 0;
      int indexToAdd, lastFirstToAdd;
      for (int m = 0; m < lx.size(); m++)
      {
         ChartSeries layout = (ChartSeries) lx.get(m);

         // while laying out, only the given series is processed
         if (cache.isLayingOut() && !layout.equals(line))
            continue;

         // Entries of lx before indexToAdd are the series this one is stacked on.
         indexToAdd = series.indexIn(layout, type, shapeType);
         lastFirstToAdd = layout.getIndexInParent();

         ArrayList pList = new ArrayList();
         ArrayList listAr = new ArrayList();
         ArrayList dirtyPoints = new ArrayList();

         for (int k = 0; k < maxCount; k++)
         {
            DataPoint currPoint = layout.getChildren().getPoint(k);

            // A missing point still takes a null slot so pList and listAr stay aligned with
            // category indices. On a reversed axis slots are inserted at the front, so the lists
            // run right to left.
            if (currPoint == null)
            {
               if (area.isReversed())
               {
                  pList.add(0, null);
                  listAr.add(0, Integer.valueOf(k));
               }
               else
               {
                  ListUtils.addAndIndex(pList, (Object) null);
                  ListUtils.addAndIndex(listAr, Integer.valueOf(k));
               }
               // selectedPoints gets a null too, keeping its indices aligned with the categories
               // of line.
               if (layout.equals(line))
               {
                  ListUtils.addAndIndex(selectedPoints, (Object) null);
               }
               continue;
            }

            int dayValue = AngleConverter.convert(Values.formatValue(list.get(k)));
            int dayPerBegin = AngleMath.periodStartValue(categoryCount, dayValue, cache.isVisible());

            double dateDiff = AngleMath.diffDates(categoryCount, dayPerBegin, start, cache.isVisible());

            float dayFrom = (float) (dateDiff * categorySpanDist);

            // dateDiff now holds the length of one period starting at dayPerBegin. lastWidth keeps
            // the pixel width from the last point processed and is reused for the flipped bounds
            // below.
            dateDiff = AngleMath.diffDates(categoryCount, AngleMath.shiftDate(area.getCategoryCount(), area.getOffset(), (int) area.getSpan(), dayPerBegin, cache.isVisible()), dayPerBegin, cache.isVisible());

            lastWidth = (float) (dateDiff * categorySpanDist);

            // Between ticks the bar sits in the middle of its slot, not on its left edge.
            if (area.isBetweenTicks() || cache.isSuspended())
               dayFrom += (float) (categorySpanDist / 2);

            float tx = dayFrom;
            // A reversed category axis mirrors x about the right edge of the plot.
            if (area.isReversed())
               tx = pRect.getLeft() + pRect.getWidth() - tx;
            else
               tx += pRect.getLeft();

            // stack the value on top of the earlier series with the same sign
            double shapeHeight = currPoint.getPosition();
            // Stacking by sign: a positive value adds the earlier positive values, a negative one
            // adds the earlier non-positive ones. With earlier values 3, -2 and 5, a current 4
            // stacks to 12 and a current -1 to -3.
            double startFrom = shapeHeight;

            if (shapeHeight >= 0)
            {
               for (int x = 0; x < indexToAdd; x++)
               {
                  ChartSeries serx = (ChartSeries) lx.get(x);
                  DataPoint dpt = serx.getChildren().getPoint(k);
                  if (dpt == null)
                     continue;

                  double previousPosition = dpt.getPosition();

                  if (previousPosition > 0)
                     startFrom += previousPosition;
               }
            }
            else
            {
               for (int x = 0; x < indexToAdd; x++)
               {
                  ChartSeries serx = (ChartSeries) lx.get(x);
                  DataPoint dpt = serx.getChildren().getPoint(k);
                  if (dpt == null)
                     continue;
                  double previousPosition = dpt.getPosition();

                  if (previousPosition <= 0)
                     startFrom += previousPosition;
               }
            }

            // The total is the sum of absolute values of all series at this category, so stack
            // tops are shares of it. A stack top of 12 over a total of 24 is a share of 0.5, which
            // is then divided by the axis range and scaled by the plot height.
            double total = 0;
            for (int x = 0; x < lx.size(); x++)
            {
               ChartSeries serx = (ChartSeries) lx.get(x);
               DataPoint dpt = serx.getChildren().getPoint(k);
               if (dpt == null)
                  continue;

               double previousPosition = dpt.getPosition();
               total += Math.abs(previousPosition);
            }

            float calculatedHeight = 0;

            // A total of 0 (every point missing or zero) leaves the height at 0 instead of
            // dividing by zero.
            if (total != 0)
               calculatedHeight = (float) Math.abs(startFrom) / (float) total
                                  / (float) (below.getUpper() - below.getLower())
                                  * pRect.getHeight();

            LeaderLine lineFormat = line.getOutlineFormat();
            if (lineFormat != null
                  && lineFormat.getType() != 2
                  && layout.equals(line)
                  && !currPoint.isLocked()
                  && !currPoint.isVisible())
            {
               Point outlinePosition = new Point(tx, ground);

               double[] lowValue = {0};
               double[] highValue = {0};
               LabelUtil.computeLabelValues(below, lineFormat,
                                            shapeHeight, k, line.getChildren(),
                                            maxCount,
                                            lowValue,
                                            highValue);

               double shape = lowValue[0];
               double adjustHeight = highValue[0] * 100.0 / total;

               float labelLow = (float) (shape * 100.0 / total)
                                / (float) (below.getUpper() - below.getLower())
                                * pRect.getHeight();

               float labelHigh = (float) adjustHeight
                                 / (float) (below.getUpper() - below.getLower())
                                 * pRect.getHeight();

               if (!below.isReversed())
               {
                  if (shapeHeight < 0)
                     outlinePosition.setY(outlinePosition.getY() + calculatedHeight);
                  else
                     outlinePosition.setY(outlinePosition.getY() - calculatedHeight);
               }
               else
               {
                  if (shapeHeight < 0)
                     outlinePosition.setY(outlinePosition.getY() - calculatedHeight);
                  else
                     outlinePosition.setY(outlinePosition.getY() + calculatedHeight);
               }
               lineFormat.adjust(outlinePosition, labelLow, labelHigh);
            }

            // The counting pass stops only after the leader line block, so labels are still
            // positioned while no point, selection or result entry is made.
            if (countOnly)
            {
               continue;
            }

            float elevation = 0;

            // Screen y grows downward. On a normal value axis, positive values rise above ground
            // and negative ones fall below it; a reversed axis swaps this.
            if (!below.isReversed())
            {
               if (shapeHeight < 0)
                  elevation = ground + calculatedHeight;
               else
                  elevation = ground - calculatedHeight;
            }
            else
            {
               if (shapeHeight < 0)
                  elevation = ground - calculatedHeight;
               else
                  elevation = ground + calculatedHeight;
            }

            Point fc = new Point(tx, elevation);

            if (currPoint.isVisible())
            {
               ListUtils.addAndIndex(dirtyPoints, Integer.valueOf(k));
            }

            GroupingUtil.addGroupedPoint(
               fc, pList, listAr, k, area.isReversed());

            if (!layout.equals(line) || currPoint.isVisible())
               continue;

            ListUtils.addAndIndex(selectedPoints, fc);

            Object[] values = {Integer.valueOf(lastFirstToAdd),
                               Integer.valueOf(k), fc, area};

            // A point outside the value bounds or the start..end category window is still shown as
            // selected; it is only left out of the returned list.
            if (!isInRange(currPoint, high * 100, low * 100) || dayValue < start || dayPerBegin > end)
               continue;
            ListUtils.addAndIndex(points, (Object) values);
         }
         GroupingUtil.groupIndices(pList, listAr, dirtyPoints);

         if (layout.equals(line))
            routeConnectors(canvas, layout, pList, listAr, pRect);

         // One list per processed series, in lx order. The loop below pairs pointCollection.get(i)
         // with lx.get(i). The lengths match there only because that loop runs when isLayingOut is
         // false, so no series was skipped.
         ListUtils.addAndIndex(pointCollection, (Object) pList);
      }
      // Callers get null, not an empty list, from a counting pass.
      if (countOnly)
         return null;

      if (!cache.isLayingOut())
         SelectionRenderer.render(canvas, line, selectedPoints, pRect);

      if (!cache.isLayingOut() && (line.isHovered() || line.isSelected() || line.isFlipped()))
      {
         for (int base = 0; base < maxCount; base++)
         {
            float minCurrent = 0;
            float maxCurrent = 0;
            float currentX = 0;
            boolean firstInitialized = false;
            boolean secondInitialized = false;
            boolean firstHeightSet = false;
            float firstHeight = 0;
            boolean lastInitialized = false;
            float lastHeight = 0;
            for (int seriesIndex = 0; seriesIndex < pointCollection.size(); seriesIndex++)
            {
               ArrayList arr = (ArrayList) pointCollection.get(seriesIndex);

               ChartSeries serie = (ChartSeries) lx.get(seriesIndex);
               DataPoint pt = serie.getChildren().getPoint(base);
               // Dirty or not-available points take no part in the connector or bounds for this
               // category.
               if (pt != null && (pt.isDirty() || pt.isNotAvailable()))
                  continue;

               if (arr.size() > base && arr.get(base) != null)
               {
                  Point loc = (Point) arr.get(base);

                  currentX = loc.getX();
                  // The first and second branches only order the first two y values; after that it
                  // is a plain running min and max. secondInitialized means at least two points
                  // were seen.
                  if (!firstInitialized)
                  {
                     maxCurrent = loc.getY();
                     minCurrent = loc.getY();
                     firstInitialized = true;
                  }
                  else
                  {
                     if (!secondInitialized)
                     {
                        if (maxCurrent < loc.getY())
                        {
                           float temp = loc.getY();
                           minCurrent = maxCurrent;
                           maxCurrent = temp;
                        }
                        else
                           minCurrent = loc.getY();
                        secondInitialized = true;
                     }
                     else
                     {
                        if (maxCurrent < loc.getY())
                           maxCurrent = loc.getY();
                        if (minCurrent > loc.getY())
                           minCurrent = loc.getY();
                     }
                  }

                  // firstHeight comes only from series 0 and lastHeight only from the last series.
                  // With a single series, or a gap in either, one of them stays unset and no
                  // flipped bounds are added.
                  if (seriesIndex == 0)
                  {
                     firstHeight = loc.getY();
                     firstHeightSet = true;
                  }
                  else if (seriesIndex == pointCollection.size() - 1)
                  {
                     lastHeight = loc.getY();
                     lastInitialized = true;
                  }
               }
            }

            boolean connectPt = line.equals(lx.get(lx.size() - 1));

            // the vertical connector is drawn only for the last series of the group
            if (line.isHovered() && connectPt && firstInitialized
                  && secondInitialized)
            {
               brush.drawLine(currentX, maxCurrent, currentX, minCurrent);
            }
            else if (selected && connectPt && firstInitialized)
            {
               path.drawLine(currentX, minCurrent, currentX, p);
            }

            if (!line.isFlipped())
               continue;

            if (!firstHeightSet || !lastInitialized)
               continue;

            // Truncated bar width from the period width: lastWidth 100 with a width of 50 gives
            // 100 / 1.5 = 66.67, then 66.
            double w = lastWidth / (widthRatio + 1);
            int width = (int) w;

            Bounds b = new Bounds();
            // The box spans from the smaller to the larger of the two heights. Which layout it is
            // added to depends on whether the first series ends lower on screen.
            if (firstHeight > lastHeight)
            {
               b.setWidth(width);
               b.setHeight(firstHeight - lastHeight);
               b.setX(currentX - b.getWidth() / 2);
               b.setY(lastHeight);

               addClampedBounds(canvas, vertexLayout, b);
            }
            else
            {
               b.setWidth(width);
               b.setHeight(lastHeight - firstHeight);
               b.setX(currentX - b.getWidth() / 2);
               b.setY(firstHeight);

               addClampedBounds(canvas, innerLayout, b);
            }
         }
      }
      return points;
   }

   /**
    * Lays out clustered, stacked bars of kind 16 for one series, clipping them to the plot.
    * Returns Object[]{index in parent, category index, bounds, category axis, outer-label flag}
    * per accepted bar. Layout mode 2 is handed to layoutBars2.
    */
   public static ArrayList layoutPoints(
      Canvas2 canvas, 
      ChartSeries line, 
      Rect pRect, 
      int litCount) throws Exception
   {
      ChartContext2 environment = line.getContext();
      int type = line.getHandleCount();
      AxisSet series = environment.getItems();
      series.getCount();
      AxisConfig2 area, below;
      int pCount;

      if(type == 1)
      {
         area = environment.getLeftPort();
         below = environment.getTopPort();
         pCount = series.countItems(1, 16);
      }      
      else
      {
         area = environment.getRightPort();
         below = environment.getBottomPort();
         pCount = series.countItems(2, 16); 
      }

      if(area.getLayoutMode() == 2)
         return layoutBars2(canvas, line, pRect);

      // y coordinate of the value axis origin
      float ground;
      if(!below.isReversed())
      {
         ground = pRect.getTop() + 
               (float)below.getUpper()
         / (float)
         (below.getUpper() - below.getLower())
         * pRect.getHeight();
      }   
      else
      {
         ground = pRect.getBottom() - 
            (float)below.getUpper() 
         / (float)
         (below.getUpper() - below.getLower()) 
         * pRect.getHeight();
      }

      float skewRatio = line.getSkewAngle() / 100F;
      float widthRatio = line.getWidth() / 100F;

      ArrayList sets = new ArrayList();

      int dayCount = 0;
      // An inverted area takes its category count from the upper bound instead of litCount.
      if(area.inverted)
         dayCount = (int) area.getUpper();
      else
         dayCount = litCount; 

      float dayPerLineSpan = 0;
      if(area.isBetweenTicks() || environment.isSuspended())
      {
         dayPerLineSpan = (float) dayCount;
      }
      else
      {
         // On ticks the categories span count minus one gaps; a single category still gets one so
         // the width division stays finite.
         dayPerLineSpan = dayCount - 1;
         dayPerLineSpan = (dayPerLineSpan == 0) ? 1 : dayPerLineSpan;
         if(area.minorTicks)
            dayPerLineSpan += 0.5F;
      }

      double dayPerLineSpanDist = (double) pRect.getWidth() / (double) dayPerLineSpan;

      float dayPerLineSpanDist2 = 0;
      DataSeries seriesx;
      List lx = series.matchingItems(type, new int[]{16});

      ArrayList list = new ArrayList();
      int index = series.indexIn(line, type, new int[]{16});
      // A series not found in the group gets an empty result.
      if(index==-1) return sets;
      int parentIndex = line.getIndexInParent();
      seriesx = line.getChildren();
      for (int i = 0; i < seriesx.getCount(); i++)
      {
         DataPoint point = seriesx.getPoint(i);
         float spanDist = (float) dayPerLineSpanDist;
         // width of one bar inside the category slot
         dayPerLineSpanDist2 = spanDist / (pCount - (pCount - 1) * skewRatio + widthRatio);

         float halfGap = dayPerLineSpanDist2 * widthRatio / 2.0F;

         float temp = spanDist * i + halfGap +
            index * (dayPerLineSpanDist2 - dayPerLineSpanDist2 * skewRatio);

         // On ticks the cluster is shifted back half a slot so it centres on the tick.
         if (!area.isBetweenTicks() && !environment.isSuspended())
            temp -= (float) (dayPerLineSpanDist / 2);

         float tx = temp;
         // Mirroring uses the right edge of the bar, so its width is subtracted to keep tx the
         // left edge.
         if(area.isReversed())
            tx = pRect.getLeft() + pRect.getWidth() - tx
                     - dayPerLineSpanDist2;
         else
            tx += pRect.getLeft();

         ArrayList listBounds = new ArrayList();
         if(point != null)
         {
            double shapeHeight = point.getPosition();

            float calculatedHeight = 0, stackHeight = 0;

            double startFrom = shapeHeight;

            if (shapeHeight >= 0)
            {
               for (int x2 = 0; x2 < index; x2++)
               {
                  ChartSeries serx = (ChartSeries)lx.get(x2);
                  DataPoint dpt = serx.getChildren().getPoint(i);
                  if (dpt == null)
                     continue;
                  double previousPosition = dpt.getPosition();

                  if (previousPosition > 0)
                  {
                     startFrom += previousPosition;
                  }
               }
            }
            else
            {
               for (int x2 = 0; x2 < index; x2++)
               {
                  ChartSeries serx = (ChartSeries)lx.get(x2);
                  DataPoint dpt = serx.getChildren().getPoint(i);
                  if (dpt == null)
                     continue;
                  double previousPosition = dpt.getPosition();

                  if (previousPosition <= 0)
                  {
                     startFrom += previousPosition;
                  }
               }
            }

            double total = 0;
            for(int x2 = 0; x2 < lx.size(); x2++)
            {
               ChartSeries serx = (ChartSeries)lx.get(x2);
               DataPoint dpt = serx.getChildren().getPoint(i);
               if(dpt == null)
                  continue;
               double previousPosition = dpt.getPosition();
               total += Math.abs(previousPosition);
            }
   
            // calculatedHeight is this value's own share; stackHeight is the share up to the top
            // of its stack.
            if (total != 0)
            {
               double heightRatio = Math.abs(shapeHeight) / total / (below.getUpper() - below.getLower());
               calculatedHeight = (float) (heightRatio * pRect.getHeight());
               double stackRatio = Math.abs(startFrom) / total / (below.getUpper() - below.getLower());
               stackHeight = (float) (stackRatio * pRect.getHeight());
            }
            
            // A zero-height bar draws no data label and is flagged to shouldSkip.
            boolean manualSize = calculatedHeight == 0;
            LeaderLine lineFormat = line.getOutlineFormat();
            if (lineFormat != null
                  && lineFormat.getType() != 2
                  && !point.isLocked())
            {
               Point outlinePosition = new Point(tx + dayPerLineSpanDist2/2, ground);

               float start = 0, end = 0;
               if (lineFormat != null)
               {

                  double[] lowValue = {0};
                  double[] highValue = {0};
                  LabelUtil.computeLabelValues(below, lineFormat, 
                                    shapeHeight, i, line.getChildren(), litCount, 
                                    lowValue, 
                                    highValue);

                  double shape = lowValue[0];
                  double adjustHeight = highValue[0] / total;

                  start = (float) (shape / total)
                         / (float) (below.getUpper() - below.getLower())
                         * pRect.getHeight();

                  end = (float) adjustHeight
                        / (float) (below.getUpper() - below.getLower())
                        * pRect.getHeight();      

                  // A zero value takes the negative branch here, while elevation below treats zero
                  // as positive.
                  if (!below.isReversed())
                  {
                     if (shapeHeight <= 0)
                        outlinePosition.setY(outlinePosition.getY() + stackHeight);
                     else
                        outlinePosition.setY(outlinePosition.getY() - stackHeight);
                  }
                  else
                  {
                     if (shapeHeight <= 0)
                        outlinePosition.setY(outlinePosition.getY() - stackHeight);
                     else
                        outlinePosition.setY(outlinePosition.getY() + stackHeight);
                  }
               }  
               lineFormat.adjust(outlinePosition, start, end);
            }

            float elevation = 0;

            // Positive bars hang down from the stack top. Negative bars end at ground plus
            // stackHeight and extend calculatedHeight upward from there.
            if (!below.isReversed())
            {
               if (shapeHeight < 0)
                  elevation = ground + stackHeight - calculatedHeight;
               else
                  elevation = ground - stackHeight;
            }
            else
            {
               if (shapeHeight < 0)
                  elevation = ground - stackHeight;
               else
                  elevation = ground + stackHeight - calculatedHeight;
            }
            Bounds bound = new Bounds(tx, elevation,
                  dayPerLineSpanDist2, calculatedHeight);

            // unclipped copy of the bar bounds
            Bounds bound2 = new Bounds(bound.getX(), bound.getY(),
                              bound.getWidth(), bound.getHeight());
            if(bound.getY() < pRect.getTop())
            {
               bound.setHeight(bound.getHeight() - 
                  (pRect.getTop() - bound.getY()));
               bound.setY(pRect.getTop());
            }
            // One pixel of overshoot past the bottom is tolerated before clipping.
            if(bound.getBottom() > pRect.getBottom() + 1)
            {
               bound.setHeight(bound.getHeight() - 
                  (bound.getBottom() - pRect.getBottom()));
            }
            boolean outerLabel = false; 
            if(bound.getLeft() >= pRect.getLeft() 
               && bound.getRight() <= pRect.getRight())
            {     
               if(bound.getX() < pRect.getLeft())
               {
                  bound.setWidth(bound.getWidth() - 
                     (pRect.getLeft() - bound.getX()));
                  bound.setX(pRect.getLeft());
               }
               else if(bound.getLeft() > pRect.getRight())
               {
                  bound.setWidth(bound.getWidth() - 
                     (bound.getLeft() - pRect.getRight()));
               }
               // Bars clipped narrower than about a third of the bar width are dropped. For a 30
               // px bar the clipped width must reach 8.67 px.
               if(bound.getWidth() + 1 >= (dayPerLineSpanDist2 - 1)/3.0F)
               {
                  if(!manualSize)
                     drawDataLabel(canvas, point, bound, 
                        ground, below, pRect);

                  // The label goes outside when the bar's centre is above ground, or for a zero
                  // value on a normal axis.
                  outerLabel = ((bound.getY() + bound.getHeight() / 2) < 
                           ground) || (shapeHeight == 0 && !below.isReversed());

                  Object[] arr = new Object[]{
                     Integer.valueOf(parentIndex),
                     Integer.valueOf(i), bound, area, 
                        Boolean.valueOf(outerLabel)};

                  // shouldSkip gets the unclipped bounds, so its decision is based on the bar's
                  // full extent.
                  if(!point.isVisible() &&
                     shouldSkip(bound2, pRect, point.getBorders(), manualSize))
                     ListUtils.addAndIndex(sets, (Object) arr);
                     
                  // listBounds holds (bounds, outerLabel) pairs for linkSegments.
                  if(line.isShadowed())
                  {
                     ListUtils.addAndIndex(listBounds, bound);
                     ListUtils.addAndIndex(listBounds, Boolean.valueOf(outerLabel));
                  }
               }
            }
         }
         // The one-element array lets linkSegments replace list. The result carries into the next
         // category, and the call happens even when that category had no bar.
         ArrayList[] lars = {list};
         linkSegments(canvas, line, lars, listBounds);
         list = lars[0];  
      }
      return sets;
   }

   /**
    * Lays out bars along the top edge reference, where y grows toward getTop and the plot spans
    * getSpan below it. Returns Object[]{index in parent, point index, bar point, front point, back
    * point} per bar and draws the bars of each category in sorted order.
    */
   public static ArrayList layoutLines(
      Canvas2 canvas, 
      ChartContext2 environment, 
      double precision, 
      int litCount) throws Exception
   {
      AxisSet series = environment.getItems();
      series.getCount();

      AxisConfig2 opposite, area;

      opposite = environment.getTopPort();
      area = environment.getLeftPort();

      // y coordinate of the value axis origin
      float ground;
      // With top 400, span 300, upper 50 and lower -50, the fraction is 0.5. The reversed case
      // gives ground 400 - 150 = 250; the other case measures from bottom 100 and also gives 250.
      if(environment.getTopPort().isReversed())
      {
         float top = environment.getTopEdgeRef().getTop();
         double upper = opposite.getUpper();
         double range = (float) (opposite.getUpper() - opposite.getLower());
         ground = top - (float) Math.abs(upper / range) *
               environment.getTopEdgeRef().getSpan();
      }   
      else
      {
         float bottom = environment.getTopEdgeRef().getTop() - environment.getTopEdgeRef().getSpan();
         double upper = opposite.getUpper();
         double range = (float) (opposite.getUpper() - opposite.getLower());
         ground = bottom + (float) Math.abs(upper / range) *
               environment.getTopEdgeRef().getSpan(); 
      }

      if(area.getLayoutMode() == 2)
         return layoutLabels(canvas, environment, ground, precision);

      ArrayList layouts = new ArrayList();
      float categorySpanDist = environment.getTopEdgeRef().getThickness() / litCount;

      double leftValue = opposite.isLog() ? opposite.scaleValue(opposite.getUpper()):
         opposite.getUpper();
      double rightValue = opposite.isLog() ? opposite.scaleValue(opposite.getLower()):
         opposite.getLower();
      if(opposite.isLog())
         opposite.scaleValue(precision);
      float skewAngle2 = environment.getTopEdgeRef().computeStep(false, litCount, 1);
      float yPosition = environment.getTopEdgeRef().getLimit();
      float offset = environment.getFontSize() * skewAngle2 / 100;
      float lin = 0;

      int index = 0, indexInParent = 0;
      List list = series.sortedItems();

      ChartSeries serj;

      for (int i = 0; i < litCount; i++)
      {
         index = i;

         // Above 180 the categories are walked from last to first. A reversed area flips the point
         // index again, so both together read points in order.
         if(environment.getWidth() > 180)
            index = litCount - 1 - i;

         lin = environment.getTopEdgeRef().getBase() + 
            index * categorySpanDist + offset / 2;
         ArrayList points = new ArrayList();
         for (int j = 0; j < list.size(); j++)
         {
            serj = (ChartSeries) list.get(j);
            indexInParent = serj.getIndexInParent();
            DataSeries chain = serj.getChildren();
            int pointIndex;
            if(area.isReversed())
               pointIndex = litCount - 1 - index;
            else
               pointIndex = index;
            DataPoint point = chain.getPoint(pointIndex);
            if(point == null || point.isVisible())
               continue;
            double totalValue = GroupingUtil.totalAt(list, pointIndex);
            // A zero total would divide by zero below, so that point is skipped.
            if(totalValue == 0)
               continue;
            double second = point.getPosition();
            
            double[] ref0 = {second};
            double[] ref1 = {second};
            // resolveRange writes the start into ref0 and the end into ref1; false drops the
            // point.
            boolean flag = GroupingUtil.resolveRange(
               ref0, ref1, list, j, pointIndex, opposite, totalValue);
            second = ref0[0];
            double firstEnd = ref1[0];
            if(!flag)
               continue;

            double range = leftValue - rightValue;
            // Start and end are fractions of the span. A start of 20 with a total of 80, a range
            // of 1 and a span of 400 gives 100.
            float baseYPos = (float) (second / totalValue / range
                  * (double) environment.getTopEdgeRef().getSpan());
            float height = (float) (firstEnd / totalValue / range
                  * (double) environment.getTopEdgeRef().getSpan()) - baseYPos;
            float barY;
            if(opposite.isReversed())
               barY = height + ground;
            else
            {
               barY = ground - height;
               baseYPos = -baseYPos;
            }
            float barEndY = baseYPos + barY;

            // keep both ends inside the plot span
            if(barY > environment.getTopEdgeRef().getTop())
               barY = environment.getTopEdgeRef().getTop();
            if(barY < environment.getTopEdgeRef().getTop() - environment.getTopEdgeRef().getSpan())
               barY = environment.getTopEdgeRef().getTop() - environment.getTopEdgeRef().getSpan();
            if(barEndY > environment.getTopEdgeRef().getTop())
               barEndY = environment.getTopEdgeRef().getTop();
            if(barEndY < environment.getTopEdgeRef().getTop() - environment.getTopEdgeRef().getSpan())
               barEndY = environment.getTopEdgeRef().getTop() - environment.getTopEdgeRef().getSpan();
            float barHeight = barEndY - barY;

            // points is kept ordered by start value, and the loop below draws in that order.
            insertSorted(second, 
               new Object[]{point, Float.valueOf(lin), Float.valueOf(barY), 
                  Float.valueOf(barHeight), Double.valueOf(firstEnd)}, 
                     points, opposite);

            Point barPoint = projectBar(environment, lin, skewAngle2, yPosition, barY, barHeight);
            float sideOffset;
            if(serj.isFlat())
               sideOffset = 0;
            else
               sideOffset = yPosition;
            float midY = barHeight / 2.0F + ground;
            Point frontPoint = projectPoint(environment, lin, sideOffset, midY);
            Point backPoint = projectPoint(environment, lin + skewAngle2, sideOffset, midY);
            ListUtils.addAndIndex(layouts,
               (Object) new Object[]{Integer.valueOf(indexInParent), Integer.valueOf(pointIndex),
                  barPoint, frontPoint, backPoint});
         }
         // base2 is carried from one drawByStyle call to the next within a category and starts at
         // 1 again for each category.
         double base2 = 1;
         for(int j = 0; j < points.size(); j++)
         {
            Object[] ar = (Object[])points.get(j);
            DataPoint point = (DataPoint) ar[0];
            float endY = (((Float)ar[1]).floatValue());
            float lY = (((Float)ar[2]).floatValue());
            float height = (((Float)ar[3]).floatValue());
            double nEnd = (((Double)ar[4]).doubleValue());

            double[] ref0a = {base2};
            drawByStyle(canvas, point, environment, 
                        endY, skewAngle2, yPosition,
                        lY, height, nEnd, ref0a);
            base2 = ref0a[0];
         }      

         points.clear();
      }

      return layouts;
   }
}
