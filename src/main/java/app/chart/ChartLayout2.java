/*
 * Lays out and draws bubble-style points on a chart. Value positions map horizontally across the
 * plot area, and cross positions map vertically from a supplied zero line. layoutAxes first widens
 * the primary axes' tick label lists so that a margin derived from the bubble width fits inside
 * the ranges, then writes the new bounds and units back to the axes. createSeriesShapes then maps
 * each point of one series to pixels, places its two label formats and calls drawPoint, which
 * paints a circle scaled against the largest size that findMaxValue reports. Axis tick lists are
 * kept largest value first, and several steps rely on that order.
 */
package app.chart;

import app.util.collections.ListUtils;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.Rect;
import app.biff.util.geom.Size;
import app.biff.util.graphics.SolidPaint;
import app.biff.util.geom.draw.GraphicsState;
import app.biff.util.geom.path.Path;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Holds only static methods and no fields, so all shared state lives in the axes, series and
 * points passed in.
 */
public final class ChartLayout2 {

  /**
   * Returns the largest getScale() among points whose isVisible() is false, taken from every
   * series of type 12 or 13 in the set. The running maximum starts at 0, so negative sizes never
   * win and the result is 0 when no point qualifies. drawPoint divides by this value as its total.
   */
  public static double findMaxValue(AxisSet series, double crossMin, double crossMax, double min, double max) {
    double maxValue = 0.0D;
    AxisSet mSeries = series;

    // Loop through all the series
    for (int i = 0; i < mSeries.getCount(); i++) {
      ChartSeries iSeries = mSeries.itemAt(i);
      boolean rSeries = iSeries.isMirrored();
      // Only series of type 12 or 13
      if (iSeries.getType() == 12
          || iSeries.getType() == 13) {
        DataPoints points = iSeries.getChildren();

        for (int j = 0; j < points.getCount(); j++) {
          Node2 hqPoint = points.getPoint(j);
          // If the point is not visible
          if (hqPoint != null && !hqPoint.isVisible()) {
            double value = hqPoint.getScale();
            if (rSeries) {
              // Mirrored series compare by magnitude, so -8 counts as 8.
              value = Math.abs(value);
            }
            if (maxValue < value)
              maxValue = value;
          }
        }
      }
    }
    return maxValue;
  }

  /**
   * Copies the size and delegates, so the result is one eighth of the shorter side.
   */
  public static float getBarWidthFromSize(Size style) {
    Size size = new Size(style.getWidth(), style.getHeight());
    return getBarWidth(size);
  }

  public static float getBarWidth(Size mSize) {
    // The shorter side wins: a 400 by 240 area gives 240 / 8 = 30.
    float width = mSize.getWidth() > mSize.getHeight() ? mSize.getHeight() : mSize.getWidth();
    return width / 8.0f;
  }
  
  /**
   * Picks how layoutAxes rebuilds a doubled tick list: 1 walks down from the top label, 2 walks up
   * from the bottom label and 3 anchors labels at zero. With only the first flag set the result is
   * 2, with only the second it is 1, and with neither it is 2. With both set, a zero barBottom
   * gives 1; otherwise a zero barTop gives 2 and a nonzero one gives 3.
   */
  public static int getAxisMode(boolean posX, boolean negX, double barTop, double barBottom) {
    int nMode = 1;
    int crossMode = 2;
    if (posX && negX) {
      if (barTop != 0.0)
        crossMode = 3;
      if (barBottom != 0.0)
        nMode = crossMode;
    } else {
      if (posX || !negX)
        nMode = 2;
    }
    return nMode;
  }

  /**
   * Maps each of the first count points of one series to pixels, places its label formats and,
   * unless onlyBounds is set, draws it. Returns {series index, point index, centre, value axis}
   * entries for points that were drawn or that the context says to include. With onlyBounds true
   * the labels are still placed, but the list comes back empty.
   */
  public static ArrayList createSeriesShapes(Canvas3 layer, ChartSeries series, Rect area, float zeroY, double zero, int count, boolean onlyBounds) throws Exception {
    // Starts the drawing session.
    GraphicsState state = layer.saveState();
    // Clearing the transform and clipping to area makes all coordinates below absolute pixels and
    // limits drawing to the plot area.
    layer.resetTransform();
    layer.setRenderingHint(4, true);
    layer.setClip(area);

    // Establish the range variables.
    AxisSet mSet;
    ChartAxis hqAxis;
    ChartAxis crossAxis;
    ChartContext2 mContext = series.getContext();
    int sType = series.getAxisGroup();
    // Axis group 1 selects the primary axis pair; any other value uses the secondary axes.
    if (sType == 1) {
      hqAxis = mContext.getValueAxis();
      crossAxis = mContext.getCrossAxis();
    } else {
      hqAxis = mContext.getSecondaryValueAxis();
      crossAxis = mContext.getSecondaryCrossAxis();
    }
    mSet = mContext.getItems();
    mSet.getCount();

    // Recalculate the range
    double hMin;
    double hMax;

    // On log axes the bounds and the zero position are converted before use, so later ratios are
    // taken in log space.
    if (crossAxis.isLogScale()) {
      hMin = crossAxis.toLogScale(crossAxis.getMinimum());
    } else {
      hMin = crossAxis.getMinimum();
    }
    if (crossAxis.isLogScale()) {
      hMax = crossAxis.toLogScale(crossAxis.getMaximum());
    } else {
      hMax = crossAxis.getMaximum();
    }

    if (crossAxis.isLogScale()) {
      zero = crossAxis.toLogScale(zero);
    }
    double _min;
    if (hqAxis.isLogScale()) {
      _min = hqAxis.toLogScale(hqAxis.getMinimum());
    } else {
      _min = hqAxis.getMinimum();
    }
    double _max;
    if (hqAxis.isLogScale()) {
      _max = hqAxis.toLogScale(hqAxis.getMaximum());
    } else {
      _max = hqAxis.getMaximum();
    }

    if (hqAxis.isLogScale()) {
      hqAxis.toLogScale(hqAxis.getMajorUnit());
    } else {
      hqAxis.getMajorUnit();
    }

    // Collects the points that were placed
    ArrayList rectList = new ArrayList();
    // "pixels per scale element"
    double scale = area.getWidth() / (_max - _min);
    // The largest size across every series in the context, not just this one, so the bubbles of
    // all series share one scale.
    double maxValue = findMaxValue(mSet, hMin, hMax, _min, _max);
    int seriesIndex = series.getIndex();
    DataPoints mSeries = series.getChildren();
    for (int s = 0; s < count; s++) {
      Node2 hqPoint = mSeries.getPoint(s);
      // Uses the same visibility test as findMaxValue and also skips points with an empty value.
      if (hqPoint != null && !hqPoint.isVisible() && !hqPoint.isValueEmpty())
      {
        // Compute the X position on the value axis
        double x = 0f;
        // At 4 pixels per unit, value 25 lands 100 pixels from the left edge, or 100 pixels from
        // the right edge on a reversed axis.
        double height = (float) scale * (hqPoint.getValue() - _min);
        if (hqAxis.isReversed()) {
          x = area.getX() + area.getWidth() - height;
        } else {
          x = area.getX() + height;
        }
        double y = zeroY;
        double raxisv = hqPoint.getPosition();
        // labelY is the vertical distance from zeroY: with height 300, cross range 0 to 10, zero 0
        // and position 4, it is 300 * 4 / 10 = 120.
        double scaleIt = (crossAxis.isLogScale() ? crossAxis.toLogScale(raxisv) : raxisv) - zero;
        double crossrangeV = hMax - hMin;
        double labelY = area.getHeight() * (scaleIt / crossrangeV);

        // The outline format's offsets depend on its type: per-point plus and minus lists (0 when
        // a list is shorter than the point index), one constant for both, or a percentage of the
        // point's value. Any other type leaves both offsets at 0.
        DataLabel leader = series.getOutlineFormat();
        Point labelPoint = new Point((float) x, (float) y);
        float labelW = 0.0f;
        float labelH = 0.0f;
        if (leader != null) {
          // Updates the bounds depending on the leader offset.
          int k = leader.getType();
          double offsetX = 0.0D;
          double offsetY = 0.0D;
          switch (k) {
            case 0: // 0 - Custom
              if (leader.getPlusValues().size() > s)
                offsetX = leader.resolveValue(leader.getPlusValues().get(s));
              else
                offsetX = 0.0D;

              if (leader.getMinusValues().size() > s)
                offsetY = leader.resolveValue(leader.getMinusValues().get(s));
              else
                offsetY = 0.0D;
              break;

            case 1: // 1 - Constant
              offsetX = leader.getValue();
              offsetY = offsetX;
              break;

            case 2: // 2 - Percentage
              offsetX = leader.getValue() * hqPoint.getValue() / 100D;
              offsetY = offsetX;
              break;
          }

          // Both offsets are scaled by the value axis ratio, so the vertical offset also uses
          // horizontal pixels per unit.
          labelW = (float) ((offsetX / (_max - _min)) * area.getWidth());
          labelH = (float) ((offsetY / (_max - _min)) * area.getWidth());
          // labelPoint gets its Y shift only in this branch, so without an outline format the fill
          // format below is placed at zeroY.
          if (!crossAxis.isReversed())
            labelPoint.setY(labelPoint.getY() - (float) labelY);
          else
            labelPoint.setY(labelPoint.getY() + (float) labelY);

          leader.place(labelPoint, labelW, labelH);
        }

        DataLabel leadX = series.getFillFormat();
        float labelWX = 0.0F;
        float labelHX = 0.0F;
        // Extents are measured only when the fill format's mode is not 2 and the point's leader is
        // not hidden. Otherwise the format is still placed, with zero extents.
        if ((leadX != null) && (leadX.getMode() != 2) && (!hqPoint.isLeaderHidden())) {
          double[] widthsX = {0.0};
          double[] heightsX = {0.0};

          // The one-element arrays receive the width and height results.
          LabelUtil.computeExtents(crossAxis, leadX, raxisv, s, series.getChildren(), count, widthsX, heightsX);

          double widthX = widthsX[0];
          double heightX = heightsX[0];
          if (!crossAxis.isLogScale()) {
            labelWX = (float) widthX / (float) crossrangeV * area.getHeight();
            labelHX = (float) heightX / (float) crossrangeV * area.getHeight();
          } else {
            // On a log cross axis the extents are turned into distances relative to the point's
            // own pixel position, instead of being scaled directly.
            float startX = (float) raxisv / (float) crossrangeV * area.getHeight();
            labelWX = startX - (float) widthX / (float) crossrangeV * area.getHeight();
            labelHX = (float) heightX / (float) crossrangeV * area.getHeight() - startX;
          }
        }
        if (leadX != null) {
          leadX.place(labelPoint, labelWX, labelHX);
        }

        // When only bounds are wanted, nothing is drawn and nothing is added to the result.
        if (!onlyBounds) {
          if (!crossAxis.isReversed())
            y = zeroY - labelY;
          else {
            y = zeroY + labelY;
          }
          Point point = new Point((float) x, (float) y);
          boolean shape = false;
          float[] bounds = {0.0F};
          // Only the points inside the bounds of the graph are drawn
          if ((hqPoint.getPosition() <= hMax) && (hqPoint.getPosition() >= hMin) &&
              (hqPoint.getValue() <= _max) && (hqPoint.getValue() >= _min)) {
            // The radius base is one eighth of the area's shorter side, truncated to int;
            // bounds[0] receives the drawn diameter.
            shape = drawPoint(layer, point, series, hqPoint, maxValue, (int) getBarWidthFromSize(area.getDimensions()), bounds);
          }

          if ((shape) || (mContext.includeAllPoints())) {
            // spacing is 0 for a point that was not drawn, because bounds keeps its initial value.
            hqPoint.spacing = bounds[0];
            ListUtils.addAndIndex(rectList, new Object[]{seriesIndex, s, point, hqAxis});
          }
        }
      }
    }
    // Undoes the transform, rendering hint and clip set at the start.
    layer.restoreState(state);
    return rectList;
  }

  /**
   * Scans the first count points of every series. Non-empty values set max[0] and min[0], and
   * positions of points whose isVisible() is false set valMax[0] and valMin[0]. The first
   * qualifying point overwrites the incoming value, so the caller's seeds survive only when no
   * point qualifies. Null points are skipped.
   */
  public static void computeExtremes(AxisSet series, int count, double[] max, double[] min, double[] valMax, double[] valMin) {
    int top = 0;
    int bottom = 0;
    for (int i = 0; i < series.getCount(); i++) {
      ChartSeries iSeries = series.itemAt(i);
      DataPoints points = iSeries.getChildren();
      for (int s = 0; s < count; s++) {
        Node2 hqPoint = points.getPoint(s);

        if ((hqPoint != null) && (!hqPoint.isValueEmpty())) {
          double xVal = hqPoint.getValue();
          // top and bottom record whether each pair has been seeded yet.
          if (top == 0) {
            max[0] = xVal;
            min[0] = max[0];
            top = 1;
          } else {
            if (xVal > max[0])
              max[0] = hqPoint.getValue();
            if (hqPoint.getValue() < min[0])
              min[0] = hqPoint.getValue();
          }
        }
        if ((hqPoint != null) && (!hqPoint.isVisible()))
          if (bottom == 0) {
            valMax[0] = hqPoint.getPosition();
            valMin[0] = valMax[0];
            bottom = 1;
          } else {
            if (hqPoint.getPosition() > valMax[0])
              valMax[0] = hqPoint.getPosition();
            if (hqPoint.getPosition() < valMin[0])
              valMin[0] = hqPoint.getPosition();
          }
      }
    }
  }

  /**
   * Widens the primary cross and value axes of the first series' context so that bubbles near the
   * ends fit. For each non-log axis it may add one tick below the minimum or above the maximum and
   * double the major unit when more than eleven labels exist. It then writes the new bounds and
   * units back and lays labels out again. tickLabels is edited in place: index 0 is the top label
   * and the last index the bottom label.
   */
  public static void layoutAxes(boolean onlyLabels, Canvas3 layout, AxisSet series, Rect plot, int count, 
          boolean niceY, boolean trueMax, boolean largeFitY, boolean extremesY, 
          boolean niceX, boolean trueMin, boolean largeFitX, boolean extremesX) throws Exception {
    ChartSeries iSeries = series.itemAt(0);
    ChartContext2 mContext = iSeries.getContext();
    ChartAxis hqAxis = mContext.getValueAxis();
    ChartAxis crossAxis = mContext.getCrossAxis();
    double min = crossAxis.getMinimum();
    double max = crossAxis.getMaximum();
    double ticks = crossAxis.getMajorUnit();
    double _min = hqAxis.getMinimum();
    double _max = hqAxis.getMaximum();
    double _ticks = hqAxis.getMajorUnit();
    double _range = _max - _min;
    // The midpoints seed the extremes, so a set with no qualifying points makes the margin tests
    // compare against the axis centre.
    double _origin = _min + _range / 2.0D;
    double range = max - min;
    double origin = min + range / 2.0D;
    double[] _hMax = {_origin};
    double[] _hMin = {_origin};
    double[] hMax = {origin};
    double[] hMin = {origin};
    computeExtremes(series, count, _hMax, _hMin, hMax, hMin);
    double _hMaxValue = _hMax[0];
    double _hMinValue = _hMin[0];
    double hMaxValue = hMax[0];
    double hMinValue = hMin[0];

    // width is the bubble width in pixels at the first series' scale percentage; _def and def
    // express it in axis units. For a 400 by 300 plot, scale 100 and a cross range of 10, width is
    // 37.5 and def is 37.5 * 10 / 300 = 1.25.
    double barWidth = getBarWidthFromSize(plot.getDimensions());
    int percentage = series.itemAt(0).getScale();
    double width = barWidth * (percentage / 100.0F);
    double _def = _range * width / plot.getWidth();
    double def = width * range / plot.getHeight();
    
    if (!crossAxis.isLogScale())
    {
      ArrayList list = crossAxis.tickLabels;
      boolean avoidCollide = false;
      // If the lowest position minus the margin reaches the minimum, one tick is appended below it
      // and the margin is recomputed for the wider range.
      if ((extremesX) && (hMinValue - def <= min)) {
        min = MathUtil.subtract(min, ticks);
        ListUtils.addAndIndex(list, Double.valueOf(min));
        avoidCollide = true;
        def = width * (max - min) / plot.getHeight();
      }
      // The new top label goes at index 0 to keep the list in descending order.
      if ((largeFitX) && (hMaxValue + def >= max)) {
        double newMax = MathUtil.add(max, ticks);
        list.add(0, Double.valueOf(newMax));
        avoidCollide = true;
        def = width * (newMax - min) / plot.getHeight();
      }
      // Doubling applies only when more than eleven labels exist and a bubble edge comes within
      // 0.35 of a tick of the outermost label.
      if ((niceX) && (crossAxis.tickLabels.size() > 11)) {
        double minGap = 0.35D * ticks;
        if (((hMinValue - def) - ((Double) list.get(list.size() - 1)).doubleValue() < minGap)
            || (((Double) list.get(0)).doubleValue() - (hMaxValue + def) < minGap)) {
          ticks *= 2.0D;
          double fixedFirst = ((Double) list.get(0)).doubleValue();
          double fixedLast = ((Double) list.get(list.size() - 1)).doubleValue();
          avoidCollide = true;

          int validDecimal = MathUtil.getDecimalCount(ticks);

          list.clear();

          // The old top and bottom labels are kept as limits while the list is rebuilt with the
          // doubled unit, in the mode that getAxisMode picks.
          int axisMode = getAxisMode(largeFitX, extremesX, fixedFirst, fixedLast);
          if (axisMode == 1) {
            // Mode 1 steps down from the old top label until the next value would be a full tick
            // or more below the old bottom label. With top 10, bottom 0 and ticks 4, it adds 10,
            // 6, 2 and -2.
            while (fixedFirst > fixedLast || MathUtil.subtract(fixedLast, fixedFirst) < ticks) {
              fixedFirst = MathUtil.round(fixedFirst, validDecimal);
              ListUtils.addAndIndex(list, Double.valueOf(fixedFirst));
              fixedFirst = fixedFirst - ticks;
            }
          } 
          else if (axisMode == 2) {
            // Mode 2 builds upward from the old bottom label past the old top label, then reverses
            // the list so it is again largest first.
            while (fixedLast <= fixedFirst || MathUtil.subtract(fixedLast, fixedFirst) < ticks) {
              fixedLast = MathUtil.round(fixedLast, validDecimal);
              ListUtils.addAndIndex(list, Double.valueOf(fixedLast));
              fixedLast = fixedLast + ticks;
            }
            Collections.reverse(list);
          } 
          else {
            // Mode 3 anchors at zero: it counts up from 0 past the old top label, reverses, then
            // appends negatives down past the old bottom label, giving a descending list that
            // contains 0.
            for (double r = 0.0; r <= fixedFirst || MathUtil.subtract(r, fixedFirst) < ticks; r = r + ticks) {
              r = MathUtil.round(r, validDecimal);
              ListUtils.addAndIndex(list, Double.valueOf(r));
            }

            Collections.reverse(list);

            for (double r = -ticks; r > fixedLast || MathUtil.subtract(fixedLast, r) < ticks; r = r - ticks) {
              r = MathUtil.round(r, validDecimal);
              ListUtils.addAndIndex(list, Double.valueOf(r));
            }
          }
        }
      }
      // Bounds are written back only when at least two labels exist. The top label becomes the
      // maximum, the bottom label the minimum, and the minor unit is a fifth of the major unit.
      if (avoidCollide) {
        if (crossAxis.tickLabels.size() >= 2)
        {
          if (largeFitX) {
            crossAxis.setMaximum(((Double) list.get(0)).doubleValue());
          }
          if (extremesX) {
            crossAxis.setMinimum(((Double) list.get(list.size() - 1)).doubleValue());
          }
          if (niceX) {
            crossAxis.setMajorUnit(ticks);
          }
          if (trueMin) {
            crossAxis.setMinorUnit(ticks / 5.0D);
          }
        }
        // Labels are measured again whenever the list changed, even if fewer than two labels
        // remain.
        AngleMath.measureAxisLabels(layout, crossAxis, series.itemAt(0), false);
      }
    }

    // The value axis follows the same steps, using plot width instead of height.
    if (!hqAxis.isLogScale()){
      ArrayList _list = hqAxis.tickLabels;
      boolean _avoidCollide = false;
      if ((extremesY) && (_hMinValue - _def <= _min)) {
        _min = MathUtil.subtract(_min, _ticks);
        ListUtils.addAndIndex(_list, Double.valueOf(_min));
        _avoidCollide = true;
        _def = width * (_max - _min) / plot.getWidth();
      }
      if ((largeFitY) && (_hMaxValue + _def >= _max)) {
        _max = MathUtil.add(_max, _ticks);
        _list.add(0, _max);
        _avoidCollide = true;
        _def = width * (_max - _min) / plot.getWidth();
      }
      // onlyLabels may add one more label beyond either end, depending on how much of the span
      // from that end to the far bubble edge the bubbles fill.
      if (onlyLabels) {
        if (extremesY) {
          int nStyleDigits = MathUtil.getDecimalCount(_ticks);
          double _drawEnd1 = _hMaxValue + _def;
          double scaledEnd = _min - _drawEnd1;
          double end = _hMinValue - _def;
          end = end - _drawEnd1;
          // With _min 0, a top edge of 100 and a bottom edge of 3, end is -97 and scaledEnd is
          // -100. The ratio of 0.97 exceeds the threshold, so a label is added one tick below
          // _min.
          if (end / scaledEnd > 0.95238095238095233D) {
            double s = MathUtil.round(_min - _ticks, nStyleDigits);
            ListUtils.addAndIndex(_list, Double.valueOf(s));
            _avoidCollide = true;
            _def = width * (_max - s) / plot.getWidth();
          }
        }
        if (largeFitY) {
          int nStyleDigits = MathUtil.getDecimalCount(_ticks);

          double _drawEnd1 = _hMinValue - _def;
          double scaledEnd = _max - _drawEnd1;
          double end = _hMaxValue + _def;
          end = end - _drawEnd1;
          // The same test for the top end; here _def is left unchanged.
          if (end / scaledEnd > 0.95238095238095233D) {
            double s = MathUtil.round(_max + _ticks, nStyleDigits);
            _list.add(0, s);
            plot.getWidth();
            _avoidCollide = true;
          }
        }
      }
      // Unlike the cross axis, the value axis doubles its unit whenever more than eleven labels
      // exist, with no gap test.
      if ((niceY) && (hqAxis.tickLabels.size() > 11)) {
        _ticks *= 2.0D;
        double _fixedFirst = ((Double) _list.get(0)).doubleValue();
        double _fixedLast = ((Double) _list.get(_list.size() - 1)).doubleValue();
        _avoidCollide = true;

        int _validDecimal = MathUtil.getDecimalCount(_ticks);

        _list.clear();

        int axisMode = getAxisMode(largeFitY, extremesY, _fixedFirst, _fixedLast);
        if (axisMode == 1) {
          while (_fixedFirst > _fixedLast || MathUtil.subtract(_fixedLast, _fixedFirst) < _ticks) {
            _fixedFirst = MathUtil.round(_fixedFirst, _validDecimal);
            ListUtils.addAndIndex(_list, Double.valueOf(_fixedFirst));
            _fixedFirst = _fixedFirst - _ticks;
          }
        } 
        else if (axisMode == 2) {
          while (_fixedLast <= _fixedFirst || MathUtil.subtract(_fixedLast, _fixedFirst) < _ticks) {
            _fixedLast = MathUtil.round(_fixedLast, _validDecimal);
            ListUtils.addAndIndex(_list, Double.valueOf(_fixedLast));
            _fixedLast = _fixedLast + _ticks;
          }
          Collections.reverse(_list);
        } 
        else {
          for (double r = 0.0D; r <= _fixedFirst || MathUtil.subtract(r, _fixedFirst) < _ticks; r = r + _ticks) {
            r = MathUtil.round(r, _validDecimal);
            ListUtils.addAndIndex(_list, Double.valueOf(r));
          }

          Collections.reverse(_list);

          for (double r = -_ticks; r > _fixedLast || MathUtil.subtract(_fixedLast, r) < _ticks; r = r - _ticks) {
            r = MathUtil.round(r, _validDecimal);
            ListUtils.addAndIndex(_list, Double.valueOf(r));
          }
        }
      }
      if (_avoidCollide) {
        if (hqAxis.tickLabels.size() >= 2)
        {
          if (largeFitY) {
            hqAxis.setMaximum(((Double) _list.get(0)).doubleValue());
          }
          if (extremesY) {
            hqAxis.setMinimum(((Double) _list.get(_list.size() - 1)).doubleValue());
          }
          if (niceY) {
            hqAxis.setMajorUnit(_ticks);
          }
          // The value axis minor unit is driven by trueMax, while the cross axis uses trueMin.
          if (trueMax) {
            hqAxis.setMinorUnit(_ticks / 5.0D);
          }
        }
        AngleMath.layoutLabels(layout, hqAxis, plot, plot, count, false, series.itemAt(0));
      }
    }
  }

  /**
   * Draws one bubble centred on center and returns whether anything was drawn. The series offset
   * chooses sizing by area (0) or by width (any other value). In either mode, a size equal to
   * __total gets radius elementsInt at 100 percent scale. Zero sizes, and negative sizes on a
   * non-mirrored series, draw nothing and return false.
   */
  public static boolean drawPoint(Canvas3 layout, Point center, ChartSeries series, Node2 dataPoint, double __total, int elementsInt, float[] widthOut) throws Exception {
    double value = dataPoint.getScale();
    int percentage = series.getScale();
    float scale = percentage / 100.0F;
    int type = series.getOffset();
    boolean rSeries = series.isMirrored();

    // If the value is zero, then don't draw
    if (value == 0.0D)
      return false;
    // If the value is negative, then don't draw
    if (rSeries) {
      value = Math.abs(value);
    } else {
      if (value < 0.0D)
        return false;
    }
    double radius;
    if (type == 0) {
      // Size by area
      radius = Math.sqrt(value * (Math.pow(elementsInt, 2.0) * Math.PI / __total) / Math.PI);
    } else {
      // Size by width
      double r = elementsInt * 2;
      // Linear in the size: the same numbers give 30 * 25 / 100 = 7.5.
      radius = value * (r / __total) / 2.0d;
    }
    // The series scale percentage then multiplies the radius; f is the radius and size the
    // diameter.
    float f = (float) (radius * scale);
    double size = 2.0F * f;
    // Ellipse
    Bounds rect = new Bounds(center.getX() - f, center.getY() - f, MathUtil.toFloat(size), MathUtil.toFloat(size));
    // The point's stored bounds hold the centre and the radius, not the ellipse's box.
    dataPoint.setBounds(new Bounds(center.getX(), center.getY(), f, f));
    Path path = new Path();
    path.addEllipse(rect);

    // Draw the fill color
    if (dataPoint.getFill().getFillType() != 0) {
      // A negative original size with fill type 1 or 2 is painted in the solid negative colour
      // instead of the point's own fill. This happens only on mirrored series, because the others
      // returned earlier.
      if ((dataPoint.getScale() < 0.0D) && ((dataPoint.getFill().getFillType() == 1) || (dataPoint.getFill().getFillType() == 2)))
      {
        layout.fill(new SolidPaint(Color.getNegativeFill()), rect);
      }
      else {
        dataPoint.getFill().fillPath(path);
      }
    }

    dataPoint.getLine().drawPath(path);
    // widthOut receives the diameter, which the caller stores as the point's spacing.
    widthOut[0] = rect.getWidth();
    return true;
  }
  
}
