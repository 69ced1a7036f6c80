package app.chart;

import java.util.ArrayList;
import app.biff.util.MathUtil;
import app.chart.biff.util.geom.Bounds;
import app.chart.biff.util.geom.Point;
import app.chart.biff.util.geom.Rect;
import app.chart.biff.util.geom.Size;

/**
 * Static helpers that draw axis tick marks and the labels beside a vertical axis line.
 */
public final class AngleMath
{
  public static double scaleFactor = 0.98D;
  public static double epsilon = 1.0E-10D;
  public static float tolerance = 0.01F;
  
  /**
   * Draws major ticks at gridStep intervals along the axis line, then minor ticks half a step off,
   * so minors fall between majors. When offset > 0 it draws a second pass with both points moved
   * up by offset. It changes the Y of the points it receives in place.
   */
  public static void drawDashedGrid(Canvas2 canvas, AxisConfig2 axis, int offset, int divisions)
  {
    ChartContext2 context = axis.getContext();
    context.getTopEdgeRef();
    // With both codes 2 neither switch below enables a side, so nothing would be drawn. Returning
    // here avoids walking the line for no output.
    if ((axis.getDecimals() == 2) && (axis.getTickStep() == 2) || !axis.getPrimaryAxis().isDrawable()) {
      return;
    }
    // Unless the count is kept, divisions is reduced by one, so the line splits into divisions-1
    // intervals. For example 5 becomes 4, and 1 becomes 0 and is then raised back to 1.
    boolean keepCount = axis.isScaleMode() || axis.getContext().isTransposed();
    Point[] points;
    if (axis.getType() == 4)
    {
      points = AxisBounds.getOffsetLinePoints(context);
      keepCount = true;
    }
    else
    {
      points = AxisBounds.getLinePoints(context);
    }
    double angle;
    // A vertical line would make the slope below divide by zero, so the angle is set to pi/2
    // directly.
    if (points[1].getX() == points[0].getX())
    {
      angle = 1.5707963267948966D;
    }
    else
    {
      // The absolute slope keeps the angle in [0, pi/2], so only steepness matters, not direction.
      angle = Math.atan(Math.abs((points[0].getY() - points[1].getY()) / (points[1].getX() - points[0].getX())));
    }
    if (!keepCount)
    {
      divisions--;
      if (divisions == 0) {
        divisions = 1;
      }
    }
    // The shift is applied up front and offset is cleared, so the repeat pass at the end of the
    // loop does not run.
    if ((context.getDepth() < 0) && (offset > 0))
    {
      points[0].setY(points[0].getY() - (float)offset);
      points[1].setY(points[1].getY() - (float)offset);
      offset = 0;
    }
    // Runs once, or twice when offset is still positive after the first pass.
    for (;;)
    {
      // Up to pi/4 the line is flatter than steep, so |dx| >= |dy| > 0 and stepping is tracked on
      // X. The other branch tracks Y for the same reason.
      if (angle <= 0.7853981633974483D)
      {
        // mostly horizontal axis line: ticks are drawn vertically
        boolean majorBelow;
        boolean majorAbove;
        // Code 0 puts major ticks on both sides. Codes 1 and 3 use one side chosen by the sign of
        // depth, and 3 always picks the side opposite to 1. Any other code draws none.
        switch (axis.getDecimals())
        {
        case 0: 
          majorBelow = true;
          majorAbove = true;
          break;
        case 1: 
          if (context.getDepth() < 0)
          {
            majorBelow = true;
            majorAbove = false;
          }
          else
          {
            majorBelow = false;
            majorAbove = true;
          }
          break;
        case 3: 
          if (context.getDepth() >= 0)
          {
            majorBelow = true;
            majorAbove = false;
          }
          else
          {
            majorBelow = false;
            majorAbove = true;
          }
          break;
        default: 
          majorBelow = false;
          majorAbove = false;
        }
        Point start;
        Point end;
        if (!axis.isReversed())
        {
          start = points[0];
          end = points[1];
        }
        else
        {
          start = points[1];
          end = points[0];
        }
        // Step for one division. For a line from x 0 to x 100 with 4 divisions, stepX is 25, and
        // each tick advances gridStep * 25.
        float stepX = (end.getX() - start.getX()) / (float)divisions;
        float stepY = (end.getY() - start.getY()) / (float)divisions;
        // On a zero-length line x would never leave the range, and the walk below would never end.
        if ((stepX == 0.0F) && (stepY == 0.0F)) {
          return;
        }
        float x = start.getX();
        float y = start.getY();
        for (;;)
        {
          // True when x lies outside the closed range between start and end, whichever way the
          // line runs.
          if ((!(start.getX() <= x) || !(x <= end.getX())) && (!(start.getX() >= x) || !(x >= end.getX())))
          {
            // Rounded positions equal to an endpoint still count as inside, so float drift cannot
            // drop the last tick. Once past the end, the minor ticks are drawn and the major walk
            // stops.
            if ((MathUtil.round((double)x) != MathUtil.round(start.getX())) && (MathUtil.round((double)x) != MathUtil.round(end.getX())))
            {
              // past the end of the line: draw the minor ticks, then stop
              boolean minorAbove;
              boolean minorBelow;
              switch (axis.getTickStep())
              {
              case 0: 
                minorAbove = true;
                minorBelow = true;
                break;
              case 1: 
                if (context.getDepth() < 0)
                {
                  minorAbove = false;
                  minorBelow = true;
                }
                else
                {
                  minorAbove = true;
                  minorBelow = false;
                }
                break;
              case 3: 
                if (context.getDepth() >= 0)
                {
                  minorAbove = false;
                  minorBelow = true;
                }
                else
                {
                  minorAbove = true;
                  minorBelow = false;
                }
                break;
              default: 
                minorAbove = false;
                minorBelow = false;
              }
              // Minor ticks start half a grid step in. With stepX 25 and gridStep 1 they fall at
              // 12.5, 37.5 and so on.
              float minorX = start.getX() + axis.getGridStep() * stepX / 2.0F;
              float minorY = start.getY() + axis.getGridStep() * stepY / 2.0F;
              for (;;)
              {
                if ((!(start.getX() <= minorX) || !(minorX <= end.getX())) && (!(start.getX() >= minorX) || !(minorX >= end.getX())))
                {
                  if ((MathUtil.round((double)minorX) != MathUtil.round(start.getX())) && (MathUtil.round((double)minorX) != MathUtil.round(end.getX()))) {
                    break;
                  }
                }
                // Minor ticks are getMarkerSize long. Major ticks below use getMarkerCount.
                if (minorAbove) {
                  axis.getPrimaryAxis().drawLine(minorX, minorY - axis.getMarkerSize(), minorX, minorY);
                }
                if (minorBelow) {
                  axis.getPrimaryAxis().drawLine(minorX, minorY, minorX, axis.getMarkerSize() + minorY);
                }
                // Code 2 adds one more tick half a step further on. That tick is drawn only while
                // its Y stays inside the line's Y range or rounds to an endpoint.
                if (axis.getDecimals() == 2)
                {
                  float midX = minorX + axis.getGridStep() * stepX / 2.0F;
                  float midY = minorY + axis.getGridStep() * stepY / 2.0F;
                  if ((start.getY() <= midY) && (midY <= end.getY()) || (start.getY() >= midY) && (midY >= end.getY())
                      || (MathUtil.round((double)midY) == MathUtil.round(start.getY()))
                      || (MathUtil.round((double)midY) == MathUtil.round(end.getY())))
                  {
                    if (minorAbove) {
                      axis.getPrimaryAxis().drawLine(midX, midY - axis.getMarkerSize(), midX, midY);
                    }
                    if (minorBelow) {
                      axis.getPrimaryAxis().drawLine(midX, midY, midX, axis.getMarkerSize() + midY);
                    }
                  }
                  // Steps back by the half step, so the regular advance below is unchanged.
                  minorX = midX - axis.getGridStep() * stepX / 2.0F;
                  minorY = midY - axis.getGridStep() * stepY / 2.0F;
                }
                minorX += axis.getGridStep() * stepX;
                minorY += axis.getGridStep() * stepY;
              }
              break;
            }
          }
          if (majorAbove) {
            axis.getPrimaryAxis().drawLine(x, y - axis.getMarkerCount(), x, y);
          }
          if (majorBelow) {
            axis.getPrimaryAxis().drawLine(x, y, x, axis.getMarkerCount() + y);
          }
          x += axis.getGridStep() * stepX;
          y += axis.getGridStep() * stepY;
        }
      }
      else
      {
        // mostly vertical axis line: ticks are drawn horizontally
        boolean majorLeft;
        boolean majorRight;
        // Code 3's width test is the exact negation of code 1's. Both send ticks right when their
        // test holds, so 1 and 3 always choose opposite sides.
        switch (axis.getDecimals())
        {
        case 0: 
          majorLeft = true;
          majorRight = true;
          break;
        case 1: 
          if ((context.getWidth() < 90) || (context.getWidth() >= 225) && (context.getWidth() < 270))
          {
            majorLeft = false;
            majorRight = true;
          }
          else
          {
            majorLeft = true;
            majorRight = false;
          }
          break;
        case 3: 
          if ((context.getWidth() >= 90) && ((context.getWidth() < 225) || (context.getWidth() >= 270)))
          {
            majorLeft = false;
            majorRight = true;
          }
          else
          {
            majorLeft = true;
            majorRight = false;
          }
          break;
        default: 
          majorLeft = false;
          majorRight = false;
        }
        Point start;
        Point end;
        if (!axis.isReversed())
        {
          start = points[0];
          end = points[1];
        }
        else
        {
          start = points[1];
          end = points[0];
        }
        float stepX = (end.getX() - start.getX()) / (float)divisions;
        float stepY = (end.getY() - start.getY()) / (float)divisions;
        if ((stepX == 0.0F) && (stepY == 0.0F)) {
          return;
        }
        float x = start.getX();
        float y = start.getY();
        for (;;)
        {
          if ((!(start.getY() <= y) || !(y <= end.getY())) && (!(start.getY() >= y) || !(y >= end.getY())))
          {
            if ((MathUtil.round((double)y) != MathUtil.round(start.getY())) && (MathUtil.round((double)y) != MathUtil.round(end.getY())))
            {
              // past the end of the line: draw the minor ticks, then stop
              boolean minorRight;
              boolean minorLeft;
              switch (axis.getTickStep())
              {
              case 0: 
                minorRight = true;
                minorLeft = true;
                break;
              case 1: 
                if ((context.getWidth() < 90) || (context.getWidth() >= 225) && (context.getWidth() < 270))
                {
                  minorRight = true;
                  minorLeft = false;
                }
                else
                {
                  minorRight = false;
                  minorLeft = true;
                }
                break;
              case 3: 
                if ((context.getWidth() >= 90) && ((context.getWidth() < 225) || (context.getWidth() >= 270)))
                {
                  minorRight = true;
                  minorLeft = false;
                }
                else
                {
                  minorRight = false;
                  minorLeft = true;
                }
                break;
              default: 
                minorRight = false;
                minorLeft = false;
              }
              float minorX = start.getX() + axis.getGridStep() * stepX / 2.0F;
              float minorY = start.getY() + axis.getGridStep() * stepY / 2.0F;
              for (;;)
              {
                if ((!(start.getY() <= minorY) || !(minorY <= end.getY())) && (!(start.getY() >= minorY) || !(minorY >= end.getY())))
                {
                  if ((MathUtil.round((double)minorY) != MathUtil.round(start.getY())) && (MathUtil.round((double)minorY) != MathUtil.round(end.getY()))) {
                    break;
                  }
                }
                if (minorRight) {
                  axis.getPrimaryAxis().drawLine(minorX, minorY, axis.getMarkerSize() + minorX, minorY);
                }
                if (minorLeft) {
                  axis.getPrimaryAxis().drawLine(minorX - axis.getMarkerSize(), minorY, minorX, minorY);
                }
                if (axis.getDecimals() == 2)
                {
                  float midX = minorX + axis.getGridStep() * stepX / 2.0F;
                  float midY = minorY + axis.getGridStep() * stepY / 2.0F;
                  if ((start.getY() <= midY) && (midY <= end.getY()) || (start.getY() >= midY) && (midY >= end.getY())
                      || (MathUtil.round((double)midY) == MathUtil.round(start.getY()))
                      || (MathUtil.round((double)midY) == MathUtil.round(end.getY())))
                  {
                    if (minorRight) {
                      axis.getPrimaryAxis().drawLine(midX, midY, axis.getMarkerSize() + midX, midY);
                    }
                    if (minorLeft) {
                      axis.getPrimaryAxis().drawLine(midX - axis.getMarkerSize(), midY, midX, midY);
                    }
                  }
                  minorX = midX - axis.getGridStep() * stepX / 2.0F;
                  minorY = midY - axis.getGridStep() * stepY / 2.0F;
                }
                minorX += axis.getGridStep() * stepX;
                minorY += axis.getGridStep() * stepY;
              }
              break;
            }
          }
          if (majorRight) {
            axis.getPrimaryAxis().drawLine(x, y, axis.getMarkerCount() + x, y);
          }
          if (majorLeft) {
            axis.getPrimaryAxis().drawLine(x - axis.getMarkerCount(), y, x, y);
          }
          x += axis.getGridStep() * stepX;
          y += axis.getGridStep() * stepY;
        }
      }
      // Repeats the pass with the line moved up by offset. Clearing offset limits this to one
      // repeat.
      if (offset <= 0) {
        return;
      }
      // draw once more with the line shifted by the offset
      points[0].setY(points[0].getY() - (float)offset);
      points[1].setY(points[1].getY() - (float)offset);
      offset = 0;
    }
  }
  
  /**
   * Draws labels centred in count equal slots along the vertical gap, then the tick marks, then
   * the group labels. Hidden options draw nothing, and auto-scale code 2 draws category labels
   * instead.
   */
  public static void drawAxisTicks(Canvas2 canvas, AxisConfig2 axis, int count, Rect rect)
    throws Exception
  {
    if (axis.getContext().getOptions().isHidden()) {
      return;
    }
    if (axis.getAutoScale() == 2)
    {
      drawCategoryLabels(canvas, axis);
      return;
    }
    ChartContext2 context = axis.getContext();
    context.getTopEdgeRef();
    Point[] points = AxisBounds.getLinePoints(context);
    AxisBounds.computeLayout(context);
    double upper;
    double lower;
    // The span runs from the cross value to the nearer end, maximum when reversed and minimum
    // otherwise.
    if (context.getTopPort().isReversed())
    {
      upper = context.getTopPort().getMaximum();
      lower = context.getTopPort().getCrossValue();
    }
    else
    {
      upper = context.getTopPort().getCrossValue();
      lower = context.getTopPort().getMinimum();
    }
    // distance of the crossing point from the axis start
    double ratio = (upper - lower) / (context.getTopPort().getMaximum() - context.getTopPort().getMinimum());
    double gap = context.getTopEdgeRef().getHorizontalGap();
    int crossOffset = (int)(ratio * gap);
    if (crossOffset != 0)
    {
      AxisModel primaryAxis = axis.getPrimaryAxis();
      float startX = points[0].getX();
      float shift = crossOffset;
      primaryAxis.drawLine(startX + shift, points[0].getY(), points[0].getX() + shift, points[0].getY() - context.getTopEdgeRef().getVerticalGap());
    }
    if (context.getDepth() >= 0) {
      axis.getPrimaryAxis().drawLine(points[0].getX(), points[0].getY(), points[0].getX(), points[0].getY() - context.getTopEdgeRef().getVerticalGap());
    }
    // The label start moves only after the lines above are drawn, so those lines use the unshifted
    // X.
    if (axis.getGridLines() == 2) {
      points[0].setX(points[0].getX() + crossOffset);
    }
    float labelOffset = axis.getRenderer().getLabelOffset();
    // Grid-line code 3 suppresses labels and groups, so the marker lengths are left out of the
    // label area.
    float labelArea = axis.getGridLines() != 3 ? labelOffset + (axis.getMarkerCount() + axis.getMarkerSize()) : labelOffset;
    float labelX = points[0].getX() - axis.marginTop - labelArea;
    // With a gap of 200 and count 4, slot is 50 and the slot centres are 25, 75, 125 and 175.
    float slot = context.getTopEdgeRef().getVerticalGap() / count;
    LabelRenderer renderer = axis.getRenderer();
    ArrayList labels = axis.getContext().getItems().getCategoryLabels();
    boolean useCategories = renderer.useCategoryLabels() && labels.size() > 0;
    for (int index = 0; index < count; index++)
    {
      double center = (double)(index * slot) + (double)(slot / 2.0F);
      double y;
      // Reversed axes count slots down from the top, and others count up from points[0].
      if (axis.isReversed())
      {
        double top = points[0].getY() - context.getTopEdgeRef().getVerticalGap();
        y = top + center;
      }
      else
      {
        double bottom = points[0].getY();
        y = bottom - center;
      }
      float labelY = (float)y - axis.marginLeft / 2.0F;
      // A label is drawn only on every getTickStepValue-th slot, and only where a tick label
      // exists for that index.
      if ((axis.getGridLines() != 3) && (index % axis.getTickStepValue() == 0) && (index < axis.tickLabels.size()))
      {
        Color baseColor = renderer.getColor();
        Color color;
        String text;
        if (!useCategories)
        {
          text = formatCellText(axis, axis.tickLabels.get(index));
          color = LabelFormatter2.resolveColor(axis.tickLabels.get(index), renderer.getNumberFormat(), baseColor);
        }
        else
        {
          String categoryText;
          // When category labels run short of count, the text is empty and no format is applied.
          if (index < labels.size()) {
            categoryText = ((CategoryLabel)labels.get(index)).getText();
          } else {
            categoryText = "";
          }
          boolean hasFormat = index < labels.size() ? ((CategoryLabel)labels.get(index)).hasFormat() : false;
          text = LabelFormatter2.format(context.getStyle(), axis.tickLabels.get(index), categoryText, hasFormat, context.isVisible());
          color = LabelFormatter2.resolveColor(axis.tickLabels.get(index), categoryText, baseColor);
        }
        drawText(canvas, Rect.fromBounds(new Bounds(labelX, labelY, axis.marginTop, axis.marginLeft)), text, renderer.getOrientation(), renderer.getFont(), color, 8, 1);
      }
    }
    drawTickMarks(canvas, axis, crossOffset, count);
    context.getTopPort().isReversed();
    ArrayList[] groups = context.getItems().getLabelGroups();
    // The first label of the first group is read, so groups[0] must hold at least one entry.
    if ((groups != null) && (groups.length > 0) && (labels.size() > 0) && (axis.getGridLines() != 3))
    {
      CategoryLabel first = (CategoryLabel)groups[0].get(0);
      String groupText = LabelFormatter2.format(context.getStyle(), first.getValue(), first.getText(), first.hasFormat(), context.isVisible());
      TextMetrics.measure(axis.getContext().getMeasureContext(), groupText, 0, renderer.getFont(), new Size(rect.getWidth(), rect.getHeight()), 1, 1, renderer.getLayout());
      float groupY = !axis.isReversed() ? points[0].getY() : points[0].getY() - context.getTopEdgeRef().getVerticalGap();
      // Groups sit left of the labels: one label-area width per group plus one, then labelSpacing
      // further.
      float groupX = points[0].getX() - (groups.length + 1) * labelArea - axis.labelSpacing;
      drawVerticalGroups(canvas, groups, true, axis, renderer, slot, rect, labelArea, points[0].getX(), groupX, groupY);
    }
  }
}
