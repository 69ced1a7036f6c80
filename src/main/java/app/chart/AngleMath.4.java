package app.chart;

import app.chart.biff.util.geom.AnchorType;
import app.chart.biff.util.geom.Bounds;
import app.chart.biff.util.geom.Font;
import app.chart.biff.util.geom.Point;
import app.chart.biff.util.geom.Rect;
import app.biff.util.DataUtil;
import app.chart.biff.util.RoundUtil;
import java.util.ArrayList;

public final class AngleMath {
  public static float tolerance = 0.01f;
  public static double ratio    = 0.98;
  public static double epsilon  = 1E-10d;

  /**
   * Draws the axis line, its labels and tick marks; handles linear as well as log scaling.
   */
  public static void drawAxis(final Canvas2 canvas, final AxisConfig2 chartAxis) throws Exception {

    if (chartAxis.getContext().getOptions().isVisible()) {
      return;
    }

    final ChartContext2 chart = chartAxis.getContext();

    // The layout is refreshed before any edge height or limit is read below.
    chart.updateLayout();

    final Scale topAxis = chart.getTopEdgeRef();

    // Draw the axis line
    final Point zero = AxisBounds.computeBounds(chart.getLeftPort(), false);
    chartAxis.getPrimaryAxis().drawLine(zero.getX(), zero.getY(), zero.getX(), zero.getY() - topAxis.getHeight());

    final Point origin = AxisBounds.getBoundsOf(chart);

    final LabelStyle3 legendStyle = chartAxis.getLabelStyle();
    // This assumes at least one item with at least one center port view; only the node itself may
    // be null.
    final Node2 node = chart.getItems().get(0).getCenterPortView().get(0);

    String labelText = node != null ? node.getTag() : "";

    // A missing node counts as ready.
    final boolean ready = node != null ? node.isReady() : true;

    boolean customStyle = legendStyle.isEnabled() && node != null;
    int rotationAngle;

    // Labels go right of the axis when it lies beyond the plot limit, else left of it
    float markX;

    // On the right side the label starts after the marker and tick gap. On the left side the label
    // width is also subtracted, so the box ends before the ticks.
    if (origin.getX() > chart.getTopEdgeRef().getLimit()) {
      markX = origin.getX() + chartAxis.getMarkerSize() + chartAxis.computeTickCount();
      rotationAngle = 7;
    } else {
      markX = origin.getX() - chartAxis.labelWidth - chartAxis.getMarkerSize() - chartAxis.computeTickCount();
      rotationAngle = 8;
    }

    {
      // u is the same list as tickLabels, read by the neighbour check.
      final ArrayList u = chartAxis.tickLabels;

      // Calculate min and max values for the label scalar
      double max = chartAxis.getMaximum();
      // On a log scale the bounds go through scaleValue so they share units with the raw tick
      // values used for positions.
      if (chartAxis.isLogScale()) {
        max = chartAxis.scaleValue(max);
      }

      double min = chartAxis.getStartValue();
      if (chartAxis.isLogScale()) {
        min = chartAxis.scaleValue(min);
      }

      double span = chartAxis.getEndValue();
      if (chartAxis.isLogScale()) {
        span = chartAxis.scaleValue(span);
      }

      for (int gridLine = 0; gridLine < chartAxis.tickLabels.size(); ++gridLine) {

        final double rawValue = (Double) chartAxis.tickLabels.get(gridLine);
        double value = rawValue;
        if (chartAxis.isLogScale()) {
          // The label shows the value taken back through powBase, while rawValue stays in scaled
          // units for positioning.
          value = chartAxis.powBase(rawValue);
        }

        // skip ticks whose distance to a neighbour does not match the span
        if (gridLine - 1 > 0) {
          // From index 2 on, a tick is checked against its predecessor. Indices 0 and 1 are
          // checked against the next tick. A one-element list is never skipped. epsilon is the
          // threshold for the ratio.
          if (Math.abs(MathUtil.max(span, Math.abs(MathUtil.max(DataUtil.toDouble(u.get(gridLine)), DataUtil.toDouble(u.get(gridLine - 1)))))) / span > epsilon) {
            continue;
          }
        } else if (gridLine + 1 < u.size()) {
          if (Math.abs(MathUtil.max(span, Math.abs(MathUtil.max(DataUtil.toDouble(u.get(gridLine)), DataUtil.toDouble(u.get(gridLine + 1)))))) / span > epsilon) {
            continue;
          }
        }

        final double axisMin = min;
        final double axisMax = max;

        final double axisLength = chart.getTopEdgeRef().getHeight();
        // This is the fraction of the axis range times the axis height. For example, raw 25 with
        // min 0, max 100 and height 200 gives a shift of 50.
        final float shift = (float) (((rawValue - axisMin) / (axisMax - axisMin)) * axisLength);

        // Normal axes measure up from the origin. Reversed axes measure down from the top of the
        // axis.
        final float markY = (!chartAxis.isReversed()) ? origin.getY() - shift : origin.getY() - topAxis.getHeight() + shift;

        // Grid-line mode 3 suppresses the label only; the tick mark below is still drawn.
        if (chartAxis.getGridLines() != 3) {
          if (chartAxis.isInverted()) {
            // Once set, labelText stays "0%" for every later tick in this loop.
            labelText = "0%";
          }
          if (!chartAxis.isLogScale()) {
            // For example, exponent 3 turns 2.5 into 2500. Log-scale values are left unchanged.
            value *= Math.pow(10.0, chartAxis.getLegend().getExponent()); // Multiply by 10^exponent
          }

          String text;
          Color color;
          final Color style = legendStyle.getColor();
          if (customStyle) {
            text = LabelFormatter2.formatText(chart.getStyle(), Double.valueOf(value), labelText, ready, chart.isVisible());
            color = LabelFormatter2.formatColor(Double.valueOf(value), labelText, style);
          } else {
            text = formatCellText(chartAxis, Double.valueOf(value));
            color = LabelFormatter2.formatColor(Double.valueOf(value), legendStyle.getFormat(), style);
          }

          // The label box is centred vertically on the tick: its top is markY minus half the label
          // height.
          Rect bounds = Rect.fromBounds(new Bounds(markX, markY - (chartAxis.labelHeight / 2f), chartAxis.labelWidth, chartAxis.labelHeight));
          final int alignment = legendStyle.getAlignment();
          final Font font = legendStyle.getFont();

          final AnchorType anchor = AnchorType.defaultAnchor();

          drawTextWithStyle(canvas, bounds, text, alignment, font, color, rotationAngle, 1, anchor);
        }

        {
          drawHorizontalMarks(canvas, chartAxis, zero.getX(), markY);
        }

      }
    }

    {
      drawGridRows(canvas, chartAxis, zero.getX(), zero.getY() - topAxis.getHeight(), zero.getY());
    }

  }

  /**
   * Draws the major tick mark at one label position; tick mode 2 draws nothing.
   */
  public static void drawHorizontalMarks(final Canvas2 canvas, final AxisConfig2 chartAxis, final float markX, final float y) {

    if (chartAxis.getDecimals() == 2) {
      return;
    }

    if (!chartAxis.getPrimaryAxis().isAttached()) {
      return;
    }

    final ChartContext2 chart = chartAxis.getContext();

    chart.getTopEdgeRef();

    boolean axisTicks = false;
    boolean gridTicks = false;

    final int tick = chartAxis.getDecimals();

    // Mode 1 draws on the left of markX when markX is past the plot limit, otherwise on the right.
    // Mode 3 is the mirror of that, and mode 0 draws both. Any other value draws nothing.
    if (tick == 1) {
      final boolean can_width = markX > chart.getTopEdgeRef().getLimit();
      gridTicks = can_width;
      axisTicks = !can_width;
    } else if (tick == 0) {
      gridTicks = true;
      axisTicks = true;
    } else if (tick == 3) {
      final boolean can_width = markX > chart.getTopEdgeRef().getLimit();
      gridTicks = !can_width;
      axisTicks = can_width;
    }

    if (axisTicks) {
      chartAxis.getPrimaryAxis().drawLine(markX, y, markX + chartAxis.getMarkerSize(), y);
    }
    if (gridTicks) {
      chartAxis.getPrimaryAxis().drawLine(markX - chartAxis.getMarkerSize(), y, markX, y);
    }
  }

  /**
   * Helper method to draw the minor tick marks along the axis between viewY and markY.
   */
  public static void drawGridRows(final Canvas2 canvas, final AxisConfig2 chartAxis, final float markX, final float viewY, final float markY) {

    if (chartAxis.getTickStep() == 2) {
      return;
    }

    if (!chartAxis.getPrimaryAxis().isAttached()) {
      return;
    }

    final ChartContext2 chart = chartAxis.getContext();

    chart.getTopEdgeRef();

    boolean axisTicks = false;
    boolean gridTicks = false;

    final int tick = chartAxis.getTickStep();

    if (tick == 1) {
      final boolean can_width = markX > chart.getTopEdgeRef().getLimit();
      gridTicks = can_width;
      axisTicks = !can_width;
    } else if (tick == 0) {
      gridTicks = true;
      axisTicks = true;
    } else if (tick == 3) {
      final boolean can_width = markX > chart.getTopEdgeRef().getLimit();
      gridTicks = !can_width;
      axisTicks = can_width;
    }

    // The step is span over range, scaled to pixels. For example, span 10 over range 0..100 on a
    // 200-pixel axis gives 20 pixels.
    final double calc = (chartAxis.getSpan() / (chartAxis.getMaximum() - chartAxis.getStartValue()));
    float position = (float) (calc * (markY - viewY));
    float initial;
    // Normal axes start at the bottom and step upward, so the step is negated. Reversed axes start
    // at the top.
    if (!chartAxis.isReversed()) {
      position = -position;
      initial = markY;
    } else {
      initial = viewY;
    }

    // The do-while draws a mark at the start position before the range check runs.
    do {
      if (axisTicks) {
        // Minor marks use getMarkerCount as their length, not getMarkerSize.
        chartAxis.getPrimaryAxis().drawLine(markX, initial, markX + chartAxis.getMarkerCount(), initial);
      }
      if (gridTicks) {
        chartAxis.getPrimaryAxis().drawLine(markX - chartAxis.getMarkerCount(), initial, markX, initial);
      }
      initial += position;
    } while (viewY <= initial && initial <= markY);

  }

  /**
   * Draws major and minor ticks along a slanted axis. The tick direction follows the axis angle,
   * and when angleOffset is positive the ticks are repeated shifted up by it.
   */
  public static void drawSlantedGrid(final Canvas2 canvas, final AxisConfig2 chartAxis, int angleOffset) {
    final ChartContext2 chart = chartAxis.getContext();

    chart.getTopEdgeRef();

    // Nothing is drawn only when both the major and minor modes are 2.
    if (chartAxis.getDecimals() == 2 && chartAxis.getTickStep() == 2) {
      return;
    }

    if (!chartAxis.getPrimaryAxis().isAttached()) {
      return;
    }

    // Obtain points from rotated bounds
    final Point[] bounds = AxisBounds.getRotatedBounds(chart);
    double angle;
    // A vertical axis gets PI/2 directly, avoiding a division by zero. Otherwise abs keeps the
    // angle between 0 and PI/2.
    if (bounds[1].getX() == bounds[0].getX()) {
      angle = (Math.PI / 2);
    } else {
      angle = Math.atan(Math.abs((bounds[0].getY() - bounds[1].getY()) / (bounds[1].getX() - bounds[0].getX())));
    }

    // The axis bounds are truncated to int before being passed to diffDates.
    int max = ((int) chartAxis.getMaximum());
    int min = ((int) chartAxis.getStartValue());

    final int n = chartAxis.getTickCount();

    int intervalCount;
    {
      // With auto scale or a suspended chart, one extra interval is added. Otherwise a count of
      // zero is raised to 1, so k_x and k_y never divide by zero.
      boolean isExperienceSurveyDelivery = (chartAxis.getAutoScale() || chart.isSuspended());
      if (isExperienceSurveyDelivery) {
        intervalCount = diffDates(n, max, min, chartAxis.getContext().isVisible()) + 1;
      } else {
        intervalCount = diffDates(n, max, min, chartAxis.getContext().isVisible());
        if (intervalCount == 0) {
          intervalCount = 1;
        }
      }
    }

    // With negative depth the offset is applied once up front and cleared, so the loop makes a
    // single pass.
    if (chart.getDepth() < 0 && angleOffset > 0) {
      bounds[0].setY(bounds[0].getY() - angleOffset);
      bounds[1].setY(bounds[1].getY() - angleOffset);
      angleOffset = 0;
    }

    // Draws once, then once more shifted up by angleOffset when one is still pending
    while (true) {
      // At or below 45 degrees the axis is treated as mostly horizontal: ticks are vertical and
      // the loop tracks x. Above that, ticks are horizontal and the loop tracks y.
      if (angle <= Math.PI / 4) {

        final int tick = chartAxis.getDecimals();
        boolean firstSide;
        boolean secondSide;

        if (tick == 0) {
          firstSide = true;
          secondSide = true;
        } else if (tick == 1) {
          // Mode 1 picks the side by the sign of the depth, and mode 3 picks the opposite side.
          firstSide = chart.getDepth() >= 0;
          secondSide = !firstSide;
        } else if (tick == 3) {
          firstSide = chart.getDepth() < 0;
          secondSide = !firstSide;
        } else {
          firstSide = false;
          secondSide = false;
        }

        final Point source;
        final Point dest;
        if (!chartAxis.isReversed()) {
          source = bounds[0];
          dest = bounds[1];
        } else {
          source = bounds[1];
          dest = bounds[0];
        }

        // X[n] = X[0] + I * K
        final float dx = dest.getX() - source.getX();
        // This is the per-interval step. For example, dx 300 over 6 intervals gives 50.
        final float k_x = dx / intervalCount;
        // Y[n] = Y[0] + I * L
        final float dy = dest.getY() - source.getY();
        final float k_y = dy / intervalCount;

        // Start coordinate for n=0
        float x = source.getX();
        // The loop also continues while x rounds to either end point, so floating-point drift
        // still draws the end tick.
        float y = source.getY();

        // Major ticks while x stays between the end points
        while (((source.getX() <= x && x <= dest.getX()) || (source.getX() >= x && x >= dest.getX())) || (RoundUtil.roundValue(x) == RoundUtil.roundValue(source.getX()))
                || (RoundUtil.roundValue(x) == RoundUtil.roundValue(dest.getX()))) {
          if (firstSide) {
            chartAxis.getPrimaryAxis().drawLine(x, y - chartAxis.getMarkerSize(), x, y);
          }
          if (secondSide) {
            chartAxis.getPrimaryAxis().drawLine(x, y, x, chartAxis.getMarkerSize() + y);
          }

          // x and y advance by the same multiple of k_x and k_y, so every tick stays on the line
          // between the end points.
          x += diffDates(n, shiftDate(chartAxis.getTickCount(), chartAxis.getTickSpacing(), (int) chartAxis.getEndValue(), (int) chartAxis.getStartValue(), chartAxis.getContext().isVisible()), (int) chartAxis.getStartValue(), chartAxis.getContext().isVisible()) * k_x;
          y += diffDates(n, shiftDate(chartAxis.getTickCount(), chartAxis.getTickSpacing(), (int) chartAxis.getEndValue(), (int) chartAxis.getStartValue(), chartAxis.getContext().isVisible()), (int) chartAxis.getStartValue(), chartAxis.getContext().isVisible()) * k_y;
        }

        final int minorTick = chartAxis.getTickStep();
        boolean minorFirstSide;
        boolean minorSecondSide;

        if (minorTick == 0) {
          minorFirstSide = true;
          minorSecondSide = true;
        } else if (minorTick == 1) {
          minorFirstSide = chart.getDepth() >= 0;
          minorSecondSide = !minorFirstSide;
        } else if (minorTick == 3) {
          minorFirstSide = chart.getDepth() < 0;
          minorSecondSide = !minorFirstSide;
        } else {
          minorFirstSide = false;
          minorSecondSide = false;
        }

        // Minor ticks start again from the first end point
        float minorX = source.getX();
        float minorY = source.getY();

        while (((source.getX() <= minorX && minorX <= dest.getX()) || (source.getX() >= minorX && minorX >= dest.getX())) || (RoundUtil.roundValue(minorX) == RoundUtil.roundValue(source.getX()))
                || (RoundUtil.roundValue(minorX) == RoundUtil.roundValue(dest.getX()))) {
          if (minorFirstSide) {
            chartAxis.getPrimaryAxis().drawLine(minorX, minorY - chartAxis.getMarkerCount(), minorX, minorY);
          }
          if (minorSecondSide) {
            chartAxis.getPrimaryAxis().drawLine(minorX, minorY, minorX, chartAxis.getMarkerCount() + minorY);
          }

          // Minor steps use getOffset and getSpan where major steps use getTickSpacing and
          // getEndValue. Minor lengths use getMarkerCount.
          minorX += diffDates(n, shiftDate(chartAxis.getTickCount(), chartAxis.getOffset(), (int) chartAxis.getSpan(), (int) chartAxis.getStartValue(), chartAxis.getContext().isVisible()), (int) chartAxis.getStartValue(), chartAxis.getContext().isVisible()) * k_x;
          minorY += diffDates(n, shiftDate(chartAxis.getTickCount(), chartAxis.getOffset(), (int) chartAxis.getSpan(), (int) chartAxis.getStartValue(), chartAxis.getContext().isVisible()), (int) chartAxis.getStartValue(), chartAxis.getContext().isVisible()) * k_y;
        }
      } else {

        final int tick = chartAxis.getDecimals();
        boolean firstSide;
        boolean secondSide;

        if (tick == 0) {
          firstSide = true;
          secondSide = true;
        } else if (tick == 1) {
          firstSide = chart.getWidth() < 90 || (chart.getWidth() >= 225 && chart.getWidth() < 270);
          secondSide = !firstSide;
        } else if (tick == 3) {
          // Mode 3 is the exact complement of mode 1's width test.
          firstSide = chart.getWidth() >= 90 && (chart.getWidth() < 225 || chart.getWidth() >= 270);
          secondSide = !firstSide;
        } else {
          firstSide = false;
          secondSide = false;
        }

        final Point source;
        final Point dest;
        if (!chartAxis.isReversed()) {
          source = bounds[0];
          dest = bounds[1];
        } else {
          source = bounds[1];
          dest = bounds[0];
        }

        // X[n] = X[0] + I * K
        final float dx = dest.getX() - source.getX();
        final float k_x = dx / intervalCount;
        // Y[n] = Y[0] + I * L
        final float dy = dest.getY() - source.getY();
        final float k_y = dy / intervalCount;

        // Start coordinate for n=0
        float x = source.getX();
        float y = source.getY();

        // Major ticks while y stays between the end points
        while (((source.getY() <= y && y <= dest.getY()) || (source.getY() >= y && y >= dest.getY())) || (RoundUtil.roundValue(y) == RoundUtil.roundValue(source.getY()))
                || (RoundUtil.roundValue(y) == RoundUtil.roundValue(dest.getY()))) {
          if (firstSide) {
            chartAxis.getPrimaryAxis().drawLine(x, y, chartAxis.getMarkerSize() + x, y);
          }
          if (secondSide) {
            chartAxis.getPrimaryAxis().drawLine(x - chartAxis.getMarkerSize(), y, x, y);
          }

          x += diffDates(n, shiftDate(chartAxis.getTickCount(), chartAxis.getTickSpacing(), (int) chartAxis.getEndValue(), (int) chartAxis.getStartValue(), chartAxis.getContext().isVisible()), (int) chartAxis.getStartValue(), chartAxis.getContext().isVisible()) * k_x;
          y += diffDates(n, shiftDate(chartAxis.getTickCount(), chartAxis.getTickSpacing(), (int) chartAxis.getEndValue(), (int) chartAxis.getStartValue(), chartAxis.getContext().isVisible()), (int) chartAxis.getStartValue(), chartAxis.getContext().isVisible()) * k_y;
        }

        final int minorTick = chartAxis.getTickStep();
        boolean minorFirstSide;
        boolean minorSecondSide;

        if (minorTick == 0) {
          minorFirstSide = true;
          minorSecondSide = true;
        } else if (minorTick == 1) {
          minorFirstSide = chart.getWidth() < 90 || (chart.getWidth() >= 225 && chart.getWidth() < 270);
          minorSecondSide = !minorFirstSide;
        } else if (minorTick == 3) {
          minorFirstSide = chart.getWidth() >= 90 && (chart.getWidth() < 225 || chart.getWidth() >= 270);
          minorSecondSide = !minorFirstSide;
        } else {
          minorFirstSide = false;
          minorSecondSide = false;
        }

        // Minor ticks start again from the first end point
        float minorX = source.getX();
        float minorY = source.getY();

        while (((source.getY() <= minorY && minorY <= dest.getY()) || (source.getY() >= minorY && minorY >= dest.getY())) || (RoundUtil.roundValue(minorY) == RoundUtil.roundValue(source.getY()))
                || (RoundUtil.roundValue(minorY) == RoundUtil.roundValue(dest.getY()))) {
          if (minorFirstSide) {
            chartAxis.getPrimaryAxis().drawLine(minorX, minorY, chartAxis.getMarkerCount() + minorX, minorY);
          }
          if (minorSecondSide) {
            chartAxis.getPrimaryAxis().drawLine(minorX - chartAxis.getMarkerCount(), minorY, minorX, minorY);
          }

          boolean z = chartAxis.getContext().isVisible();
          minorX += diffDates(n, shiftDate(chartAxis.getTickCount(), chartAxis.getOffset(), (int) chartAxis.getSpan(), (int) chartAxis.getStartValue(), z), (int) chartAxis.getStartValue(), z) * k_x;
          minorY += k_y * diffDates(n, shiftDate(chartAxis.getTickCount(), chartAxis.getOffset(), (int) chartAxis.getSpan(), (int) chartAxis.getStartValue(), z), (int) chartAxis.getStartValue(), z);
        }

      }
      // A second pass runs only while an offset is still pending.
      if (angleOffset <= 0) {
        break;
      }

      // Both end points are shifted up in place and the offset is cleared, so this pass is the
      // last.
      bounds[0].setY(bounds[0].getY() - angleOffset);
      bounds[1].setY(bounds[1].getY() - angleOffset);

      angleOffset = 0;

    }
  }

}
