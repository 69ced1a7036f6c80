package app.chart;

import app.biff.util.AngleConverter;
import app.biff.util.Values;
import app.util.collections.ListUtils;
import app.chart.core.biff.util.geometry.Bounds;
import app.chart.core.biff.util.geometry.Point;
import app.chart.core.biff.util.geometry.Rect;
import app.chart.core.biff.util.geometry.drawing.GraphicsState;
import app.chart.core.biff.util.geometry.drawing.Path;
import java.util.ArrayList;
import java.util.List;

// Places bar and column series and their data labels inside a plot area.
public final class BarLayout2 {
   /**
    * Returns the details of points that pass the shouldSkip test, each as series index, category
    * index, clipped bounds, scale axis and sign.
    */
   public static ArrayList layoutBars2(Canvas2 canvas, ChartSeries series, Rect rect) throws Exception {
      ChartContext2 context=series.getContext();
      int seriesIndex=series.getHandleCount();
      context.getItems().getCount();
      AxisSet axisSet=context.getItems();
      float absSum;
      float fracA;
      AxisConfig2 scaleAxis;
      AxisConfig2 itemAxis;
      int count;
      ArrayList categories;
      absSum=((float)series.getSkewAngle())/100;
      fracA=((float)series.getWidth())/100;
      if(seriesIndex==(1)) {
         scaleAxis=context.getLeftPort();
         itemAxis=context.getTopPort();
         count=axisSet.countItems((1),(16));
         categories=context.getItems().getFirst();
      }
      else {
         scaleAxis=context.getRightPort();
         itemAxis=context.getBottomPort();
         count=axisSet.countItems((2),(16));
         categories=context.getItems().getSecond();
      }
      ArrayList items=ListUtil.selectItems(categories,context.isVisible());
      // Y of value zero on the item axis, measured from the top, or from the bottom when reversed.
      // For example, min -50, max 100, top 10 and height 150 give 10 + 100/150*150 = 110. A zero
      // axis range divides by zero here.
      float zeroY=(!((itemAxis.isReversed())) ? (rect.getTop()+((float)itemAxis.getMaxValue())/((float)(itemAxis.getMaxValue()-itemAxis.getMinValue()))*rect.getHeight()) : (rect.getBottom()-((float)itemAxis.getMaxValue())/((float)(itemAxis.getMaxValue()-itemAxis.getMinValue()))*rect.getHeight()));
      itemAxis.getMinValue();
      itemAxis.getMaxValue();
      ArrayList pending=new ArrayList();
      int total=items.size();
      int baseUnit=scaleAxis.getBaseUnit();
      int minValue=(int)scaleAxis.getMinValue();
      int maxValue=(int)scaleAxis.getMaxValue();
      float difference;
      if(scaleAxis.isCategory()||context.isSuspended()) {
         // On a category axis every unit from min to max gets a slot, ends included. On other axes
         // the ticks sit between slot centres (see the half-slot shift at 77). A zero span is
         // raised to 1 to keep the division below finite. Minor ticks add half a slot.
         difference=((float)(AngleMath.diffDates(baseUnit,maxValue,minValue,context.isVisible())+(1)));
      }
      else {
         difference=((float)((AngleMath.diffDates(baseUnit,maxValue,minValue,context.isVisible()))));
         if(difference==0) {
            difference=1;
         }
         if(scaleAxis.minorTicks) {
            difference+=0.5F;
         }
      }
      double categorySpacing=(rect.getWidth())/(((double)difference));
      ArrayList lastBorders=new ArrayList();
      for(int i=0;i<total;i++) {
         ArrayList carry=new ArrayList();
         DataPoint point=series.getChildren().getPointAt(i);
         // Each bar is this wide so that all bars of a category fit its slot: `count` bars overlap
         // by `absSum` of a width, and `fracA` widths are left as a gap. For example, spacing 70,
         // count 3, absSum 0.5 and fracA 1.5 give 70/(3-2*0.5+1.5) = 20. The three bars then step
         // 10 apart and span 40, and the gap takes the other 30.
         float width=((float)(categorySpacing/(((double)(((float)((count-(((float)count)-(1))*absSum))+fracA)))))); // width available for the bars in each cat
         float widthNoLap=width*absSum;
         float overlap=width*fracA;
         int index=AngleConverter.parseAngle(Values.formatValue(items.get(i)));
         int period=AngleMath.periodStartValue(baseUnit,index,context.isVisible()); // get the index of the period the date appears in
         int diff=AngleMath.diffDates(baseUnit,period,minValue,context.isVisible()); // get the number of units between the start of the period and the minimum scale value of the chart
         float startX=((float)(diff*categorySpacing)); // start of the category
         if(!scaleAxis.isCategory()&&!context.isSuspended()) {
            startX-=(float)(categorySpacing/(2));
         }
         float offset=startX; // offset from left border to start drawing the bar at
         if(scaleAxis.isReversed()) {
            offset=((rect.getLeft()+rect.getWidth())-offset)-overlap/2.0f-width-1;
         }
         else {
            offset=(rect.getLeft()+offset)+overlap/2.0f+1;
         }
         List overlapManChildren=axisSet.matchingItems(seriesIndex,new int[]{(16)});
         int unitIndex=axisSet.indexIn(series,seriesIndex,new int[]{(16)});
         // A series that is not among the matching series draws nothing. This returns on the first
         // category, before linkSegments runs.
         if(unitIndex==-1) {
            return pending;
         }
         int seriesid=series.getIndexInParent();
         float middleXofFirstBar;
         if(scaleAxis.isReversed()) {
            middleXofFirstBar=offset-unitIndex*(width-widthNoLap);
         }
         else {
            middleXofFirstBar=offset+unitIndex*(width-widthNoLap);
         }
         if(point!=null) {
            double position=point.getPosition();
            double extremePositionOfLinks=position;
            // The bar stacks on the earlier series that point the same way. Positives add only
            // values above zero, and negatives add only values at or below zero. The sum includes
            // this bar, so `stackHeight` reaches the far end of it.
            if(position>=(0)) {
               for(int j=0;j<unitIndex;j++) {
                  DataPoint p2=((ChartSeries)overlapManChildren.get(j)).getChildren().getPointAt(i);
                  if(p2!=null) {
                     double pos2=p2.getPosition();
                     if(pos2>0) {
                        extremePositionOfLinks+=pos2;
                     }
                  }
               }
            }
            else {
               for(int j=0;j<unitIndex;j++) {
                  DataPoint p2=((ChartSeries)overlapManChildren.get(j)).getChildren().getPointAt(i);
                  if(p2!=null) {
                     double pos2=p2.getPosition();
                     if(pos2<=(0)) {
                        extremePositionOfLinks+=pos2;
                     }
                  }
               }
            }
            // Heights are the share of this category's absolute total, divided by the item-axis
            // range. So the whole stack in one category always spans one axis unit. With values
            // 30, -10 and 60, the 60 bar gets 0.6 of that unit.
            double total2=0;                         // sum of the absolute values in this category
            for(int j=0;j<(overlapManChildren.size());j++) {
               DataPoint p2=((ChartSeries) overlapManChildren.get(j)).getChildren().getPointAt(i);
               if(p2!=null) {
                  total2+=Math.abs((p2.getPosition()));
               }
            }
            float stackHeight; // height of the stack up to and including this bar
            float height;      // height of this bar
            // An all-zero category gets zero-height bars. Their details may still be collected,
            // but the bar itself is not drawn.
            if(total2!=0) {
               double heightRatio=Math.abs(position)/total2/(itemAxis.getMaxValue()-itemAxis.getMinValue());
               height=(float)(rect.getHeight()*heightRatio);
               double stackRatio=Math.abs(extremePositionOfLinks)/total2/(itemAxis.getMaxValue()-itemAxis.getMinValue());
               stackHeight=(float)(stackRatio*rect.getHeight());
            }
            else {
               height=0;
               stackHeight=0;
            }
            boolean empty=height==0;
            DataLabel label=series.getOutlineFormat();
            if(label!=null && label.getPlacement()!=2 && !point.isLocked()) {
               float left;
               float top;
               Point labelAnchor=new Point(width/2.0f+middleXofFirstBar,zeroY);
               if(label!=null) {
                  double[] fontProps=new double[]{0};
                  double[] northProp=new double[]{0};
                  DataSeries children=series.getChildren();
                  LabelUtil.computeOffsets(itemAxis,label,position,i,children,total,fontProps,northProp);
                  double left0=fontProps[0];
                  // The label offsets come back through one-element arrays. They are scaled by the
                  // category total and axis range, as the bar heights are, so they end up in
                  // pixels.
                  double top0=northProp[0]/(total2);
                  left=((float)(left0/(total2)))/((float)(itemAxis.getMaxValue()-itemAxis.getMinValue()))*rect.getHeight();
                  top=((float)top0)/((float)(itemAxis.getMaxValue()-itemAxis.getMinValue()))*rect.getHeight();
                  float anchorY;
                  // The label anchor moves from zeroY to the far end of the stack, in the
                  // direction the bar grows. A zero value is treated as negative here.
                  if(!(itemAxis.isReversed())) {
                     if(position<=0) {
                        anchorY=labelAnchor.getY()+stackHeight;
                     }
                     else {
                        anchorY=labelAnchor.getY()-stackHeight;
                     }
                  }
                  else {
                     if(!(position<=0)) {
                        anchorY=labelAnchor.getY()+stackHeight;
                     }
                     else {
                        anchorY=labelAnchor.getY()-stackHeight;
                     }
                  }
                  labelAnchor.setY(anchorY);
               }
               else {
                  left=0;
                  top=0;
               }
               label.applyOffset(labelAnchor,left,top);
            }
            // Top edge of the bar. An upward bar hangs below zeroY minus the stack height. A
            // downward bar ends at the stack end, so its top is that end minus its own height. A
            // zero value counts as upward unless the item axis is reversed.
            float baseY=(!(itemAxis.isReversed()) ? !(position<0) : position<0) ? zeroY-stackHeight : zeroY+stackHeight-height;
            final Bounds barPosition2=new Bounds(middleXofFirstBar,
                        baseY,
                        width,
                        height);
            // Unclipped copy, kept for the shouldSkip test after the bounds below are trimmed to
            // the plot.
            Bounds barPositionWithoutClipping=new Bounds(barPosition2.getX(), barPosition2.getY(), barPosition2.getWidth(), barPosition2.getHeight());
            if(barPosition2.getY()<rect.getTop()) {
               barPosition2.setHeight(barPosition2.getHeight()-(rect.getTop()-barPosition2.getY()));
               barPosition2.setY(rect.getTop());
            }
            // Allows one pixel of overrun at the bottom before trimming.
            if(barPosition2.getBottom()>(rect.getBottom()+1)) {
               barPosition2.setHeight(barPosition2.getHeight()-(barPosition2.getBottom()-rect.getBottom()));
            }
            // A bar that crosses either side of the plot is dropped whole, not trimmed.
            if(barPosition2.getLeft()>=rect.getLeft() && barPosition2.getRight()<=rect.getRight()) {
               if(barPosition2.getX()<rect.getLeft()) {
                  barPosition2.setWidth(barPosition2.getWidth()-(rect.getLeft()-barPosition2.getX()));
                  barPosition2.setX(rect.getLeft());
               }
               else if(barPosition2.getLeft()>rect.getRight()) {
                  barPosition2.setWidth(barPosition2.getWidth()-(barPosition2.getLeft()-rect.getRight()));
               }
               // Draws only bars that keep about a third of their width after clipping. For
               // example, width 31 needs a clipped width of at least 9.
               if(barPosition2.getWidth()+1>=(width-1)/3) {
                  if(!empty)
                  drawClipped(canvas,point,barPosition2,zeroY,itemAxis,rect);
                  // Sign is taken from the clipped bar's midpoint relative to zeroY. A zero value
                  // counts as positive only when the item axis is not reversed.
                  boolean isPositive=((barPosition2.getY()+((barPosition2.getHeight()/2.0f)))<zeroY)||(position==0&&!(itemAxis.isReversed())); // if the midpoint of the bar is above the axis
                  Object[] details= {
                              Integer.valueOf(seriesid),
                              Integer.valueOf(i),
                              barPosition2,
                              scaleAxis,
                              Boolean.valueOf(isPositive),
                                             };
                  if(!(point.isVisible())) {
                     if(shouldSkip(barPositionWithoutClipping,rect,point.getBorders(),empty)) {
                        // Records only points whose category falls inside the scale's min and max.
                        if(index>=minValue&&period<=maxValue) {
                           ListUtils.addAndIndex(pending,(Object)details);
                        }
                     }
                  }
                  // `carry` holds bounds and sign in pairs, which linkSegments reads.
                  if(series.isShadowed()) {
                     ListUtils.addAndIndex(carry,barPosition2);
                     ListUtils.addAndIndex(carry, Boolean.valueOf(isPositive));
                  }
               }
            }
         }
         // Passed in an array so that linkSegments can replace the list carried to the next
         // category.
         final ArrayList[] ppLastBorders={lastBorders};
         linkSegments(canvas,series, ppLastBorders, carry);
         lastBorders=ppLastBorders[0];
      }
      return pending;
   }

   /**
    * Scale mode 2 hands over to collectLabels. Otherwise this returns details for bars that pass
    * shouldSkip and, if the series has text, adds a path through the cumulative values.
    */
   public static ArrayList layoutStackedBars2(Canvas2 canvas, ChartSeries series, Rect rect, float linePosition, double left, int minValue) throws Exception {
      ChartContext2 context=series.getContext();
      AxisSet axisSet=context.getItems();
      axisSet.getCount();
      int index=series.getHandleCount();
      AxisConfig2 scaleAxis;
      AxisConfig2 itemAxis;
      if(index==(1)) {
         scaleAxis=context.getLeftPort();
         itemAxis=context.getTopPort();
         axisSet.countFlagged((1));
      }
      else {
         scaleAxis=context.getRightPort();
         itemAxis=context.getBottomPort();
         axisSet.countFlagged((2));
      }
      if(scaleAxis.getScaleMode()==2) {
         return collectLabels(canvas,series,rect,linePosition,left);
      }
      double maximum=itemAxis.isLogScale() ? itemAxis.scaleValue(itemAxis.getMaxValue()) : itemAxis.getMaxValue();
      double minimum=itemAxis.isLogScale() ? itemAxis.scaleValue(itemAxis.getMinValue()) : itemAxis.getMinValue();
      if(itemAxis.isLogScale()) {
         itemAxis.scaleValue(left);
      }
      float absSum=((float)series.getSkewAngle())/100;
      float fracA=((float)series.getWidth())/100;
      ArrayList borderItems=new ArrayList();
      if(scaleAxis.inverted) {
         minValue=(int)scaleAxis.getMaxValue();
      }
      float diff;
      // Here the slot count comes from `minValue`, or from the scale max when the axis is
      // inverted. Non-category axes use one fewer slot, with 0 raised to 1.
      if(scaleAxis.isCategory()||context.isSuspended()) {
         diff=(minValue);
      }
      else {
         diff=(minValue)-1;
         if(diff==0) {
            diff=1;
         }
         if(scaleAxis.minorTicks) {
            diff+=0.5f;
         }
      }
      double categorySpacing=(rect.getWidth())/(((double)diff));
      int cat=axisSet.indexIn(series,index,new int[]{(75)});
      if(cat==-1) {
         return borderItems;
      }
      int idx=series.getIndexInParent();
      ArrayList children=series.getChildren().getItemList();
      double totalPercent2=series.getChildren().getTotal();
      ArrayList pointRecords2=new ArrayList();
      double percent=0;
      for(int i=0;i<children.size();i++) {
         DataPoint point=(DataPoint)children.get(i);
         float slotWidth=(float)categorySpacing;
         // `0*absSum` leaves a divisor of 1+fracA, so there is one bar per slot with a gap of
         // fracA widths. For example, spacing 50 and fracA 0.25 give width 40, with the bar
         // starting 5 into the slot.
         float width=slotWidth/(1-(0*absSum)+fracA); // width available for the bar in each cat
         float widthNoLap=width*absSum;
         float overlap=width*fracA;
         float startX=(slotWidth*i); // x start of the slot
         float offset=(startX+overlap/2.0f)+(float)(cat*(width-widthNoLap));
         if(!scaleAxis.isCategory()&&!context.isSuspended()) {
            offset-=(float)(categorySpacing/(2));
         }
         if(scaleAxis.isReversed()) {
            offset=(rect.getLeft()+rect.getWidth())-offset-width;
         }
         else {
            offset=rect.getLeft()+offset;
         }
         // Bars grow upward from linePosition with the absolute value. Negative values are only
         // marked through `isPositive`.
         if(point!=null && !point.isVisible()) {
            double position=point.getPosition();
            double absPos=Math.abs(position);
            float height=(float)(absPos/(maximum-minimum)*rect.getHeight());
            Bounds barPosition=new Bounds(offset,
                        linePosition-height,
                        width,
                        height);
            Bounds barPositionWithoutClipping=new Bounds(barPosition.getX(),barPosition.getY(),barPosition.getWidth(),barPosition.getHeight());
            if(barPosition.getY()<rect.getTop()) {
               barPosition.setHeight(barPosition.getHeight()-(rect.getTop()-barPosition.getY()));
               barPosition.setY(rect.getTop());
            }
            if(barPosition.getBottom()>(rect.getBottom()+1)) {
               barPosition.setHeight(barPosition.getHeight()-(barPosition.getBottom()-rect.getBottom()));
            }
            if(barPosition.getLeft()>=rect.getLeft() && barPosition.getRight()<=rect.getRight()) {
               if(barPosition.getX()<rect.getLeft()) {
                  barPosition.setWidth(barPosition.getWidth()-(rect.getLeft()-barPosition.getX()));
                  barPosition.setX(rect.getLeft());
               }
               else if(barPosition.getLeft()>rect.getRight()) {
                  barPosition.setWidth(barPosition.getWidth()-(barPosition.getLeft()-rect.getRight()));
               }
               if(barPosition.getWidth()+1>=(width-1)/3) {
                  drawClipped(canvas,point,barPosition,linePosition,itemAxis,rect);
                  boolean isPositive=(position>=(0));     // if the number is positive
                  Object[] details={
                              Integer.valueOf(idx),
                              Integer.valueOf(point.getIndexInParent()),
                              barPositionWithoutClipping,
                              scaleAxis, Boolean.valueOf(isPositive),
                                          };
                  // Unlike layoutBars2, the details here carry the unclipped bounds.
                  if(shouldSkip(barPositionWithoutClipping,rect,point.getBorders(),false)) {
                     ListUtils.addAndIndex(borderItems,(Object)details);
                  }
               }
            }
            {
               // The running sum covers only points drawn in this branch. Each line point sits at
               // its slot centre, at the running share of the series total. For example, a total
               // of 200, a running sum of 50 and a height of 400 place it 100 px above
               // linePosition. A zero total keeps the line on linePosition.
               percent+=position;
               float pct;
               if((totalPercent2)==0) pct=(0);
               else
               pct=(float)(percent/(totalPercent2)*rect.getHeight());
               float x=rect.getLeft()+startX+((float)(categorySpacing/(2)));
               ListUtils.addAndIndex(pointRecords2,new Point(x,linePosition-pct));
            }
         }
      }
      if(series.hasText()) {
         // The flag is set only between save and restore, so it does not stay on the canvas.
         GraphicsState oldState=canvas.saveState();
         canvas.setFlag((4),true);
         Path commands=new Path();
         commands.setPoints(toPointArray(pointRecords2));
         series.getSecondaryHandles().addPath(commands);
         canvas.restoreState(oldState);
      }
      return borderItems;
   }

   public static ArrayList layoutRadialBars(Canvas2 canvas, ChartContext2 context, float centreX, double left) throws Exception {
      AxisSet axisSet=context.getItems();
      axisSet.getCount();
      AxisConfig2 itemAxis=context.getTopPort();
      AxisConfig2 cAxis=context.getLeftPort(); // category axis
      AxisConfig2 aAxis=context.getCenterPort();
      float overlap=context.getMaxSize()/100.0f;
      float skew=context.getThickness()/100.0f;
      float groupWidth=context.getFontSize()/100.0f;
      ArrayList result=new ArrayList();
      int max=(int)cAxis.getMaxValue();
      int min=(int)cAxis.getMinValue();
      int iCat=cAxis.getBaseUnit();
      int catCount=AngleMath.diffDates(iCat,max,min,context.isVisible())+1;
      float catWidth=context.getTopEdgeRef().getWidth()/catCount;
      double maximum=itemAxis.isLogScale() ? itemAxis.scaleValue(itemAxis.getMaxValue()) : itemAxis.getMaxValue();
      double minimum=itemAxis.isLogScale() ? itemAxis.scaleValue(itemAxis.getMinValue()) : itemAxis.getMinValue();
      double leftScaled=itemAxis.isLogScale() ? itemAxis.scaleValue(left) : left;
      // The group gap is split evenly around the bar. For example, catWidth 60 and groupWidth 0.5
      // give width 40 and a gap of 20, with the bar starting 10 in.
      float width=catWidth/(groupWidth+1);
      float gap=width*groupWidth;
      float fracA=overlap*catWidth/(skew+1);
      List sortedChildren=axisSet.sortedItems();
      ArrayList items=ListUtil.selectItems(context.getItems().getFirst(),context.isVisible());
      int iItemCount=items.size();
      // The context width is read as an angle. [0,90) and [180,270) put series in the outer loop,
      // while [90,180) and [270,360) put categories outside. Any other value lays out nothing and
      // returns an empty list.
      if((context.getWidth()>=0&&context.getWidth()<90)||(context.getWidth()>=180&&context.getWidth()<270))  // series in the outer loop, categories in the inner loop
      for(int i=0;i<sortedChildren.size();i++) {
         // The series order starts from the last series. The 180–270 quadrant and a reversed aAxis
         // each flip it again, so the two together cancel out.
         int idx=sortedChildren.size()-1-i;
         if(context.getWidth()>=180&&context.getWidth()<270) idx=sortedChildren.size()-1-idx;
         if(aAxis.isReversed()) idx=sortedChildren.size()-1-idx;
         ChartSeries child=(ChartSeries)sortedChildren.get(idx);
         int jChild=child.getIndexInParent();
         DataSeries children=child.getChildren();
         for(int j=0;j<iItemCount;j++) {
            int idx2;
            if(context.getWidth()>=180&&context.getWidth()<270) idx2=iItemCount-1-j; else
            idx2=j;
            int index=AngleConverter.parseAngle(Values.formatValue(items.get(idx2)));
            int index2=AngleMath.periodStartValue(iCat,index,context.isVisible());
            int diff=AngleMath.diffDates(iCat,index2,(int)((cAxis.getMinValue())),context.isVisible()); // get the number of units between the start of the period and the minimum scale value of the chart
            // The slot comes from the unflipped category. A reversed cAxis changes only which
            // point fills it.
            float middleXofFirstBar=((float)(diff*catWidth))+context.getTopEdgeRef().getX()+gap/2.0f;
            if(cAxis.isReversed()) {
               idx2=iItemCount-1-idx2;
            }
            DataPoint point=children.getPointAt(idx2);
            if(point==null || point.isVisible()) {
               continue;
            }
            // The value is clamped to the axis range and kept at least `left`, then taken as a
            // fraction of the range and scaled to the right edge.
            double fraction=MathUtil.clampMin(leftScaled,itemAxis.clampToRange((point.getPosition())))/(maximum-minimum);
            float offset=(float)(fraction*((double)(context.getTopEdgeRef().getRight())));
            if(itemAxis.isReversed()) offset=-offset;
            int level=jChild+1;        // 1-based series level
            drawByMode(canvas,point,context,centreX,offset,middleXofFirstBar,width,fracA,level,sortedChildren.size());
            // A zero offset counts as not positive.
            boolean sign=(MathUtil.clampMin((offset),0.0)>0);
            Point labelPosition=layoutWrappedSlice(context,centreX,offset,middleXofFirstBar,width,fracA,level,sortedChildren.size(),!(sign));
            Point labelPosition2=placeLabelAtSide(context,middleXofFirstBar+width/2.0f,fracA,centreX+offset);
            // Each entry holds the series index, point index, label position, a below-axis flag,
            // and the side position twice.
            ListUtils.addAndIndex(result,(Object)new Object[]{
                        Integer.valueOf(jChild),
                        Integer.valueOf(idx2),
                        labelPosition,
                        Boolean.valueOf(!(sign)),
                        labelPosition2,
                        labelPosition2
                              });
         }
      }
      else if((context.getWidth()>=90&&context.getWidth()<180)||(context.getWidth()>=270&&context.getWidth()<360)) // categories in the outer loop, series in the inner loop
      for(int i=0;i<iItemCount;i++) {
         int idx=i;
         if(context.getWidth()>=270&&context.getWidth()<360) idx=iItemCount-1-idx;
         int index=AngleConverter.parseAngle(Values.formatValue(items.get(idx)));
         int index2=AngleMath.periodStartValue(iCat,index,context.isVisible());
         int diff=AngleMath.diffDates(iCat,index2,(int)((cAxis.getMinValue())),context.isVisible()); // get the number of units between the start of the period and the minimum scale value of the chart
         float middleXofFirstBar=((float)(diff*catWidth))+context.getTopEdgeRef().getX()+gap/2.0f;
         for(int j=0;j<sortedChildren.size();j++) {
            int idx2;
            if(context.getWidth()>=270&&context.getWidth()<360) idx2=sortedChildren.size()-1-j;else idx2=j;
            if(aAxis.isReversed()) idx2=sortedChildren.size()-1-idx2;
            ChartSeries child=(ChartSeries)sortedChildren.get(idx2);
            int jChild=child.getIndexInParent();
            DataSeries children=child.getChildren();
            int idx4; // index of point in children
            if(cAxis.isReversed()) {
               idx4=iItemCount-1-idx;
            }
            else {
               idx4=idx;
            }
            DataPoint point=children.getPointAt(idx4);
            if(point==null || point.isVisible()) {
               continue;
            }
            double fraction=MathUtil.clampMin(leftScaled,itemAxis.clampToRange((point.getPosition())))/(maximum-minimum);
            float offset=(float)(fraction*((double)(context.getTopEdgeRef().getRight())));
            if(itemAxis.isReversed()) offset=-offset;
            int level=jChild+1;        // 1-based series level
            drawByMode(canvas,point,context,centreX,offset,middleXofFirstBar,width,fracA,level,sortedChildren.size());
            boolean sign=(MathUtil.clampMin((offset),0.0)>0);
            Point labelPosition=layoutWrappedSlice(context,centreX,offset,middleXofFirstBar,width,fracA,level,sortedChildren.size(),!(sign));
            Point labelPosition2=placeLabelAtSide(context,middleXofFirstBar+width/2.0f,fracA,centreX+offset);
            ListUtils.addAndIndex(result,(Object)new Object[]{
                        Integer.valueOf(jChild),
                        Integer.valueOf(idx4),
                        labelPosition,
                        Boolean.valueOf(!(sign)),
                        labelPosition2,
                        labelPosition2
                              });
         }
      }
      return result;
   }

}
