package app.chart;

import app.biff.util.AngleConverter;
import app.biff.util.Values;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.Rect;
import app.util.collections.ListUtils;
import java.util.ArrayList;
import java.util.List;
import app.biff.util.DataUtil;
import app.biff.util.geom.draw.GraphicsState;
import app.biff.util.geom.path.Path;
import java.util.HashMap;
import app.biff.util.NumberFormatter;
import app.biff.util.geom.Size;
import app.chart.drawing.BrushPaint;
import app.chart.convert.PathConverter;
import app.util.collections.MapIterator;
import app.util.collections.MapUtils;
import app.biff.util.geom.FillShape;

public final class BarLayout2
{
    // Angle at ptGlobal0 between the lines to ptGlobal and ptGlobal1 (law of cosines).
    public static double angleAt(Point ptGlobal, Point ptGlobal0, Point ptGlobal1)
    {
    	double   a, b, c;
    	
    	a = Math.sqrt(Math.pow(ptGlobal0.getY() - ptGlobal.getY(), 2) + Math.pow(ptGlobal0.getX() - ptGlobal.getX(), 2));
    	b = Math.sqrt(Math.pow(ptGlobal1.getY() - ptGlobal0.getY(), 2) + Math.pow(ptGlobal1.getX() - ptGlobal0.getX(), 2));
    	c = Math.sqrt(Math.pow(ptGlobal1.getY() - ptGlobal.getY(), 2) + Math.pow(ptGlobal1.getX() - ptGlobal.getX(), 2));

    	// The result is in radians, 0 to pi. Points (1,0), (0,0), (0,1) give a = b = 1 and c =
    	// sqrt 2, so acos(0) = pi/2. A zero a or b yields NaN.
    	return Math.acos((Math.pow(a, 2) + Math.pow(b, 2) - Math.pow(c, 2)) / (2 * a * b));
    }
    
    public static float applyOffset(float initialValue, boolean isSubtractive, float baseValue, float step)
    {
    	float result;
    	
    	// Base 40 and step 0.25 give an offset of 30; step 1 gives none.
    	result = baseValue * (1 - step);
    	
    	if (isSubtractive)
    		return initialValue - result;
    	else
    		return initialValue + result;
    }
    
    public static float offsetByAngle(int angle, boolean flag, float p0, float p1)
    {
    	// Angles up to and including 180 take one sign, and flag swaps the two signs.
    	if (flag)
    	{
    		if (angle <= 180)
    			return p0 - p1;
    		return p0 + p1;
    	}
    	if (angle <= 180)
    		return p0 + p1;
    	return p0 - p1;
    }
    
    public static Point barCorner(ChartContext2 obCoordinateSystem, float height, float size, float width)
    {
    	// The span is doubled because polygonCorner centers it; baseline 10 and height 16 give
    	// span 12 and corner 1.
    	height -= obCoordinateSystem.getTopEdgeRef().getBaseline(); 
    	if (height <= 0)
    		return polygonCorner(obCoordinateSystem, width, -height*2, size, 0);
    	return polygonCorner(obCoordinateSystem, width, height*2, size, 1);
    }

    public static Point rotatedBarCorner(ChartContext2 obCoordinateSystem, float width, float depth, float angle, float leftEdge, float indent) 
    {
    	int corner;
    	
    	// the rotation is taken in steps of 45 degrees
    	switch (obCoordinateSystem.getWidth() / 45)
    	{
    		// Integer division maps 0 to 44 degrees to 0 and 360 to 8. Values of 405 or more, and
    		// negative ones, reach the default.
    		case 0:
    		case 7:
    		case 8:
    			depth /= 2; 
    			corner = 0; 
    			break;
    		case 5:
    		case 6:
    			depth = 0; 
    			// falls through
    		case 1:
    		case 2:
    			angle = 0; 
    			corner = 0; 
    			break;
    		case 3:
    			depth /= 2; 
    			corner = 1;
    			break;
    		case 4:
    			depth /= 2; 
    			corner = 2; 
    			break;
    		default:
    			depth = 0;
    			corner = 0;
    			break;
    	}

    	float baseline = obCoordinateSystem.getTopEdgeRef().getBaseline();
    	width += depth;
    	// Only whether corner is zero matters from here on. angle is passed as the depth of the
    	// polygon, so setting it to 0 drops the tilt offset.
    	if (width <= baseline) 
    		return polygonCorner(obCoordinateSystem, leftEdge + indent/2, (baseline - width)*2, angle, corner != 0 ? 3 : 0);
    	return polygonCorner(obCoordinateSystem, leftEdge + indent/2, (width - baseline)*2, angle, corner == 0 ? 1 : 2);
    }

	public static Point seriesBarCorner(ChartContext2 cs, float base, float shift, float y, float height, float width, int seriesIndex, int seriesCount, boolean stacked) 
	{
    	float offsX = 0;
    	switch (cs.getWidth() / 45)
    	{
    		case 0:
    		case 7:
    		case 8:
    			height = height / 2; 
    			break;
    		case 1:
    		case 2:
    			offsX = width / 2; 
    			break;
    		case 3:
    		case 4:
    			height = height / 2; 
    			offsX = width; 
    			break;
    		case 5:
    		case 6:
    			offsX = width / 2; 
    			// falls through
    		default:
    			height = 0; 
    			break;
    	}

    	float baseline = cs.getTopEdgeRef().getBaseline();
    	y += height;
	    ChartAxis axis = cs.getTopPort();
		// getThickness() is taken as a percentage of width.
		float barThick = cs.getThickness()*width/100;
		float fSeriesCount = seriesCount;
		// Each series' share of the span; a span of 100 over 4 series gives 25, with the middle at
		// 2.
		float fBarSerCount = cs.getTopEdgeRef().getHeight() / fSeriesCount;
		float fMiddle = fSeriesCount / 2;
		// On a reversed axis the series are counted from the other end: with 4 series, index 1
		// becomes step 5 - 1 = 4.
		float fStep = axis.isReversed() ? seriesCount + 1 - seriesIndex : seriesIndex;
		float fDepth;
		Point corner;

		// A reversed axis always takes the second branch, whatever the step.
		if (fStep <= fMiddle && !axis.isReversed()) 
		{
			fDepth = ((fMiddle - fStep) * fBarSerCount + barThick/2 + width - offsX) * 2;
			corner = y <= baseline
				? polygonCorner(cs, base + shift, (baseline - y)*2, fDepth, 0)
				: polygonCorner(cs, base + shift, (y - baseline)*2, fDepth, 1);
		} 
		else 
		{
			fDepth = ((fStep - fMiddle) * fBarSerCount - barThick/2 - width + offsX) * 2;
			corner = y <= baseline
				? polygonCorner(cs, base + shift, (baseline - y)*2, fDepth, 3)
				: polygonCorner(cs, base + shift, (y - baseline)*2, fDepth, 2);
		}
		return corner;
	}
	
	// Returns one corner of the bar's face polygon, tilted by the shape's rotation and elevation.
	public static Point polygonCorner(ChartContext2 o, float centerY, float span, float depth, int corner)
	{
		Point point;
		Point[] obCPPOLYGONPOINTS;
		float offsX;
		float offsY;
		
		point = new Point(o.getTopEdgeRef().getLeft() + o.getTopEdgeRef().getWidth()/2.0F, centerY);
		
		obCPPOLYGONPOINTS = new Point[4];
		// A new Point[4] holds only nulls, so it must be filled before the setters below run.
		MathUtil.fillPoints(obCPPOLYGONPOINTS);

		// The back edge moves sideways by depth times sin(rotation mod 180): 0 at 0 or 180
		// degrees, the full depth at 90. The elevation in getDepth() likewise sets the vertical
		// shift.
		offsX = (float) Math.sin(Math.PI * (o.getWidth() % 180) / 180) * depth;
		offsY = depth * (float) Math.sin(Math.PI * o.getDepth() / 180);
		
		// Below 180 degrees the back edge moves right, otherwise left. Center 50, span 20, depth
		// 10, rotation 30: offsX 5, X of points 0 to 3 are 37.5, 57.5, 62.5, 42.5.
		if (o.getWidth() % 360 < 180) 
		{
			// horizontals
			obCPPOLYGONPOINTS[0].setX(point.getX() - (span + offsX)/2);
			obCPPOLYGONPOINTS[1].setX(obCPPOLYGONPOINTS[0].getX()+span);
			obCPPOLYGONPOINTS[2].setX(obCPPOLYGONPOINTS[1].getX()+offsX);
			obCPPOLYGONPOINTS[3].setX(obCPPOLYGONPOINTS[0].getX()+offsX);
		} 
		else 
		{
			obCPPOLYGONPOINTS[0].setX(point.getX() - (span - offsX)/2);
			obCPPOLYGONPOINTS[1].setX(obCPPOLYGONPOINTS[0].getX()+span);
		    // horizontal, angled right
			obCPPOLYGONPOINTS[2].setX(obCPPOLYGONPOINTS[1].getX()-offsX);
			obCPPOLYGONPOINTS[3].setX(obCPPOLYGONPOINTS[0].getX()-offsX);
		}
		
	    // Points 0 and 1 form the front edge, offsY/2 below the center; points 2 and 3 form the
	    // back edge, offsY above the front.
	    obCPPOLYGONPOINTS[0].setY(point.getY() + offsY/2);
		obCPPOLYGONPOINTS[1].setY(obCPPOLYGONPOINTS[0].getY());

		obCPPOLYGONPOINTS[2].setY(obCPPOLYGONPOINTS[1].getY()-offsY);
		obCPPOLYGONPOINTS[3].setY(obCPPOLYGONPOINTS[2].getY());

		// corner must be 0 to 3, or the array access throws.
		return obCPPOLYGONPOINTS[corner];
	}
	
  public static ArrayList collectLabels(Canvas3 canvasOBJ1, ChartSeries DRAWING,
    Rect CHARTRECT1, float fLabelMargin, double numValueOfRange)
    throws Exception
  { 
    ChartContext2 ChartGroup = DRAWING.getContext();
    AxisSet obAllLines = ChartGroup.getItems();

    int nGivenFlag = DRAWING.getHandleCount();
    ChartSeries CHARTLINE = ChartGroup.getItems().findFlagged(nGivenFlag);
    float fullSeriesWidth, fullSeriesWidth2;
    if (CHARTLINE != null) {
      // Without a flagged element, the overlap is 0 and the gap is 1.5 bar widths.
      fullSeriesWidth = CHARTLINE.getSkewAngle() / 100.0F;
      fullSeriesWidth2 = CHARTLINE.getWidth() / 100.0F;
    } else {
      fullSeriesWidth2 = 1.5F;
      fullSeriesWidth = 0.0F;
    }

    ArrayList obSetOfDataVector;
    ChartAxis XAXISRANGE, XAXIS;
    int nSeriesCount;
    // A handle count of 1 selects the left and top ports and the first item set. Any other value
    // selects the right and bottom ports and the second item set.
    if (nGivenFlag == 1) {
      XAXISRANGE = ChartGroup.getLeftPort();
      XAXIS = ChartGroup.getTopPort();
      nSeriesCount = obAllLines.countFlagged(1);
      obSetOfDataVector = ChartGroup.getItems().getFirst();
    } else {
      XAXISRANGE = ChartGroup.getRightPort();
      XAXIS = ChartGroup.getBottomPort();
      nSeriesCount = obAllLines.countFlagged(2);
      obSetOfDataVector = ChartGroup.getItems().getSecond();
    }
    ArrayList obCategories = ListUtil.selectItems(obSetOfDataVector, ChartGroup.isDate1904());

    // On a log axis the limits and the base are converted first, so heights stay linear in log
    // space.
    double nMax = XAXIS.isLogScale() ? XAXIS.toLogValue(XAXIS.getMax()) : XAXIS.getMax();
    double nMin = XAXIS.isLogScale() ? XAXIS.toLogValue(XAXIS.getMin()) : XAXIS.getMin();
    double baseValue = XAXIS.isLogScale() ? XAXIS.toLogValue(numValueOfRange) : numValueOfRange;

    ArrayList vLabels = new ArrayList<>();
    int nCount = obCategories.size();
    int baseUnit = XAXISRANGE.getBaseUnit();
    int iMinGiven = (int) XAXISRANGE.getMin();
    int iMaxGiven = (int) XAXISRANGE.getMax();

    float fValuesRange;
    // When categories sit on the ticks, n categories span n-1 units. A single category would span
    // 0, so 1 is used to keep the division below finite.
    if (!XAXISRANGE.isBetweenTicks() && !ChartGroup.isSuspended()) {
      fValuesRange = AngleMath.diffDates(baseUnit, iMaxGiven, iMinGiven, ChartGroup.isDate1904());
      if (fValuesRange == 0.0F) {
        fValuesRange = 1.0F;
      }
      if (XAXISRANGE.minorTicks) {
        fValuesRange += 0.5F;
      }
    } else {
      // Between ticks, one extra unit leaves half a slot at each end.
      fValuesRange = AngleMath.diffDates(baseUnit, iMaxGiven, iMinGiven, ChartGroup.isDate1904()) + 1;
    }

    double numRangeSize = CHARTRECT1.getWidth() / (double) fValuesRange;

    for (int iLabelCounter = 0; iLabelCounter < nCount; iLabelCounter++) {
      Node2 nodeValue = DRAWING.getChildren().get(iLabelCounter);

      // Slots per category: every series bar, less the shared overlap, plus the gap. With 3
      // series, overlap 0 and gap 1.5 there are 4.5 slots, so a 90-wide category gives 20-wide
      // bars.
      double fSlotCount = nSeriesCount - (nSeriesCount - 1) * fullSeriesWidth + fullSeriesWidth2;
      float BarWidthWithoutGuap = (float) (numRangeSize / fSlotCount);
      float fOverlap = BarWidthWithoutGuap * fullSeriesWidth;
      float fBarWidth = BarWidthWithoutGuap * fullSeriesWidth2;

      int nCategoryValue = AngleConverter.convert(Values.formatValue(obCategories.get(iLabelCounter)));
      int iPlotIndex = AngleMath.periodStartValue(baseUnit, nCategoryValue, ChartGroup.isDate1904());
      double fPlotOffset = AngleMath.diffDates(baseUnit, iPlotIndex, iMinGiven, ChartGroup.isDate1904());

      float fRealOffsetX = (float) (fPlotOffset * numRangeSize);
      if (!XAXISRANGE.isBetweenTicks() && !ChartGroup.isSuspended()) {
        // Moves on-tick categories back by half a slot so the slot is centered on its tick.
        fRealOffsetX -= (float) (numRangeSize / 2.0);
      }

      float xMinShape;
      if (XAXISRANGE.isReversed()) {
        xMinShape = CHARTRECT1.getX() + CHARTRECT1.getWidth() - fRealOffsetX - fBarWidth / 2.0F - BarWidthWithoutGuap - 1.0F;
      } else {
        xMinShape = CHARTRECT1.getX() + fRealOffsetX + fBarWidth / 2.0F + 1.0F;
      }

      // This index does not depend on the loop counter, so a -1 here ends the call on the first
      // pass with an empty list.
      int iCurrentLabelIndex = obAllLines.indexIn(DRAWING, nGivenFlag, new int[] { 14 });
      if (iCurrentLabelIndex == -1) {
        return vLabels;
      }
      int indexOfSeries = DRAWING.getIndexInParent();

      boolean bMetric = XAXISRANGE.isReversed();

      // Each earlier series moves this bar by one bar width less the overlap share; overlap 0.5 on
      // a 20-wide bar gives a 10 step.
      float fBoolWidth = iCurrentLabelIndex * (BarWidthWithoutGuap - fOverlap);
      float fMaxLabelMargin;
      if (bMetric) {
        fMaxLabelMargin = xMinShape - fBoolWidth;
      } else {
        fMaxLabelMargin = xMinShape + fBoolWidth;
      }

      if (nodeValue != null && !nodeValue.isVisible()) {
        double fRelativeX = nodeValue.getPosition();
        double fValueSpan = nMax - nMin;
        double translRangeSize = CHARTRECT1.getHeight();
        // The value distance from the base is scaled to pixels. Height 200, base 0, value 25 and
        // span 100 give -50, a bar rising above the base line.
        float fLabelY = (float) (translRangeSize * ((baseValue - fRelativeX) / fValueSpan));

        // a bar that is not empty is at least one pixel high
        if (fLabelY < 0.0F && fLabelY > -1.0F) {
          fLabelY = -1.0F;
        }
        if (fLabelY > 0.0F && fLabelY < 1.0F) {
          fLabelY = 1.0F;
        }

        boolean bOnAxis = fLabelY == 0.0F;

        DataLabel DATALABEL2 = DRAWING.getOutlineFormat();
        if (DATALABEL2 != null && (DATALABEL2.getMode() != 2 && !nodeValue.isLocked())) {
          Point pntGlobal6 = new Point(BarWidthWithoutGuap / 2.0F + fMaxLabelMargin, fLabelMargin);

          float fLabelDeltaX0;
          float fLabelDeltaY0;

          if (DATALABEL2 != null) {
            double[] labelOffsetX = { 0.0 };
            double[] labelOffsetY = { 0.0 };

            LabelUtil.computeExtents(XAXIS, DATALABEL2, fRelativeX, iLabelCounter,
              DRAWING.getChildren(), nCount, labelOffsetX, labelOffsetY);
            double fOffsetLow = labelOffsetX[0];
            double fOffsetHigh = labelOffsetY[0];

            if (!XAXIS.isLogScale()) {
              float fRange = (float) fValueSpan;
              fLabelDeltaX0 = (float) fOffsetLow / fRange * CHARTRECT1.getHeight();
              fLabelDeltaY0 = (float) fOffsetHigh / fRange * CHARTRECT1.getHeight();
            } else {
              float fRange = (float) fValueSpan;
              float fValuePos = (float) fRelativeX / fRange * CHARTRECT1.getHeight();
              // On a log axis both deltas are taken relative to the value's own pixel position,
              // not from zero.
              fLabelDeltaX0 = fValuePos - (float) fOffsetLow / fRange * CHARTRECT1.getHeight();
              fLabelDeltaY0 = (float) fOffsetHigh / fRange * CHARTRECT1.getHeight() - fValuePos;
            }

            pntGlobal6.setY(!XAXIS.isReversed() ? pntGlobal6.getY() + fLabelY : pntGlobal6.getY() - fLabelY);
          } else {
            fLabelDeltaX0 = 0.0F;
            fLabelDeltaY0 = 0.0F;
          }

          DATALABEL2.place(pntGlobal6, fLabelDeltaX0, fLabelDeltaY0);
        }

        // fLabelMargin is the base line. The bar's top is set so the height is positive on either
        // axis direction.
        float fLabelY0;
        if (!XAXIS.isReversed()) {
          if (fLabelY < 0.0F) {
            fLabelY = -fLabelY;
            fLabelY0 = fLabelMargin - fLabelY;
          }
          else {
            fLabelY0 = fLabelMargin;
          }
        }
        else
        {
          if (fLabelY < 0.0F) {
            fLabelY = -fLabelY;
            fLabelY0 = fLabelMargin;
          }
          else {
            fLabelY0 = fLabelMargin - fLabelY;
          }
        }

        Bounds obBarRect = new Bounds(fMaxLabelMargin, fLabelY0, BarWidthWithoutGuap, fLabelY);

        // The unclipped bounds are kept for the record and for shouldSkip; only the clipped copy
        // is drawn.
        Bounds obBarRect0 = new Bounds(obBarRect.getX(), obBarRect.getY(), obBarRect.getWidth(), obBarRect.getHeight());

        // clip the bar to the chart rectangle
        if (obBarRect.getY() < CHARTRECT1.getY()) {
          obBarRect.setHeight(obBarRect.getHeight() - (CHARTRECT1.getY() - obBarRect.getY()));
          obBarRect.setY(CHARTRECT1.getY());
        }
        // The bottom is trimmed only when it passes the chart by more than one pixel.
        if (obBarRect.getBottom() > CHARTRECT1.getBottom() + 1) {
          obBarRect.setHeight(obBarRect.getHeight() - (obBarRect.getBottom() - CHARTRECT1.getBottom()));
        }
        // A bar lying wholly left or right of the chart gives no drawing and no record.
        if (obBarRect.getRight() >= CHARTRECT1.getX() && obBarRect.getLeft() <= CHARTRECT1.getRight()) {
          if (obBarRect.getX() < CHARTRECT1.getX()) {
            obBarRect.setWidth(obBarRect.getWidth() - (CHARTRECT1.getX() - obBarRect.getX()));
            obBarRect.setX(CHARTRECT1.getX());
          }
          else if (obBarRect.getRight() > CHARTRECT1.getRight()) {
            obBarRect.setWidth(obBarRect.getWidth() - (obBarRect.getRight() - CHARTRECT1.getRight()));
          }
          // A clipped bar is kept only if about a third of its width remains. A full width of 31
          // needs at least 9.
          if (obBarRect.getWidth() + 1.0F >= (BarWidthWithoutGuap - 1.0F) / 3.0F) {
            // Bars on the axis are not drawn but may still get a record.
            if (!bOnAxis) {
              drawClipped(canvasOBJ1, nodeValue, obBarRect, fLabelMargin, XAXIS, CHARTRECT1);
            }
            // Record layout: series index in parent, point index, unclipped bounds, category axis,
            // label-outside flag.
            Object[] nValueIndex = new Object[5];
            boolean bBothLabelsOutsideAxis = obBarRect.getY() < fLabelMargin || fRelativeX == 0.0 && !XAXIS.isReversed();

            nValueIndex[0] = indexOfSeries;
            nValueIndex[1] = iLabelCounter;
            nValueIndex[2] = obBarRect0;
            nValueIndex[3] = XAXISRANGE;
            nValueIndex[4] = bBothLabelsOutsideAxis;

            // A record is added only when shouldSkip returns true and the category lies within the
            // axis limits.
            if (shouldSkip(obBarRect0, CHARTRECT1, nodeValue.getBorders(), bOnAxis)
              && (nCategoryValue >= iMinGiven && iPlotIndex <= iMaxGiven)) {
              ListUtils.addAndIndex(vLabels, (Object) nValueIndex);
            }
          }
        }
      }
    }
    return vLabels;
  }

  public static ArrayList collectIndexedLabels(Canvas3 canvasOBJ1, ChartSeries DRAWING, Rect CHARTRECT1, float fLabelMargin, double numValueOfRange, int nCount)
    throws Exception
  { 
	ChartContext2 ChartGroup = DRAWING.getContext();

	AxisSet obAllSeries = ChartGroup.getItems();

	int nGivenFlag = DRAWING.getHandleCount();

	ChartAxis XAXIS, XAXISRANGE;
	int nSeriesCount;
	if (nGivenFlag == 1) {
		XAXISRANGE = ChartGroup.getLeftPort();
		XAXIS = ChartGroup.getTopPort();

		nSeriesCount = obAllSeries.countFlagged(1);
	} else {
		XAXISRANGE = ChartGroup.getRightPort();
		XAXIS = ChartGroup.getBottomPort();

		nSeriesCount = obAllSeries.countFlagged(2);
	}

	// Axis type 2 is handled by the date-style category path instead.
	if (XAXISRANGE.getAxisType() == 2)
		return collectLabels(canvasOBJ1, DRAWING, CHARTRECT1, fLabelMargin, numValueOfRange);
	
	double nMax = XAXIS.isLogScale() ? XAXIS.toLogValue(XAXIS.getMax()) : XAXIS.getMax();
	double nMin = XAXIS.isLogScale() ? XAXIS.toLogValue(XAXIS.getMin()) : XAXIS.getMin();
	double baseValue = XAXIS.isLogScale() ? XAXIS.toLogValue(numValueOfRange) : numValueOfRange;

	ChartSeries CHARTLINE = ChartGroup.getItems().findFlagged(nGivenFlag);
	float fullSeriesWidth, fullSeriesWidth2;
	if (CHARTLINE != null)
	{
		fullSeriesWidth = CHARTLINE.getSkewAngle() / 100.0F;
		fullSeriesWidth2 = CHARTLINE.getWidth() / 100.0F;
	} else {
		fullSeriesWidth = 0.0F;
		fullSeriesWidth2 = 1.5F;
	}

	ArrayList vLabels = new ArrayList<>();

	int nCategories;
	// A fixed axis maximum sets the category count in place of nCount.
	if (!XAXISRANGE.isShowMinor())
		nCategories = (int) XAXISRANGE.getMax();
	else
		nCategories = nCount;

	float fullSeriesWidth0;
	if (!XAXISRANGE.isBetweenTicks() && !ChartGroup.isSuspended())
	{
		fullSeriesWidth0 = nCategories - 1;
		if (fullSeriesWidth0 == 0) 
			fullSeriesWidth0 = 1;
		if (XAXISRANGE.minorTicks) 
			fullSeriesWidth0 += 0.5F;
	} else
		fullSeriesWidth0 = nCategories;

	double translRangeSize = CHARTRECT1.getWidth() / (double) fullSeriesWidth0;

	int iCurrentSeriesIndex = obAllSeries.indexIn(DRAWING, nGivenFlag, new int[] { 14 });
	if (iCurrentSeriesIndex == -1)
		return vLabels;

	int indexOfSeries = DRAWING.getIndexInParent();
	DataPoints obChildren = DRAWING.getChildren();

	// This walks all children, while nCount is still what LabelOffsets receives.
	for (int iLabelCounter = 0; iLabelCounter < obChildren.getCount(); iLabelCounter++)
	{
		Node2 nodeValue = obChildren.get(iLabelCounter);

		float fSlotWidth = (float) translRangeSize;
		float BarWidthWithoutGuap = fSlotWidth / (nSeriesCount - (nSeriesCount - 1) * fullSeriesWidth + fullSeriesWidth2);
		// Left edge of the bar inside the plot: whole slots, half the gap, then the series step.
		// Slot 90, bar 20, gap 1.5, series 1, category 2 give 180 + 15 + 20 = 215.
		float xShape0 = fSlotWidth * iLabelCounter + BarWidthWithoutGuap * fullSeriesWidth2 / 2.0F
			+ iCurrentSeriesIndex * (BarWidthWithoutGuap - BarWidthWithoutGuap * fullSeriesWidth);

		if (!XAXISRANGE.isBetweenTicks() && !ChartGroup.isSuspended()) 
			xShape0 -= (float) (translRangeSize / 2.0);

		float fMaxLabelMargin;
		// On a reversed axis the position is mirrored from the right edge. One bar width is
		// subtracted so the value is still the bar's left edge.
		if (XAXISRANGE.isReversed())
			fMaxLabelMargin = CHARTRECT1.getX() + CHARTRECT1.getWidth() - xShape0 - BarWidthWithoutGuap;
		else
			fMaxLabelMargin = CHARTRECT1.getX() + xShape0;

		if (nodeValue != null && !nodeValue.isVisible())
		{
			double fRelativeX = nodeValue.getPosition();
			double fValueSpan = nMax - nMin;
			double fRectHeight = CHARTRECT1.getHeight();
			float fLabelY = (float) (fRectHeight * ((baseValue - fRelativeX) / fValueSpan));

			// a bar that is not empty is at least one pixel high
			if ((fLabelY < 0) && (fLabelY > -1)) 
				fLabelY = -1;
			if ((fLabelY > 0) && (fLabelY < 1)) 
				fLabelY = 1;
			boolean bOnAxis = fLabelY == 0;

			DataLabel DATALABEL2 = DRAWING.getOutlineFormat();
			if (DATALABEL2 != null && (DATALABEL2.getMode() != 2 && !nodeValue.isLocked()))
			{
				float fLabelDeltaX0, fLabelDeltaY0;
				
				Point pntGlobal6 = new Point(BarWidthWithoutGuap / 2 + fMaxLabelMargin, fLabelMargin);

				if (DATALABEL2 != null)
				{
					double[] labelOffsetX = { 0.0 };
					double[] labelOffsetY = { 0.0 };

					LabelUtil.computeExtents(XAXIS, DATALABEL2, fRelativeX, iLabelCounter, obChildren, nCount, labelOffsetX, labelOffsetY);
					double fOffsetLow = labelOffsetX[0];
					double fOffsetHigh = labelOffsetY[0];

					if (!XAXIS.isLogScale())
					{
						float fRange = (float) fValueSpan;
						fLabelDeltaX0 = (float) fOffsetLow / fRange * CHARTRECT1.getHeight();
						fLabelDeltaY0 = (float) fOffsetHigh / fRange * CHARTRECT1.getHeight();
					} else {
						float fRange = (float) fValueSpan;
						float fValuePos = (float) fRelativeX / fRange * CHARTRECT1.getHeight();
						fLabelDeltaX0 = fValuePos - (float) fOffsetLow / fRange * CHARTRECT1.getHeight();
						fLabelDeltaY0 = (float) fOffsetHigh / fRange * CHARTRECT1.getHeight() - fValuePos;
					}
					if (!XAXIS.isReversed())
						pntGlobal6.setY(pntGlobal6.getY() + fLabelY);
					else
						pntGlobal6.setY(pntGlobal6.getY() - fLabelY);
				} else {
					fLabelDeltaX0 = 0;
					fLabelDeltaY0 = 0;
				}

				DATALABEL2.place(pntGlobal6, fLabelDeltaX0, fLabelDeltaY0);
			}

			float fLabelY0;
			if (!XAXIS.isReversed())
			{
				if (fLabelY < 0)
				{
					fLabelY = -fLabelY;
					fLabelY0 = fLabelMargin - fLabelY;
				} else
					fLabelY0 = fLabelMargin;
			} else
			{
				if (fLabelY < 0)
				{
					fLabelY = -fLabelY;
					fLabelY0 = fLabelMargin;
				} else
					fLabelY0 = fLabelMargin - fLabelY;
			}
			
			Bounds obBarRect = new Bounds(fMaxLabelMargin, fLabelY0, BarWidthWithoutGuap, fLabelY);

			Bounds obBarRect0 = new Bounds(obBarRect.getX(), obBarRect.getY(), obBarRect.getWidth(), obBarRect.getHeight());

			// clip the bar to the chart rectangle
			if (obBarRect.getY() < CHARTRECT1.getY())
			{
				obBarRect.setHeight(obBarRect.getHeight() - (CHARTRECT1.getY() - obBarRect.getY()));
				obBarRect.setY(CHARTRECT1.getY());
			}
			if (obBarRect.getBottom() > (CHARTRECT1.getBottom() + 1))
			{
				obBarRect.setHeight(obBarRect.getHeight() - (obBarRect.getBottom() - CHARTRECT1.getBottom()));
			}
			if ((obBarRect.getRight() >= CHARTRECT1.getX()) && (obBarRect.getLeft() <= CHARTRECT1.getRight()))
			{
				if (obBarRect.getX() < CHARTRECT1.getX())
				{
					obBarRect.setWidth(obBarRect.getWidth() - (CHARTRECT1.getX() - obBarRect.getX()));
					obBarRect.setX(CHARTRECT1.getX());
				} else
				{
					if (obBarRect.getRight() > CHARTRECT1.getRight())
						obBarRect.setWidth(obBarRect.getWidth() - (obBarRect.getRight() - CHARTRECT1.getRight()));
				}

				if (obBarRect.getWidth() + 1 >= (BarWidthWithoutGuap - 1) / 3)
				{
					if (!bOnAxis)
						drawClipped(canvasOBJ1, nodeValue, obBarRect, fLabelMargin, XAXIS, CHARTRECT1);

					Object[] nValueIndex = new Object[5];

					// This path tests the midpoint of the unclipped bar. A zero value counts as
					// outside only when the bar is at most one pixel high.
					boolean outsaxis = obBarRect0.getY() + (obBarRect0.getHeight() - 1.0F) / 2.0F < fLabelMargin
						|| fRelativeX == 0.0 && !(obBarRect0.getHeight() > 1.0F) && !XAXIS.isReversed();

					nValueIndex[0] = indexOfSeries;
					nValueIndex[1] = iLabelCounter;
					nValueIndex[2] = obBarRect0;
					nValueIndex[3] = XAXISRANGE;
					nValueIndex[4] = outsaxis;
					if (shouldSkip(obBarRect0, CHARTRECT1, nodeValue.getBorders(), bOnAxis))
						ListUtils.addAndIndex(vLabels, (Object) nValueIndex);
				}
			}
		}
	}
	
	return vLabels;
  }

  // ---- members from BarLayout2.2.java ----
/**
 * Places series points for bar-style charts inside a drawing rectangle. It derives x from the
 * category position and y from the value-axis range, then adds hover, selection and flipped-bar
 * overlays that span all matching series.
 */

    /**
     * Returns a list of Object[]{sequenceId, index, point, categoryAxis} for points that pass
     * isInRange, or null when measureOnly. Only items of types 37 or 40 in the same axis group are
     * considered.
     */
    public static ArrayList placeIndexedSeries(Canvas3 canvas, ChartSeries series, Rect drawBound, float axisY,
        double minValue, int pointCount, boolean measureOnly) throws Exception {
        ChartContext2 context = series.getContext();
        int[] itemTypes = {37, 40};
        ChartAxis categoryAxis;
        ChartAxis valueAxis;
        int axisType = series.getHandleCount();
        if (axisType == 1) {
            categoryAxis = context.getLeftPort();
            valueAxis = context.getTopPort();
        } else {
            categoryAxis = context.getRightPort();
            valueAxis = context.getBottomPort();
        }

        // A category axis of kind 2 is placed from the category values themselves rather than from
        // point positions.
        if (categoryAxis.getCategoryType() == 2)
            return placeCategorySeries(canvas, series, drawBound, axisY, minValue, measureOnly);

        AxisSet itemSet = context.getItems();

        float offsetPercent = series.getWidth() / 100f;

        double maxVal = 0;
        // On a log axis the bounds and the baseline are converted with scaleValue, so all y
        // arithmetic below runs in scaled units.
        if (valueAxis.isLogScale())
            maxVal = valueAxis.scaleValue(valueAxis.getUpperBound());
        else
            maxVal = valueAxis.getUpperBound();

        double minVal = 0;
        if (valueAxis.isLogScale())
            minVal = valueAxis.scaleValue(valueAxis.getLowerBound());
        else
            minVal = valueAxis.getLowerBound();
        if (valueAxis.isLogScale())
            minValue = valueAxis.scaleValue(minValue);

        boolean isSelect = series.isSelected();
        Canvas4 backGround = series.getBottomHandles();
        Canvas4 foreGround = series.getSideHandles();
        TextStyle seriesEdge = series.getVertexHandles();
        TextStyle seriesFill = series.getInnerFrame();

        ArrayList outliers = new ArrayList();

        // With an inverted category axis, the point count used for spacing comes from the axis
        // upper bound instead of pointCount.
        int valueCount = !categoryAxis.isShowMinor() ? (int) categoryAxis.getUpperBound() : pointCount;
        float gapTicks = 1f;
        // Points on tick marks: n points span n - 1 intervals, so 5 points over 400 pixels step
        // 100 and sit at 0, 100, ..., 400. A single point gives 0 intervals, which is raised to 1
        // so the division stays finite. Minor ticks widen the range by half a step.
        if (!categoryAxis.isCrossBetween() && !context.isSuspended()) {
            gapTicks = valueCount - 1;
            if (gapTicks == 0) gapTicks = 1;
            if (categoryAxis.minorTicks)
                gapTicks += 0.5f;
        } else {
            // Points between ticks: n intervals, each point centred in its own. For example, 5
            // points over 400 pixels step 80 and sit at 40, 120, ..., 360.
            gapTicks = valueCount;
        }

        double stepSize;
        stepSize = (double) drawBound.getWidth() / (double) gapTicks;

        ArrayList pointCoords = new ArrayList();
        ArrayList visibleCoords = new ArrayList();

        List filteredSet = itemSet.matchingItems(axisType, itemTypes);

        for (int i = 0; i < filteredSet.size(); i++) {
            ChartSeries sequence = (ChartSeries) filteredSet.get(i);
            // While laying out, only this series is collected. The cross-series block below runs
            // only when not laying out, so there pointCoords and filteredSet line up index by
            // index.
            if (context.isLayingOut() && !sequence.equals(series))
                continue;
            int sequenceId = sequence.getIndexInParent();
            ArrayList segmentPoints = new ArrayList();
            ArrayList segmentIndices = new ArrayList();
            DataPoints children = sequence.getChildren();
            for (int j = 0; j < pointCount; j++) {
                Node2 dataPoint = children.getPoint(j);
                // Null points, and points whose isVisible() is true, keep a null placeholder so
                // that list position stays equal to the point index j.
                if (dataPoint == null || dataPoint.isVisible()) {
                    ListUtils.addAndIndex(segmentPoints, null);
                    ListUtils.addAndIndex(segmentIndices, j);
                    if (sequence.equals(series)) {
                        ListUtils.addAndIndex(visibleCoords, null);
                    }
                    continue;
                }

                double baseX = (float) stepSize * j;
                // Between-tick placement shifts each point to the middle of its interval.
                if (categoryAxis.isCrossBetween() || context.isSuspended())
                    baseX += (float) ((double) stepSize / 2);

                double anchorX = baseX;
                // A reversed category axis mirrors x inside drawBound: left + width - offset.
                if (categoryAxis.isReversed())
                    anchorX = drawBound.getLeft() + drawBound.getWidth() - anchorX;
                else
                    anchorX += drawBound.getLeft();

                double gapY = 0;
                double ptY = axisY;
                double yVal = dataPoint.getPosition();
                // The height is proportional to the value above the baseline minValue, not above
                // the axis minimum. For example, height 200, axis 0..100, baseline 0 and value 25
                // give 50 pixels from axisY.
                double valRange = maxVal - minVal;
                double valTicks = yVal - minValue;
                gapY = drawBound.getHeight() * ((double) valTicks / (double) valRange);

                DataLabel seriesOutline = series.getOutlineFormat();
                if (seriesOutline != null) {
                    if (sequence.equals(series)) {
                        if (seriesOutline.getMode() != 2
                            && !dataPoint.isLocked()) {
                            Point linkAnchor = new Point((float) anchorX, axisY);
                            double[] tags1 = new double[]{0};
                            double[] tags2 = new double[]{0};
                            DataPoints indexedPoints = series.getChildren();
                            LabelUtil.computeExtents(valueAxis, seriesOutline, yVal, j,
                                indexedPoints, pointCount, tags1, tags2);

                            double base = tags1[0];
                            double item = tags2[0];
                            float bound1 = 0;
                            float bound2 = 0;
                            // On a linear axis the offsets are scaled directly to pixels. On a log
                            // axis they are taken relative to the point's own scaled position.
                            if (!valueAxis.isLogScale()) {
                                bound1 = (float) base / (float) valRange * drawBound.getHeight();
                                bound2 = (float) item / (float) valRange * drawBound.getHeight();
                            } else {
                                float preTickY = (float) yVal / (float) valRange * drawBound.getHeight();
                                bound1 = preTickY - (float) base / (float) valRange * drawBound.getHeight();
                                bound2 = (float) item / (float) valRange * drawBound.getHeight() - preTickY;
                            }

                            // Screen y grows downward, so a normal value axis moves the point up
                            // by subtracting gapY.
                            if (!valueAxis.isReversed())
                                linkAnchor.setY(linkAnchor.getY() - (float) gapY);
                            else
                                linkAnchor.setY(linkAnchor.getY() + (float) gapY);

                            seriesOutline.place(linkAnchor, bound1, bound2);
                        }
                    }
                }

                // With measureOnly, label offsets are still applied above, but no coordinates are
                // kept and the method returns null.
                if (!measureOnly) {
                    if (!valueAxis.isReversed())
                        ptY = ptY - gapY;
                    else
                        ptY = ptY + gapY;

                    Point pointCoord = new Point((float) anchorX, (float) ptY);
                    ListUtils.addAndIndex(segmentPoints, pointCoord);
                    ListUtils.addAndIndex(segmentIndices, j);
                    if (sequence.equals(series)) {
                        ListUtils.addAndIndex(visibleCoords, pointCoord);
                        Object[] param = new Object[]{sequenceId, j, pointCoord, categoryAxis};
                        if (isValueInRange(dataPoint, maxVal, minVal))
                            ListUtils.addAndIndex(outliers, param);
                    }
                }
            }

            if (!measureOnly) {
                // Only this series routes connectors; the other series' points are collected
                // solely for the cross-series overlays.
                if (sequence.equals(series))
                    routeConnectors(canvas, series, segmentPoints, segmentIndices, drawBound);
                ListUtils.addAndIndex(pointCoords, segmentPoints);
            }
        }

        if (measureOnly)
            return null;

        // With formatting the labels are drawn now. Otherwise the coordinates are stored on the
        // series in tags.
        if (!context.isLayingOut()) {
            if (series.getStyleGroup().isVisible())
                LabelFormatter.renderLabels(canvas, series, visibleCoords, drawBound);
            else {
                series.tags = visibleCoords;
            }
        }

        // lines and bars spanning all series at each point index
        if (!context.isLayingOut() && (series.isHovered() || series.isSelected() || series.isFlipped())) {
            for (int i = 0; i < pointCount; i++) {
                int hasMax = 0;
                int hasMin = 0;
                int hasValue = 0;
                float min1 = 0;
                float max1 = 0;
                float max2 = 0;
                int hasMax2 = 0;
                float yHeight2 = 0;
                // Across all collected series at this index, min1 ends as the largest screen y
                // (lowest point) and max1 as the smallest (highest point); hasMax is set only once
                // a second value is seen.
                float yHeight3 = 0;
                for (int j = 0; j < pointCoords.size(); j++) {
                    ArrayList island = (ArrayList) pointCoords.get(j);
                    ChartSeries sequence2 = (ChartSeries) filteredSet.get(j);
                    Node2 dataPoint2 = sequence2.getChildren().getPoint(i);
                    if (dataPoint2 != null && (dataPoint2.isDirty() || dataPoint2.isNotAvailable()))
                        continue;

                    if (island.size() > i && i < island.size()) {
                        if (island.get(i) != null) {
                            Point pt = (Point) island.get(i);
                            max2 = pt.getX();
                            if (hasValue == 0) {
                                min1 = pt.getY();
                                max1 = pt.getY();
                                hasValue = 1;
                            } else {
                                float yHeight = pt.getY();
                                if (hasMax == 0) {
                                    if (min1 < yHeight) {
                                        max1 = min1;
                                        hasMax = 1;
                                        min1 = pt.getY();
                                    } else {
                                        max1 = pt.getY();
                                        hasMax = 1;
                                    }
                                } else {
                                    if (min1 < yHeight)
                                        min1 = pt.getY();
                                    if (max1 > pt.getY())
                                        max1 = pt.getY();
                                }
                            }

                            // yHeight2 comes from the first series and yHeight3 from the last;
                            // with a single collected series the else branch never runs, so
                            // hasMax2 stays 0 and no bar is drawn.
                            if (j == 0) {
                                yHeight2 = pt.getY();
                                hasMin = 1;
                            } else if (j == pointCoords.size() - 1) {
                                yHeight3 = pt.getY();
                                hasMax2 = 1;
                            }
                        }
                    }
                }

                // Cross-series lines are drawn only by the last matching series, so each index
                // gets one line per group rather than one per series.
                if (series.equals(filteredSet.get(filteredSet.size() - 1))) {
                    if (series.isHovered() && hasValue != 0 && hasMax != 0)
                        foreGround.drawLine(max2, min1, max2, max1);
                    else if (isSelect && hasValue != 0)
                        backGround.drawLine(max2, max1, max2, axisY);
                }

                // The bar spans the first and last series at this index, centred on their x. For
                // example, a step of 100 and a width setting of 50 give 100 / 1.5 = 66 pixels. The
                // fill style is used when the first series is at or above the last on screen, the
                // edge style otherwise.
                if (series.isFlipped() && hasMin != 0 && hasMax2 != 0) {
                    int stepWidth = (int) ((double) stepSize / (offsetPercent + 1));
                    Bounds bounds = new Bounds();
                    if (yHeight2 <= yHeight3) {
                        bounds.setWidth(stepWidth);
                        bounds.setHeight((yHeight3 - yHeight2));
                        bounds.setX(max2 - bounds.getWidth() / 2.0F);
                        bounds.setY(yHeight2);
                        addClampedBounds(canvas, seriesFill, bounds);
                    } else {
                        bounds.setWidth(stepWidth);
                        bounds.setHeight((yHeight2 - yHeight3));
                        bounds.setX(max2 - bounds.getWidth() / 2.0F);
                        bounds.setY(yHeight3);
                        addClampedBounds(canvas, seriesEdge, bounds);
                    }
                }
            }
        }

        return outliers;
    }

    /**
     * Variant for category axes of kind 2. x is found by converting each category value, snapping
     * it with AngleMath.periodStartValue, and measuring the units from the axis lower bound with
     * AngleMath.diffDates.
     */
    public static ArrayList placeCategorySeries(Canvas3 canvas, ChartSeries series, Rect drawBound, float axisY, double minValue,
                                                 boolean measureOnly) throws Exception {
        ChartContext2 context = series.getContext();

        int[] itemTypes = {37, 40};

        ChartAxis categoryAxis;
        ChartAxis valueAxis;

        AxisSet itemSet = context.getItems();
        int axisType = series.getHandleCount();
        float offsetPercent = series.getWidth() / 100f;

        ArrayList sourceValues = null;
        if (axisType == 1) {
            categoryAxis = context.getLeftPort();
            valueAxis = context.getTopPort();
            sourceValues = context.getItems().getFirst();
        } else {
            categoryAxis = context.getRightPort();
            valueAxis = context.getBottomPort();
            sourceValues = context.getItems().getSecond();
        }

        // valueCount is the size of the filtered category list, so points beyond it are never
        // read.
        sourceValues = ListUtil.selectItems(sourceValues, context.isDate1904());

        double maxVal = 0;
        if (valueAxis.isLogScale())
            maxVal = valueAxis.scaleValue(valueAxis.getUpperBound());
        else
            maxVal = valueAxis.getUpperBound();

        double minVal = 0;
        if (valueAxis.isLogScale())
            minVal = valueAxis.scaleValue(valueAxis.getLowerBound());
        else
            minVal = valueAxis.getLowerBound();
        if (valueAxis.isLogScale())
            minValue = valueAxis.scaleValue(minValue);

        boolean isSelect = series.isSelected();
        Canvas4 backGround = series.getBottomHandles();
        Canvas4 foreGround = series.getSideHandles();
        TextStyle seriesEdge = series.getVertexHandles();
        TextStyle seriesFill = series.getInnerFrame();

        int valueCount = sourceValues.size();

        int valueUnit = categoryAxis.getBaseUnit();
        int from = (int) categoryAxis.getLowerBound();
        int to = (int) categoryAxis.getUpperBound();
        float gapTicks = 1f;
        // Same interval rule as the indexed variant, counted in axis units between the lower and
        // upper bounds; between-tick placement adds one.
        if (!categoryAxis.isCrossBetween() && !context.isSuspended()) {
            gapTicks = AngleMath.diffDates(valueUnit, to, from, context.isDate1904());
            if (gapTicks == 0) gapTicks = 1;
            if (categoryAxis.minorTicks)
                gapTicks += 0.5f;
        } else {
            gapTicks = AngleMath.diffDates(valueUnit, to, from, context.isDate1904()) + 1;
        }
        double stepSize = (double) drawBound.getWidth() / (double) gapTicks;

        ArrayList outliers = new ArrayList();

        ArrayList visibleCoords = new ArrayList();

        ArrayList pointCoords = new ArrayList();

        List filteredSet = new ArrayList();

        // Other series are gathered only when hover or flipped overlays need them. With this
        // series alone in the list it is also the last one, so the selection line below is still
        // drawn for it.
        if (!context.isLayingOut() && (series.isHovered() || series.isFlipped()))
            filteredSet = itemSet.matchingItems(axisType, itemTypes);
        else
            filteredSet.add(series);

        double stepWidth = 0;
        for (int i = 0; i < filteredSet.size(); i++) {
            ChartSeries sequence = (ChartSeries) filteredSet.get(i);
            int sequenceId = sequence.getIndexInParent();
            if (context.isLayingOut() && !sequence.equals(series))
                continue;

            ArrayList segmentPoints = new ArrayList();
            ArrayList segmentCommands = new ArrayList();
            ArrayList hiddenCoords = new ArrayList();
            for (int j = 0; j < valueCount; j++) {
                Node2 dataPoint = sequence.getChildren().getPoint(j);
                if (dataPoint == null) {
                    // On a reversed axis, entries are prepended so list order follows the mirrored
                    // x order; addPointWithIndex receives the same flag.
                    if (categoryAxis.isReversed()) {
                        segmentPoints.add(0, null);
                        segmentCommands.add(0, j);
                    } else {
                        ListUtils.addAndIndex(segmentPoints, null);
                        ListUtils.addAndIndex(segmentCommands, j);
                    }
                    if (sequence.equals(series)) {
                        ListUtils.addAndIndex(visibleCoords, null);
                    }
                    continue;
                }

                Object value = sourceValues.get(j);
                int month = AngleConverter.convert(Values.formatValue(value));
                int periodStart = AngleMath.periodStartValue(valueUnit, month, context.isDate1904());
                double baseX = AngleMath.diffDates(valueUnit, periodStart, from, context.isDate1904()) * stepSize;

                int nextMonth = 0;
                // The width of one period runs from this period start to the start shifted by the
                // axis tick count. stepWidth keeps the value of the last point processed and later
                // sizes the flipped bars.
                nextMonth = AngleMath.shiftDate(categoryAxis.getBaseUnit(), categoryAxis.getMajorUnitType(), (int) categoryAxis.getMajorUnit(), periodStart, context.isDate1904());
                stepWidth = AngleMath.diffDates(valueUnit, nextMonth, periodStart, context.isDate1904()) * stepSize;
                if (categoryAxis.isCrossBetween() || context.isSuspended())
                    baseX += (float) ((double) stepSize / 2);

                double anchorX = baseX;
                if (categoryAxis.isReversed())
                    anchorX = drawBound.getLeft() + drawBound.getWidth() - anchorX;
                else
                    anchorX += drawBound.getLeft();

                double gapY = 0;
                double ptY = axisY;
                double yVal = dataPoint.getPosition();
                double valRange = maxVal - minVal;
                double valTicks = yVal - minValue;
                gapY = drawBound.getHeight() * ((double) valTicks / (double) valRange);

                DataLabel seriesOutline = series.getOutlineFormat();
                if (seriesOutline != null) {
                    if (sequence.equals(series)) {
                        // Unlike the indexed variant, this requires isVisible() to be false before
                        // applying label offsets.
                        if (seriesOutline.getMode() != 2
                            && !dataPoint.isLocked()
                            && !dataPoint.isVisible()) {
                            Point linkAnchor = new Point((float) anchorX, axisY);
                            double[] tags1 = new double[]{0};
                            double[] tags2 = new double[]{0};
                            LabelUtil.computeExtents(valueAxis, seriesOutline, yVal, j,
                                series.getChildren(), valueCount, tags1, tags2);
                            double base = tags1[0];
                            double item = tags2[0];
                            float bound1 = 0;
                            float bound2 = 0;
                            if (!valueAxis.isLogScale()) {
                                bound1 = (float) base / (float) valRange * drawBound.getHeight();
                                bound2 = (float) item / (float) valRange * drawBound.getHeight();
                            } else {
                                float preTickY = (float) yVal / (float) valRange * drawBound.getHeight();
                                bound1 = preTickY - (float) base / (float) valRange * drawBound.getHeight();
                                bound2 = (float) item / (float) valRange * drawBound.getHeight() - preTickY;
                            }

                            if (!valueAxis.isReversed())
                                linkAnchor.setY(linkAnchor.getY() - (float) gapY);
                            else
                                linkAnchor.setY(linkAnchor.getY() + (float) gapY);

                            seriesOutline.place(linkAnchor, bound1, bound2);
                        }
                    }
                }

                if (!measureOnly) {
                    if (!valueAxis.isReversed())
                        ptY = ptY - gapY;
                    else
                        ptY = ptY + gapY;

                    Point pt = new Point((float) anchorX, (float) ptY);
                    // Indices whose isVisible() is true are still placed and are passed to
                    // resolveGroups through hiddenCoords.
                    if (dataPoint.isVisible())
                        ListUtils.addAndIndex(hiddenCoords, j);
                    GroupingUtil.addToGroup(pt, segmentPoints, segmentCommands, j, categoryAxis.isReversed());

                    if (sequence.equals(series)) {
                        if (!dataPoint.isVisible())
                            ListUtils.addAndIndex(visibleCoords, pt);
                        else
                            ListUtils.addAndIndex(visibleCoords, null);
                        Object[] param = new Object[]{sequenceId, j, pt, categoryAxis};
                        if (!dataPoint.isVisible() && isValueInRange(dataPoint, maxVal, minVal)) {
                            // Points whose period lies outside the category axis bounds are placed
                            // but never added to the returned list.
                            if (month >= from && periodStart <= to)
                                ListUtils.addAndIndex(outliers, param);
                        }
                    }
                }
            }

            // Unlike the indexed variant, grouping and connector routing run even when measureOnly
            // is set.
            GroupingUtil.mergeGroups(segmentPoints, segmentCommands, hiddenCoords);
            if (sequence.equals(series))
                routeConnectors(canvas, series, segmentPoints, segmentCommands, drawBound);
            ListUtils.addAndIndex(pointCoords, segmentPoints);
        }

        if (measureOnly) return null;

        // Labels are always rendered here; there is no tags fallback.
        if (!context.isLayingOut())
            LabelFormatter.renderLabels(canvas, series, visibleCoords, drawBound);

        // lines and bars spanning all series at each point index
        if (!context.isLayingOut() && (series.isHovered() || series.isSelected() || series.isFlipped())) {
            for (int i = 0; i < valueCount; i++) {
                int hasMax = 0;
                int hasMin = 0;
                int hasValue = 0;
                float min1 = 0;
                float max1 = 0;
                float max2 = 0;
                int hasMax2 = 0;
                float yHeight2 = 0;
                float yHeight3 = 0;
                for (int j = 0; j < pointCoords.size(); j++) {
                    ArrayList island = (ArrayList) pointCoords.get(j);
                    ChartSeries sequence2 = (ChartSeries) filteredSet.get(j);
                    Node2 dataPoint2 = sequence2.getChildren().getPoint(i);
                    if (dataPoint2 != null && (dataPoint2.isDirty() || dataPoint2.isNotAvailable()))
                        continue;

                    if (island.size() > i && island.get(i) != null) {
                        Point pt = (Point) island.get(i);
                        max2 = pt.getX();
                        if (hasValue == 0) {
                            min1 = pt.getY();
                            max1 = pt.getY();
                            hasValue = 1;
                        } else {
                            float yHeight = pt.getY();
                            if (hasMax == 0) {
                                if (min1 < yHeight) {
                                    max1 = min1;
                                    hasMax = 1;
                                    min1 = pt.getY();
                                } else {
                                    max1 = pt.getY();
                                    hasMax = 1;
                                }
                            } else {
                                if (min1 < yHeight)
                                    min1 = pt.getY();
                                if (max1 > pt.getY())
                                    max1 = pt.getY();
                            }
                        }
                        if (j == 0) {
                            yHeight2 = pt.getY();
                            hasMin = 1;
                        } else if (j == pointCoords.size() - 1) {
                            yHeight3 = pt.getY();
                            hasMax2 = 1;
                        }
                    }
                }
                if (series.equals(filteredSet.get(filteredSet.size() - 1))) {
                    if (series.isHovered() && hasValue != 0 && hasMax != 0)
                        foreGround.drawLine(max2, min1, max2, max1);
                    else if (isSelect && hasValue != 0)
                        backGround.drawLine(max2, max1, max2, axisY);
                }

                if (series.isFlipped() && hasMin != 0 && hasMax2 != 0) {
                    // Bar width comes from the period width of the last placed point, reduced by
                    // the width setting.
                    int stepWidth2 = (int) ((double) stepWidth / (offsetPercent + 1));
                    Bounds bounds = new Bounds();
                    if (yHeight2 <= yHeight3) {
                        bounds.setWidth(stepWidth2);
                        bounds.setHeight((yHeight3 - yHeight2));
                        bounds.setX(max2 - bounds.getWidth() / 2.0F);
                        bounds.setY(yHeight2);
                        addClampedBounds(canvas, seriesFill, bounds);
                    } else {
                        bounds.setWidth(stepWidth2);
                        bounds.setHeight((yHeight2 - yHeight3));
                        bounds.setX(max2 - bounds.getWidth() / 2.0F);
                        bounds.setY(yHeight3);
                        addClampedBounds(canvas, seriesEdge, bounds);
                    }
                }
            }
        }

        return outliers;
    }

  // ---- members from BarLayout2.3.java ----
    /**
     * Lays out stacked bars on a numeric category axis. It returns one {seriesSlot, category,
     * point, axis} array per in-range point of this series, or null when majorOnly. Side 1 uses
     * the left and top ports, any other side the right and bottom ports.
     */
    public static ArrayList buildLayoutPoints(Canvas3 canvas, ChartSeries series, Rect area,
                                              float baseline, int categoryCount, boolean majorOnly) throws Exception {
        ChartContext2 ctx = series.getContext();
        int[] absoluteTypes = {38, 41};
        int side = series.getHandleCount();
        ChartAxis catAxis;
        ChartAxis valAxis;
        if (side == 1) {
            catAxis = ctx.getLeftPort();
            valAxis = ctx.getTopPort();
        } else {
            catAxis = ctx.getRightPort();
            valAxis = ctx.getBottomPort();
        }
        // Category axes of kind 2 are laid out by period in buildCategoryPoints.
        if (catAxis.getCategoryType() == 2) {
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
        Canvas4 selectionTop = series.getBottomHandles();
        Canvas4 selectionSide = series.getSideHandles();
        TextStyle errorBar = series.getVertexHandles();
        TextStyle barOutline = series.getInnerFrame();
        ArrayList points = new ArrayList<>();
        int tickCount;
        // An inverted category axis takes its tick count from the axis upper bound instead of the
        // category count.
        if (!catAxis.isShowMinor()) {
            tickCount = (int) catAxis.getUpperBound();
        } else {
            tickCount = categoryCount;
        }
        float tickSpan;
        // With edge-aligned ticks, n categories span n-1 steps, and a single category is kept at 1
        // step to avoid dividing by zero. Minor ticks add half a step. For example, 5 categories
        // on 400 pixels gives 100 per step.
        if (!catAxis.isCrossBetween() && !ctx.isSuspended()) {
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
                DataPoints dp = peer.getChildren();
                for (int i = 0; i < categoryCount; i++) {
                    Node2 point = dp.getPoint(i);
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
                    if (catAxis.isCrossBetween() || ctx.isSuspended()) {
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
                            Node2 pp = prev.getChildren().getPoint(i);
                            if (pp != null) {
                                prevSum += pp.getPosition();
                            }
                        }
                    } else {
                        for (int pi = 0; pi < stackSlot; pi++) {
                            ChartSeries prev = (ChartSeries) peers.get(pi);
                            Node2 pp = prev.getChildren().getPoint(i);
                            if (pp != null) {
                                prevSum += pp.getPosition();
                            }
                        }
                    }
                    // Converts the stacked total to pixels. With a total of 9, axis bounds -10..30
                    // and an area 200 high, mag is 9/40 and barHeight is 45.
                    double mag = Math.abs(prevSum) / (valAxis.getUpperBound() - valAxis.getLowerBound());
                    float barHeight = (float) ((double) area.getHeight() * mag);
                    DataLabel err = series.getOutlineFormat();
                    // Leader lines are placed only for this series' own unlocked points, and not
                    // when the mode is 2.
                    if (err != null && err.getMode() != 2 && peer.equals(series) && !point.isLocked()) {
                        float dyo;
                        float dxo;
                        Point errPt = new Point((float) cx, baseY);
                        if (err != null) {
                            double[] ox = {0.0};
                            double[] oy = {0.0};
                            DataPoints ldp = series.getChildren();
                            LabelUtil.computeExtents(valAxis, err, value, i, ldp, categoryCount, ox, oy);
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
                            if (isValueInRange(point, seriesMax, seriesIdx)) {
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
            LabelFormatter.renderLabels(canvas, series, labeledPoints, area);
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
                    Node2 dpp = cs.getChildren().getPoint(idx);
                    if (dpp != null && (dpp.isValueEmpty() || dpp.isNotAvailable())) {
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
                        selectionSide.drawLine(xHov, yMax, xHov, yMin);
                    } else if (selected && hasFirstExt != 0) {
                        selectionTop.drawLine(xHov, yMin, xHov, baseline);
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
    public static ArrayList buildCategoryPoints(Canvas3 canvas, ChartSeries series,
                                                Rect area, float baseline, boolean majorOnly) throws Exception {
        ChartContext2 ctx = series.getContext();
        int[] absoluteTypes = {38, 41};
        int side = series.getHandleCount();
        AxisSet items = ctx.getItems();
        items.getCount();
        float widthRatio = series.getWidth() / 100.0F;
        ChartAxis catAxis, valAxis;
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
        ArrayList labels = ListUtil.selectItems(rawLabels, ctx.isDate1904());
        float baseY = !valAxis.isReversed()
                ? area.getTop() + (float) valAxis.getUpperBound() / (float) (valAxis.getUpperBound() - valAxis.getLowerBound()) * area.getHeight()
                : area.getBottom() - (float) valAxis.getUpperBound() / (float) (valAxis.getUpperBound() - valAxis.getLowerBound()) * area.getHeight();
        double seriesIdx = valAxis.getLowerBound();
        double seriesMax = valAxis.getUpperBound();
        boolean selected = series.isSelected();
        Canvas4 selectionTop = series.getBottomHandles();
        Canvas4 selectionSide = series.getSideHandles();
        TextStyle errorBar = series.getVertexHandles();
        TextStyle barOutline = series.getInnerFrame();
        int categoryCount = labels.size();
        int base = catAxis.getBaseUnit();
        int axisMin = (int) catAxis.getLowerBound();
        int axisMax = (int) catAxis.getUpperBound();
        float tickSpan;
        if (catAxis.isCrossBetween() || ctx.isSuspended()) {
            // Centered ticks get one more slot than the min-to-max period difference. Edge-aligned
            // ticks use the difference itself, kept at 1 when zero.
            tickSpan = AngleMath.diffDates(base, axisMax, axisMin, ctx.isDate1904()) + 1;
        } else {
            tickSpan = AngleMath.diffDates(base, axisMax, axisMin, ctx.isDate1904());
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
                    Node2 point = peer.getChildren().getPoint(i);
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
                    int start = AngleMath.periodStartValue(base, idx, ctx.isDate1904());
                    float relX = (float) (AngleMath.diffDates(base, start, axisMin, ctx.isDate1904()) * areaWidth);
                    // This is the width of one period from start, in steps, scaled to pixels.
                    double endDate = AngleMath.diffDates(base, AngleMath.shiftDate(catAxis.getBaseUnit(), catAxis.getMajorUnitType(), (int) catAxis.getMajorUnit(), start, ctx.isDate1904()), start, ctx.isDate1904());
                    catSpan = (float) (endDate * areaWidth);
                    if (catAxis.isCrossBetween() || ctx.isSuspended()) {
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
                            Node2 pp = prev.getChildren().getPoint(i);
                            if (pp != null) {
                                prevSum += pp.getPosition();
                            }
                        }
                    } else {
                        for (int pi = 0; pi < stackSlot; pi++) {
                            ChartSeries prev = (ChartSeries) peers.get(pi);
                            Node2 pp = prev.getChildren().getPoint(i);
                            if (pp != null) {
                                prevSum += pp.getPosition();
                            }
                        }
                    }
                    double mag = Math.abs(prevSum) / (valAxis.getUpperBound() - valAxis.getLowerBound());
                    float barHeight = (float) ((double) area.getHeight() * mag);
                    DataLabel err = series.getOutlineFormat();
                    // Unlike the numeric layout, points whose isVisible() is true get no leader
                    // line here and, below, no label or returned entry.
                    if (err != null && err.getMode() != 2 && peer.equals(series) && !point.isLocked() && !point.isVisible()) {
                        float dyo;
                        float dxo;
                        Point errPt = new Point(cx, baseY);
                        if (err != null) {
                            double[] ox = {0.0};
                            double[] oy = {0.0};
                            DataPoints ldp = series.getChildren();
                            LabelUtil.computeExtents(valAxis, err, value, i, ldp, categoryCount, ox, oy);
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
                            if (isValueInRange(point, seriesMax, seriesIdx) && idx >= axisMin && start <= axisMax) {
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
            LabelFormatter.renderLabels(canvas, series, labeledPoints, area);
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
                    Node2 dpp = cs.getChildren().getPoint(idx);
                    if (dpp != null && (dpp.isValueEmpty() || dpp.isNotAvailable())) {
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
                        selectionSide.drawLine(xHov, yMax, xHov, yMin);
                    } else if (selected && hasFirstExt != 0) {
                        selectionTop.drawLine(xHov, yMin, xHov, baseline);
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


  // ---- members from BarLayout2.4.java ----

    /**
     * Lays out the bars of one series and returns Object[5] entries of series order, point index,
     * clipped bounds, category axis and above-baseline flag. A series with one handle uses the
     * left and top ports, any other the right and bottom ones.
     */
    public static ArrayList layoutSeries(Canvas3 canvas, ChartSeries series, Rect area, int categoryCount) throws Exception {
        ChartContext2 context = series.getContext();
        AxisSet items = context.getItems();
        items.getCount();
        int handleCount = series.getHandleCount();
        ChartAxis categoryAxis;
        int groupSize;
        ChartAxis valueAxis;
        if (handleCount == 1) {
            categoryAxis = context.getLeftPort();
            valueAxis = context.getTopPort();
            groupSize = items.countItems(1, 15);
        } else {
            categoryAxis = context.getRightPort();
            valueAxis = context.getBottomPort();
            groupSize = items.countItems(2, 15);
        }
        if (categoryAxis.getType() == 2) {
            return layoutBars(canvas, series, area);
        }
        double logMax = valueAxis.isLogarithmic() ? valueAxis.toLog(valueAxis.getMax()) : valueAxis.getMax();
        double logMin = valueAxis.isLogarithmic() ? valueAxis.toLog(valueAxis.getMin()) : valueAxis.getMin();
        // Baseline is the pixel row of value zero, always computed linearly even on a log axis:
        // max 100, min -50 and height 300 put it 100/150*300 = 200 below the top. A reversed axis
        // measures the same distance up from the bottom.
        float baseline = !valueAxis.isReversed()
                ? area.getTop() + (float) valueAxis.getMax() / (float) (valueAxis.getMax() - valueAxis.getMin()) * area.getHeight()
                : area.getBottom() - (float) valueAxis.getMax() / (float) (valueAxis.getMax() - valueAxis.getMin()) * area.getHeight();
        float overlap = series.getSkewAngle() / 100.0F;
        float gap = series.getWidth() / 100.0F;
        ArrayList result = new ArrayList<>();
        if (!categoryAxis.isShowMinor()) {
            categoryCount = (int) categoryAxis.getMax();
        }
        float slots;
        // When neither the axis nor the context crosses between categories, categories sit on
        // ticks, so n categories span n-1 intervals. A single category would give 0 and divide by
        // zero, so it becomes 1. Minor ticks add half an interval.
        if (!categoryAxis.isCrossBetween() && !context.isSuspended()) {
            slots = categoryCount - 1;
            if (slots == 0.0F) {
                slots = 1.0F;
            }
            if (categoryAxis.minorTicks) {
                slots += 0.5F;
            }
        } else {
            slots = categoryCount;
        }
        double categoryWidth = (double) area.getWidth() / slots;
        List groupSeries = items.matchingItems(handleCount, new int[]{15});
        int seriesIndex = items.indexIn(series, handleCount, new int[]{15});
        // A series not found in its group yields an empty list.
        if (seriesIndex == -1) {
            return result;
        }
        int seriesOrder = series.getIndexInParent();
        DataPoints points = series.getChildren();
        double maxHeight = points.getMaxValue() / (valueAxis.getMax() - valueAxis.getMin()) * area.getHeight();
        // a single series whose tallest bar stays under a pixel gets its bars widened by half a pixel
        int thin;
        if (maxHeight < 1.0 && groupSeries.size() == 1) {
            thin = 1;
        } else {
            thin = 0;
        }
        ArrayList segments = new ArrayList<>();
        for (int index = 0; index < points.getCount(); index++) {
            Node2 point = points.getPoint(index);
            float slotWidth = (float) categoryWidth;
            // Bars of a group share one slot and overlap by the overlap fraction, with gap
            // bar-widths left over. Slot 100, group of 3, overlap 0.5 and gap 1.5 give 100/(3 - 1
            // + 1.5) = 28.57 per bar, each series shifted by 14.29 from the previous.
            float barWidth = slotWidth / (groupSize - (groupSize - 1) * overlap + gap);
            float offset = seriesIndex * (barWidth - barWidth * overlap);
            float x = slotWidth * index + barWidth * gap / 2.0F + offset;
            // In tick mode the bar moves back half a category so the group centres on its tick.
            if (!categoryAxis.isCrossBetween() && !context.isSuspended()) {
                x -= (float) (categoryWidth / 2.0);
            }
            float left;
            if (categoryAxis.isReversed()) {
                left = area.getLeft() + area.getWidth() - x - barWidth;
            } else {
                left = area.getLeft() + x;
            }
            ArrayList shadowParts = new ArrayList<>();
            if (point != null) {
                double value = point.getPosition();
                if (valueAxis.isLogarithmic()) {
                    value = DataUtil.toDouble(point.getExtra());
                }
                double stackedValue = value;
                double stackedBelow = 0.0;
                // add the values of the earlier series of the group that lie on the same side of zero
                if (value >= 0.0) {
                    for (int other = 0; other < seriesIndex; other++) {
                        Node2 otherPoint = ((ChartSeries) groupSeries.get(other)).getChildren().getPoint(index);
                        if (otherPoint != null) {
                            double otherValue = otherPoint.getPosition();
                            if (valueAxis.isLogarithmic()) {
                                otherValue = DataUtil.toDouble(otherPoint.getExtra());
                            }
                            if (otherValue > 0.0) {
                                stackedValue += otherValue;
                                stackedBelow += otherValue;
                            }
                        }
                    }
                } else {
                    for (int other = 0; other < seriesIndex; other++) {
                        Node2 otherPoint = ((ChartSeries) groupSeries.get(other)).getChildren().getPoint(index);
                        if (otherPoint != null) {
                            double otherValue = otherPoint.getPosition();
                            if (valueAxis.isLogarithmic()) {
                                otherValue = DataUtil.toDouble(otherPoint.getExtra());
                            }
                            if (otherValue <= 0.0) {
                                stackedValue += otherValue;
                                stackedBelow += otherValue;
                            }
                        }
                    }
                }
                float barHeight = (float) (Math.abs(value) / (valueAxis.getMax() - valueAxis.getMin()) * area.getHeight());
                float stackHeight = (float) (Math.abs(stackedValue) / (valueAxis.getMax() - valueAxis.getMin()) * area.getHeight());
                // On a log axis, heights run from the log of the axis minimum. A bar above the
                // first series is the log height of the full stack minus the log height of what
                // lies beneath it, not the log of its own value.
                if (valueAxis.isLogarithmic()) {
                    double logRange = logMax - logMin;
                    barHeight = (float) ((valueAxis.toLog(Math.abs(value)) - logMin) / logRange * area.getHeight());
                    stackHeight = (float) ((valueAxis.toLog(Math.abs(stackedValue)) - logMin) / logRange * area.getHeight());
                    if (seriesIndex != 0) {
                        barHeight = stackHeight
                                - (float) ((valueAxis.toLog(Math.abs(stackedBelow)) - logMin) / logRange * area.getHeight());
                    }
                }
                boolean empty;
                // A zero-height bar is not drawn but can still produce an entry.
                if (barHeight == 0.0F) {
                    empty = true;
                } else {
                    empty = false;
                }
                DataLabel leader = series.getOutlineFormat();
                if (leader != null && leader.getMode() != 2 && !point.isLeaderHidden()) {
                    Point anchor = new Point(barWidth / 2.0F + left, baseline);
                    float plus;
                    float minus;
                    if (leader != null) {
                        double[] plusOut = {0.0};
                        double[] minusOut = {0.0};
                        LabelUtil.computeExtents(valueAxis, leader, value, index, series.getChildren(),
                                series.getChildren().getCount(), plusOut, minusOut);
                        double plusValue = plusOut[0];
                        double minusValue = minusOut[0];
                        plus = (float) plusValue / (float) (valueAxis.getMax() - valueAxis.getMin()) * area.getHeight();
                        minus = (float) minusValue / (float) (valueAxis.getMax() - valueAxis.getMin()) * area.getHeight();
                        float anchorY;
                        if (!valueAxis.isReversed()) {
                            if (value <= 0.0) {
                                anchorY = anchor.getY() + stackHeight;
                            } else {
                                anchorY = anchor.getY() - stackHeight;
                            }
                        } else if (!(value <= 0.0)) {
                            anchorY = anchor.getY() + stackHeight;
                        } else {
                            anchorY = anchor.getY() - stackHeight;
                        }
                        anchor.setY(anchorY);
                    } else {
                        plus = 0.0F;
                        minus = 0.0F;
                    }
                    leader.place(anchor, plus, minus);
                }
                // A positive value on a normal axis, or a negative one on a reversed axis, grows
                // upward from the baseline. Any other bar hangs from the baseline, with its far
                // edge at the stack end.
                float top = (!valueAxis.isReversed() ? !(value < 0.0) : value < 0.0)
                        ? baseline - stackHeight
                        : baseline + stackHeight - barHeight;
                Bounds bar = new Bounds(left, top, barWidth, barHeight);
                // The unclipped copy is what shouldSkip sees, so clipping to the area does not
                // change which entries are kept.
                Bounds unclipped = new Bounds(bar.getX(), bar.getY(), bar.getWidth(), bar.getHeight());
                if (bar.getY() < area.getTop()) {
                    bar.setHeight(bar.getHeight() - (area.getTop() - bar.getY()));
                    bar.setY(area.getTop());
                }
                // The bottom edge may stick out one pixel past the area before it is trimmed.
                if (bar.getBottom() > area.getBottom() + 1) {
                    bar.setHeight(bar.getHeight() - (bar.getBottom() - area.getBottom()));
                }
                // Bars wholly outside the area horizontally produce neither an entry nor a shadow
                // part.
                if (bar.getRight() >= area.getLeft() && bar.getLeft() <= area.getRight()) {
                    if (bar.getX() < area.getLeft()) {
                        bar.setWidth(bar.getWidth() - (area.getLeft() - bar.getX()));
                        bar.setX(area.getLeft());
                    } else if (bar.getRight() > area.getRight()) {
                        bar.setWidth(bar.getWidth() - (bar.getRight() - area.getRight()));
                    }
                    // A bar trimmed at the side is kept only if roughly a third of its width
                    // remains. With barWidth 31 the limit is 10, so at least 9 pixels must stay
                    // visible.
                    if (bar.getWidth() + 1.0F >= (barWidth - 1.0F) / 3.0F) {
                        Object[] entry = new Object[5];
                        boolean aboveBaseline;
                        // A zero value on a normal axis counts as above the baseline, whatever its
                        // position.
                        if (bar.getY() + bar.getHeight() / 2.0F < baseline || value == 0.0 && !valueAxis.isReversed()) {
                            aboveBaseline = true;
                        } else {
                            aboveBaseline = false;
                        }
                        if (!empty) {
                            // The extra half pixel goes on the height, and a bar above the
                            // baseline also moves up by it so that it still meets the baseline.
                            if (thin != 0) {
                                if (aboveBaseline) {
                                    bar.setY(bar.getY() - 0.5F);
                                }
                                bar.setHeight(bar.getHeight() + 0.5F);
                            }
                            drawClipped(canvas, point, bar, baseline, valueAxis, area);
                        }
                        entry[0] = seriesOrder;
                        entry[1] = index;
                        entry[2] = bar;
                        entry[3] = categoryAxis;
                        entry[4] = aboveBaseline;
                        // The entry is added only when shouldSkip returns true.
                        if (point.isVisible() && shouldSkip(unclipped, area, point.getBorders(), empty)) {
                            ListUtils.addAndIndex(result, (Object) entry);
                        }
                        if (series.isShadowed() && point.isVisible()) {
                            ListUtils.addAndIndex(shadowParts, bar);
                            ListUtils.addAndIndex(shadowParts, Boolean.valueOf(aboveBaseline));
                        }
                    }
                }
            }
            // The list goes in through a one-element array so linkSegments can replace it. This
            // runs for every index, with no shadow parts when the point is null or the bar was
            // dropped.
            ArrayList[] segmentHolder = {segments};
            linkSegments(canvas, series, segmentHolder, shadowParts);
            segments = segmentHolder[0];
        }
        return result;
    }

    /**
     * Draws stacked bars category by category and returns Object[5] entries of series order, point
     * index, centre, start and end points. Stack mode 1 stacks from the axis minimum, mode 2 from
     * the maximum, any other mode from zero.
     */
    public static ArrayList layoutStacked(Canvas3 canvas, ChartContext2 context, double baseValue, int categoryCount) throws Exception {
        AxisSet items = context.getItems();
        items.getCount();
        ChartAxis valueAxis = context.getTopPort();
        ChartAxis categoryAxis = context.getLeftPort();
        ArrayList seriesList = items.getSortedItems();
        int stackMode = ListUtil.getStackMode(seriesList);
        double origin;
        if (stackMode == 1) {
            origin = valueAxis.getMin();
        } else if (stackMode == 2) {
            origin = valueAxis.getMax();
        } else {
            origin = 0.0;
        }
        float plotBottom;
        double edge;
        if (context.getTopPort().isReversed()) {
            plotBottom = context.getTopEdgeRef().getBottom();
            edge = valueAxis.getMax();
        } else {
            plotBottom = context.getTopEdgeRef().getBottom();
            edge = valueAxis.getMin();
        }
        double distance = edge - origin;
        double range = (float) (valueAxis.getMax() - valueAxis.getMin());
        // Min -20, max 80, origin 0, normal axis and height 200 put the baseline |(-20 - 0)/100| *
        // 200 = 40 above the plot bottom.
        float baseline = plotBottom - (float) Math.abs(distance / range) * context.getTopEdgeRef().getHeight();
        if (categoryAxis.getType() == 2) {
            return layoutLabels(canvas, context, baseline, baseValue);
        }
        ArrayList result = new ArrayList<>();
        float categoryWidth = context.getTopEdgeRef().getWidth() / categoryCount;
        double logMax = valueAxis.isLogarithmic() ? valueAxis.toLog(valueAxis.getMax()) : valueAxis.getMax();
        double logMin = valueAxis.isLogarithmic() ? valueAxis.toLog(valueAxis.getMin()) : valueAxis.getMin();
        float barWidth = context.getTopEdgeRef().getBarWidth(false, categoryCount, 1);
        float depth = context.getTopEdgeRef().getDepth();
        float gapWidth = context.getGapWidth() * barWidth / 100.0F;
        for (int position = 0; position < categoryCount; position++) {
            int category;
            // Above a width of 180, categories are visited last to first. Only the visiting order
            // changes, since x comes from the category number.
            if (context.getWidth() > 180) {
                category = categoryCount - 1 - position;
            } else {
                category = position;
            }
            // All series of a category share this x; they are stacked, not placed side by side.
            float x = context.getTopEdgeRef().getLeft() + category * categoryWidth + gapWidth / 2.0F;
            ArrayList pending = new ArrayList<>();
            for (int seriesPos = 0; seriesPos < seriesList.size(); seriesPos++) {
                ChartSeries series = (ChartSeries) seriesList.get(seriesPos);
                int seriesOrder = series.getIndexInParent();
                DataPoints points = series.getChildren();
                int pointIndex;
                // A reversed category axis reads points from the far end of the series.
                if (categoryAxis.isReversed()) {
                    pointIndex = categoryCount - 1 - category;
                } else {
                    pointIndex = category;
                }
                Node2 point = points.getPoint(pointIndex);
                if (point != null && point.isVisible()) {
                    double[] valueOut = {point.getPosition()};
                    double[] totalOut = {0.0};
                    boolean stacked = GroupingUtil.accumulate(valueOut, totalOut, seriesList, seriesPos, pointIndex,
                            valueAxis.getMax(), valueAxis.getMin());
                    double value = valueOut[0];
                    double total = totalOut[0];
                    if (stacked) {
                        // In modes 1 and 2 the first series is measured from the stack origin
                        // rather than from zero.
                        if (stackMode == 1 && seriesPos == 0 || stackMode == 2 && seriesPos == 0) {
                            value -= origin;
                        }
                        double logRange = logMax - logMin;
                        // Without a log axis this divides by max - min.
                        double fraction = value / logRange;
                        float height = (float) (fraction * context.getTopEdgeRef().getHeight());
                        boolean reversed = valueAxis.isReversed();
                        // Shift is the distance from the origin to the bottom of this segment,
                        // that is, the running total minus this segment's height.
                        float shift = (float) ((total - origin) / logRange * context.getTopEdgeRef().getHeight()) - height;
                        float top;
                        if (reversed) {
                            top = baseline + shift;
                        } else {
                            top = baseline - shift;
                            height = -height;
                        }
                        float bottom = height + top;
                        // Both ends are clamped into the plot's vertical range. The span keeps the
                        // sign of the height and is negative for a segment rising on a normal
                        // axis.
                        if (top > context.getTopEdgeRef().getBottom()) {
                            top = context.getTopEdgeRef().getBottom();
                        }
                        if (top < context.getTopEdgeRef().getBottom() - context.getTopEdgeRef().getHeight()) {
                            top = context.getTopEdgeRef().getBottom() - context.getTopEdgeRef().getHeight();
                        }
                        if (bottom > context.getTopEdgeRef().getBottom()) {
                            bottom = context.getTopEdgeRef().getBottom();
                        }
                        if (bottom < context.getTopEdgeRef().getBottom() - context.getTopEdgeRef().getHeight()) {
                            bottom = context.getTopEdgeRef().getBottom() - context.getTopEdgeRef().getHeight();
                        }
                        float span = bottom - top;
                        // Bars are queued in value order and drawn only after every series of the
                        // category has been read.
                        insertSorted(value, new Object[]{point, Float.valueOf(x), Float.valueOf(top), Float.valueOf(span),
                                Double.valueOf(total)}, pending, valueAxis);
                        Point center = rotatedBarCorner(context, x, barWidth, depth, top, span);
                        float labelDepth;
                        if (!series.getContext().isSuspended()) {
                            labelDepth = 0.0F;
                        } else {
                            labelDepth = depth;
                        }
                        float labelY = baseline + span / 2.0F;
                        Point start = barCorner(context, x, labelDepth, labelY);
                        Point end = barCorner(context, x + barWidth, labelDepth, labelY);
                        ListUtils.addAndIndex(result,
                                (Object) new Object[]{Integer.valueOf(seriesOrder), Integer.valueOf(pointIndex), center, start, end});
                    }
                }
            }
            // draw the collected bars of this category in sorted order
            double drawn = 1.0;
            for (int entryIndex = 0; entryIndex < pending.size(); entryIndex++) {
                Object[] entry = (Object[]) pending.get(entryIndex);
                Node2 point = (Node2) entry[0];
                // The draw counter goes through a one-element array so each call continues where
                // the previous one stopped. It restarts at 1 for every category.
                double[] counter = {drawn};
                drawByStyle(canvas, point, context, ((Float) entry[1]).floatValue(), barWidth, depth, ((Float) entry[2]).floatValue(),
                        ((Float) entry[3]).floatValue(), ((Double) entry[4]).doubleValue(), counter);
                drawn = counter[0];
            }
            pending.clear();
        }
        return result;
    }

    /**
     * Grouped bars on a date category axis. A slot is one base-unit period between axis min and
     * max inclusive, so a difference of 6 periods gives 7 slots.
     */
    public static ArrayList layoutPoints(Canvas3 canvas, ChartContext2 context, float baseline, double baseValue) throws Exception {
        AxisSet items = context.getItems();
        int count = items.getCount();
        ChartAxis valueAxis = context.getTopPort();
        ChartAxis categoryAxis = context.getLeftPort();
        ArrayList result = new ArrayList<>();
        int max = (int) categoryAxis.getMax();
        int min = (int) categoryAxis.getMin();
        int unit = categoryAxis.getBaseUnit();
        int slots = AngleMath.diffDates(unit, max, min, context.isDate1904()) + 1;
        float slotWidth = context.getTopEdgeRef().getWidth() / slots;
        double logMax = valueAxis.isLogarithmic() ? valueAxis.toLog(valueAxis.getMax()) : valueAxis.getMax();
        double logMin = valueAxis.isLogarithmic() ? valueAxis.toLog(valueAxis.getMin()) : valueAxis.getMin();
        double logBase = valueAxis.isLogarithmic() ? valueAxis.toLog(baseValue) : baseValue;
        float barWidth = context.getTopEdgeRef().getBarWidth(false, slots, count);
        float depth = context.getTopEdgeRef().getDepth();
        float gapWidth = context.getGapWidth() * barWidth / 100.0F;
        ArrayList categories = ListUtil.selectItems(context.getItems().getFirst(), context.isDate1904());
        int size = categories.size();
        for (int position = 0; position < size; position++) {
            int category;
            if (context.getWidth() > 180) {
                category = size - 1 - position;
            } else {
                category = position;
            }
            // offset of the category's period from the axis minimum, in slots
            float x = AngleMath.diffDates(unit,
                    AngleMath.periodStartValue(unit, AngleConverter.toInt(Values.unwrap(categories.get(category))), context.isDate1904()),
                    (int) categoryAxis.getMin(), context.isVisible())
                    * slotWidth + (context.getTopEdgeRef().getLeft() + gapWidth / 2.0F);
            List seriesList = items.getSortedItems();
            double drawn = 1.0;
            // Above a width of 180, series are visited in reverse. Their positions still come from
            // seriesPos, so only the drawing order changes.
            for (int position2 = 0; position2 < seriesList.size(); position2++) {
                int seriesPos;
                if (context.getWidth() > 180) {
                    seriesPos = seriesList.size() - 1 - position2;
                } else {
                    seriesPos = position2;
                }
                ChartSeries series = (ChartSeries) seriesList.get(seriesPos);
                int seriesOrder = series.getIndexInParent();
                // Series stand side by side inside the slot, each one bar width further on.
                float barX = x + seriesPos * barWidth;
                DataPoints points = series.getChildren();
                int pointIndex;
                if (categoryAxis.isReversed()) {
                    pointIndex = size - 1 - category;
                } else {
                    pointIndex = category;
                }
                Node2 point = points.getPoint(pointIndex);
                if (point != null && point.isVisible()) {
                    double fraction = MathUtil.subtract(logBase, valueAxis.scaleValue(point.getPosition())) / (logMax - logMin);
                    float height = (float) (fraction * context.getTopEdgeRef().getHeight());
                    // A reversed value axis flips the sign of the height.
                    if (valueAxis.isReversed()) {
                        height = -height;
                    }
                    double[] counter = {drawn};
                    // NaN stands in for the running total, since these bars are not stacked.
                    drawByStyle(canvas, point, context, barX, barWidth, depth, baseline, height, Double.NaN, counter);
                    drawn = counter[0];
                    // Zero and NaN heights both count as not above.
                    boolean notAbove = !(MathUtil.subtract(height, 0.0) > 0.0);
                    float centerX = barX + barWidth / 2.0F;
                    float labelY = baseline + height;
                    Point start = barCorner(context, centerX, depth, labelY);
                    Point end = barCorner(context, centerX, depth, labelY);
                    // The entry order here is order, index, start, flag, end, unlike the stacked
                    // entries.
                    ListUtils.addAndIndex(result,
                            (Object) new Object[]{Integer.valueOf(seriesOrder), Integer.valueOf(pointIndex), start, Boolean.valueOf(notAbove), end});
                }
            }
        }
        return result;
    }

    /**
     * Grouped bars on evenly spaced categories; a date category axis goes to layoutPoints instead.
     */
    public static ArrayList layoutGrouped(Canvas3 canvas, ChartContext2 context, float baseline, double baseValue, int categoryCount) throws Exception {
        AxisSet items = context.getItems();
        int count = items.getCount();
        ChartAxis valueAxis = context.getTopPort();
        ChartAxis categoryAxis = context.getLeftPort();
        if (categoryAxis.getType() == 2) {
            return layoutPoints(canvas, context, baseline, baseValue);
        }
        ArrayList result = new ArrayList<>();
        float slotWidth = context.getTopEdgeRef().getWidth() / categoryCount;
        double logMax = valueAxis.isLogarithmic() ? valueAxis.toLog(valueAxis.getMax()) : valueAxis.getMax();
        double logMin = valueAxis.isLogarithmic() ? valueAxis.toLog(valueAxis.getMin()) : valueAxis.getMin();
        double logBase = valueAxis.isLogarithmic() ? valueAxis.toLog(baseValue) : baseValue;
        float barWidth = context.getTopEdgeRef().getBarWidth(false, categoryCount, count);
        float depth = context.getTopEdgeRef().getDepth();
        float gapWidth = context.getGapWidth() * barWidth / 100.0F;
        for (int position = 0; position < categoryCount; position++) {
            int category;
            if (context.getWidth() > 180) {
                category = categoryCount - 1 - position;
            } else {
                category = position;
            }
            List seriesList = items.getSortedItems();
            double drawn = 1.0;
            for (int position2 = 0; position2 < seriesList.size(); position2++) {
                int seriesPos;
                if (context.getWidth() > 180) {
                    seriesPos = seriesList.size() - 1 - position2;
                } else {
                    seriesPos = position2;
                }
                ChartSeries series = (ChartSeries) seriesList.get(seriesPos);
                int seriesOrder = series.getIndexInParent();
                // Bar x is category slot plus half the gap plus one bar width per series before
                // it.
                float barX = context.getTopEdgeRef().getLeft() + (category * slotWidth + gapWidth / 2.0F + seriesPos * barWidth);
                DataPoints points = series.getChildren();
                int pointIndex;
                if (categoryAxis.isReversed()) {
                    pointIndex = categoryCount - 1 - category;
                } else {
                    pointIndex = category;
                }
                Node2 point = points.getPoint(pointIndex);
                if (point != null && point.isVisible()) {
                    double fraction = MathUtil.subtract(logBase, valueAxis.scaleValue(point.getPosition())) / (logMax - logMin);
                    float height = (float) (fraction * context.getTopEdgeRef().getHeight());
                    if (valueAxis.isReversed()) {
                        height = -height;
                    }
                    double[] counter = {drawn};
                    drawByStyle(canvas, point, context, barX, barWidth, depth, baseline, height, Double.NaN, counter);
                    drawn = counter[0];
                    boolean notAbove = !(MathUtil.subtract(height, 0.0) > 0.0);
                    float centerX = barX + barWidth / 2.0F;
                    float labelY = baseline + height;
                    Point start = barCorner(context, centerX, depth, labelY);
                    Point end = barCorner(context, centerX, depth, labelY);
                    ListUtils.addAndIndex(result,
                            (Object) new Object[]{Integer.valueOf(seriesOrder), Integer.valueOf(pointIndex), start, Boolean.valueOf(notAbove), end});
                }
            }
        }
        return result;
    }

  // ---- members from BarLayout2.5.java ----
/**
 * Static layout and drawing helpers for bar-like charts. All per-call state lives in the arguments
 * and the lists they fill.
 */

    /**
     * Compute layout for bar-like chart types
     */
    public static ArrayList layoutBars(Canvas3 canvas, ChartContext2 shapeNode, float baseline, double unused,
            int mode, double offset) throws Exception {
        AxisSet items = shapeNode.getItems();
        items.getCount();
        ChartAxis axis = shapeNode.getTopPort();
        ChartAxis axis2 = shapeNode.getLeftPort();
        ArrayList bounds = new ArrayList<>();
        int lower = (int) axis2.getLowerBound();
        int upper = (int) axis2.getUpperBound();
        int scaleType = axis2.getCategoryType();
        // Inclusive period count: if diffDates returns 4 for the bounds, there are 5 slots.
        int slotCount = AngleMath.diffDates(scaleType, lower, upper, shapeNode.isDate1904()) + 1;
        // Slot width along the top edge, e.g. a range of 500 over 5 slots gives 100.
        float slotSize = shapeNode.getTopEdgeRef().getWidth() / slotCount;
        double min = axis.isLogScale() ? axis.scaleValue(axis.getLowerBound()) : axis.getLowerBound();
        double max = axis.isLogScale() ? axis.scaleValue(axis.getUpperBound()) : axis.getUpperBound();
        Scale metrics = shapeNode.getTopEdgeRef();
        int seriesIndex = 0;
        float spacing = metrics.getBarWidth(false, slotCount, 1);
        float labelBaseline = shapeNode.getTopEdgeRef().getBaseline();
        // Font size acts as a percentage of the spacing: 50 with spacing 40 gives 20.
        float barWidth = shapeNode.getFontSize() * spacing / 100.0F;
        ArrayList categories = ListUtil.selectItems(shapeNode.getItems().getFirst(), shapeNode.isDate1904());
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
            float barLeft = shapeNode.getTopEdgeRef().getLeft() + barWidth / 2.0F + slotOffset;
            // Entries for one category are gathered here and drawn only after every series is
            // placed, in the order insertSorted gives them. The list is cleared before the next
            // category.
            ArrayList pending = new ArrayList<>();
            List series = items.sortedItems();
            // seriesIndex is declared outside this loop and only reset to 0 at the end of each
            // category. Moving or dropping that reset would leave every category after the first
            // with no series scanned.
            for (; seriesIndex < series.size(); seriesIndex++) {
                ChartSeries element = (ChartSeries) series.get(seriesIndex);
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
                    boolean resolved = GroupingUtil.accumulate(value, base, series, seriesIndex, pointIndex,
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
                        double span = shapeNode.getTopEdgeRef().getHeight();
                        float length = (float) (span * ratio);
                        double span2 = shapeNode.getTopEdgeRef().getHeight();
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
                        if (top > shapeNode.getTopEdgeRef().getBottom()) {
                            top = shapeNode.getTopEdgeRef().getBottom();
                        }
                        // The lower limit is end - span, so with end 500 and span 400 both edges
                        // are held to [100, 500].
                        if (top < shapeNode.getTopEdgeRef().getBottom() - shapeNode.getTopEdgeRef().getHeight()) {
                            top = shapeNode.getTopEdgeRef().getBottom() - shapeNode.getTopEdgeRef().getHeight();
                        }
                        if (bottom > shapeNode.getTopEdgeRef().getBottom()) {
                            bottom = shapeNode.getTopEdgeRef().getBottom();
                        }
                        if (bottom < shapeNode.getTopEdgeRef().getBottom() - shapeNode.getTopEdgeRef().getHeight()) {
                            bottom = shapeNode.getTopEdgeRef().getBottom() - shapeNode.getTopEdgeRef().getHeight();
                        }
                        // Taken from the clamped edges, so it can be negative when bottom ends
                        // above top.
                        float height = bottom - top;
                        // The entry layout is {node, left, top, height, end}. insertSorted reads
                        // slots 2 and 3, and the drawing loop below unpacks slots 0 to 4 by these
                        // positions, so all three must change together.
                        insertSorted(start, new Object[]{node, Float.valueOf(barLeft), Float.valueOf(top),
                                Float.valueOf(height), Double.valueOf(end)}, pending, axis);
                        Point box = rotatedBarCorner(shapeNode, barLeft, spacing, labelBaseline, top, height);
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
                        Point leftLabel = barCorner(shapeNode, barLeft, labelOffset, labelY);
                        Point rightLabel = barCorner(shapeNode, barLeft + spacing, labelOffset, labelY);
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
        ChartContext2 shapeNode = axis.getContext();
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
                if (shapeNode.getDepth() >= 0) {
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

                int type = canvas4.kind;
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
        node.ensureRenderCache().drawPath(path);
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
                node.getGeometryCache().setBounds(new Bounds(thing.getX(), thing.getY(), thing.getWidth(),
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
                        && node.getGeometryCache().getMode() == 4) {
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
    public static void drawByStyle(Canvas3 canvas, Node2 node, ChartContext2 shapeNode, float left,
                                   float width, float depth, float top, float height, double end,
                                   double[] carry) throws Exception {
        ChartSeries path = node.getOwner().getSeries();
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
                    ChartSeries first = (ChartSeries) items.get(0);
                    // Side 1 measures from the base axis upper bound, side 2 from its lower bound,
                    // and anything else from 0.
                    int side = ListUtil.baselineSide(items);
                    double base;
                    if (side == 1) {
                        base = shapeNode.getTopPort().getUpperBound();
                    } else if (side == 2) {
                        base = shapeNode.getTopPort().getLowerBound();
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
    public static void drawBarPair(Canvas3 canvas, Node2 node, ChartContext2 shapeNode, float left, float width,
                                   float depth, float top, float height, float startScale, float endScale)
            throws Exception {
        Point[] corners = new Point[8];
        // Must run before the loop, because corners 4 to 7 are updated through setX and setY
        // rather than assigned.
        MathUtil.initialize(corners);
        float center = shapeNode.getTopEdgeRef().getLimit();
        node.getOwner().getSeries();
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
                corners[side] = polygonCorner(shapeNode, top, extent, scaledDepth, 0);
                corners[side + step] = polygonCorner(shapeNode, top, extent, scaledDepth, 3);
            } else {
                float extent = (endLeft - center) * 2.0F;
                float scaledDepth = depth * endScale;
                corners[side] = polygonCorner(shapeNode, top, extent, scaledDepth, 1);
                corners[side + step] = polygonCorner(shapeNode, top, extent, scaledDepth, 2);
            }
            if (startLeft <= center) {
                float extent = (center - startLeft) * 2.0F;
                float scaledDepth = depth * startScale;
                Point first = polygonCorner(shapeNode, top, extent, scaledDepth, 0);
                int lowerIndex = side + 4;
                corners[lowerIndex].setX(first.getX());
                corners[lowerIndex].setY(first.getY() + height);
                Point second = polygonCorner(shapeNode, top, extent, scaledDepth, 3);
                int upperIndex = step + side + 4;
                corners[upperIndex].setX(second.getX());
                corners[upperIndex].setY(second.getY() + height);
            } else {
                float extent = (startLeft - center) * 2.0F;
                float scaledDepth = depth * startScale;
                Point first = polygonCorner(shapeNode, top, extent, scaledDepth, 1);
                int lowerIndex = side + 4;
                corners[lowerIndex].setX(first.getX());
                corners[lowerIndex].setY(first.getY() + height);
                Point second = polygonCorner(shapeNode, top, extent, scaledDepth, 2);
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
        node.getBorders().add(new Point(corners[0].getX(), corners[0].getY()));
        node.getBorders().add(new Point(corners[1].getX(), corners[1].getY()));
        node.getBorders().add(new Point(corners[2].getX(), corners[2].getY()));
        node.getBorders().add(new Point(corners[3].getX(), corners[3].getY()));
        node.getEffects().add(new Point(corners[4].getX(), corners[4].getY()));
        node.getEffects().add(new Point(corners[5].getX(), corners[5].getY()));
        node.getEffects().add(new Point(corners[6].getX(), corners[6].getY()));
        node.getEffects().add(new Point(corners[7].getX(), corners[7].getY()));
        drawSegment(canvas, shapeNode, node, corners, height);
    }

    /**
     * Routes by the owner's alignment. 3 and 4 build rings with factor 1 and 0; 0 and 1 lay out
     * slices with factor 1 and 0. Other alignments draw nothing.
     */
    public static void drawByMode(Canvas3 canvas, Node2 node, ChartContext2 shapeNode, float
            slotSize, float width, float depth, float top, float height, int startIndex, int endIndex)
            throws Exception {
        int alignment = node.getOwner().getSeries().getAlignment();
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

  // ---- members from BarLayout2.6.java ----

	public static void layoutSlices(Canvas3 canvas, Node2 point, ChartContext2 chart, float frame, float offsetY, float start, float step, float gap, int position, int count, float ratio) throws Exception {
		float thickness = chart.getThickness() * gap / 100.0F;
		Point[] x = new Point[8];
		MathUtil.initPoints(x);

		float top = chart.getTopEdgeRef().getTop();
		ChartAxis item = chart.getCenterPort();
		// Centres the inner band in the outer one. With start 10, step 40 and ratio 0.5, the inner
		// band is 20..40 inside 10..50.
		float inner = start + (1.0F - ratio) * step / 2.0F;
		float height = chart.getTopEdgeRef().getHeight();
		float slots = count;
		float slotHeight = height / slots;
		float half = slots / 2.0F;
		// When zoomable, slots are numbered from the other end and never count as upper.
		float slot = item.isZoomable() ? count + 1 - position : position;
		boolean upper = slot <= half && !item.isZoomable();
		// With 4 slots, a height of 200, position 1, thickness 2 and gap 10, this is
		// ((1-2)*50-1-10)*2 = -122, so depth becomes 122.
		float offset = ((slot - half) * slotHeight - thickness / 2.0F - gap) * 2.0F;
		float depth;
		int belowMode;
		int aboveMode;
		if (upper) {
			depth = -offset;
			aboveMode = 0;
			belowMode = 1;
		}
		else {
			depth = offset;
			aboveMode = 3;
			belowMode = 2;
		}
		Point.reset();
		// Each pass fills one outer pair (0..3) and one inner pair (4..7).
		int pass = 0;
		// Pass 0 writes corners 0 and 3 and pass 1 writes corners 1 and 2, so 0..3 run in outline
		// order.
		int pairOffset = 3;
		while (pass < 2) {
			// aboveMode applies at or left of top, belowMode past it. Distance is twice the gap
			// from top.
			if (start <= top) {
				float distance = (top - start) * 2.0F;
				x[pass] = polygonCorner(chart, frame, distance, depth, aboveMode);
				float span = gap * 2.0F;
				x[pass + pairOffset] = polygonCorner(chart, frame, distance, upper ? depth - span : depth + span, aboveMode);
			}
			else {
				float distance = (start - top) * 2.0F;
				x[pass] = polygonCorner(chart, frame, distance, depth, belowMode);
				float span = gap * 2.0F;
				x[pass + pairOffset] = polygonCorner(chart, frame, distance, upper ? depth - span : depth + span, belowMode);
			}

			float innerDepth;
			if (upper) {
				innerDepth = -offset;
			}
			else {
				innerDepth = offset;
			}
			if (inner <= top) {
				float distance = (top - inner) * 2.0F;
				Point near = polygonCorner(chart, frame, distance, applyOffset(innerDepth, upper, gap, ratio), aboveMode);
				int nearIndex = pass + 4;
				// Inner points are written into the preallocated entries and shifted by offsetY.
				// Outer points replace their entries unshifted.
				x[nearIndex].setX(near.getX());
				x[nearIndex].setY(near.getY() + offsetY);
				// Only a full-width inner band gets separate near and far depths. Otherwise both
				// inner points share one depth.
				if (ratio == 1.0F) {
					float span = gap * 2.0F;
					if (upper) {
						innerDepth -= span;
					}
					else {
						innerDepth += span;
					}
				}
				Point far = polygonCorner(chart, frame, distance, applyOffset(innerDepth, upper, gap, ratio), aboveMode);
				int farIndex = pass + pairOffset + 4;
				x[farIndex].setX(far.getX());
				x[farIndex].setY(far.getY() + offsetY);
			}
			else {
				float distance = (inner - top) * 2.0F;
				Point near = polygonCorner(chart, frame, distance, applyOffset(innerDepth, upper, gap, ratio), belowMode);
				int nearIndex = pass + 4;
				x[nearIndex].setX(near.getX());
				x[nearIndex].setY(near.getY() + offsetY);
				if (ratio == 1.0F) {
					float span = gap * 2.0F;
					if (upper) {
						innerDepth -= span;
					}
					else {
						innerDepth += span;
					}
				}
				Point far = polygonCorner(chart, frame, distance, applyOffset(innerDepth, upper, gap, ratio), belowMode);
				int farIndex = pass + pairOffset + 4;
				x[farIndex].setX(far.getX());
				x[farIndex].setY(far.getY() + offsetY);
			}
			inner += step * ratio;
			pass++;
			depth = upper ? -offset : offset;
			pairOffset = 1;
			start += step;
		}

		// Copies are stored, so later changes to x do not reach the borders or effects.
		point.getBorders().add(new Point(x[0].getX(), x[0].getY()));
		point.getBorders().add(new Point(x[1].getX(), x[1].getY()));
		point.getBorders().add(new Point(x[2].getX(), x[2].getY()));
		point.getBorders().add(new Point(x[3].getX(), x[3].getY()));
		point.getEffects().add(new Point(x[4].getX(), x[4].getY()));
		point.getEffects().add(new Point(x[5].getX(), x[5].getY()));
		point.getEffects().add(new Point(x[6].getX(), x[6].getY()));
		point.getEffects().add(new Point(x[7].getX(), x[7].getY()));
		drawSegment(canvas, chart, point, x, offsetY);
	}

	public static void drawPolyline(Canvas3 canvas, Node2 point, ArrayList samples, ArrayList outline, Rect rect) {
		Path graphicsPath = new Path();
		Point[] polyPoints = toPointArray(outline);
		if (polyPoints.length > 1) {
			graphicsPath.setPoints(polyPoints);
			BrushPaint brush = point.getRenderCache().createRenderer(graphicsPath);
			// xit is the index in polyPoints where the samples start, and yit is the number of
			// segments left. Each chain drawn below advances xit and shrinks yit by its segment
			// count, so the final strokeRange covers only the undrawn tail.
			int xit = outline.size() - samples.size();
			int yit = samples.size() - 1;
			if (samples.size() < 3) {
				if (polyPoints.length > 2) {
					canvas.drawPath(brush, polyPoints, xit, yit, 0.5F);
				}
				else {
					canvas.strokePolygon(brush, polyPoints);
				}
			}
			else {
				ArrayList linePoints = new ArrayList<>();
				boolean hadOutside = false;
				boolean outsideRun = false;
				boolean insideRun = false;
				for (int ab1b = 0; ab1b < samples.size(); ab1b++) {
					Point p2 = (Point) samples.get(ab1b);
					if (ab1b > 0) {
						Point p3 = (Point) samples.get(ab1b - 1);
						// Skip points that nearly coincide with the previous one.
						if (Math.abs(p2.getX() - p3.getX()) < 0.5F && Math.abs(p2.getY() - p3.getY()) < 0.5F) {
							continue;
						}
					}

					ListUtils.addAndIndex(linePoints, p2);
					if (linePoints.size() >= 3) {
						Point p4 = (Point) linePoints.get(linePoints.size() - 3);
						Point p5 = (Point) linePoints.get(linePoints.size() - 2);
						p5.getY();
						p4.getY();
						p5.getX();
						p4.getX();
						float slope = (p2.getY() - p5.getY()) / (p2.getX() - p5.getX());
						float prevRise = p5.getY() - p4.getY();
						float rise = p2.getY() - p5.getY();
						// A vertical step gives an infinite slope and counts as steep. Steep runs
						// are flushed, and the last two segments get a tension of 2/|slope|; a
						// slope of 20 gives 0.1.
						if (Math.abs(slope) > 10.0F) {
							if (linePoints.size() >= 6) {
								drawChain(canvas, brush, subPointArray(linePoints, 0, linePoints.size() - 3), 0.5F);
								float swangle = 2.0F / Math.abs(slope);
								drawChain(canvas, brush, subPointArray(linePoints, linePoints.size() - 3, linePoints.size() - 1), swangle);
							}
							else {
								float swangle = 2.0F / Math.abs(slope);
								drawChain(canvas, brush, toPointArray(linePoints), swangle);
							}
							xit += linePoints.size() - 1;
							yit -= linePoints.size() - 1;
							linePoints.clear();
							ListUtils.addAndIndex(linePoints, p2);
							if (isOutsideRect(p2, rect)) {
								hadOutside = true;
								outsideRun = true;
							}
							else {
								outsideRun = false;
							}
							insideRun = false;
						}

						// Reached only with 3 or more points. The point starts a crossing check
						// only when the line is at least moderately steep and its rise jumped at
						// least eightfold over the previous rise.
						if (Math.abs(slope) < 2.0F || rise / prevRise < 8.0F) {
							continue;
						}
					}

					boolean outside = isOutsideRect(p2, rect);
					flush: {
						if (outside) {
							if (!insideRun) {
								break flush;
							}
							// split marks the last point before the crossing. Points before it are
							// stroked at 0.5, and the crossing plus the outside run at 0.3.
							int split = linePoints.size() - 2;
							while (true) {
								ab1b++;
								if (ab1b >= samples.size()) {
									break;
								}
								Point next = (Point) samples.get(ab1b);
								if (!isOutsideRect(next, rect)) {
									break;
								}
								ListUtils.addAndIndex(linePoints, next);
							}
							// Steps back so the loop's increment lands on the first inside sample.
							// The outside samples appended above are not visited again.
							ab1b--;
							if (linePoints.size() == 2 || split == 0) {
								xit += linePoints.size() - 1;
								yit -= linePoints.size() - 1;
								drawChain(canvas, brush, toPointArray(linePoints), 0.3F);
							}
							else {
								if (linePoints.size() <= 2) {
									break flush;
								}
								xit += linePoints.size() - 1;
								yit -= linePoints.size() - 1;
								drawChain(canvas, brush, subPointArray(linePoints, 0, split), 0.5F);
								drawChain(canvas, brush, subPointArray(linePoints, split, linePoints.size() - 1), 0.3F);
							}
						}
						else {
							if (!outsideRun) {
								break flush;
							}
							xit += linePoints.size() - 1;
							yit -= linePoints.size() - 1;
							drawChain(canvas, brush, toPointArray(linePoints), 0.3F);
						}
						linePoints.clear();
						ListUtils.addAndIndex(linePoints, p2);
						outsideRun = false;
						insideRun = false;
					}
					if (outside) {
						outsideRun = true;
					}
					else {
						insideRun = true;
					}
				}

				// If any point ever fell outside, only the pending chain is drawn. Otherwise the
				// remaining tail of the full outline is drawn.
				if (linePoints.size() > 1) {
					if (hadOutside) {
						drawChain(canvas, brush, toPointArray(linePoints), 0.3F);
					}
					else if (outsideRun) {
						drawPolylineRange(canvas, brush, polyPoints, xit, yit, 0.3F);
					}
					else if (polyPoints.length > 2) {
						canvas.drawPath(brush, polyPoints, xit, yit, 0.5F);
					}
					else {
						canvas.strokePolygon(brush, polyPoints);
					}
				}
			}

			// A brush exists only when the outline had more than one point.
			if (brush != null) {
				brush.dispose();
			}
		}
	}

	public static void drawRingSegments(Canvas3 canvas, Node2 point, HashMap targets, HashMap sources, float flag, int start, int stop, int layout) throws Exception {
		ChartContext2 chart = point.getLayoutContext();
		// Nothing is drawn while the chart is still laying out.
		if (chart.isLayingOut()) {
			return;
		}

		GraphicsState state = canvas.saveState();
		canvas.setRenderHint(4, true);
		ChartSeries series = point.getOwner().getSeries();
		ShapeFormat geometry = point.getGeometryCache();
		int rot = chart.getWidth();
		// Folds the angle: 120 becomes 60, and 200 becomes -20 because the remainder keeps the
		// sign.
		if (rot > 90 && rot <= 180) {
			rot = 180 - rot;
		}
		else if (rot > 180 && rot <= 270) {
			rot = -rot % 180;
		}
		// findExtremes returns its four results through single-element arrays.
		Point[] _p1 = {null};
		Point[] _p2 = {null};
		int[] _p3 = {0};
		int[] _p4 = {0};
		findExtremes(targets, _p1, _p2, _p3, _p4);
		Point p1 = _p1[0];
		Point p2 = _p2[0];
		int firstAngle = _p3[0];
		int lastAngle = _p4[0];
		Point[] _p5 = {null};
		Point[] _p6 = {null};
		int[] _p7 = {0};
		int[] _p8 = {0};
		findExtremes(sources, _p5, _p6, _p7, _p8);
		Point p3 = _p5[0];
		Point p4 = _p6[0];
		int sourceFirstAngle = _p7[0];
		int sourceLastAngle = _p8[0];
		if (flag != 0.0F) {
			float np = 0.5F;
			// Side faces are drawn in steps of one to ten degrees.
			float eps = 360.0F / (p1.getX() - p2.getX());
			if (eps > 10.0F) {
				eps = 10.0F;
			}
			else if (eps < 1.0F) {
				eps = 1.0F;
			}

			float tgt = start + rot;
			float f1 = tgt;
			while (true) {
				int last = stop + rot;
				float end = last;
				if (!(f1 <= end)) {
					break;
				}
				int angle = (int) (f1 % 360.0F);
				Point g1 = (Point) targets.get(angle);
				Point g3 = (Point) sources.get(angle);
				if (f1 == tgt) {
					g1 = p2;
					g3 = p4;
				}
				float stepSize;
				if (f1 == tgt) {
					// The first step absorbs the rotation's remainder: with rot 23 and eps 5 it is
					// 2, so f1 moves from start+23 to start+25.
					stepSize = eps - rot % eps;
				}
				else {
					stepSize = eps;
				}
				float next = f1 + stepSize;
				int nextAngle;
				if (next > end) {
					nextAngle = last % 360;
				}
				else {
					nextAngle = (int) (next % 360.0F);
				}
				Point g2 = (Point) targets.get(nextAngle);
				Point g4 = (Point) sources.get(nextAngle);
				if (next >= end) {
					g4 = p3;
					g2 = p1;
				}

				Path path = new Path();
				path.addSegment(g1, g2);
				path.addSegment(g2, g4);
				path.addSegment(g4, g3);
				path.addSegment(g3, g1);

				// Shading ramps up to a peak and then falls. At width 180 or less it goes from 0.7
				// to 1.0 at 100 degrees (dt 50 gives 0.85). Above 180 it goes from 0.4 to 1.0 at
				// 120 degrees.
				if (chart.getWidth() <= 180) {
					float dt = f1 - tgt;
					if (dt < 100.0F) {
						np = dt / 100.0F * 0.3F + 0.7F;
					}
					else {
						np = 1.0F - (dt - 100.0F) / 180.0F * 0.3F;
					}
				}
				else if (chart.getWidth() >= 180) {
					float dt = f1 - tgt;
					if (dt < 120.0F) {
						np = dt / 120.0F * 0.6F + 0.4F;
					}
					else {
						np = 1.0F - (dt - 120.0F) / 180.0F * 0.6F;
					}
				}

				// A shade of exactly 1.0 is never passed on; it becomes about 0.989.
				if (np == 1.0F) {
					np -= 0.011111111F;
				}

				BrushPaint gfill1 = new BrushPaint(geometry.createGraphicScaled(path, np));
				canvas.drawLine(gfill1, g1, g3);
				canvas.drawLine(gfill1, g2, g4);
				canvas.drawLine(gfill1, g4, g3);
				canvas.drawLine(gfill1, g1, g2);
				geometry.drawPathScaled(path, np);
				path.dispose();
				f1 = f1 + (stepSize - eps) + eps;
			}
		}

		if (layout != 0) {
			canvas.restoreState(state);
			return;
		}

		Path path = new Path();
		Path path1 = new Path();
		Point[] p5 = new Point[targets.size()];
		Point[] p6 = new Point[targets.size()];
		MathUtil.initPoints(p5);
		MathUtil.initPoints(p6);
		// Keys 0 through 360 are read, so targets must hold at least 361 entries or these arrays
		// overflow.
		for (int c1 = 0; c1 <= 360; c1++) {
			p5[c1] = (Point) targets.get(c1);
			p6[c1] = (Point) sources.get(c1);
		}

		path.setPoints(p5);
		path1.setPoints(p6);
		double scale = point.getRenderCache().getZoom().getScale();
		// A scale strictly between 1 and 2 is replaced by 0.5 while drawing and restored before
		// returning.
		if (scale > 1.0 && scale < 2.0) {
			point.getRenderCache().getZoom().setScale(0.5);
		}
		if (chart.getDepth() > 0) {
			if (flag < 0.0F) {
				geometry.drawPathScaled(path1, 0.8F);
				point.getRenderCache().drawPath(path1);
				buildAnglePath(canvas, point, firstAngle, lastAngle, targets);
			}
			else {
				geometry.drawPathScaled(path, 0.8F);
				if (!(flag > 0.0F)) {
					point.getRenderCache().drawPath(path);
				}
				else {
					point.getRenderCache().drawPath(path);
					buildAnglePath(canvas, point, firstAngle, lastAngle, sources);
				}
			}
		}
		else if (chart.getDepth() >= 0) {
			Path path2 = new Path();
			path2.addLine(p2.getX(), p2.getY(), p1.getX(), p1.getY());
			path2.addLine(p4.getX(), p4.getY(), p3.getX(), p3.getY());
			point.getRenderCache().drawPath(path2);
			path2.dispose();
		}
		else if (!(flag < 0.0F)) {
			if (flag > 0.0F) {
				geometry.drawPathScaled(path1, 0.4F);
				point.getRenderCache().drawPath(path1);
				buildAnglePath(canvas, point, firstAngle, lastAngle, targets);
			}
			else {
				geometry.drawPathScaled(path, 0.4F);
				point.getRenderCache().drawPath(path);
			}
		}
		else {
			geometry.drawPathScaled(path, 0.4F);
			point.getRenderCache().drawPath(path);
			buildAnglePath(canvas, point, firstAngle, lastAngle, sources);
		}

		// End caps are skipped for alignments 4 and 5.
		if (flag != 0.0F && series.getAlignment() != 5 && series.getAlignment() != 4) {
			Path path2 = new Path();
			path2.addLine(p2.getX(), p2.getY(), p4.getX(), p4.getY());
			point.getRenderCache().drawPath(path2);
			path2.dispose();
			Path path3 = new Path();
			path3.addLine(p1.getX(), p1.getY(), p3.getX(), p3.getY());
			point.getRenderCache().drawPath(path3);
			path3.dispose();
		}
		path.dispose();
		path1.dispose();
		point.getRenderCache().getZoom().setScale(scale);
		canvas.restoreState(state);
	}

	public static void placeLabels(Canvas3 canvas, ChartSeries series, Rect rect) throws Exception {
		ArrayList points = new ArrayList<>();

		// Keep the entries ordered by key, largest first.
		for (int sNo = 0; sNo < series.getChildren().getCount(); sNo++) {
			Node2 point = series.getChildren().get(sNo);
			SeriesOrder pst = new SeriesOrder();
			pst.setIndex(sNo);
			pst.setKey(NumberFormatter.format(point.getPosition()));
			pst.setPosition(point.getPosition());
			if (points.size() == 0) {
				ListUtils.addAndIndex(points, pst);
			}
			else {
				// Scans from the end and inserts after the last entry with an equal or larger key,
				// so equal keys keep their input order.
				for (int aa1 = points.size() - 1; aa1 >= 0; aa1--) {
					SeriesOrder aa2 = (SeriesOrder) points.get(aa1);
					if (pst.getKey() <= aa2.getKey()) {
						if (aa1 == points.size() - 1) {
							ListUtils.addAndIndex(points, pst);
						}
						else {
							points.add(aa1 + 1, pst);
						}
						break;
					}
					if (aa1 == 0) {
						points.add(0, pst);
						break;
					}
				}
			}
		}
		SeriesSorter sorter = new SeriesSorter();
		sorter.setWidth(rect.getWidth());
		sorter.setHeight(rect.getHeight());
		sorter.setItems(points);
		new ColorPalette(null, false);

		for (int aa1 = 0; aa1 < points.size(); aa1++) {
			SeriesOrder aa2 = (SeriesOrder) points.get(aa1);
			// Sorter coordinates are relative to rect and are shifted by its offset here.
			double x = aa2.getX() + rect.getOffsetX();
			double y = aa2.getY() + rect.getOffsetY();
			double width = aa2.getWidth();
			double height = aa2.getHeight();
			int sNo = aa2.getIndex();
			Node2 pt = series.getChildren().get(sNo);
			Bounds bounds = new Bounds((float) x, (float) y, (float) width, (float) height);
			pt.getGeometryCache().setBounds(bounds);
			pt.getRenderCache().setBounds(bounds);
			DataLabelConfig probe = pt.getBorders();
			int a3 = (int) bounds.getTop() - 8;
			Size labelSize = LabelFormatter.measureLabel(canvas, series.getContext().getLeftPort(), series.getParent(), series.getIndexInParent(), sNo, a3);
			TextStyle tlayout = probe.getLayout();
			// Labels sit at the bottom-left of their bounds, inset by 4.
			int d1 = MathUtil.roundToInt(x + 4);
			int d2 = MathUtil.roundToInt((double) (bounds.getBottom() - 4 - labelSize.getHeight()));
			int d3 = MathUtil.toInt((double) labelSize.getWidth());
			int d4 = MathUtil.toInt((double) labelSize.getHeight());
			tlayout.originalBounds = new Rect(d1, d2, d3, d4);
			probe.getLayout().updateBounds();
			LabelFormatter.drawLabelInBounds(canvas, series.getContext().getLeftPort(), series.getParent(), series.getIndexInParent(), sNo, probe.getLayout().bounds);
		}
	}

  // ---- members from BarLayout2.7.java ----
/**
 * Static helpers that lay out line connectors, labels and polylines for chart series.
 */

    /**
     * Gives each visible point's record a zero-size bounds at the point, then draws connected
     * runs. A run is split wherever the point is clipped, the record is missing, or the format
     * changes. Entries of points may be null, and indices must line up with points.
     */
    public static void routeConnectors(Canvas3 canvas, ChartSeries series, ArrayList points, ArrayList indices, Rect clip) {
        Bounds bounds = canvas.getViewBounds();
        Node2 prevDataPoint = null;
        for (int i = 0; i < points.size(); i++) {
            if (points.get(i) != null) {
                Point point = (Point) points.get(i);
                Node2 current = series.getChildren().get(((Integer) indices.get(i)).intValue());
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
                    Node2 candidate = series.getChildren().get(((Integer) indices.get(next)).intValue());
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
                    Node2 nextDataPoint = series.getChildren().get(((Integer) indices.get(i2)).intValue());
                    // for these series types the last point takes the first record's format
                    if (i2 == points.size() - 1 && (series.getType() == 57 || series.getType() == 58)) {
                        nextDataPoint = series.getChildren().get(0);
                    }
                    // A missing record or a clipped point breaks the line. Runs of fewer than two
                    // points are dropped.
                    if (nextDataPoint == null || nextValue == null) {
                        if (segmentA.size() > 1) {
                            drawPolyline(canvas, prevDataPoint, segmentA, segmentB, clip);
                        }
                        segmentA.clear();
                        segmentB.clear();
                    } else if (!nextDataPoint.isDirty() && !nextDataPoint.isNotAvailable() && !nextDataPoint.isPrinted()) {
                        // On a format change, the finished run is drawn with the old format and
                        // the next run restarts from its last point, so the line stays joined.
                        // segmentB is not reset here, so it keeps the earlier points.
                        if (prevDataPoint != null && !prevDataPoint.ensureRenderCache().sameAs(nextDataPoint.ensureRenderCache()) && segmentA.size() > 1) {
                            drawPolyline(canvas, prevDataPoint, segmentA, segmentB, clip);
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
                                    drawPolyline(canvas, prevDataPoint, segmentA, segmentB, clip);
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
                    drawPolyline(canvas, prevDataPoint, segmentA, segmentB, clip);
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
                Node2 candidate = series.getChildren().get(((Integer) indices.get(next)).intValue());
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
                Node2 nextDataPoint2 = series.getChildren().get(((Integer) indices.get(startIdx)).intValue());
                // for these series types the last point takes the first record's format
                if (startIdx == points.size() - 1 && (series.getType() == 57 || series.getType() == 58)) {
                    nextDataPoint2 = series.getChildren().get(0);
                }
                // Hidden records and points with negative x are passed over without breaking the
                // path or changing the format source.
                if ((nextDataPoint2 == null || !nextDataPoint2.isDirty() && !nextDataPoint2.isNotAvailable() && !nextDataPoint2.isPrinted())
                        && (nextPoint == null || !(((Point) nextPoint).getX() < 0.0f))) {
                    // Only a missing record or a clipped point ends the path. Here format changes
                    // use isEquivalent rather than isSimilar.
                    if (nextDataPoint2 != null && nextPoint != null) {
                        if (prevDataPoint != null && !prevDataPoint.ensureRenderCache().sameAs(nextDataPoint2.ensureRenderCache()) && pathPoints.size() > 1) {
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

    public static void linkSegments(Canvas3 canvas, ChartSeries series, ArrayList[] points, ArrayList current) {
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
            series.getRotationHandles().drawLine(nextLink, previousLink);
        }
        // An empty current keeps the last box, so the next link spans the gap.
        if (current.size() > 0) {
            points[0] = current;
        }
    }

    public static void placeLabelAtPoint(Canvas3 canvas, ChartAxis config, int seriesIndex, int rowIndex, Point anchor, int labelIndex) throws Exception {
        float offsetY;
        float y;
        float x;
        AxisSet axisSet = config.getContext().getItems();
        ChartSeries axisSeries = axisSet.get(seriesIndex);
        Node2 dataPoint = axisSeries.getChildren().get(rowIndex);
        DataLabelConfig newBar = dataPoint.getBorders();
        Size labelSize = LabelFormatter.measureLabel(canvas, config, axisSet, seriesIndex, rowIndex, labelIndex);
        // Types other than 0, oval and rect keep a copy of the anchor.
        if (axisSeries.getType() != 0 && !axisSeries.isOvalKind() && !axisSeries.isRectKind()) {
            newBar.anchorPoint = MathUtil.copyPoint(anchor);
        }
        if (axisSeries.getType() == 12 || axisSeries.getType() == 13) {
            // Types 12 and 13 clear half the record spacing plus 4.
            offsetY = (dataPoint.spacing / 2.0f) + 4.0f;
        } else if (dataPoint.getEffects().getMode() == 1) {
            offsetY = 4.0f;
        } else {
            // The half size is truncated. For example, size 7 gives 4 + 3 = 7.
            offsetY = 4.0f + ((int) (dataPoint.getEffects().getSize() / 2.0f));
        }
        int position = newBar.getPosition();
        // Position 9 means the default position for the series type.
        if (position == 9) {
            position = LabelFormatter.defaultPosition(axisSet.get(seriesIndex).getType());
        }
        switch (position) {
            case 1:
                x = anchor.getX() - (labelSize.getWidth() / 2.0f);
                y = anchor.getY() - (labelSize.getHeight() / 2.0f);
                break;
            case 5:
                x = anchor.getX() - (labelSize.getWidth() / 2.0f);
                y = anchor.getY() - labelSize.getHeight() - offsetY - LabelFormatter.padding;
                break;
            case 6:
                x = anchor.getX() - (labelSize.getWidth() / 2.0f);
                y = LabelFormatter.padding + (anchor.getY() + offsetY);
                break;
            case 7:
                x = (anchor.getX() - labelSize.getWidth()) - offsetY;
                y = anchor.getY() - (labelSize.getHeight() / 2.0f);
                if (!newBar.getLayout().needsLayout) {
                    x -= LabelFormatter.padding;
                }
                break;
            default:
                x = anchor.getX() + offsetY;
                y = anchor.getY() - (labelSize.getHeight() / 2.0f);
                if (!newBar.getLayout().needsLayout) {
                    x += LabelFormatter.padding;
                }
                break;
        }
        // Read before layoutRect is replaced. Manually placed labels get no leader line.
        boolean manuallyPlaced = !newBar.getLayout().needsLayout;
        newBar.getLayout().originalBounds = new Rect(MathUtil.toLayoutCoord(x), MathUtil.toLayoutCoord(y), MathUtil.toLayoutSize(labelSize.getWidth()), MathUtil.toLayoutSize(labelSize.getHeight()));
        newBar.getLayout().updateBounds();
        LabelFormatter.drawLabelInBounds(canvas, config, axisSet, seriesIndex, rowIndex, newBar.getLayout().bounds);
        if (axisSeries.hasLeaderLines() && !manuallyPlaced) {
            LabelFormatter.drawLeaderLine(canvas, axisSeries.getTopHandles(), newBar.getLayout().bounds, anchor, 4.0f);
        }
    }

    public static void placeLabelBesideBox(Canvas3 canvas, ChartAxis config, int seriesIndex, int rowIndex, Bounds box, boolean topPlacement, int labelIndex) throws Exception {
        AxisSet axisSet = config.getContext().getItems();
        ChartSeries axisSeries = axisSet.get(seriesIndex);
        DataLabelConfig newBar = axisSet.get(seriesIndex).getChildren().get(rowIndex).getBorders();
        Size labelSize = LabelFormatter.measureLabel(canvas, config, axisSet, seriesIndex, rowIndex, labelIndex);
        // Centres the label on the box. For example, box x 100, width 40 and label width 20 give x
        // 110.
        float x = (box.getX() + (box.getWidth() / 2.0f)) - (labelSize.getWidth() / 2.0f);
        boolean useAnchored = newBar.getAlignment() == 0;
        boolean autoSize = newBar.getLayout().autoSizeX;
        Size expanded = new Size(labelSize.getWidth(), labelSize.getHeight());
        float offsetY = 0.0f;
        // A fixed-size frame is shifted left by half its extra width so it stays centred. A frame
        // 30 wide around a label 20 wide moves x back 5.
        if (!autoSize) {
            expanded.setWidth(newBar.getLayout().width);
            expanded.setHeight(newBar.getLayout().height);
            x -= (expanded.getWidth() - labelSize.getWidth()) / 2.0f;
            // Alignment 0 or 1 also lifts the frame by half its extra height.
            if (useAnchored || newBar.getAlignment() == 1) {
                offsetY = 0.0f - (expanded.getHeight() - labelSize.getHeight()) / 2.0f;
            }
        }
        int position = newBar.getPosition();
        if (position == 9) {
            position = LabelFormatter.defaultPosition(axisSet.get(seriesIndex).getType());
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
        if (axisSet.get(seriesIndex).matchesType(new int[]{14})) {
            if (topPlacement) {
                if (LabelFormatter.padding + adjustedY + labelSize.getHeight() > box.getBottom()) {
                    adjustedY -= LabelFormatter.padding + adjustedY + labelSize.getHeight() - box.getBottom();
                }
            } else if (adjustedY < box.getY()) {
                adjustedY += box.getY() - adjustedY;
            }
        }
        ChartContext2 context = config.getContext();
        newBar.getLayout().originalBounds = new Rect(MathUtil.toLayoutCoord(x), MathUtil.toLayoutCoord(adjustedY), MathUtil.toLayoutSize(labelSize.getWidth()), MathUtil.toLayoutSize(labelSize.getHeight()));
        newBar.getLayout().updateBounds();
        // The frame bounds are copied, so clamping changes only what is drawn. The leader line
        // still uses the unclamped frame bounds.
        Bounds labelBounds = new Bounds(newBar.getLayout().bounds.getX(), newBar.getLayout().bounds.getY(), newBar.getLayout().bounds.getWidth(), newBar.getLayout().bounds.getHeight());
        // A label outside the context is neither drawn nor given a leader line.
        if (!context.isOutOfBounds(labelBounds)) {
            // A one-element array lets clampRect hand back a replacement.
            Bounds[] outBounds = {labelBounds};
            context.clampBounds(outBounds);
            LabelFormatter.drawLabelInBounds(canvas, config, axisSet, seriesIndex, rowIndex, outBounds[0]);
            boolean manuallyPlaced = !newBar.getLayout().needsLayout;
            Point connectorPoint = Point.create();
            connectorPoint.setX(box.getX() + (box.getWidth() / 2.0f));
            connectorPoint.setY(topPlacement ? box.getY() : box.getBottom());
            if (axisSeries.hasLeaderLines() && !manuallyPlaced) {
                LabelFormatter.drawLeaderLine(canvas, axisSeries.getTopHandles(), newBar.getLayout().bounds, connectorPoint, 4.0f);
            }
        }
    }

    public static void addClampedBounds(Canvas3 canvas, TextStyle text, Bounds bounds) throws Exception {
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

    public static void drawPolyline(Canvas3 canvas, BrushPaint paint, Point[] points, float strokeWidth) {
        // An empty array gives endIndex -1 and falls through to strokePoints.
        drawPolylineRange(canvas, paint, points, 0, points.length - 1, strokeWidth);
    }

    public static void drawPolylineRange(Canvas3 canvas, BrushPaint paint, Point[] points, int startIndex, int endIndex, float strokeWidth) {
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
            canvas.strokePolygon(paint, points);
        } else {
            canvas.drawPath(paint, points, startIndex, endIndex, adjustedWidth);
        }
    }


  // ---- members from BarLayout2.8.java ----

    /**
     * Corners 0-3 form one quad and corners 4-7 the opposite one. All eight are read only when
     * depthOffset is non-zero.
     */
    public static void drawSegment(Canvas3 canvas3, ChartContext2 shapeNode, Node2 node, Point[] corners, float depthOffset) throws Exception {
        // Returns before saveState, so no restoreState is owed on this path.
        if (shapeNode.isLayingOut()) {
            return;
        }
        GraphicsState graphicsState = canvas3.saveState();
        canvas3.setFlag(4, true);
        Path outline = new Path();
        outline.setPoints(corners);
        BrushPaint emptyBrush = node.ensureRenderCache().createRenderer(outline);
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
                        canvas3.stroke(sidePaint, sidePath);
                    } finally {
                        sidePaint.release();
                    }
                    BrushPaint facePaint = new BrushPaint(leftFace);
                    try {
                        canvas3.stroke(facePaint, facePath);
                    } finally {
                        facePaint.release();
                    }
                } else {
                    canvas3.stroke(emptyBrush, facePath);
                    canvas3.stroke(emptyBrush, sidePath);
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
                        canvas3.stroke(sidePaint, sidePath);
                    } finally {
                        sidePaint.release();
                    }
                    BrushPaint facePaint = new BrushPaint(frontFace);
                    try {
                        canvas3.stroke(facePaint, facePath);
                    } finally {
                        facePaint.release();
                    }
                } else {
                    canvas3.stroke(emptyBrush, facePath);
                    canvas3.stroke(emptyBrush, sidePath);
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
                    node.ensureRenderCache().drawPath(capPath);
                    if (emptyBrush.getColor().getAlpha() == 0) {
                        BrushPaint capPaint = new BrushPaint(shapeFormat.createGraphicScaled(capPath, 0.76F));
                        try {
                            canvas3.stroke(capPaint, capPath);
                        } finally {
                            capPaint.release();
                        }
                    }
                } else {
                    capPath = new Path();
                    capPath.setPoints(new Point[]{corners[4], corners[5], corners[6], corners[7]});
                    shapeFormat.drawPathScaled(capPath, 0.76F);
                    node.ensureRenderCache().drawPath(capPath);
                    if (emptyBrush.getColor().getAlpha() == 0) {
                        BrushPaint capPaint = new BrushPaint(shapeFormat.createGraphicScaled(capPath, 0.76F));
                        try {
                            canvas3.stroke(capPaint, capPath);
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
                    node.ensureRenderCache().drawPath(capPath);
                    if (emptyBrush.getColor().getAlpha() == 0) {
                        BrushPaint capPaint = new BrushPaint(shapeFormat.createGraphicScaled(capPath, 0.39F));
                        try {
                            canvas3.stroke(capPaint, capPath);
                        } finally {
                            capPaint.release();
                        }
                    }
                } else {
                    capPath = new Path();
                    capPath.setPoints(new Point[]{corners[0], corners[1], corners[2], corners[3]});
                    shapeFormat.drawPathScaled(capPath, 0.39F);
                    node.ensureRenderCache().drawPath(capPath);
                    if (emptyBrush.getColor().getAlpha() == 0) {
                        BrushPaint capPaint = new BrushPaint(shapeFormat.createGraphicScaled(capPath, 0.39F));
                        try {
                            canvas3.stroke(capPaint, capPath);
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
            node.ensureRenderCache().drawPath(capPath);
            capPath.release();
        }
        if (emptyBrush != null) {
            emptyBrush.dispose();
        }
        canvas3.restoreState(graphicsState);
    }

    public static void drawJoin(Canvas3 canvas3, ChartContext2 owner, Node2 item, Point[] p1, Point[] p2) throws Exception {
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
        BrushPaint paint = item.ensureRenderCache().createRenderer(path);
        canvas3.drawLine(paint, p1[0], p2[0]);
        canvas3.drawLine(paint, p2[0], p2[1]);
        canvas3.drawLine(paint, p2[1], p1[1]);
        canvas3.drawLine(paint, p1[1], p1[0]);
        fShape.release();
        paint.dispose();
    }

    public static void drawItems(Canvas3 canvas3, ChartContext2 shapeNode, ArrayList list) throws Exception {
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

    public static void drawBatch(Canvas3 canvas3, ChartContext2 owner, List list) throws Exception {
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

    /**
     * Draws a smooth curve through the points with the brush; tension 0 gives straight segments,
     * larger values rounder bends (the curve's segment count is one less than the point count).
     */
    public static void drawChain(Canvas3 canvas, BrushPaint brush, Point[] points, float tension) {
        canvas.drawPath(brush, points, 0, points.length - 1, tension);
    }

    /** The angle at current between the lines to prev and to next, in radians (0 to pi). */
    public static double angleAtVertex(Point prev, Point current, Point next) {
        double ax = prev.getX() - current.getX();
        double ay = prev.getY() - current.getY();
        double bx = next.getX() - current.getX();
        double by = next.getY() - current.getY();
        return Math.abs(Math.atan2(ax * by - ay * bx, ax * bx + ay * by));
    }

    public static void drawChain(Canvas3 canvas3, ArrayList svec, Node2 item) {
        // A two-point chain is drawn as a plain connection, with no brush or fill.
        if (svec.size() == 2) {
            item.ensureRenderCache().drawLine((Point) svec.get(0), (Point) svec.get(1));
            return;
        }
        Path fillPath = new Path();
        final Point[] pts = toPointArray(svec);
        fillPath.addPoints(pts);
        Path gPath = new Path();
        gPath.addPoints(pts);
        BrushPaint paint = item.ensureRenderCache().createRenderer(gPath);
        // Same kind 2, partly transparent case as drawPath. The fill is shifted by half the line
        // width, rounded. Example: width 3 gives (int)(1.5+0.5)=2 on both axes.
        if (item.getRenderCache().kind == 2 && (item.getRenderCache().getColor().getAlpha() & 0xFF) != 0xFF) {
            PathConverter.convert(fillPath).offset((int) (paint.getLineWidth() / 2.0F + 0.5F), (int) (paint.getLineWidth() / 2.0F + 0.5F));
        }
        item.ensureRenderCache().drawPath(fillPath);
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
            item.ensureRenderCache().drawLine(s, e);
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
            if (item.getRenderCache().kind == 2 && (item.getRenderCache().getColor().getAlpha() & 0xFF) != 0xFF) {
                shouldSplit = false;
            }
            // At a split, the chain so far is drawn, current-to-next is connected on its own, and
            // a new chain starts at current.
            if (shouldSplit) {
                drawChain(canvas3, seg, item);
                item.ensureRenderCache().drawLine(current, next);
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
    public static void sumSeries(AxisSet items, int i, double[] v1, double[] v2) {
        v1[0] = 0;
        v2[0] = 0;
        for (int ci1 = 0; ci1 < items.getCount(); ci1++) {
            double value = items.itemAt(ci1).getChildren().get(i).getPosition();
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
        if (((Node2) config.owner).getOwner().getSeries().isShadowed()) {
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
        if (item.isValueEmpty()) {
            return false;
        }
        if (item.getPosition() > upper) {
            return false;
        }
        return !(item.getPosition() < lower);
    }

    public static Point[] computeLanePoints(Canvas3 canvas3, ChartContext2 shapeNode, float baseX, float offsetX, float level, float laneWidth, int index, int count) {
        // Thickness is a percentage of laneWidth. Example: 50 with laneWidth 20 gives 10.
        final float barThickness = shapeNode.getThickness() * laneWidth / 100.0F;
        final Point[] rc = new Point[2];
        MathUtil.fillWithOrigin(rc);
        final float y1 = shapeNode.getTopEdgeRef().getBaseline();
        final ChartAxis axis = shapeNode.getCenterPort();
        final float laneSpan = shapeNode.getTopEdgeRef().getHeight();
        float laneCount = count;
        float eachLen = laneSpan / laneCount;
        float midPoint = laneCount / 2.0F;
        // A reversed axis counts lanes from the other end and always takes the else branch below.
        float value = axis.isReversed() ? count + 1 - index : index;

        if (value <= midPoint && !axis.isReversed()) {
            // Example: count 4, index 1, laneSpan 100, laneWidth 20, thickness 10 gives eachLen 25
            // and midPoint 2. calValue is (25+5+20)*2=100, and rc[1] uses 100-40=60.
            float calValue = ((midPoint - value) * eachLen + barThickness / 2.0F + laneWidth) * 2.0F;
            // The last argument is 0 or 1 in this branch and 3 or 2 in the other, chosen by
            // whether level is at or above y1.
            if (level <= y1) {
                float len = (y1 - level) * 2.0F;
                float pos = baseX + offsetX;
                rc[0] = polygonCorner(shapeNode, pos, len, calValue, 0);
                rc[1] = polygonCorner(shapeNode, pos, len, calValue - laneWidth * 2.0F, 0);
            } else {
                float len = (level - y1) * 2.0F;
                float pos = baseX + offsetX;
                rc[0] = polygonCorner(shapeNode, pos, len, calValue, 1);
                rc[1] = polygonCorner(shapeNode, pos, len, calValue - laneWidth * 2.0F, 1);
            }
        } else {
            float calValue = ((value - midPoint) * eachLen - barThickness / 2.0F - laneWidth) * 2.0F;
            if (level <= y1) {
                float len = (y1 - level) * 2.0F;
                float pos = baseX + offsetX;
                rc[0] = polygonCorner(shapeNode, pos, len, calValue, 3);
                rc[1] = polygonCorner(shapeNode, pos, len, calValue + laneWidth * 2.0F, 3);
            } else {
                float len = (level - y1) * 2.0F;
                float pos = baseX + offsetX;
                rc[0] = polygonCorner(shapeNode, pos, len, calValue, 2);
                rc[1] = polygonCorner(shapeNode, pos, len, calValue + laneWidth * 2.0F, 2);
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
        ChartAxis axis = item.getLayoutContext().getTopPort();
        double axisRef = axis.getScaledReference();
        AxisSet series = item.getLayoutContext().getItems();
        series.maxCount();
        double maxNegative = 0;
        double maxPositive = 0;
        for (int catIndex = 0; catIndex < item.getOwner().getCount(); catIndex++) {
            for (int sIdx = 0; sIdx < series.getCount(); sIdx++) {
                Node2 sibling = series.itemAt(sIdx).getChildren().get(catIndex);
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

  // ---- members from BarLayout2.9.java ----
/**
 * Bar, waterfall and stacked-percentage point layout for one series of a chart, with clipping to
 * the plot rectangle.
 */

    /**
     * Lays out and draws one bar series, category by category, and sets its data-label anchors. It
     * returns Object[] entries for the bars kept.
     */
    public static ArrayList layoutBars(Canvas3 canvas, ChartSeries element, Rect rect) throws Exception
    {
        ChartContext2 chart = element.getContext();
        int axisGroup = element.getHandleCount();
        chart.getItems().getCount();
        AxisSet items = chart.getItems();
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
            categories = chart.getItems().getFirst();
        } else
        {
            categoryAxis = chart.getRightPort();
            valueAxis = chart.getBottomPort();
            seriesCount = items.countItems(2, 15);
            categories = chart.getItems().getSecondaryCategories();
        }
        ArrayList visibleCategories = ListUtil.selectItems(categories, chart.isDate1904());
        // y position of the value axis zero line
        float zeroY = !valueAxis.isReversed() ? rect.getTop() + (float)valueAxis.getMaximum() / (float)(valueAxis.getMaximum() - valueAxis.getMinimum()) * rect.getHeight()
                : rect.getBottom() - (float)valueAxis.getMaximum() / (float)(valueAxis.getMaximum() - valueAxis.getMinimum()) * rect.getHeight();
        valueAxis.getMinimum();
        valueAxis.getMaximum();
        ArrayList result = new ArrayList<>();
        int categoryCount = visibleCategories.size();
        int scaleType = categoryAxis.getCategoryType();
        int axisMin = (int)categoryAxis.getMinimum();
        int axisMax = (int)categoryAxis.getMaximum();
        float slotCount;
        // With categories on tick marks in 2D, n categories span n-1 intervals, and half a slot is
        // later taken off each start so bars centre on ticks. A zero count becomes 1 to keep
        // slotWidth finite, and minor ticks add half a slot.
        if(!categoryAxis.isBetweenTickMarks() && !chart.isSuspended())
        {
            slotCount = AngleMath.diffDates(scaleType, axisMax, axisMin, chart.isDate1904());
            if(slotCount == 0.0F)
                slotCount = 1.0F;
            if(categoryAxis.minorTicks)
                slotCount += 0.5F;
        } else
        {
            slotCount = AngleMath.diffDates(scaleType, axisMax, axisMin, chart.isDate1904()) + 1;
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
            int categoryIndex = AngleMath.periodStartValue(scaleType, category, chart.isDate1904());
            double categoryOffset = AngleMath.diffDates(scaleType, categoryIndex, axisMin, chart.isDate1904());
            float slotStart = (float)(categoryOffset * slotWidth);
            // Shifts the slot back by half so bars centre on the tick mark.
            if(!categoryAxis.isBetweenTickMarks() && !chart.isSuspended())
                slotStart -= (float)(slotWidth / 2.0);
            float groupX;
            if(categoryAxis.isReversed())
                groupX = rect.getLeft() + rect.getWidth() - slotStart - gapSize / 2.0F - barWidth - 1.0F;
            else
                groupX = rect.getLeft() + slotStart + gapSize / 2.0F + 1.0F;
            List stackSeries = items.matchingItems(axisGroup, new int[] {15});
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
                        Node2 other = ((ChartSeries)stackSeries.get(i)).getChildren().getPoint(index);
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
                        Node2 other = ((ChartSeries)stackSeries.get(i)).getChildren().getPoint(index);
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
                if(label != null && label.getMode() != 2 && !point.isLeaderHidden())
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
                        LabelUtil.computeExtents(valueAxis, label, value, index, points, categoryCount, offsetXOut, offsetYOut);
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
                    label.place(anchor, offsetX, offsetY);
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
                        if(!point.isValueEmpty() && shouldSkip(original, rect, point.getBorders(), zeroHeight) && category >= axisMin && categoryIndex <= axisMax)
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
    public static ArrayList layoutStackedBars(Canvas3 canvas, ChartSeries element, Rect rect, float baseline, double crossValue, int categoryCount) throws Exception
    {
        ChartContext2 chart = element.getContext();
        AxisSet items = chart.getItems();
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
        if(!categoryAxis.isShowMinor())
            categoryCount = (int)categoryAxis.getMaximum();
        float slotCount;
        if(!categoryAxis.isBetweenTickMarks() && !chart.isSuspended())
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
            if(!categoryAxis.isBetweenTickMarks() && !chart.isSuspended())
                barOffset -= (float)(slotWidth / 2.0);
            float barX = categoryAxis.isReversed() ? rect.getLeft() + rect.getWidth() - barOffset - barWidth : rect.getLeft() + barOffset;
            if(point != null && !point.isValueEmpty())
            {
                // Waterfall sum: 100, +30, -20 give totals of 100, 130 and 110. A total point
                // discards the sum and starts again from its own value.
                runningTotal += point.getValue();
                // a total point restarts the running sum at its own value
                if(point.isMarked())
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
                        if(point.isMarked())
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
                        if(!previousEnd.isEmpty() && element.getRotationHandles().isVisible())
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
                        if(shouldSkip(original, rect, point.getBorders(), false))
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
    public static ArrayList layoutClusteredBars(Canvas3 canvas, ChartSeries element, Rect rect, float baseline, int categoryCount, boolean measureOnly) throws Exception
    {
        ChartContext2 chart = element.getContext();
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
        if(categoryAxis.getCategoryType() == 2)
            return buildCategoryPoints(canvas, element, rect, baseline, measureOnly);
        float zeroY = !valueAxis.isReversed() ? rect.getTop() + (float)valueAxis.getMaximum() / (float)(valueAxis.getMaximum() - valueAxis.getMinimum()) * rect.getHeight()
                : rect.getBottom() - (float)valueAxis.getMaximum() / (float)(valueAxis.getMaximum() - valueAxis.getMinimum()) * rect.getHeight();
        AxisSet items = chart.getItems();
        items.getCount();
        float gapWidth = element.getWidth() / 100.0F;
        double min = valueAxis.getMinimum();
        double max = valueAxis.getMaximum();
        boolean dropLines = element.getBottomHandles().isVisible();
        Canvas4 dropLineFormat = element.getBottomHandles();
        Canvas4 highLowFormat = element.getSideHandles();
        TextLayout upBars = element.getVertexHandles();
        TextLayout downBars = element.getInnerFrame();
        ArrayList result = new ArrayList<>();
        int slotTotal;
        if(!categoryAxis.isShowMinor())
            slotTotal = (int)categoryAxis.getMaximum();
        else
            slotTotal = categoryCount;
        float slotCount;
        if(!categoryAxis.isBetweenTickMarks() && !chart.isSuspended())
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
        List series = items.matchingItems(axisGroup, lineTypes);
        for(int s = 0; s < series.size(); s++)
        {
            ChartSeries current = (ChartSeries)series.get(s);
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
                    if(point != null && !point.isValueEmpty())
                    {
                        // Points sit on tick marks unless between-tick or 3D layout applies, which
                        // moves them to the slot centre.
                        double offset = (float)slotWidth * index;
                        if(categoryAxis.isBetweenTickMarks() || chart.isSuspended())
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
                                Node2 other = ((ChartSeries)series.get(i)).getChildren().getPoint(index);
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
                                Node2 other = ((ChartSeries)series.get(i)).getChildren().getPoint(index);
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
                            Node2 other = ((ChartSeries)series.get(i)).getChildren().getPoint(index);
                            if(other != null)
                                total += Math.abs(other.getValue());
                        }
                        float height;
                        if(total == 0.0)
                            height = 0.0F;
                        else
                            height = (float)Math.abs(stackedValue) / (float)total / (float)(valueAxis.getMaximum() - valueAxis.getMinimum()) * rect.getHeight();
                        DataLabel label = element.getOutlineFormat();
                        if(label != null && label.getMode() != 2 && current.equals(element) && !point.isLeaderHidden())
                        {
                            Point anchor = new Point((float)x, zeroY);
                            float offsetX;
                            float offsetY;
                            if(label != null)
                            {
                                double[] offsetXOut = {0.0};
                                double[] offsetYOut = {0.0};
                                LabelUtil.computeExtents(valueAxis, label, value, index, element.getChildren(), categoryCount, offsetXOut, offsetYOut);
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
                                label.place(anchor, offsetX, offsetY);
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
                                if(isValueInRange(point, max * 100.0, min * 100.0))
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
            LabelFormatter.renderLabels(canvas, element, ownPoints, rect);
        if(!chart.isDrawingSingleSeries() && (element.getSideHandles().isVisible() || element.getBottomHandles().isVisible() || element.getVertexHandles().visible))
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
                    Node2 point = ((ChartSeries)series.get(s)).getChildren().getPoint(index);
                    // Excluded and gap points do not count toward high/low or first/last values.
                    if((point == null || !point.isNotAvailable() && !point.isValueEmpty()) && linePoints.size() > index && linePoints.get(index) != null)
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
                    if(element.getSideHandles().isVisible() && hasFirst != 0 && hasSecond != 0)
                        highLowFormat.drawLine(x, highY, x, lowY);
                    else
                    if(dropLines && hasFirst != 0)
                        dropLineFormat.drawLine(x, lowY, x, baseline);
                }
                if(element.getVertexHandles().visible && hasFirstSeries != 0 && hasLastSeries != 0)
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

  // ---- members from BarLayout2.10.java ----

   /**
    * Lays out one stacked series against the other series of its group. Each bar's height is its
    * share of the category's absolute total. Returns Object[]{index in parent, category index,
    * point, category axis} for each selected point of line that is in range. A countOnly pass
    * still adjusts leader lines and runs groupIndices and routeConnectors, but builds no points
    * and returns null.
    */
   public static ArrayList layoutBars(
      Canvas3 canvas,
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

      ChartAxis area, below;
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
      list = ListUtil.selectItems(list, cache.isDate1904());

      // y coordinate of the value axis origin
      float ground = !below.isReversed()
            ? pRect.getTop() + (float) below.getUpper() / (float) (below.getUpper() - below.getLower()) * pRect.getHeight()
            : pRect.getBottom() - (float) below.getUpper() / (float) (below.getUpper() - below.getLower()) * pRect.getHeight();

      // The ground above is where value 0 falls. With upper 100, lower -50 and a 300 px plot it is
      // 200 px below the top on a normal axis.
      double low = below.getLower();
      double high = below.getUpper();
      boolean selected = line.isSelected();
      Canvas4 path = line.getBottomHandles();
      Canvas4 brush = line.getSideHandles();
      TextLayout vertexLayout = line.getVertexHandles();
      TextLayout innerLayout = line.getInnerFrame();

      int maxCount = list.size();
      int categoryCount = area.getBaseUnit();
      int start = (int) area.getLower();
      int end = (int) area.getUpper();
      float categoryPerLineSpan = 0;

      // number of category slots across the plot width
      if (area.isBetweenTicks() || cache.isSuspended())
      {
         // Between ticks each category gets a full slot, so start 0 to end 4 gives 5 slots. On
         // ticks the same range gives 4, since the end categories sit on the edges.
         categoryPerLineSpan = AngleMath.diffDates(categoryCount, end, start, cache.isDate1904()) + 1;
      }
      else
      {
         categoryPerLineSpan = AngleMath.diffDates(categoryCount, end, start, cache.isDate1904());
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
            Node2 currPoint = layout.getChildren().getPoint(k);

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
            int dayPerBegin = AngleMath.periodStartValue(categoryCount, dayValue, cache.isDate1904());

            double dateDiff = AngleMath.diffDates(categoryCount, dayPerBegin, start, cache.isDate1904());

            float dayFrom = (float) (dateDiff * categorySpanDist);

            // dateDiff now holds the length of one period starting at dayPerBegin. lastWidth keeps
            // the pixel width from the last point processed and is reused for the flipped bounds
            // below.
            dateDiff = AngleMath.diffDates(categoryCount, AngleMath.shiftDate(area.getBaseUnit(), area.getMajorUnitType(), (int) area.getMajorUnit(), dayPerBegin, cache.isDate1904()), dayPerBegin, cache.isDate1904());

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
                  Node2 dpt = serx.getChildren().getPoint(k);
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
                  Node2 dpt = serx.getChildren().getPoint(k);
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
               Node2 dpt = serx.getChildren().getPoint(k);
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

            DataLabel lineFormat = line.getOutlineFormat();
            if (lineFormat != null
                  && lineFormat.getType() != 2
                  && layout.equals(line)
                  && !currPoint.isLocked()
                  && !currPoint.isVisible())
            {
               Point outlinePosition = new Point(tx, ground);

               double[] lowValue = {0};
               double[] highValue = {0};
               LabelUtil.computeExtents(below, lineFormat,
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
               lineFormat.place(outlinePosition, labelLow, labelHigh);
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

            GroupingUtil.addToGroup(
               fc, pList, listAr, k, area.isReversed());

            if (!layout.equals(line) || currPoint.isVisible())
               continue;

            ListUtils.addAndIndex(selectedPoints, fc);

            Object[] values = {Integer.valueOf(lastFirstToAdd),
                               Integer.valueOf(k), fc, area};

            // A point outside the value bounds or the start..end category window is still shown as
            // selected; it is only left out of the returned list.
            if (!isValueInRange(currPoint, high * 100, low * 100) || dayValue < start || dayPerBegin > end)
               continue;
            ListUtils.addAndIndex(points, (Object) values);
         }
         GroupingUtil.mergeGroups(pList, listAr, dirtyPoints);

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
         LabelFormatter.renderLabels(canvas, line, selectedPoints, pRect);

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
               Node2 pt = serie.getChildren().getPoint(base);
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
      Canvas3 canvas, 
      ChartSeries line, 
      Rect pRect, 
      int litCount) throws Exception
   {
      ChartContext2 environment = line.getContext();
      int type = line.getHandleCount();
      AxisSet series = environment.getItems();
      series.getCount();
      ChartAxis area, below;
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

      if(area.getCategoryType() == 2)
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
      if(!area.isShowMinor())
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
      DataPoints seriesx;
      List lx = series.matchingItems(type, new int[]{16});

      ArrayList list = new ArrayList();
      int index = series.indexIn(line, type, new int[]{16});
      // A series not found in the group gets an empty result.
      if(index==-1) return sets;
      int parentIndex = line.getIndexInParent();
      seriesx = line.getChildren();
      for (int i = 0; i < seriesx.getCount(); i++)
      {
         Node2 point = seriesx.getPoint(i);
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
                  Node2 dpt = serx.getChildren().getPoint(i);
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
                  Node2 dpt = serx.getChildren().getPoint(i);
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
               Node2 dpt = serx.getChildren().getPoint(i);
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
            DataLabel lineFormat = line.getOutlineFormat();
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
                  LabelUtil.computeExtents(below, lineFormat, 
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
               lineFormat.place(outlinePosition, start, end);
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
                     drawClipped(canvas, point, bound, 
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
      Canvas3 canvas, 
      ChartContext2 environment, 
      double precision, 
      int litCount) throws Exception
   {
      AxisSet series = environment.getItems();
      series.getCount();

      ChartAxis opposite, area;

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
               environment.getTopEdgeRef().getHeight();
      }   
      else
      {
         float bottom = environment.getTopEdgeRef().getTop() - environment.getTopEdgeRef().getHeight();
         double upper = opposite.getUpper();
         double range = (float) (opposite.getUpper() - opposite.getLower());
         ground = bottom + (float) Math.abs(upper / range) *
               environment.getTopEdgeRef().getHeight(); 
      }

      if(area.getCategoryType() == 2)
         return layoutLabels(canvas, environment, ground, precision);

      ArrayList layouts = new ArrayList();
      float categorySpanDist = environment.getTopEdgeRef().getWidth() / litCount;

      double leftValue = opposite.isLogScale() ? opposite.scaleValue(opposite.getUpper()):
         opposite.getUpper();
      double rightValue = opposite.isLogScale() ? opposite.scaleValue(opposite.getLower()):
         opposite.getLower();
      if(opposite.isLogScale())
         opposite.scaleValue(precision);
      float skewAngle2 = environment.getTopEdgeRef().getBarWidth(false, litCount, 1);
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

         lin = environment.getTopEdgeRef().getLeft() + 
            index * categorySpanDist + offset / 2;
         ArrayList points = new ArrayList();
         for (int j = 0; j < list.size(); j++)
         {
            serj = (ChartSeries) list.get(j);
            indexInParent = serj.getIndexInParent();
            DataPoints chain = serj.getChildren();
            int pointIndex;
            if(area.isReversed())
               pointIndex = litCount - 1 - index;
            else
               pointIndex = index;
            Node2 point = chain.getPoint(pointIndex);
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
                  * (double) environment.getTopEdgeRef().getHeight());
            float height = (float) (firstEnd / totalValue / range
                  * (double) environment.getTopEdgeRef().getHeight()) - baseYPos;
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
            if(barY < environment.getTopEdgeRef().getTop() - environment.getTopEdgeRef().getHeight())
               barY = environment.getTopEdgeRef().getTop() - environment.getTopEdgeRef().getHeight();
            if(barEndY > environment.getTopEdgeRef().getTop())
               barEndY = environment.getTopEdgeRef().getTop();
            if(barEndY < environment.getTopEdgeRef().getTop() - environment.getTopEdgeRef().getHeight())
               barEndY = environment.getTopEdgeRef().getTop() - environment.getTopEdgeRef().getHeight();
            float barHeight = barEndY - barY;

            // points is kept ordered by start value, and the loop below draws in that order.
            insertSorted(second, 
               new Object[]{point, Float.valueOf(lin), Float.valueOf(barY), 
                  Float.valueOf(barHeight), Double.valueOf(firstEnd)}, 
                     points, opposite);

            Point barPoint = rotatedBarCorner(environment, lin, skewAngle2, yPosition, barY, barHeight);
            float sideOffset;
            if(!serj.getContext().isSuspended())
               sideOffset = 0;
            else
               sideOffset = yPosition;
            float midY = barHeight / 2.0F + ground;
            Point frontPoint = barCorner(environment, lin, sideOffset, midY);
            Point backPoint = barCorner(environment, lin + skewAngle2, sideOffset, midY);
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
            Node2 point = (Node2) ar[0];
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

  // ---- members from BarLayout2.11.java ----

    public static ArrayList layoutLabels(Canvas3 canvas, ChartContext2 renderer, float startPosition, double originValue) throws Exception {
        final AxisSet items = renderer.getItems();
        items.getCount();
        final ChartAxis centerAxis = renderer.getTopPort();
        final ChartAxis sideAxis = renderer.getLeftPort();
        final ArrayList list = new ArrayList();
        final int periodType = (int) sideAxis.getLowerBound();
        final int ordinalPeriod = (int) sideAxis.getUpperBound();
        final int periods = sideAxis.getBaseUnit();
        // Periods are counted inclusively: a difference of 3 gives 4 cells, each span / 4 wide.
        final int gap = AngleMath.diffDates(periods, periodType, ordinalPeriod, renderer.isDate1904()) + 1;
        final float totalWidth = renderer.getTopEdgeRef().getHeight() / gap;
        final double axisStart = centerAxis.isLogScale() ? centerAxis.scaleValue(centerAxis.getLowerBound()) : centerAxis.getLowerBound();
        final double axisEnd = centerAxis.isLogScale() ? centerAxis.scaleValue(centerAxis.getUpperBound()) : centerAxis.getUpperBound();
        final float center = renderer.getTopEdgeRef().getBarWidth(false, gap, 1);
        final float axisCenter = renderer.getTopEdgeRef().getDepth();
        final float computeOffset2 = renderer.getFontSize() * center / 100.0f;
        ArrayList dateOrder = ListUtil.selectItems(renderer.getItems().getFirst(), renderer.isDate1904());
        final int periodsCount = dateOrder.size();
        for (int i = 0; i < periodsCount; ++i) {
            // A width above 180 walks the periods from the last to the first.
            final int dateIndex = (renderer.getWidth() > 180) ? (periodsCount - 1 - i) : i;
            final int periodIndex = AngleMath.diffDates(periods, AngleMath.periodStartValue(periods, AngleConverter.convert(Values.formatValue(dateOrder.get(dateIndex))), renderer.isDate1904()), (int) sideAxis.getUpperBound(), renderer.isDate1904());
            final float left = periodIndex * totalWidth;
            final float sliceStart = renderer.getTopEdgeRef().getLeft() + computeOffset2 / 2.0f + left;
            final ArrayList slices = new ArrayList();
            final List sortedItems = items.sortedItems();
            for (int series = 0, seriesCount = sortedItems.size(); series < seriesCount; ++series) {
                final ChartSeries item = (ChartSeries) sortedItems.get(series);
                final int itemIndex = item.getIndexInParent();
                final DataPoints dataPoints = item.getChildren();
                // A reversed side axis reads points from the other end of the series.
                final int pointIndex = sideAxis.isReversed() ? (periodsCount - 1 - dateIndex) : dateIndex;
                final Node2 point = dataPoints.getPoint(pointIndex);
                if (point != null) {
                    if (!point.isVisible()) {
                        final double total = GroupingUtil.totalAt(sortedItems, pointIndex);
                        // A zero total leaves nothing to stack at this point; skipping it also
                        // keeps the divisions below from dividing by zero.
                        if (total != 0.0) {
                            final double position = point.getPosition();
                            final double[] lowHolder = {position};
                            final double[] highHolder = {position};
                            // The range comes back through the one-element arrays. The slice is
                            // laid out only when resolveRange returns true.
                            final boolean resolved = GroupingUtil.resolveRange(lowHolder, highHolder, sortedItems, series, pointIndex, centerAxis, total);
                            final double low = lowHolder[0];
                            final double high = highHolder[0];
                            if (resolved) {
                                final double span = axisStart - axisEnd;
                                final double length = renderer.getTopEdgeRef().getWidth();
                                // The span is start minus end, so it is negative on a rising axis.
                                // Example: axis 0..1, length 400, low 20 of total 80 gives 0.25 /
                                // -1 * 400 = -100.
                                float lowOffset = (float) (low / total / span * length);
                                final double length2 = renderer.getTopEdgeRef().getWidth();
                                final boolean reversed = centerAxis.isReversed();
                                final float extent = (float) (high / total / span * length2) - lowOffset;
                                float barStart;
                                // On a non-reversed axis, both the extent and the low offset
                                // change sign, so the bar is placed on the opposite side of
                                // startPosition.
                                if (reversed) {
                                    barStart = startPosition + extent;
                                } else {
                                    barStart = startPosition - extent;
                                    lowOffset = -lowOffset;
                                }
                                float barEnd = lowOffset + barStart;
                                // keep both ends inside the visible axis range
                                if (barStart > renderer.getTopEdgeRef().getBottom()) {
                                    barStart = renderer.getTopEdgeRef().getBottom();
                                }
                                if (barStart < renderer.getTopEdgeRef().getBottom() - renderer.getTopEdgeRef().getWidth()) {
                                    barStart = renderer.getTopEdgeRef().getBottom() - renderer.getTopEdgeRef().getWidth();
                                }
                                if (barEnd > renderer.getTopEdgeRef().getBottom()) {
                                    barEnd = renderer.getTopEdgeRef().getBottom();
                                }
                                if (barEnd < renderer.getTopEdgeRef().getBottom() - renderer.getTopEdgeRef().getWidth()) {
                                    barEnd = renderer.getTopEdgeRef().getBottom() - renderer.getTopEdgeRef().getWidth();
                                }
                                // Measured after clamping, so a bar that reaches past the axis is
                                // drawn shortened.
                                final float maxSpacing = barEnd - barStart;
                                // insertSorted keeps slices ordered by low, so the draw loop below
                                // follows that order rather than series order.
                                insertSorted(low, new Object[]{point, sliceStart, barStart, maxSpacing, high}, slices, centerAxis);
                                final Point slicePoint = rotatedBarCorner(renderer, sliceStart, center, axisCenter, barStart, maxSpacing);
                                final float labelGap = item.isAlignedOuter() ? 0.0f : axisCenter;
                                final float labelY = startPosition + maxSpacing / 2.0f;
                                final Point initXY = barCorner(renderer, sliceStart, labelGap, labelY);
                                final Point initXY2 = barCorner(renderer, sliceStart + center, labelGap, labelY);
                                // Entry layout: item index, point index, slice point, then the two
                                // side label points.
                                ListUtils.addAndIndex(list, (Object) new Object[]{Integer.valueOf(itemIndex), Integer.valueOf(pointIndex), slicePoint, initXY, initXY2});
                            }
                        }
                    }
                }
            }
            // The carry restarts at 1.0 for each period and is handed from slice to slice through
            // the one-element array, so the draw order changes the result.
            double carry = 1.0;
            for (int position2 = 0; position2 < slices.size(); ++position2) {
                final Object[] slice = (Object[]) slices.get(position2);
                final Node2 slicePoint = (Node2) slice[0];
                double[] carryHolder = {carry};
                drawByStyle(canvas, slicePoint, renderer, ((Float) slice[1]).floatValue(), center, axisCenter, ((Float) slice[2]).floatValue(), ((Float) slice[3]).floatValue(), ((Double) slice[4]).doubleValue(), carryHolder);
                carry = carryHolder[0];
            }
            // Cleared so that one period's slices are never drawn again in the next period.
            slices.clear();
        }
        return list;
    }

    public static ArrayList layoutLabelsByCount(Canvas3 canvas, ChartContext2 renderer, float startPosition, double originValue, int cellCount) throws Exception {
        final AxisSet items = renderer.getItems();
        items.getCount();
        final ChartAxis centerAxis = renderer.getTopPort();
        final ChartAxis sideAxis = renderer.getLeftPort();
        // Chart kind 2 hands over to the radial layout and returns its list instead.
        if (sideAxis.getCategoryType() == 2) {
            return layoutRadialBars(canvas, renderer, startPosition, originValue);
        }
        final float computeOffset = renderer.getMaxSize() / 100.0f;
        final float computeOffset2 = renderer.getThickness() / 100.0f;
        final float computeOffset3 = renderer.getFontSize() / 100.0f;
        final ArrayList list = new ArrayList();
        final float totalWidth = renderer.getTopEdgeRef().getHeight() / cellCount;
        final boolean logStart = centerAxis.isLogScale();
        double axisStart = centerAxis.getLowerBound();
        if (logStart) {
            axisStart = centerAxis.scaleValue(axisStart);
        }
        final boolean logEnd = centerAxis.isLogScale();
        double axisEnd = centerAxis.getUpperBound();
        if (logEnd) {
            axisEnd = centerAxis.scaleValue(axisEnd);
        }
        final double origin = centerAxis.isLogScale() ? centerAxis.scaleValue(originValue) : originValue;
        // Bar and gap together fill one cell. Example: totalWidth 60 and font size 50 give a
        // factor of 0.5, a bar of 40 and a gap of 20, which is 10 on each side.
        final float barWidth = totalWidth / (computeOffset3 + 1.0f);
        final float barGap = barWidth * computeOffset3;
        // Example: max size 100, thickness 50 and cell 60 give a depth of 1 * 60 / 1.5 = 40.
        final float barDepth = computeOffset * totalWidth / (computeOffset2 + 1.0f);
        final List sortedItems = items.sortedItems();
        // Width is read as an angle in degrees. From 0 to 90 and from 180 to 270 the series loop
        // is outermost; from 90 to 180 and from 270 to 360 the column loop is. Any other value
        // draws nothing and returns an empty list.
        if ((renderer.getWidth() >= 0 && renderer.getWidth() < 90) || (renderer.getWidth() >= 180 && renderer.getWidth() < 270)) {
            for (int i = 0; i < sortedItems.size(); ++i) {
                // Series order starts reversed, flips back between 180 and 270, and flips again
                // for a reversed center port. Example: 3 series at width 45, not reversed, run 2,
                // 1, 0.
                int seriesIndex = sortedItems.size() - 1 - i;
                if (renderer.getWidth() >= 180 && renderer.getWidth() < 270) {
                    seriesIndex = sortedItems.size() - 1 - seriesIndex;
                }
                if (renderer.getCenterPort().isReversed()) {
                    seriesIndex = sortedItems.size() - 1 - seriesIndex;
                }
                final ChartSeries item = (ChartSeries) sortedItems.get(seriesIndex);
                final int itemIndex = item.getIndexInParent();
                final DataPoints dataPoints = item.getChildren();
                for (int j = 0; j < cellCount; ++j) {
                    // Columns run right to left only between 180 and 270.
                    final int column = (renderer.getWidth() < 180 || renderer.getWidth() >= 270) ? j : (cellCount - 1 - j);
                    final float left = column * totalWidth;
                    final float sliceStart = left + barGap / 2.0f;
                    final float sliceStart2 = renderer.getTopEdgeRef().getLeft() + sliceStart;
                    final int dateIndex = sideAxis.isReversed() ? (cellCount - 1 - column) : column;
                    final Node2 point = dataPoints.getPoint(dateIndex);
                    if (point != null) {
                        if (!point.isVisible()) {
                            final double difference = MathUtil.difference(origin, centerAxis.clampToRange(point.getPosition()));
                            final double span = axisStart - axisEnd;
                            final double length = renderer.getTopEdgeRef().getWidth();
                            float barLength = (float) (difference / span * length);
                            if (centerAxis.isReversed()) {
                                barLength = -barLength;
                            }
                            // The item index is passed 1-based, along with the series count.
                            drawByMode(canvas, point, renderer, startPosition, barLength, sliceStart2, barWidth, barDepth, itemIndex + 1, sortedItems.size());
                            // A zero-length bar counts as negative.
                            final boolean negative = !(MathUtil.difference(barLength, 0.0) > 0.0);
                            final Point layoutWrappedSlice = seriesBarCorner(renderer, startPosition, barLength, sliceStart2, barWidth, barDepth, itemIndex + 1, sortedItems.size(), negative);
                            Point init = barCorner(renderer, sliceStart2 + barWidth / 2.0f, barDepth, startPosition + barLength);
                            // Entry layout: item index, point index, wrapped slice point, negative
                            // flag, label point.
                            ListUtils.addAndIndex(list, (Object) new Object[]{Integer.valueOf(itemIndex), Integer.valueOf(dateIndex), layoutWrappedSlice, Boolean.valueOf(negative), init});
                        }
                    }
                }
            }
        } else if ((renderer.getWidth() >= 90 && renderer.getWidth() < 180) || (renderer.getWidth() >= 270 && renderer.getWidth() < 360)) {
            for (int k = 0; k < cellCount; ++k) {
                final int column = (renderer.getWidth() < 270 || renderer.getWidth() >= 360) ? k : (cellCount - 1 - k);
                for (int l = 0; l < sortedItems.size(); ++l) {
                    // Between 270 and 360 both columns and series run in reverse.
                    final int ordered = (renderer.getWidth() < 270 || renderer.getWidth() >= 360) ? l : (sortedItems.size() - 1 - l);
                    final int seriesIndex = renderer.getCenterPort().isReversed() ? (sortedItems.size() - 1 - ordered) : ordered;
                    final ChartSeries item2 = (ChartSeries) sortedItems.get(seriesIndex);
                    final int itemIndex2 = item2.getIndexInParent();
                    final float offset = column * totalWidth + barGap / 2.0f;
                    final float sliceStart3 = renderer.getTopEdgeRef().getLeft() + offset;
                    final DataPoints dataPoints2 = item2.getChildren();
                    final int dateIndex2 = sideAxis.isReversed() ? (cellCount - 1 - column) : column;
                    final Node2 point2 = dataPoints2.getPoint(dateIndex2);
                    if (point2 != null) {
                        if (!point2.isVisible()) {
                            final double difference2 = MathUtil.difference(origin, centerAxis.clampToRange(point2.getPosition()));
                            final double span2 = axisStart - axisEnd;
                            final double length2 = renderer.getTopEdgeRef().getWidth();
                            float barLength2 = (float) (difference2 / span2 * length2);
                            if (centerAxis.isReversed()) {
                                barLength2 = -barLength2;
                            }
                            drawByMode(canvas, point2, renderer, startPosition, barLength2, sliceStart3, barWidth, barDepth, itemIndex2 + 1, sortedItems.size());
                            final boolean negative2 = !(MathUtil.difference(barLength2, 0.0) > 0.0);
                            final Point wrapPosition2 = seriesBarCorner(renderer, startPosition, barLength2, sliceStart3, barWidth, barDepth, itemIndex2 + 1, sortedItems.size(), negative2);
                            Point init2 = barCorner(renderer, sliceStart3 + barWidth / 2.0f, barDepth, startPosition + barLength2);
                            ListUtils.addAndIndex(list, (Object) new Object[]{Integer.valueOf(itemIndex2), Integer.valueOf(dateIndex2), wrapPosition2, Boolean.valueOf(negative2), init2});
                        }
                    }
                }
            }
        }
        return list;
    }

    public static void buildCircleGeometry(Canvas3 canvas, Node2 renderer, ChartContext2 center, float slice, float startPosition, float distancePx, float position, float originValue, float width, float originX) throws Exception {
        final float gap2 = center.getTopEdgeRef().getLimit();
        final HashMap<Integer, Point> hashMap = new HashMap<Integer, Point>();
        final HashMap<Integer, Point> hashMap2 = new HashMap<Integer, Point>();
        final float midX = slice + startPosition / 2.0f;
        // sweep half a turn; each angle also fills its mirror at 360 - angle
        for (int i = 0; i <= 180; ++i) {
            final double radians = i * 3.141592653589793 / 180.0;
            final float sinOffset = (float) (distancePx * Math.sin(radians));
            final float outerX = (float) (startPosition * originX / 2.0f * Math.cos(radians) + midX);
            if (outerX <= gap2) {
                // The gap is twice the horizontal distance from the center line: center 200 and x
                // 150 give 100.
                final float gap = (gap2 - outerX) * 2.0f;
                final int mirrored = 360 - i;
                if (!hashMap.containsKey(mirrored)) {
                    // Left of the center line the mirrored half takes side code 0 and the direct
                    // half code 3; right of it they take 1 and 2. At i = 0 the mirror key is 360,
                    // which the copy loop never reads.
                    hashMap.put(mirrored, polygonCorner(center, position, gap, sinOffset * originX, 0));
                }
                // At i = 180 the mirror key is also 180 and was just filled, so this put is
                // skipped and the mirror's side code wins; the same holds in every branch below.
                if (!hashMap.containsKey(i)) {
                    hashMap.put(i, polygonCorner(center, position, gap, sinOffset * originX, 3));
                }
            } else {
                final float gap = (outerX - gap2) * 2.0f;
                final int mirrored = 360 - i;
                if (!hashMap.containsKey(mirrored)) {
                    hashMap.put(mirrored, polygonCorner(center, position, gap, sinOffset * originX, 1));
                }
                if (!hashMap.containsKey(i)) {
                    hashMap.put(i, polygonCorner(center, position, gap, sinOffset * originX, 2));
                }
            }
            final float innerX = (float) (midX + startPosition * width / 2.0f * Math.cos(radians));
            if (innerX <= gap2) {
                final float gap = (gap2 - innerX) * 2.0f;
                final int mirrored = 360 - i;
                if (!hashMap2.containsKey(mirrored)) {
                    final Point leaderPoints = polygonCorner(center, position, gap, sinOffset * width, 0);
                    // Inner points are built like the outer ones and then moved by originValue on
                    // Y.
                    leaderPoints.setY(leaderPoints.getY() + originValue);
                    hashMap2.put(mirrored, leaderPoints);
                }
                if (!hashMap2.containsKey(i)) {
                    final Point leaderPoints2 = polygonCorner(center, position, gap, sinOffset * width, 3);
                    leaderPoints2.setY(leaderPoints2.getY() + originValue);
                    hashMap2.put(i, leaderPoints2);
                }
            } else {
                final float gap = (innerX - gap2) * 2.0f;
                final int mirrored = 360 - i;
                if (!hashMap2.containsKey(mirrored)) {
                    final Point leaderPoints3 = polygonCorner(center, position, gap, sinOffset * width, 1);
                    leaderPoints3.setY(leaderPoints3.getY() + originValue);
                    hashMap2.put(mirrored, leaderPoints3);
                }
                if (!hashMap2.containsKey(i)) {
                    final Point leaderPoints4 = polygonCorner(center, position, gap, sinOffset * width, 2);
                    leaderPoints4.setY(leaderPoints4.getY() + originValue);
                    hashMap2.put(i, leaderPoints4);
                }
            }
        }
        // Keys 0..180 come from i and 180..359 from the mirrors, so every key read here is filled.
        // Both lists get exactly 360 points in angle order, the outer ring in items and the inner
        // ring in children.
        for (int j = 0; j < 360; ++j) {
            renderer.ensureItems().add(hashMap.get(j));
            renderer.ensureChildren().add(hashMap2.get(j));
        }
        drawRingSegments(canvas, renderer, hashMap, hashMap2, originValue, 180, 360, 0);
    }

    public static void buildRingGeometry(Canvas3 canvas, Node2 renderer, ChartContext2 center, float startPosition, float position, float originValue, float width, float originX, int originY, int length, float originZ) throws Exception {
        final float gap = center.getTopEdgeRef().getLimit();
        final HashMap<Integer, Point> hashMap = new HashMap<Integer, Point>();
        final HashMap<Integer, Point> hashMap2 = new HashMap<Integer, Point>();
        final float computeOffset = width / 2.0f;
        final float midX = originValue + computeOffset;
        final float computeOffset2 = center.getThickness() * originX / 100.0f;
        final ChartAxis centerPort = center.getCenterPort();
        final float step = center.getTopEdgeRef().getWidth();
        final float count = length;
        // Slot width is step divided by length; a length of zero makes it infinite, so length must
        // be positive.
        final float computeOffset3 = step / count;
        final float half = count / 2.0f;
        final boolean reversed = centerPort.isReversed();
        int farSide = 1;
        // The slot is 1-based and a reversed axis mirrors it: with length 4, slot 1 becomes 4.
        final float slot = reversed ? length + 1 - originY : originY;
        // Only a non-reversed axis can be before the middle; with length 4 that is slots 1 and 2.
        final boolean beforeMiddle = slot <= half && !centerPort.isReversed();
        // Example: step 40 and length 4 give slot width 10. With thickness 20 and originX 10,
        // computeOffset2 is 2. Slot 1 gives ((1 - 2) * 10 - 1 - 5) * 2 = -32, which is negated to
        // 32 before the middle.
        float shift = ((slot - half) * computeOffset3 - computeOffset2 / 2.0f - originX / 2.0f) * 2.0f;
        int nearSide;
        // Before the middle, the near side is 0 and the far side 1; otherwise they are 3 and 2.
        // Unlike the circle, an angle and its mirror share one code.
        if (beforeMiddle) {
            shift = -shift;
            nearSide = 0;
        } else {
            nearSide = 3;
            farSide = 2;
        }
        // sweep half a turn; each angle also fills its mirror at 360 - angle
        for (int i = 0; i <= 180; ++i) {
            final double radians = i * 3.141592653589793 / 180.0;
            final float outerY = (float) (originX * Math.sin(radians));
            final float outerX = (float) (computeOffset * Math.cos(radians) + midX);
            if (outerX <= gap) {
                final float outerGap = (gap - outerX) * 2.0f;
                final int mirrored = 360 - i;
                if (!hashMap.containsKey(mirrored)) {
                    hashMap.put(mirrored, polygonCorner(center, startPosition, outerGap, offsetByAngle(mirrored, beforeMiddle, shift, outerY), nearSide));
                }
                if (!hashMap.containsKey(i)) {
                    hashMap.put(i, polygonCorner(center, startPosition, outerGap, offsetByAngle(i, beforeMiddle, shift, outerY), nearSide));
                }
            } else {
                final float outerGap = (outerX - gap) * 2.0f;
                final int mirrored = 360 - i;
                if (!hashMap.containsKey(mirrored)) {
                    hashMap.put(mirrored, polygonCorner(center, startPosition, outerGap, offsetByAngle(mirrored, beforeMiddle, shift, outerY), farSide));
                }
                if (!hashMap.containsKey(i)) {
                    hashMap.put(i, polygonCorner(center, startPosition, outerGap, offsetByAngle(i, beforeMiddle, shift, outerY), farSide));
                }
            }
            // The inner ellipse is the outer one scaled by originZ on both axes; its Y is then
            // moved by position.
            final float innerX = (float) (midX + computeOffset * originZ * Math.cos(radians));
            final float innerY = (float) (originX * originZ * Math.sin(radians));
            if (innerX <= gap) {
                final float innerGap = (gap - innerX) * 2.0f;
                final int mirrored = 360 - i;
                if (!hashMap2.containsKey(mirrored)) {
                    final Point leaderPoints = polygonCorner(center, startPosition, innerGap, offsetByAngle(mirrored, beforeMiddle, shift, innerY), nearSide);
                    leaderPoints.setY(leaderPoints.getY() + position);
                    hashMap2.put(mirrored, leaderPoints);
                }
                if (hashMap2.containsKey(i)) {
                    // Skipping here skips nothing else only because the inner ring is the last
                    // step of the loop body; any step added after it would also be skipped
                    // whenever this key is already filled.
                    continue;
                }
                final Point leaderPoints2 = polygonCorner(center, startPosition, innerGap, offsetByAngle(i, beforeMiddle, shift, innerY), nearSide);
                leaderPoints2.setY(leaderPoints2.getY() + position);
                hashMap2.put(i, leaderPoints2);
            } else {
                final float innerGap = (innerX - gap) * 2.0f;
                final int mirrored = 360 - i;
                if (!hashMap2.containsKey(mirrored)) {
                    final Point leaderPoints3 = polygonCorner(center, startPosition, innerGap, offsetByAngle(mirrored, beforeMiddle, shift, innerY), farSide);
                    leaderPoints3.setY(leaderPoints3.getY() + position);
                    hashMap2.put(mirrored, leaderPoints3);
                }
                if (hashMap2.containsKey(i)) {
                    continue;
                }
                final Point leaderPoints4 = polygonCorner(center, startPosition, innerGap, offsetByAngle(i, beforeMiddle, shift, innerY), farSide);
                leaderPoints4.setY(leaderPoints4.getY() + position);
                hashMap2.put(i, leaderPoints4);
            }
        }
        // Every key 0..359 is filled by the sweep, so both lists get 360 points in angle order.
        for (int j = 0; j < 360; ++j) {
            renderer.ensureItems().add(hashMap.get(j));
            renderer.ensureChildren().add(hashMap2.get(j));
        }
        drawRingSegments(canvas, renderer, hashMap, hashMap2, position, 180, 360, 0);
    }

    public static void applyLabels(Canvas3 canvas, ChartContext2 renderer, ArrayList list) throws Exception {
        for (int i = 0; i < list.size(); ++i) {
            final Object[] entry = (Object[]) list.get(i);
            final int itemIndex = (Integer) entry[0];
            final int pointIndex = (Integer) entry[1];
            final Point anchor = (Point) entry[2];
            // The last argument is 20 percent of the content width, truncated toward zero: 455
            // gives 91.
            placeLabelAtPoint(canvas, (ChartAxis) entry[3], itemIndex, pointIndex, anchor, (int) (renderer.getContentWidth() * 0.2f));
        }
    }

    /**
     * Both results start at zero, so the maximum is never below 0 and the minimum never above 0.
     * If every sum is positive, the minimum stays 0; an empty container leaves both at 0.
     */
    public static void computeExtremes(AxisSet container, int index, double[] extremes, double[] minimums) {
        extremes[0] = 0.0;
        minimums[0] = 0.0;
        for (int maxCount = container.maxCount(), i = 0; i < maxCount; ++i) {
            final double[] maxHolder = {0.0};
            final double[] minHolder = {0.0};
            sumSeries(container, i, maxHolder, minHolder);
            final double max = maxHolder[0];
            final double min = minHolder[0];
            if (max > extremes[0]) {
                extremes[0] = max;
            }
            if (min < minimums[0]) {
                minimums[0] = min;
            }
        }
    }

  // ---- members from BarLayout2.12.java ----
// Places bar and column series and their data labels inside a plot area.
   /**
    * Returns the details of points that pass the shouldSkip test, each as series index, category
    * index, clipped bounds, scale axis and sign.
    */
   public static ArrayList layoutBars2(Canvas3 canvas, ChartSeries series, Rect rect) throws Exception {
      ChartContext2 context=series.getContext();
      int seriesIndex=series.getHandleCount();
      context.getItems().getCount();
      AxisSet axisSet=context.getItems();
      float absSum;
      float fracA;
      ChartAxis scaleAxis;
      ChartAxis itemAxis;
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
      ArrayList items=ListUtil.selectItems(categories,context.isDate1904());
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
      if((scaleAxis.getType() == 0 || scaleAxis.getType() == 2)||context.isSuspended()) {
         // On a category axis every unit from min to max gets a slot, ends included. On other axes
         // the ticks sit between slot centres (see the half-slot shift at 77). A zero span is
         // raised to 1 to keep the division below finite. Minor ticks add half a slot.
         difference=((float)(AngleMath.diffDates(baseUnit,maxValue,minValue,context.isDate1904())+(1)));
      }
      else {
         difference=((float)((AngleMath.diffDates(baseUnit,maxValue,minValue,context.isDate1904()))));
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
         Node2 point=series.getChildren().getPointAt(i);
         // Each bar is this wide so that all bars of a category fit its slot: `count` bars overlap
         // by `absSum` of a width, and `fracA` widths are left as a gap. For example, spacing 70,
         // count 3, absSum 0.5 and fracA 1.5 give 70/(3-2*0.5+1.5) = 20. The three bars then step
         // 10 apart and span 40, and the gap takes the other 30.
         float width=((float)(categorySpacing/(((double)(((float)((count-(((float)count)-(1))*absSum))+fracA)))))); // width available for the bars in each cat
         float widthNoLap=width*absSum;
         float overlap=width*fracA;
         int index=AngleConverter.parseAngle(Values.formatValue(items.get(i)));
         int period=AngleMath.periodStartValue(baseUnit,index,context.isDate1904()); // get the index of the period the date appears in
         int diff=AngleMath.diffDates(baseUnit,period,minValue,context.isDate1904()); // get the number of units between the start of the period and the minimum scale value of the chart
         float startX=((float)(diff*categorySpacing)); // start of the category
         if(!(scaleAxis.getType() == 0 || scaleAxis.getType() == 2)&&!context.isSuspended()) {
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
                  Node2 p2=((ChartSeries)overlapManChildren.get(j)).getChildren().getPointAt(i);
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
                  Node2 p2=((ChartSeries)overlapManChildren.get(j)).getChildren().getPointAt(i);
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
               Node2 p2=((ChartSeries) overlapManChildren.get(j)).getChildren().getPointAt(i);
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
            if(label!=null && label.getMode()!=2 && !point.isLocked()) {
               float left;
               float top;
               Point labelAnchor=new Point(width/2.0f+middleXofFirstBar,zeroY);
               if(label!=null) {
                  double[] fontProps=new double[]{0};
                  double[] northProp=new double[]{0};
                  DataPoints children=series.getChildren();
                  LabelUtil.computeExtents(itemAxis,label,position,i,children,total,fontProps,northProp);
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
               label.place(labelAnchor,left,top);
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
   public static ArrayList layoutStackedBars2(Canvas3 canvas, ChartSeries series, Rect rect, float linePosition, double left, int minValue) throws Exception {
      ChartContext2 context=series.getContext();
      AxisSet axisSet=context.getItems();
      axisSet.getCount();
      int index=series.getHandleCount();
      ChartAxis scaleAxis;
      ChartAxis itemAxis;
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
      if(!scaleAxis.isShowMinor()) {
         minValue=(int)scaleAxis.getMaxValue();
      }
      float diff;
      // Here the slot count comes from `minValue`, or from the scale max when the axis is
      // inverted. Non-category axes use one fewer slot, with 0 raised to 1.
      if((scaleAxis.getType() == 0 || scaleAxis.getType() == 2)||context.isSuspended()) {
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
      ArrayList children=series.getChildren().getPoints();
      double totalPercent2=series.getChildren().getTotal();
      ArrayList pointRecords2=new ArrayList();
      double percent=0;
      for(int i=0;i<children.size();i++) {
         Node2 point=(Node2)children.get(i);
         float slotWidth=(float)categorySpacing;
         // `0*absSum` leaves a divisor of 1+fracA, so there is one bar per slot with a gap of
         // fracA widths. For example, spacing 50 and fracA 0.25 give width 40, with the bar
         // starting 5 into the slot.
         float width=slotWidth/(1-(0*absSum)+fracA); // width available for the bar in each cat
         float widthNoLap=width*absSum;
         float overlap=width*fracA;
         float startX=(slotWidth*i); // x start of the slot
         float offset=(startX+overlap/2.0f)+(float)(cat*(width-widthNoLap));
         if(!(scaleAxis.getType() == 0 || scaleAxis.getType() == 2)&&!context.isSuspended()) {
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
                              Integer.valueOf(point.owner.getPoints().indexOf(point)),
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
         series.getSecondaryHandles().drawPath(commands);
         canvas.restoreState(oldState);
      }
      return borderItems;
   }

   public static ArrayList layoutRadialBars(Canvas3 canvas, ChartContext2 context, float centreX, double left) throws Exception {
      AxisSet axisSet=context.getItems();
      axisSet.getCount();
      ChartAxis itemAxis=context.getTopPort();
      ChartAxis cAxis=context.getLeftPort(); // category axis
      ChartAxis aAxis=context.getCenterPort();
      float overlap=context.getMaxSize()/100.0f;
      float skew=context.getThickness()/100.0f;
      float groupWidth=context.getFontSize()/100.0f;
      ArrayList result=new ArrayList();
      int max=(int)cAxis.getMaxValue();
      int min=(int)cAxis.getMinValue();
      int iCat=cAxis.getBaseUnit();
      int catCount=AngleMath.diffDates(iCat,max,min,context.isDate1904())+1;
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
      ArrayList items=ListUtil.selectItems(context.getItems().getFirst(),context.isDate1904());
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
         DataPoints children=child.getChildren();
         for(int j=0;j<iItemCount;j++) {
            int idx2;
            if(context.getWidth()>=180&&context.getWidth()<270) idx2=iItemCount-1-j; else
            idx2=j;
            int index=AngleConverter.parseAngle(Values.formatValue(items.get(idx2)));
            int index2=AngleMath.periodStartValue(iCat,index,context.isDate1904());
            int diff=AngleMath.diffDates(iCat,index2,(int)((cAxis.getMinValue())),context.isDate1904()); // get the number of units between the start of the period and the minimum scale value of the chart
            // The slot comes from the unflipped category. A reversed cAxis changes only which
            // point fills it.
            float middleXofFirstBar=((float)(diff*catWidth))+context.getTopEdgeRef().getLeft()+gap/2.0f;
            if(cAxis.isReversed()) {
               idx2=iItemCount-1-idx2;
            }
            Node2 point=children.getPointAt(idx2);
            if(point==null || point.isVisible()) {
               continue;
            }
            // The value is clamped to the axis range and kept at least `left`, then taken as a
            // fraction of the range and scaled to the right edge.
            double fraction=MathUtil.clampMin((float) leftScaled,itemAxis.clampToRange((point.getPosition())))/(maximum-minimum);
            float offset=(float)(fraction*((double)(context.getTopEdgeRef().getRight())));
            if(itemAxis.isReversed()) offset=-offset;
            int level=jChild+1;        // 1-based series level
            drawByMode(canvas,point,context,centreX,offset,middleXofFirstBar,width,fracA,level,sortedChildren.size());
            // A zero offset counts as not positive.
            boolean sign=(MathUtil.clampMin((offset),0.0)>0);
            Point labelPosition=seriesBarCorner(context,centreX,offset,middleXofFirstBar,width,fracA,level,sortedChildren.size(),!(sign));
            Point labelPosition2=barCorner(context,middleXofFirstBar+width/2.0f,fracA,centreX+offset);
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
         int index2=AngleMath.periodStartValue(iCat,index,context.isDate1904());
         int diff=AngleMath.diffDates(iCat,index2,(int)((cAxis.getMinValue())),context.isDate1904()); // get the number of units between the start of the period and the minimum scale value of the chart
         float middleXofFirstBar=((float)(diff*catWidth))+context.getTopEdgeRef().getLeft()+gap/2.0f;
         for(int j=0;j<sortedChildren.size();j++) {
            int idx2;
            if(context.getWidth()>=270&&context.getWidth()<360) idx2=sortedChildren.size()-1-j;else idx2=j;
            if(aAxis.isReversed()) idx2=sortedChildren.size()-1-idx2;
            ChartSeries child=(ChartSeries)sortedChildren.get(idx2);
            int jChild=child.getIndexInParent();
            DataPoints children=child.getChildren();
            int idx4; // index of point in children
            if(cAxis.isReversed()) {
               idx4=iItemCount-1-idx;
            }
            else {
               idx4=idx;
            }
            Node2 point=children.getPointAt(idx4);
            if(point==null || point.isVisible()) {
               continue;
            }
            double fraction=MathUtil.clampMin((float) leftScaled,itemAxis.clampToRange((point.getPosition())))/(maximum-minimum);
            float offset=(float)(fraction*((double)(context.getTopEdgeRef().getRight())));
            if(itemAxis.isReversed()) offset=-offset;
            int level=jChild+1;        // 1-based series level
            drawByMode(canvas,point,context,centreX,offset,middleXofFirstBar,width,fracA,level,sortedChildren.size());
            boolean sign=(MathUtil.clampMin((offset),0.0)>0);
            Point labelPosition=seriesBarCorner(context,centreX,offset,middleXofFirstBar,width,fracA,level,sortedChildren.size(),!(sign));
            Point labelPosition2=barCorner(context,middleXofFirstBar+width/2.0f,fracA,centreX+offset);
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


  // ---- members from BarLayout2.13.java ----
/**
 * Lays out and places the data labels of bar charts within a chart frame.
 */

    /**
     * Builds one label descriptor per labelled point and calls drawBatch once per series as it
     * goes. Each descriptor is {seriesIndex, point index, barCorner(x, 0, y),
     * barCorner(x, labelWidth, y)}. When getWidth() is outside [0, 360), neither branch
     * runs, so the result is empty and nothing is drawn.
     */
    public static ArrayList layoutLabels(Canvas3 chart,
                                         ChartContext2 frame,
                                         float pixelOffset,
                                         double top,
                                         int topIndex)
                                  throws Exception
    {
        AxisSet axisSet = frame.getItems();
        axisSet.getCount();
        ChartAxis top_Port = frame.getTopPort();

        ChartAxis yAxis = frame.getLeftPort();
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
            value = top_Port.scaleValue(value);
        }
        double top_max = top_Port.getMin();
        if (top_Port.isLogarithmic())
        {
            top_max = top_Port.scaleValue(top_max);
        }
        double top_value = top;
        if (top_Port.isLogarithmic())
        {
            top_value = top_Port.scaleValue(top_value);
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
                        double itemValue = ((top_value - top_Port.scaleValue(node.getPosition()))/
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
                        myData[2] = barCorner(frame, x, 0, y);
                        myData[3] = barCorner(frame, x, labelWidth, y);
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
                        double itemValue = ((top_value - top_Port.scaleValue(node.getPosition()))/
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
                        myData[2] = barCorner(frame, x, 0, y);
                        myData[3] = barCorner(frame, x, labelWidth, y);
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
    public static void placeLabels(Canvas3 chart,
                                   ChartContext2 frame,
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
            DataLabelConfig dlc = series.getChildren().getPoint(itemIndex).getBorders();

            Size size = LabelFormatter.measureLabel(chart, frame.getLeftPort(), axisSet, 
                                                     seriesIndex, itemIndex, 
                                                     (int)frame.getTopEdgeRef().getWidth());

            float x = point.getX() - size.getWidth()/2;
            float pointY = point.getY();
            // With overlap the label sits above the point with a 4-unit gap, otherwise it sits 4
            // units below. For example, pointY 100 and height 12 give y = 84 with overlap or 104
            // without.
            float y = overlap ? pointY - size.getHeight() - 4 : pointY + 4;

            dlc.getLayout().originalBounds = new Rect(
                                             MathUtil.toCoordinate((double)x),
                                             MathUtil.toCoordinate((double)y),
                                             MathUtil.toExtent((double)size.getWidth()),
                                             MathUtil.toExtent((double)size.getHeight()));
            // recalculate() runs right after requestedBounds is set and before bounds is read, so
            // updateLabel and drawLeaderLine see bounds derived from this request.
            dlc.getLayout().updateBounds();
            LabelFormatter.drawLabelInBounds(chart, frame.getLeftPort(), axisSet, 
                                        seriesIndex, itemIndex, dlc.getLayout().bounds);
            // drawLeaderLine is called only for a printable series whose layout does not have a
            // leader line that is both present and visible.
            boolean showLeaders = !dlc.getLayout().needsLayout;
            if (series.isPrintable() && !showLeaders)
            {
                LabelFormatter.drawLeaderLine(chart, series.getTopHandles(), dlc.getLayout().bounds, tickPoint, 4);
            }
        }
    }

    /**
     * This is the slot-by-value variant. Slots come from the y-axis range, and each label's slot
     * comes from its category label's numeric value, so a missing category leaves a gap instead of
     * shifting later labels left.
     */
    public static ArrayList layoutLabelsByCount(Canvas3 chart, 
                                                ChartContext2 frame,
                                                float pixelOffset,
                                                double top)
                                  throws Exception
    {
        AxisSet axisSet = frame.getItems();
        axisSet.getCount();
        ChartAxis top_Port = frame.getTopPort();
        ChartAxis yAxis = frame.getLeftPort();
        ChartAxis center_Port = frame.getCenterPort();

        float barWidthPct = frame.getMaxSize()/100F;
        float barSpacingPct = frame.getThickness()/100F;

        ArrayList retVal = new ArrayList();

        int calculationFlags = yAxis.getBaseUnit();
        // The axis limits are truncated toward zero, e.g. a minimum of 10.7 becomes 10.
        int minimum = (int)yAxis.getMin();
        int maximum = (int)yAxis.getMax();

        boolean use_max = yAxis.isCrossBetween() || frame.isSuspended();

        // Expand the item count
        int topIndex = AngleMath.diffDates(calculationFlags, maximum, minimum, frame.isDate1904());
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
            value = top_Port.scaleValue(value);
        }
        double top_max = top_Port.getMin();
        if (top_Port.isLogarithmic())
        {
            top_max = top_Port.scaleValue(top_max);
        }
        double top_value = top;
        if (top_Port.isLogarithmic())
        {
            top_value = top_Port.scaleValue(top_value);
        }

        float labelWidth = (barWidthPct * itemWidth) / (barSpacingPct + 1);

        java.util.ArrayList myNodes = new java.util.ArrayList();

        List seriesList = axisSet.sortedItems();

        // The category labels always come from the first item of the axis set, and itemCount
        // bounds the inner loop for every series.
        ArrayList workingLabels = ListUtil.selectItems(frame.getItems().getFirst(),
                                                               frame.isDate1904());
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
                    int cat = AngleMath.periodStartValue(
                                  calculationFlags,
                                  AngleConverter.toNumber(
                                  Values.formatValue(
                                  workingLabels.get(labelIndex))),
                                  frame.isDate1904()
                                  );

                    cat = AngleMath.diffDates(calculationFlags, cat, (int)yAxis.getMin(), 
                                                        frame.isDate1904());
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
                        double itemValue = ((top_value - top_Port.scaleValue(node.getPosition()))/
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
                        myData[2] = barCorner(frame, x, 0, y);
                        myData[3] = barCorner(frame, x, labelWidth, y);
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

                    int cat = AngleMath.periodStartValue(
                                  calculationFlags,
                                  AngleConverter.toNumber(
                                  Values.formatValue(
                                  workingLabels.get(labelIndex))),
                                  frame.isDate1904()
                                  );

                    cat = AngleMath.diffDates(calculationFlags, cat, (int)yAxis.getMin(), 
                                                        frame.isDate1904());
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
                        double itemValue = ((top_value - top_Port.scaleValue(node.getPosition()))/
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
                        myData[2] = barCorner(frame, x, 0, y);
                        myData[3] = barCorner(frame, x, labelWidth, y);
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
    public static void placeLabelsWithLeaders(Canvas3 chart,
                                              ChartContext2 frame,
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
            DataLabelConfig dlc = series.getChildren().getPoint(itemIndex).getBorders();

            Size size = LabelFormatter.measureLabel(chart, 
                                                     frame.getLeftPort(), 
                                                     axisSet, 
                                                     seriesIndex, 
                                                     itemIndex, 
                                                     (int)frame.getTopEdgeRef().getWidth());
            // Position the source text first at the center of the series element
            float x = dataPoint.getX() - size.getWidth()/2;
            float y = dataPoint.getY() - size.getHeight()/2;

            // Next store the actual bounds
            dlc.getLayout().originalBounds = new Rect(MathUtil.toCoordinate((double)x),
                                             MathUtil.toCoordinate((double)y),
                                             MathUtil.toExtent((double)size.getWidth()),
                                             MathUtil.toExtent((double)size.getHeight()));
            dlc.getLayout().updateBounds();
            LabelFormatter.drawLabelInBounds(chart, 
                                        frame.getLeftPort(), 
                                        axisSet, 
                                        seriesIndex, 
                                        itemIndex, 
                                        dlc.getLayout().bounds);
            boolean showLeaders = !dlc.getLayout().needsLayout;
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
                LabelFormatter.drawLeaderLine(chart,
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
    public static void placeLabelsRight(Canvas3 chart,
                                        ChartContext2 frame,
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
            DataLabelConfig dlc = series.getChildren().getPoint(itemIndex).getBorders();

            Size size = LabelFormatter.measureLabel(chart, frame.getLeftPort(), axisSet, 
                                                     seriesIndex, itemIndex, 
                                                     (int)frame.getTopEdgeRef().getWidth());

            // For example, a point at (50, 100) with a label 12 high gives a top-left of (54, 94).
            float x = point.getX() + 4;
            float y = point.getY() - size.getHeight()/2;

            dlc.getLayout().originalBounds = new Rect(
                                             MathUtil.toCoordinate((double)x),
                                             MathUtil.toCoordinate((double)y),
                                             MathUtil.toExtent((double)size.getWidth()),
                                             MathUtil.toExtent((double)size.getHeight()));
            dlc.getLayout().updateBounds();
            LabelFormatter.drawLabelInBounds(chart, frame.getLeftPort(), axisSet, 
                                        seriesIndex, itemIndex, dlc.getLayout().bounds);
            boolean showLeaders = !dlc.getLayout().needsLayout;
            if (series.isPrintable() && !showLeaders)
            {
                LabelFormatter.drawLeaderLine(chart, series.getTopHandles(), dlc.getLayout().bounds, tickPoint, 4);
            }
        }

    }

    /**
     * Expects the same 4-element descriptors as placeLabelsRight, but centres the label on point
     * both horizontally and vertically.
     */
    public static void placeLabelsLeft(Canvas3 chart,
                                       ChartContext2 frame,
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
            DataLabelConfig dlc = series.getChildren().getPoint(itemIndex).getBorders();

            Size size = LabelFormatter.measureLabel(chart, frame.getLeftPort(), axisSet, 
                                                     seriesIndex, itemIndex, 
                                                     (int)frame.getTopEdgeRef().getWidth());

            float x = point.getX() - size.getWidth()/2;
            float y = point.getY() - size.getHeight()/2;

            dlc.getLayout().originalBounds = new Rect(
                                             MathUtil.toCoordinate((double)x),
                                             MathUtil.toCoordinate((double)y),
                                             MathUtil.toExtent((double)size.getWidth()),
                                             MathUtil.toExtent((double)size.getHeight()));
            dlc.getLayout().updateBounds();
            LabelFormatter.drawLabelInBounds(chart, frame.getLeftPort(), axisSet, 
                                        seriesIndex, itemIndex, dlc.getLayout().bounds);
            boolean showLeaders = !dlc.getLayout().needsLayout;
            if (series.isPrintable() && !showLeaders)
            {
                LabelFormatter.drawLeaderLine(chart, series.getTopHandles(), dlc.getLayout().bounds, tickPoint, 4);
            }
        }
    }

}
