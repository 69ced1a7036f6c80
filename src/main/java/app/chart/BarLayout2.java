package app.chart;

import app.biff.util.AngleConverter;
import app.biff.util.Values;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.Rect;
import app.util.collections.ListUtils;
import java.util.ArrayList;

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
    
    public static Point barCorner(ShapeNode obCoordinateSystem, float height, float size, float width)
    {
    	// The span is doubled because polygonCorner centers it; baseline 10 and height 16 give
    	// span 12 and corner 1.
    	height -= obCoordinateSystem.getTopEdgeRef().getBaseline(); 
    	if (height <= 0)
    		return polygonCorner(obCoordinateSystem, width, -height*2, size, 0);
    	return polygonCorner(obCoordinateSystem, width, height*2, size, 1);
    }

    public static Point rotatedBarCorner(ShapeNode obCoordinateSystem, float width, float depth, float angle, float leftEdge, float indent) 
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

	public static Point seriesBarCorner(ShapeNode cs, float base, float shift, float y, float height, float width, int seriesIndex, int seriesCount, boolean stacked) 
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
	    ChartAxis axis = cs.getMainAxis();
		// getThickness() is taken as a percentage of width.
		float barThick = cs.getThickness()*width/100;
		float fSeriesCount = seriesCount;
		// Each series' share of the span; a span of 100 over 4 series gives 25, with the middle at
		// 2.
		float fBarSerCount = cs.getTopEdgeRef().getSpan() / fSeriesCount;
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
	public static Point polygonCorner(ShapeNode o, float centerY, float span, float depth, int corner)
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
	
  public static ArrayList collectLabels(Canvas3 canvasOBJ1, DrawingElement DRAWING,
    Rect CHARTRECT1, float fLabelMargin, double numValueOfRange)
    throws Exception
  { 
    ShapeNode ChartGroup = DRAWING.getContext();
    ItemList7 obAllLines = ChartGroup.getItems();

    int nGivenFlag = DRAWING.getHandleCount();
    DrawingElement CHARTLINE = ChartGroup.getItems().findFlagged(nGivenFlag);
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
    ArrayList obCategories = CategoryFilter.filter(obSetOfDataVector, ChartGroup.isVisible());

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
    if (!XAXISRANGE.isBetweenTicks() && !ChartGroup.isCategoryCentered()) {
      fValuesRange = ChartUtils.span(baseUnit, iMaxGiven, iMinGiven, ChartGroup.isVisible());
      if (fValuesRange == 0.0F) {
        fValuesRange = 1.0F;
      }
      if (XAXISRANGE.minorTicks) {
        fValuesRange += 0.5F;
      }
    } else {
      // Between ticks, one extra unit leaves half a slot at each end.
      fValuesRange = ChartUtils.span(baseUnit, iMaxGiven, iMinGiven, ChartGroup.isVisible()) + 1;
    }

    double numRangeSize = CHARTRECT1.getWidth() / (double) fValuesRange;

    for (int iLabelCounter = 0; iLabelCounter < nCount; iLabelCounter++) {
      Node2 nodeValue = DRAWING.getChildren().getNode(iLabelCounter);

      // Slots per category: every series bar, less the shared overlap, plus the gap. With 3
      // series, overlap 0 and gap 1.5 there are 4.5 slots, so a 90-wide category gives 20-wide
      // bars.
      double fSlotCount = nSeriesCount - (nSeriesCount - 1) * fullSeriesWidth + fullSeriesWidth2;
      float BarWidthWithoutGuap = (float) (numRangeSize / fSlotCount);
      float fOverlap = BarWidthWithoutGuap * fullSeriesWidth;
      float fBarWidth = BarWidthWithoutGuap * fullSeriesWidth2;

      int nCategoryValue = AngleConverter.convert(Values.formatValue(obCategories.get(iLabelCounter)));
      int iPlotIndex = ChartUtils.align(baseUnit, nCategoryValue, ChartGroup.isVisible());
      double fPlotOffset = ChartUtils.span(baseUnit, iPlotIndex, iMinGiven, ChartGroup.isVisible());

      float fRealOffsetX = (float) (fPlotOffset * numRangeSize);
      if (!XAXISRANGE.isBetweenTicks() && !ChartGroup.isCategoryCentered()) {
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
        if (DATALABEL2 != null && (DATALABEL2.getPlacement() != 2 && !nodeValue.isLocked())) {
          Point pntGlobal6 = new Point(BarWidthWithoutGuap / 2.0F + fMaxLabelMargin, fLabelMargin);

          float fLabelDeltaX0;
          float fLabelDeltaY0;

          if (DATALABEL2 != null) {
            double[] labelOffsetX = { 0.0 };
            double[] labelOffsetY = { 0.0 };

            LabelOffsets.compute(XAXIS, DATALABEL2, fRelativeX, iLabelCounter,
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

          DATALABEL2.setAnchor(pntGlobal6, fLabelDeltaX0, fLabelDeltaY0);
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

  public static ArrayList collectIndexedLabels(Canvas3 canvasOBJ1, DrawingElement DRAWING, Rect CHARTRECT1, float fLabelMargin, double numValueOfRange, int nCount)
    throws Exception
  { 
	ShapeNode ChartGroup = DRAWING.getContext();

	ItemList7 obAllSeries = ChartGroup.getItems();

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

	DrawingElement CHARTLINE = ChartGroup.getItems().findFlagged(nGivenFlag);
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
	if (XAXISRANGE.fixedMax)
		nCategories = (int) XAXISRANGE.getMax();
	else
		nCategories = nCount;

	float fullSeriesWidth0;
	if (!XAXISRANGE.isBetweenTicks() && !ChartGroup.isCategoryCentered())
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
	NodeList obChildren = DRAWING.getChildren();

	// This walks all children, while nCount is still what LabelOffsets receives.
	for (int iLabelCounter = 0; iLabelCounter < obChildren.getCount(); iLabelCounter++)
	{
		Node2 nodeValue = obChildren.getNode(iLabelCounter);

		float fSlotWidth = (float) translRangeSize;
		float BarWidthWithoutGuap = fSlotWidth / (nSeriesCount - (nSeriesCount - 1) * fullSeriesWidth + fullSeriesWidth2);
		// Left edge of the bar inside the plot: whole slots, half the gap, then the series step.
		// Slot 90, bar 20, gap 1.5, series 1, category 2 give 180 + 15 + 20 = 215.
		float xShape0 = fSlotWidth * iLabelCounter + BarWidthWithoutGuap * fullSeriesWidth2 / 2.0F
			+ iCurrentSeriesIndex * (BarWidthWithoutGuap - BarWidthWithoutGuap * fullSeriesWidth);

		if (!XAXISRANGE.isBetweenTicks() && !ChartGroup.isCategoryCentered()) 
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
			if (DATALABEL2 != null && (DATALABEL2.getPlacement() != 2 && !nodeValue.isLocked()))
			{
				float fLabelDeltaX0, fLabelDeltaY0;
				
				Point pntGlobal6 = new Point(BarWidthWithoutGuap / 2 + fMaxLabelMargin, fLabelMargin);

				if (DATALABEL2 != null)
				{
					double[] labelOffsetX = { 0.0 };
					double[] labelOffsetY = { 0.0 };

					LabelOffsets.compute(XAXIS, DATALABEL2, fRelativeX, iLabelCounter, obChildren, nCount, labelOffsetX, labelOffsetY);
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

				DATALABEL2.setAnchor(pntGlobal6, fLabelDeltaX0, fLabelDeltaY0);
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
}
