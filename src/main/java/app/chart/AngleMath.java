package app.chart;

import app.biff.util.graphics.IntSize;
import app.biff.util.geom.Point;
import app.biff.util.geom.Rect;
import app.biff.util.geom.Size;
import java.util.ArrayList;
import app.biff.util.DataUtil;
import java.util.Iterator;
import java.util.List;
import app.biff.util.IdentifierCheck;
import app.biff.util.Values;
import app.biff.util.graphics.AnchorType;
import app.biff.util.geom.Bounds;
import app.biff.util.graphics.Font;
import app.biff.util.graphics.SolidPaint;
import app.biff.util.geom.draw.GraphicsState;
import app.biff.util.text.regex.RegexPattern;
import app.chart.MathUtil;
import app.biff.util.geom.Size;
import java.util.Collections;
import app.chart.NumberUtil;

public final class AngleMath {
  public static double ratio = 0.98D;

  public static double epsilon = 1.0E-10D;

  public static float floatEpsilon = 0.01F;

  /**
   * Mode 1 shifts by days (unit 1), months (unit 2) or years. Mode 2 shifts by months for units 1
   * and 2 and by years otherwise. Any other mode shifts by years.
   */
  public static int shiftDate(int mode, int unit, int amount, int serial, boolean date1904) {
    CalendarDate calendarDate = serialToDate(serial, date1904);
    if (mode == 1) {
      if (unit == 1) {
        calendarDate = calendarDate.addDays((double)amount);
      } else if (unit == 2) {
        calendarDate = calendarDate.addMonths(amount);
      } else {
        calendarDate = calendarDate.addYears(amount);
      } 
    } else if (mode == 2 && (unit == 2 || unit == 1 || unit == 2)) {
      calendarDate = calendarDate.addMonths(amount);
    } else {
      calendarDate = calendarDate.addYears(amount);
    } 
    return dateToSerial(calendarDate, date1904);
  }

  /**
   * Unit 1 gives the raw day difference. Unit 2 counts calendar months and ignores the day, so Feb
   * 1 minus Jan 31 is 1. Other units count calendar years. The result is first minus second and
   * may be negative.
   */
  public static int dateDifference(int unit, int firstSerial, int secondSerial, boolean date1904) {
    CalendarDate calendarDate = serialToDate(firstSerial, date1904);
    CalendarDate otherDate = serialToDate(secondSerial, date1904);
    if (unit == 1)
      return firstSerial - secondSerial; 
    if (unit == 2)
      return (calendarDate.getYear() - otherDate.getYear()) * 12 + calendarDate.getMonth() - otherDate.getMonth(); 
    return calendarDate.getYear() - otherDate.getYear();
  }

  /**
   * Moves the serial back to the first day of its month (unit 2) or to Jan 1 (other units). Unit 1
   * returns it unchanged.
   */
  public static int truncateToPeriod(int unit, int serial, boolean date1904) {
    if (unit == 1)
      return serial; 
    if (unit == 2) {
      CalendarDate calendarDate = serialToDate(serial, date1904);
      calendarDate = new CalendarDate(calendarDate.getYear(), calendarDate.getMonth(), 1);
      return dateToSerial(calendarDate, date1904);
    } 
    CalendarDate yearStart = serialToDate(serial, date1904);
    yearStart = new CalendarDate(yearStart.getYear(), 1, 1);
    return dateToSerial(yearStart, date1904);
  }

  public static CalendarDate serialToDate(int serial, boolean date1904) {
    return NumberUtil.toSegment(serial, date1904);
  }

  public static int diffDates(int unit, int firstSerial, int secondSerial, boolean date1904) {
    return dateDifference(unit, firstSerial, secondSerial, date1904);
  }

  public static int countUnits(int unit, int firstSerial, int secondSerial, boolean date1904) {
    return dateDifference(unit, firstSerial, secondSerial, date1904);
  }

  public static int periodStartValue(int unit, int serial, boolean date1904) {
    return truncateToPeriod(unit, serial, date1904);
  }

  public static int addInterval(int mode, int unit, int amount, int serial, boolean date1904) {
    return shiftDate(mode, unit, amount, serial, date1904);
  }

  public static int dateToSerial(CalendarDate date, boolean date1904) {
    // The cast drops any fractional part of the serial.
    return (int)MathUtil.toSerial(date, date1904);
  }

  /**
   * A node with null or empty children counts as one leaf, so the result is always at least 1.
   */
  public static int countLeaves(ShapeModel model) {
    if (model.getChildren() == null || model.getChildren().getCount() == 0)
      return 1; 
    int total = 0;
    for (int index = 0; index < model.getChildren().getCount(); index++)
      total += countLeaves((ShapeModel) model.getChildren().getItem(index)); 
    return total;
  }

  // Derives a label interval from the runs of empty cells around the filled ones.
  public static int labelInterval(ChartAxis axis, int count) {
    ChartContext2 context = axis.getContext();
    ArrayList labelCells = null;
    if (axis.getType() == 0) {
      labelCells = context.getItems().getFirst();
      context.getItems().getItemList();
      if (!context.getItems().ready)
        return 1; 
    } else {
      labelCells = context.getItems().getSecond();
      context.getItems().getItemList();
      if (!context.getItems().ready)
        return 1; 
    } 
    if (labelCells.size() == 1)
      return count; 
    int minInterval = Integer.MAX_VALUE;
    boolean first = true;
    float margin = 0.0F;
    float gap = 0.0F;
    for (int index = 0; index < labelCells.size(); index++) {
      CellState cellState = (CellState)labelCells.get(index);
      if (cellState.getText() == null || cellState.getText().equals("")) {
        if (first) {
          margin++;
          continue;
        } 
        gap++;
        continue;
      } 
      if (first) {
        if (index == 0)
          margin = 100.0F; 
        if (margin > 0.0F) {
          first = false;
          continue;
        } 
        return 1;
      } 
      if (index == labelCells.size())
        gap = 100.0F; 
      // The margin is capped at half the gap. The interval is 1 plus twice the margin, so a margin
      // of 3 gives 7.
      if (margin >= gap / 2.0F)
        margin = gap / 2.0F; 
      int interval = MathUtil.roundToInt((double)(1.0F + margin + margin));
      if (interval <= 1)
        return 1; 
      if (interval < minInterval)
        minInterval = interval; 
      gap = margin;
    } 
    // Returns 1 when no interval was measured.
    return (minInterval == Integer.MAX_VALUE) ? 1 : minInterval;
  }

  // Measures the largest tick label; hidden or empty labels measure 0 x 0.
  public static IntSize measureTickLabels(Canvas3 canvas, ChartAxis axis, Rect bounds) {
    ArrayList labels = axis.tickLabels;
    if (axis.getLabelPosition() == 3 || labels.size() == 0 || axis.getContext().getShapeType() < 0)
      return new IntSize(0, 0); 
    ChartStyle chartStyle = axis.getLabelStyle();
    IntSize sampleSize = MathUtil.toIntSize(LabelDrawer.measureText(axis.getContext().getCanvas(), "a", chartStyle.getRotation(), chartStyle.getFont(), bounds.getSize(), 1, 1, chartStyle.getAlignment()));
    // Spacing is the sample width times the percent over 250, so width 10 at 100 percent gives 4.
    axis.getLabelStyle().setPadding(sampleSize.getWidth() * axis.getLabelStyle().getLabelOffset() / 250);
    Size size = new Size(0.0F, 0.0F);
    ChartContext2 context = axis.getContext();
    int count = labels.size();
    Point[] endpoints = AxisBounds.getEndpoints(context);
    float step = 0.0F;
    // On a horizontal axis each label gets an equal share of the axis length, at least 40 for
    // chart type 0.
    if (endpoints[0].getY() == endpoints[1].getY()) {
      size.setWidth(Math.abs((endpoints[1].getX() - endpoints[0].getX()) / count));
      if (context.getShapeType() == 0 && size.getWidth() < 40.0F)
        size.setWidth(40.0F); 
      size.setHeight(0.5F * bounds.getHeight());
    } else {
      step = Math.abs(endpoints[1].getY() - endpoints[0].getY()) / labels.size();
      size.setWidth(bounds.getWidth() * 0.5F);
      size.setHeight(axis.getTickStep() * step);
      // Raises the label step until one slot fits the sample text height, stopping once the step
      // reaches the label count.
      if (axis.isAutoScale())
        while (size.getHeight() < sampleSize.getHeight() && axis.isAutoScale() && axis.getTickStep() < labels.size()) {
          axis.setTickStep(axis.getTickStep() + 1);
          size.setHeight(axis.getTickStep() * step);
        }  
    } 
    // Swaps the slot's width and height for unstacked labels rotated by 90 degrees. Here step
    // serves only as a temporary.
    if (!chartStyle.isStacked() && Math.abs(chartStyle.getRotation()) == 90) {
      step = size.getWidth();
      size.setWidth(size.getHeight());
      size.setHeight(step);
    } 
    int maxWidth = 0;
    int maxHeight = 0;
    for (int index = 0; index < labels.size(); index++) {
      String label = formatCellText(axis, axis.tickLabels.get(index));
      IntSize labelSize = MathUtil.toIntSize(LabelDrawer.measureText(canvas, label, chartStyle.getRotation(), chartStyle.getFont(), size, 1, 1, chartStyle.getAlignment()));
      if (labelSize.getWidth() > maxWidth)
        maxWidth = labelSize.getWidth(); 
      if (labelSize.getHeight() > maxHeight)
        maxHeight = labelSize.getHeight(); 
    } 
    // Also stores the measured maximum on the axis.
    axis.labelWidth = maxWidth;
    axis.labelHeight = maxHeight;
    return new IntSize(maxWidth, maxHeight);
  }

  // ---- members from AngleMath.2.java ----
/**
 * Static helpers for fitting axis labels. The layout writes its results back into the ChartAxis
 * it is given.
 */


	/**
	 * Sizes the tick labels of one axis inside bounds. It adjusts the tick step and possibly the
	 * rotation until labels stop colliding, then records label extents and end margins on
	 * axisConfig. Measurement exceptions propagate.
	 */
	public static Size layoutLabels(Canvas3 g, ChartAxis axisConfig, Rect bounds, Rect size,
			int zeroPosition, boolean vertical, ChartSeries series) throws Exception {
		// Copy of bounds, so the scaling below does not change the caller's rectangle.
		Rect bBounds = new Rect(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
		// Only x and width are divided by the scale factor. Height and y stay as given.
		if (axisConfig.getChartContext().getScale() > 1.0f) {
			bBounds.setWidth((int)(bBounds.getWidth() / axisConfig.getChartContext().getScale()));
			bBounds.setX((int)(bBounds.getX() / axisConfig.getChartContext().getScale()));
		}

		// No layout work, and a zero size, when minimum distance is off, label mode is 3, or the
		// bounds are empty.
		if (!axisConfig.isVisible() || axisConfig.getLabelMode() == 3 || MathUtil.isEmpty(bBounds)) {
			return new Size(0,0);
		}
		boolean hasAutoScales = false;
		// Auto-scale mode 2 turns auto scaling off and restarts from a tick step of 1.
		// hasAutoScales later keeps labelCount at the full value count.
		if (axisConfig.getCategoryType() == 2) {
			axisConfig.setAutoScale(false);
			axisConfig.setTickStep(1);
			hasAutoScales = true;
		}
		// Work on a copy so the overlay transform below never rewrites axisConfig.tickValues. The
		// copy is shallow, but elements are replaced with set, not mutated.
		ArrayList values = (ArrayList)axisConfig.tickLabels.clone();
		if (axisConfig.isLogScale()) {
			for (int ri = 0; ri < values.size(); ri++) {
				values.set(ri, axisConfig.powBase(DataUtil.toDouble(values.get(ri))));
			}
		}
		ChartContext2 chartContext = axisConfig.getChartContext();
		boolean clusterOverlap = chartContext.isClusterOverlap();
		boolean isStack;
		ArrayList[] clusteredCategories;
		ArrayList categoryLabels;
		if (axisConfig.getAxisType() == 0) {
			categoryLabels = chartContext.getItems().getFirst();
			clusteredCategories = chartContext.getItems().getBuckets();
			isStack = chartContext.getItems().categoryStacked;
		}
		else {
			categoryLabels = chartContext.getItems().getSecond();
			clusteredCategories = chartContext.getItems().getAltBuckets();
			isStack = chartContext.getItems().valueStacked;
		}
		boolean hasClusteredSeries = clusteredCategories != null && clusteredCategories.length > 0;
		int available_width = 0;
		ChartStyle labels_style = axisConfig.getLabelStyle();
		// Number format and date flag come from the first data series only.
		String format_code = series.getChildren().get(0).getTag();
		boolean useDateFormat = series.getChildren().get(0).isReady();
		boolean rotateLabels;

		// rotateLabels selects formatting through category label text. For chart types 60 and 12
		// it follows useCategoryLabels alone. Other types also need category labels, or groups
		// with labels, to be present.
		if (series.getChartType() != 60 && series.getChartType() != 12) {
			if (labels_style.hasLinkedFormat() && categoryLabels.size() > 0) {
				rotateLabels = true;
			}
			else {
				rotateLabels = false;
			}
			if (clusteredCategories != null && clusteredCategories.length > 0
					&& categoryLabels.size() > 0) {
				rotateLabels = true;
			}
		}
		else if (!labels_style.hasLinkedFormat()) {
			rotateLabels = false;
		}
		else {
			rotateLabels = true;
		}
		Size desiredSize = new Size(0.0f, 0.0f);

		// With labels on ticks (not between ticks, no bar category, no auto scale), N tick values
		// bound N - 1 intervals. Example: 6 values give labelCount 5, and a single value keeps 1.
		int labelCount = values.size();
		if (!hasAutoScales && !axisConfig.isBetweenTicks() && !chartContext.isSuspended()) {
			if ((labelCount-1)==0)
			     labelCount=1;
			else
			     labelCount--;
		}
		else {
			labelCount = values.size();
		}
		// label step
		int tempTickStep = 100;
		boolean tempIsRadarFillAreaType = series.isKind12Or13Or60To64();
		if (!tempIsRadarFillAreaType) {
			if (vertical) {
				if (!(bBounds.getHeight() / (float) labelCount < 1.0f)) {
					tempTickStep = 1;
				}
				else if (!(bBounds.getHeight() / (float) labelCount * 10.0f < 1.0f)) {
					tempTickStep = 10;
				}
				else {
					bBounds.getWidth();
				}
			}
			else {
				if (!(bBounds.getWidth() / (float) labelCount < 1.0f)) {
					tempTickStep = 1;
				}
				else if (!(bBounds.getWidth() / (float) labelCount * 10.0f < 1.0f)) {
					tempTickStep = 10;
				}
				else {
					bBounds.getWidth();
				}
			}
		}
		else {
			tempTickStep = 1;
		}
		boolean horizontal = !chartContext.isSizeLocked() && chartContext.isHorizontal();
		float dim = 0;
		// dim ends as the widest formatted label and serves as the side-clearance test for
		// vertical axes below.
		for (int i = 0; i < values.size(); i++) {
			String value = "";
			if (rotateLabels) {
				if (i < categoryLabels.size())
					value = ((CellState)categoryLabels.get(i)).getText();
				boolean useBatchValue = false;
				if (i < categoryLabels.size()) {
					useBatchValue = ((CellState)categoryLabels.get(i)).isBatchValue();
				}

				if (series.isKind12Or13Or60To64()&&!axisConfig.percent) {
					// For these kinds the value is multiplied by 10^powerOfTen of the display
					// units before formatting with the series format code. Example: power 3 and
					// value 2.5 format 2500.
					value = LabelFormatter.format(chartContext.getStyle(), Double.valueOf(DataUtil.toDouble(values.get(i))*Math.pow(10,axisConfig.getLegend().getExponent())),format_code, useDateFormat,chartContext.isDate1904());
				}
				else
					value = LabelFormatter.format(chartContext.getStyle(), values.get(i), value,
							useBatchValue, chartContext.isDate1904());
			}
			else {
				value = formatCellText(axisConfig, values.get(i));
			}
			float textWidth = TextMetrics.textWidth(g, value, labels_style.getFont(), !clusterOverlap);
			if (textWidth > dim)
				dim = textWidth;
		}
		int maxLabelWidth = 0;
		int inclinedLabelEdge = 0;
		int rightSafeClearance = 0;
		int bottomSafeClearance = 0;
		boolean textTopCollision = false;
		int groupRotation = 90;
		// label sizes
		if (labels_style.isAutoRotate()) {
			Size alphaSize = TextMetrics.stringSize(g, "a", labels_style.getFont());
			Size baseBoxSize = TextMetrics.stringSize(g, "a", labels_style.getFont());
			// Per-label measurements are filled on the first pass (labelsNotMoved == 0) and reused
			// afterwards, since the text and font do not change between passes.
			float[][] box_dims = new float[values.size()][2];
			// Only the unwrapped sizes are cached. Wrapped sizes depend on desiredSize, which
			// changes from pass to pass.
			Size[] cache = new Size[values.size()];
			String[] cached_labels = new String[values.size()];
			// Share of the bounds across the axis given to labels. It shrinks by 4/5 while labels
			// have plenty of room: 0.55, 0.44, 0.352, 0.2816...
			float maximumDesiredHeight = 0.55f;
			boolean topCollision = false;
			int oldMaxWidth = 0;
			int oldMaxHeight = 0;
			int labelsNotMoved = 0;
			float oldWidth = 0.0f;
			// Every continue below changes the tick step, the rotation or the share of the bounds.
			// Only a break leaves the loop, so each path must keep moving toward a stop condition.
			while (true) {

				float actualLabelStep;
				if (series.isKind12Or13Or60To64()) {
					// Data points sit on both ends here, so n values span n - 1 categories, with
					// at least 1.
					int categoryCount = values.size() - 1;
					if (categoryCount <= 0)
						categoryCount = 1;
					Size factorSize = TextMetrics.stringSize(g, "3", labels_style.getFont());
					if (vertical) {
						desiredSize.setHeight((float) bBounds.getHeight() / categoryCount);
						desiredSize.setWidth(bBounds.getWidth() * maximumDesiredHeight);
						// One rounded digit height is added to each category slot.
						desiredSize.setHeight(desiredSize.getHeight() + MathUtil.round((double) factorSize.getHeight()));
						actualLabelStep = desiredSize.getHeight();
					}
					else {
						desiredSize.setWidth((float) bBounds.getWidth() / categoryCount);
						desiredSize.setHeight(bBounds.getHeight() * maximumDesiredHeight);
						desiredSize.setWidth(desiredSize.getWidth() + MathUtil.round((double) factorSize.getWidth()));
						actualLabelStep = desiredSize.getWidth();
					}
				}
				else {
					if (!vertical) {
						// Slot along the axis is the per-label width times the larger of
						// available_width and the tick step. Example: width 600, 12 labels, step 2
						// give 100.
						if (available_width > axisConfig.getTickStep()) {
							desiredSize.setWidth((float) bBounds.getWidth() / labelCount * available_width);
						}
						else {
							desiredSize.setWidth((float) bBounds.getWidth() / labelCount * axisConfig.getTickStep());
						}
						desiredSize.setHeight(bBounds.getHeight() * maximumDesiredHeight);
						if (horizontal) {
							int side = axisConfig.tickCount;
							// Side 2 may use the space above the bounds and side 1 the space
							// below; either way the height is capped at half of size.
							if (side == 2) {
								if (desiredSize.getHeight() < bBounds.getTop() - size.getTop()) {
									desiredSize.setHeight(bBounds.getTop() - size.getTop());
								}
							}
							else if (side == 1 && desiredSize.getHeight() < size.getBottom() - bBounds.getBottom()) {
								desiredSize.setHeight(size.getBottom() - bBounds.getBottom());
							}
							if (desiredSize.getHeight() > size.getHeight() * 0.5f) {
								desiredSize.setHeight(size.getHeight() * 0.5f);
							}
						}

						if (axisConfig.isShowLabels()) {
							// Horizontal text narrower than one "a" cannot be read, so the step
							// grows and the pass restarts.
							if (Math.abs(labels_style.getRotation()) == 0) {
								if (desiredSize.getWidth() < alphaSize.getWidth()) {
									axisConfig.setTickStep(axisConfig.getTickStep() + tempTickStep);
									continue;
								}
								actualLabelStep = desiredSize.getWidth();
							}
							else {
								// Vertical text needs a slot at least one line high, minus 2 px
								// unless clusters overlap. Failing that, the step grows and
								// ungrouped labels fall back to 45 degrees.
								if (Math.abs(labels_style.getRotation()) == 90
										&& (!chartContext.isClusterOverlap() && desiredSize.getWidth() < baseBoxSize.getHeight() - 2.0f
												|| chartContext.isClusterOverlap() && desiredSize.getWidth() < baseBoxSize.getHeight())) {
									axisConfig.setTickStep(axisConfig.getTickStep() + tempTickStep);
									if (!hasClusteredSeries)
										labels_style.setRotation(45);
									continue;
								}
								actualLabelStep = desiredSize.getWidth();
							}
						}
						else {
							actualLabelStep = desiredSize.getWidth();
						}
					}
					else {
						if (available_width > axisConfig.getTickStep()) {
							desiredSize.setHeight((float) bBounds.getHeight() / labelCount * available_width);
						}
						else {
							desiredSize.setHeight((float) bBounds.getHeight() / labelCount * axisConfig.getTickStep());
						}
						desiredSize.setWidth(bBounds.getWidth() * maximumDesiredHeight);
						if (horizontal) {
							int side = axisConfig.tickCount;
							if (side == 2) {
								// These tests use the widest label, not the slot width. Side 1
								// also needs a slot taller than 1.5 font sizes.
								if (dim < size.getRight() - bBounds.getRight()) {
									desiredSize.setWidth(size.getRight() - bBounds.getRight());
								}
							}
							else if (side == 1 && dim < bBounds.getX() - size.getX()) {
								if (desiredSize.getHeight() > labels_style.getFont().getSize() * 1.5) {
									desiredSize.setWidth(bBounds.getX() - size.getX());
								}
							}
							if (desiredSize.getWidth() > size.getWidth() * 0.5f) {
								desiredSize.setWidth(size.getWidth() * 0.5f);
							}
						}
						// Unrotated labels below the full step need one "a" height; vertical
						// labels need one "a" width. Otherwise the step grows.
						if (axisConfig.isShowLabels()
								&& ((Math.abs(labels_style.getRotation()) == 0 && axisConfig.getTickStep() < labelCount)
										? desiredSize.getHeight() < alphaSize.getHeight()
										: (Math.abs(labels_style.getRotation()) == 90
												&& desiredSize.getHeight() < alphaSize.getWidth()
												&& axisConfig.getTickStep() < labelCount))) {
							axisConfig.setTickStep(axisConfig.getTickStep() + tempTickStep);
							continue;
						}
						actualLabelStep = desiredSize.getHeight();
					}
				}
				float partial_delta = 0;
				// partial_delta is one label's share of the axis length, used only for 45-degree
				// labels.
				if (labels_style.getRotation() == 45) {
					if (series.isKind12Or13Or60To64()) {
						int categoryCount = values.size() - 1;
						if (categoryCount <= 0)
							categoryCount = 1;
						partial_delta = (vertical ? bBounds.getHeight() : bBounds.getWidth()) / categoryCount;
					}
					else
						partial_delta = (vertical ? bBounds.getHeight() : bBounds.getWidth()) / labelCount;
				}

				float p_tempPreWidth = 0.0f;
				float p_tempPreHeight = 0.0f;
				inclinedLabelEdge = 0;
				maxLabelWidth = 0;
				rightSafeClearance = 0;
				bottomSafeClearance = 0;
				for (int i = 0; i < values.size(); i++) {
					int reverse_i = values.size() - 1 - i;
					// At 45 degrees a label's room is the distance from its centre to the far axis
					// end: bounds minus i slots minus half a slot. Example: width 400, 8 labels,
					// slot 50, i = 2 gives 400 - 100 - 25 = 275. Reversal and rotation sign choose
					// whether i or reverse_i counts from that end.
					if (labels_style.getRotation() == 45) {
						boolean inverted = axisConfig.isReversed();
						if (vertical) {
							if (inverted) {
								if (labels_style.getRotation() > 0) {
									if (!horizontal)
										desiredSize.setWidth(bBounds.getWidth() * maximumDesiredHeight);
									desiredSize.setHeight(bBounds.getHeight() - i * partial_delta - partial_delta / 2);
								}
								else {
									if (!horizontal)
										desiredSize.setWidth(bBounds.getWidth() * maximumDesiredHeight);
									desiredSize.setHeight(bBounds.getHeight() - reverse_i * partial_delta - partial_delta / 2);
								}
							}
							else {
								if (labels_style.getRotation() <= 0) {
									if (!horizontal)
										desiredSize.setWidth(bBounds.getWidth() * maximumDesiredHeight);
									desiredSize.setHeight(bBounds.getHeight() - i * partial_delta - partial_delta / 2);
								}
								else {
									if (!horizontal)
										desiredSize.setWidth(bBounds.getWidth() * maximumDesiredHeight);
									desiredSize.setHeight(bBounds.getHeight() - reverse_i * partial_delta - partial_delta / 2);
								}
							}
						}
						else {
							if (inverted) {
								if (labels_style.getRotation() > 0) {
									desiredSize.setWidth(bBounds.getWidth() - i * partial_delta - partial_delta / 2);
									if (!horizontal)
										desiredSize.setHeight(bBounds.getHeight() * maximumDesiredHeight);
								}
								else {
									desiredSize.setWidth(bBounds.getWidth() - reverse_i * partial_delta - partial_delta / 2);
									if (!horizontal)
										desiredSize.setHeight(bBounds.getHeight() * maximumDesiredHeight);
								}
							}
							else {
								if (labels_style.getRotation() > 0) {
									desiredSize.setWidth(bBounds.getWidth() - reverse_i * partial_delta - partial_delta / 2);
									if (!horizontal)
										desiredSize.setHeight(bBounds.getHeight() * maximumDesiredHeight);
								}
								else {
									desiredSize.setWidth(bBounds.getWidth() - i * partial_delta - partial_delta / 2);
									if (!horizontal)
										desiredSize.setHeight(bBounds.getHeight() * maximumDesiredHeight);
								}
							}
						}
						// Room never drops below the current share of the bounds, so labels near
						// the far end still get a usable box.
						if (desiredSize.getWidth() < bBounds.getWidth() * maximumDesiredHeight) {
							desiredSize.setWidth(bBounds.getWidth() * maximumDesiredHeight);
						}
						if (desiredSize.getHeight() < bBounds.getHeight() * maximumDesiredHeight) {
							desiredSize.setHeight(bBounds.getHeight() * maximumDesiredHeight);
						}
					}
					// Padding is "a" width scaled by resolution / 300, set once per layout.
					// Example: width 6 at resolution 600 gives 12.
					if (i == 0 && labelsNotMoved <= 0) {
						axisConfig.getLabelStyle()
								.setPadding((alphaSize.getWidth()
										* axisConfig.getLabelStyle().getLabelOffset() / 300));
					}
					String inputString;
					if (labelsNotMoved > 0 && cached_labels[i] != null) {
						inputString = cached_labels[i];
					}
					else {
						if (rotateLabels) {
							String borderStyle = "";
							if (i < categoryLabels.size()) {
								borderStyle = ((CellState)categoryLabels.get(i))
										.getText();
							}
							boolean useBatchValue = false;
							if (i < categoryLabels.size()) {
								useBatchValue = ((CellState)categoryLabels.get(i))
										.isBatchValue();
							}
							if (series.isKind12Or13Or60To64()&&!axisConfig.percent) {
								inputString = LabelFormatter.format(chartContext.getStyle(), Double.valueOf(DataUtil.toDouble(values.get(i))*Math.pow(10,axisConfig.getLegend().getExponent())),format_code, useDateFormat,chartContext.isDate1904());
							}
							else
							    inputString = LabelFormatter.format(chartContext.getStyle(), values.get(i),
										borderStyle, useBatchValue, chartContext.isDate1904());
						}
						else {
							inputString = formatCellText(axisConfig, values.get(i));
						}
						cached_labels[i] = inputString;
					}
					float hstrWidth = 0;
					float Width = 0;
					if (labelsNotMoved <= 0) {
						hstrWidth = TextMetrics.textWidth(g, inputString, labels_style.getFont(), !clusterOverlap);
						Width = TextMetrics.stringSize(g, inputString, labels_style.getFont())
								.getWidth();
						box_dims[i][0] = hstrWidth;
						box_dims[i][1] = Width;
					}
					else {
						hstrWidth = box_dims[i][0];
						Width = box_dims[i][1];
					}

					if (hstrWidth > p_tempPreWidth)
						p_tempPreWidth = hstrWidth;
					if (Width > p_tempPreHeight)
						p_tempPreHeight = Width;

					Size stringSize = new Size(0, 0);
					// Plain single-line size is used only for unstacked, unrotated labels with no
					// custom format; all others are wrapped into desiredSize.
					if (!isStack && labels_style.getRotation() == 0
							&& "".equals(axisConfig.getLabelStyle().getFormatCode())) {
						if (labelsNotMoved <= 0) {
							stringSize = TextMetrics.stringSize(g, inputString,
									labels_style.getFont());
							cache[i] = stringSize;
						}
						else {
							stringSize = cache[i];
						}
					}
					else {
						stringSize = TextMetrics.measure(g,
								inputString, labels_style.getRotation(),
								labels_style.getFont(), desiredSize, 1,
								1, labels_style.getWrapMode());
					}

					// A wrapped height of 1.5 to 3 font sizes means about two lines. If the
					// unwrapped text fits the slot and is at least as wide, the single-line size
					// replaces it.
					float scale = stringSize.getHeight()
							/ labels_style.getFont().getSize();
					if (labels_style.getRotation() == 0 && scale > 1.5f && scale < 3.0f
							&& !vertical) {
						Size base = TextMetrics.stringSize(g, inputString,
								labels_style.getFont());
						if (base.getWidth() <= MathUtil.round((double) desiredSize.getWidth())
								&& base.getWidth() >= stringSize.getWidth()) {
							stringSize.setWidth(MathUtil.round((double) base.getWidth()));
							stringSize.setHeight(MathUtil.round((double) base.getHeight()));
						}
					}

					if (stringSize.getWidth() > maxLabelWidth)
						maxLabelWidth = (int) stringSize.getWidth();
					if (stringSize.getHeight() > inclinedLabelEdge)
						inclinedLabelEdge = (int) stringSize.getHeight();

					// extent is the largest label seen so far, not this label's size, so a
					// clearance only ever grows along the loop.
					int extent = vertical ? inclinedLabelEdge : maxLabelWidth;

					// slanted labels may overhang the axis ends
					if (labels_style.getRotation() != 0
							&& Math.abs(labels_style.getRotation()) != 90) {
						switch (axisConfig.getType()) {
							case 0 :
								if (axisConfig.isReversed()) {
									if (labels_style.getRotation() > 0) {
										float base = partial_delta
												* (reverse_i)
												+ partial_delta / 2;
										if (extent > base) {
											int newDim = (int) (extent - base);
											if (newDim > bottomSafeClearance) {
												bottomSafeClearance = newDim;
											}
										}
									}
									else {
										float base = partial_delta
												* i + partial_delta / 2;
										if (extent > base) {
											int newDim = (int) (extent - base);
											if (newDim > rightSafeClearance) {
												rightSafeClearance = newDim;
											}
										}
									}
								}
								else {
									if (labels_style.getRotation() > 0) {
										float base = partial_delta
												* i + partial_delta / 2;
										if (extent > base) {
											int newDim = (int) (extent - base);
											if (newDim > bottomSafeClearance) {
												bottomSafeClearance = newDim;
											}
										}
									}
									else {
										float base = partial_delta
												* (reverse_i)
												+ partial_delta / 2;
										if (extent > base) {
											int newDim = (int) (extent - base);
											if (newDim > rightSafeClearance) {
												rightSafeClearance = newDim;
											}
										}
									}
								}
								break;
							case 1 :
								if (axisConfig.isReversed()) {
									if (labels_style.getRotation() > 0) {
										float base = partial_delta
												* (reverse_i)
												+ partial_delta / 2;
										if (extent > base) {
											int newDim = (int) (extent - base);
											if (newDim > bottomSafeClearance) {
												bottomSafeClearance = newDim;
											}
										}
									}
									else {
										float base = partial_delta
												* i + partial_delta / 2;
										if (extent > base) {
											int newDim = (int) (extent - base);
											if (newDim > rightSafeClearance) {
												rightSafeClearance = newDim;
											}
										}
									}
								}
								else {
									if (labels_style.getRotation() > 0) {
										float base = partial_delta
												* i + partial_delta / 2;
										if (extent > base) {
											int newDim = (int) (extent - base);
											if (newDim > bottomSafeClearance) {
												bottomSafeClearance = newDim;
											}
										}
									}
									else {
										float base = partial_delta
												* (reverse_i)
												+ partial_delta / 2;
										if (extent > base) {
											int newDim = (int) (extent - base);
											if (newDim > rightSafeClearance) {
												rightSafeClearance = newDim;
											}
										}
									}
								}
								break;
							case 3 :
								if (axisConfig.isReversed()) {
									if (labels_style.getRotation() < 0) {
										float base = partial_delta
												* (reverse_i)
												+ partial_delta / 2;
										if (extent > base) {
											int newDim = (int) (extent - base);
											if (newDim > bottomSafeClearance) {
												bottomSafeClearance = newDim;
											}
										}
									}
									else {
										float base = partial_delta
												* i + partial_delta / 2;
										if (extent > base) {
											int newDim = (int) (extent - base);
											if (newDim > rightSafeClearance) {
												rightSafeClearance = newDim;
											}
										}
									}
								}
								else {
									if (labels_style.getRotation() < 0) {
										float base = partial_delta
												* i + partial_delta / 2;
										if (extent > base) {
											int newDim = (int) (extent - base);
											if (newDim > bottomSafeClearance) {
												bottomSafeClearance = newDim;
											}
										}
									}
									else {
										float base = partial_delta
												* (reverse_i)
												+ partial_delta / 2;
										if (extent > base) {
											int newDim = (int) (extent - base);
											if (newDim > rightSafeClearance) {
												rightSafeClearance = newDim;
											}
										}
									}
								}
								break;
							case 2 :
								if (axisConfig.isReversed()) {
									if (labels_style.getRotation() < 0) {
										float base = (reverse_i)
												* partial_delta + partial_delta
												/ 2;
										if (extent > base) {
											int newDim = (int) (extent - base);
											if (newDim > bottomSafeClearance) {
												bottomSafeClearance = newDim;
											}
										}
									}
									else {
										float base = i * partial_delta
												+ partial_delta / 2;
										if (extent > base) {
											int newDim = (int) (extent - base);
											if (newDim > rightSafeClearance) {
												rightSafeClearance = newDim;
											}
										}
									}
								}
								else {
									if (labels_style.getRotation() < 0) {
										float base = i * partial_delta
												+ partial_delta / 2;
										if (extent > base) {
											int newDim = (int) (extent - base);
											if (newDim > bottomSafeClearance) {
												bottomSafeClearance = newDim;
											}
										}
									}
									else {
										float base = (reverse_i)
												* partial_delta + partial_delta
												/ 2;
										if (extent > base) {
											int newDim = (int) (extent - base);
											if (newDim > rightSafeClearance) {
												rightSafeClearance = newDim;
											}
										}
									}
								}
								break;
						}
					}
				}
				// Any pass after the first reads labels and sizes from the caches.
				labelsNotMoved++;
				axisConfig.labelHeight = inclinedLabelEdge;
				axisConfig.labelWidth = maxLabelWidth;
				// Shrinking the share is tried only when labels are unstacked or the widest label
				// fits one step.
				if (!isStack || !(p_tempPreWidth > actualLabelStep)) {
					// plenty of room: shrink the share of the bounds given to labels
					if (vertical) {
						// Vertical shrink needs a slot over 2.5 label heights, a share above 0.2,
						// and 80% of the width still wider than the widest label.
						if (desiredSize.getHeight() / inclinedLabelEdge > 2.5
								&& (maximumDesiredHeight > 0.2
										&& desiredSize.getWidth() * 4.0f / 5.0f > p_tempPreWidth)) {
							maximumDesiredHeight = maximumDesiredHeight * 4.0f / 5.0f;
							continue;
						}
					}
					else if (desiredSize.getWidth() / maxLabelWidth > 2.0f
							&& maximumDesiredHeight > 0.3) {
						maximumDesiredHeight = maximumDesiredHeight * 4.0f / 5.0f;
						continue;
					}
				}
				else if (!vertical) {
					if (!hasClusteredSeries) {
						if (labels_style.getRotation() == 0
								&& inclinedLabelEdge > baseBoxSize.getHeight() * 1.6f) {
							if (!(actualLabelStep <= baseBoxSize.getHeight() * 1.25f)) {
								labels_style.setRotation(45);
								// If vertical text is not allowed the label stays at 45; otherwise
								// the 45 is replaced by 90 at once below.
								if (!chartContext.isVerticalTextAllowed()
										|| labels_style.getRotation() == 90) {
									continue;
								}
							}
							labels_style.setRotation(90);
							continue;
						}
						if (labels_style.getRotation() == 45
								&& actualLabelStep <= baseBoxSize.getHeight() * 1.25f) {
							labels_style.setRotation(90);
							continue;
						}
					}
					else if (labels_style.getRotation() != 90) {
						labels_style.setRotation(90);
						continue;
					}
				}

				if (!axisConfig.isShowLabels() || topCollision) {
					break;
				}
				if (vertical) {
					// A pass ends the search when nothing changed since the previous pass, when
					// the tallest label fits its slot, or when the step already covers every
					// label. The step then goes back one increment (never below 1) and
					// topCollision makes the next full pass exit at the check above.
					if (maxLabelWidth == oldMaxWidth
							&& inclinedLabelEdge == oldMaxHeight && oldWidth == desiredSize.getHeight()
							|| !(inclinedLabelEdge > desiredSize.getHeight())
							|| axisConfig.getTickStep() >= labelCount) {
						if (axisConfig.getTickStep() <= 1) {
							break;
						}
						axisConfig.setTickStep(axisConfig.getTickStep() - tempTickStep);
						if (axisConfig.getTickStep() < 1) {
							axisConfig.setTickStep(1);
						}
						topCollision = true;
						continue;
					}
					oldWidth = desiredSize.getHeight();
				}
				else {
					// The horizontal stop test compares with a 5-pixel margin, or a plain
					// comparison when clusters overlap. A label at least four "a" widths wide also
					// counts as settled unless clusters overlap.
					if (maxLabelWidth == oldMaxWidth
							&& inclinedLabelEdge == oldMaxHeight && oldWidth == desiredSize.getWidth()
							|| (chartContext.isClusterOverlap() || !(maxLabelWidth > desiredSize.getWidth() - 5.0f)
									|| maxLabelWidth >= alphaSize.getWidth() * 4)
									&& (!chartContext.isClusterOverlap() || !(maxLabelWidth > desiredSize.getWidth()))
							|| axisConfig.getTickStep() >= labelCount) {
						if (axisConfig.getTickStep() <= 1) {
							break;
						}
						axisConfig.setTickStep(axisConfig.getTickStep() - tempTickStep);
						if (axisConfig.getTickStep() < 1) {
							axisConfig.setTickStep(1);
						}
						topCollision = true;
						continue;
					}
					oldWidth = desiredSize.getWidth();
				}
				// Labels still collide, so try a sparser step and remember this pass's extents to
				// detect a stalled search.
				axisConfig.setTickStep(axisConfig.getTickStep() + tempTickStep);
				oldMaxWidth = maxLabelWidth;
				oldMaxHeight = inclinedLabelEdge;
			}
			// Three-step swap of the two clearances without a temporary, done only when the axis
			// is not reversed. Example: right 5 and bottom 12 become right 12 and bottom 5.
			if (!axisConfig.isReversed()) {
				rightSafeClearance = rightSafeClearance
						+ bottomSafeClearance;
				bottomSafeClearance = rightSafeClearance
						- bottomSafeClearance;
				rightSafeClearance = rightSafeClearance
						- bottomSafeClearance;
			}
		}
		else if (labels_style.getRotation() == 0 || labels_style.getRotation() == 90
				|| labels_style.getRotation() == -90) {
			Size alphaSize = TextMetrics.stringSize(g, "a", labels_style.getFont());
			float[][] box_dims = new float[values.size()][2];
			String[] cached_labels = new String[values.size()];
			// cstr is one sample label, used to test whether labels would wrap.
			String cstr = longestLabelText(axisConfig, values, rotateLabels, categoryLabels, series, labels_style);
			float maximumDesiredHeight = 0.5f;
			int oldMaxHeight = 0;
			int oldMaxWidth = 0;
			int labelsNotMoved = 0;
			boolean topCollision = false;
			int templeftRightSafe;
			while (true) {
				if (series.isKind12Or13Or60To64()) {
					int categoryCount = values.size() - 1;
					if (categoryCount <= 0)
						categoryCount = 1;
					Size factorSize = TextMetrics.stringSize(g, "3", labels_style.getFont());
					if (vertical) {
						desiredSize.setHeight((float) bBounds.getHeight() / categoryCount);
						desiredSize.setWidth(bBounds.getWidth() * maximumDesiredHeight);
						desiredSize.setHeight(desiredSize.getHeight() + MathUtil.round((double) factorSize.getHeight()));
					}
					else {
						desiredSize.setWidth((float) bBounds.getWidth() / categoryCount);
						desiredSize.setHeight(bBounds.getHeight() * maximumDesiredHeight);
						desiredSize.setWidth(desiredSize.getWidth() + MathUtil.round((double) factorSize.getWidth()));
					}
				}
				else if (vertical) {
					desiredSize.setHeight((float) bBounds.getHeight() / labelCount * axisConfig.getTickStep());
					desiredSize.setWidth(bBounds.getWidth() * maximumDesiredHeight);
					if (horizontal) {
						int side = axisConfig.tickCount;
						if (side == 2) {
							if (desiredSize.getWidth() < size.getRight() - bBounds.getRight()) {
								desiredSize.setWidth(size.getRight() - bBounds.getRight());
							}
						}
						else if (side == 1 && desiredSize.getWidth() < bBounds.getX() - size.getX()) {
							desiredSize.setWidth(bBounds.getX() - size.getX());
						}
						if (desiredSize.getWidth() > size.getWidth() * 0.5f) {
							desiredSize.setWidth(size.getWidth() * 0.5f);
						}
					}
					if (axisConfig.isShowLabels()
							&& ((Math.abs(labels_style.getRotation()) == 0 && axisConfig.getTickStep() < labelCount)
									? desiredSize.getHeight() < alphaSize.getHeight()
									: (Math.abs(labels_style.getRotation()) == 90
											&& desiredSize.getHeight() < alphaSize.getWidth()
											&& axisConfig.getTickStep() < labelCount))) {
						axisConfig.setTickStep(axisConfig.getTickStep() + tempTickStep);
						continue;
					}
				}
				else {
					// If the sample wraps taller than 2.5 "a" heights, the span grows to at least
					// five tick steps and textTopCollision is set. That reduces the end overhangs
					// and forces the clearance margins at the end.
					if (Math.abs(labels_style.getRotation()) == 0 && !axisConfig.isShowLabels()) {
						// labels would wrap onto several lines: widen the span
						float spacing = available_width > axisConfig.getTickStep()
								? (float) bBounds.getWidth() / labelCount * available_width
								: (float) bBounds.getWidth() / labelCount * axisConfig.getTickStep() + 3.0f;
						if (TextMetrics.measure(g, cstr, labels_style.getRotation(),
								labels_style.getFont(), new Size(spacing, Integer.MAX_VALUE), 1,
								1, labels_style.getWrapMode()).getHeight() > alphaSize.getHeight() * 2.5f) {
							alphaSize.getHeight();
							size.getHeight();
							if (available_width < axisConfig.getTickStep() * 5) {
								available_width = axisConfig.getTickStep() * 5;
							}
							textTopCollision = true;
						}
					}
					float spacing;
					// The 3 px extra applies only when the tick step sets the slot.
					if (available_width > axisConfig.getTickStep()) {
						spacing = (float) bBounds.getWidth() / labelCount * available_width;
					}
					else {
						desiredSize.setWidth((float) bBounds.getWidth() / labelCount * axisConfig.getTickStep());
						spacing = desiredSize.getWidth() + 3.0f;
					}
					desiredSize.setWidth(spacing);

					// In automatic horizontal layout without cluster overlap, the height is
					// bounded by the room below the bounds. Line spacing (rounded) and half the
					// list gap are taken off. The height stays at least 28% of the bounds height,
					// and is 0 when the bounds reach below size. Example: bottoms 500 and 440,
					// spacing 4.4, gap 10 give 60 - 4 - 5 = 51.
					if (!chartContext.isSizeLocked()
							&& chartContext.isHorizontal()
							&& !chartContext.isClusterOverlap()) {
						if (bBounds.getBottom() <= size.getBottom()) {
							desiredSize.setHeight(size.getHeight() * maximumDesiredHeight);
							MathUtil.ceil((double) (alphaSize.getWidth() * axisConfig.getLabelStyle().getLabelOffset() / 300));
							double lineSpacing = axisConfig.getLabelStyle().getLineHeight();
							int room = size.getBottom() - bBounds.getBottom() - (int) (lineSpacing + 0.5) - LabelFormatter.padding / 2;
							if (desiredSize.getHeight() > room) {
								desiredSize.setHeight(room);
								if (desiredSize.getHeight() < bBounds.getHeight() * 0.28f) {
									desiredSize.setHeight(bBounds.getHeight() * 0.28f);
								}
							}
						}
						else {
							desiredSize.setHeight(0.0f);
						}
					}
					else {
						desiredSize.setHeight(bBounds.getHeight() * maximumDesiredHeight);
					}
					if (axisConfig.isShowLabels()) {
						if (Math.abs(labels_style.getRotation()) == 0) {
							if (desiredSize.getWidth() < alphaSize.getWidth()) {
								axisConfig.setTickStep(axisConfig.getTickStep() + tempTickStep);
								continue;
							}
						}
						else if (Math.abs(labels_style.getRotation()) == 90
								&& desiredSize.getWidth() < alphaSize.getHeight()) {
							axisConfig.setTickStep(axisConfig.getTickStep() + tempTickStep);
							continue;
						}
					}
				}

				float p_tempPreWidth = 0.0f;
				float p_tempPreHeight = 0.0f;
				maxLabelWidth = 0;
				inclinedLabelEdge = 0;
				rightSafeClearance = 0;
				templeftRightSafe = 0;
				// The loop visits indices 0, step, 2*step...; the last label is measured only when
				// its index is a multiple of the step.
				for (int i = 0; i < values.size(); i = axisConfig.getTickStep() + i) {
					if (i == 0 && labelsNotMoved <= 0) {
						axisConfig.getLabelStyle()
								.setPadding((float) MathUtil.ceil((double) (alphaSize.getWidth()
										* axisConfig.getLabelStyle().getLabelOffset() / 300)));
					}

					String text;
					if (labelsNotMoved > 0 && cached_labels[i] != null) {
						text = cached_labels[i];
					}
					else {
						if (rotateLabels) {
							String borderStyle = i < categoryLabels.size()
									? ((CellState)categoryLabels.get(i)).getText() : "";
							boolean useBatchValue = i < categoryLabels.size()
									? ((CellState)categoryLabels.get(i)).isBatchValue() : false;
							if (series.isKind12Or13Or60To64()&&!axisConfig.percent) {
								text = LabelFormatter.format(chartContext.getStyle(), Double.valueOf(DataUtil.toDouble(values.get(i))*Math.pow(10,axisConfig.getLegend().getExponent())),format_code, useDateFormat,chartContext.isDate1904());
							}
							else
							    text = LabelFormatter.format(chartContext.getStyle(), values.get(i),
									borderStyle, useBatchValue, chartContext.isDate1904());
						}
						else
							text = formatCellText(axisConfig, values
									.get(i));
						cached_labels[i] = text;
					}
					float hstrWidth = 0;
					float Width = 0;
					if (labelsNotMoved <= 0) {
						hstrWidth = TextMetrics.textWidth(g, text, labels_style.getFont(), !clusterOverlap);
						Width = TextMetrics.stringSize(g, text, labels_style.getFont())
								.getWidth();
						box_dims[i][0] = hstrWidth;
						box_dims[i][1] = Width;
					}
					else {
						hstrWidth = box_dims[i][0];
						Width = box_dims[i][1];
					}
					if (hstrWidth > p_tempPreWidth)
						p_tempPreWidth = hstrWidth;
					if (Width > p_tempPreHeight)
						p_tempPreHeight = Width;

					Size inclinedStringSize = TextMetrics.measure(g, text,
							labels_style.getRotation(), labels_style.getFont(), desiredSize,
							1, 1, labels_style.getWrapMode());
					if (labels_style.getRotation() == 0) {
						float ratio = inclinedStringSize.getHeight()
								/ labels_style.getFont().getSize();
						if (ratio > 1.5f && ratio < 3.0f) {
							Size base = TextMetrics.stringSize(g, text,
									labels_style.getFont());
							if (base.getWidth() < desiredSize.getWidth()
									&& base.getWidth() >= inclinedStringSize.getWidth()) {
								inclinedStringSize.setWidth(MathUtil.round((double) base
										.getWidth()));
								inclinedStringSize.setHeight(MathUtil.round((double) base
										.getHeight()));
							}
						}
					}
					else {
						// For vertical text width and height trade places, so the single-line
						// check swaps them too.
						float ratio = inclinedStringSize.getWidth()
								/ labels_style.getFont().getSize();
						if (ratio > 1.4f && ratio < 3.0f) {
							Size base = TextMetrics.stringSize(g, text,
									labels_style.getFont());
							if (base.getWidth() < desiredSize.getHeight()
									&& base.getWidth() >= inclinedStringSize.getWidth()) {
								inclinedStringSize.setHeight(MathUtil.round((double) base
										.getWidth()));
								inclinedStringSize.setWidth(MathUtil.round((double) base
										.getHeight()));
							}
						}
					}

					if (inclinedStringSize.getWidth() > maxLabelWidth)
						maxLabelWidth = (int) inclinedStringSize.getWidth();
					if (inclinedStringSize.getHeight() > inclinedLabelEdge)
						inclinedLabelEdge = (int) inclinedStringSize.getHeight();

					// half of the first label may overhang the axis start
					if (i == 0) {
						if (vertical)
							templeftRightSafe = (int) inclinedStringSize.getHeight() / 2;
						else {
							templeftRightSafe = (int) inclinedStringSize.getWidth() / 2;
							if (textTopCollision && templeftRightSafe > bBounds.getWidth() / labelCount) {
								templeftRightSafe -= bBounds.getWidth() / labelCount;
							}
						}
					}
					// half of the last label may overhang the axis end
					if (i == values.size() - 1) {
						if (vertical)
							rightSafeClearance = (int) inclinedStringSize.getHeight() / 2;
						else {
							rightSafeClearance = (int) inclinedStringSize.getWidth() / 2;
							if (textTopCollision && rightSafeClearance > bBounds.getWidth() / labelCount) {
								rightSafeClearance -= bBounds.getWidth() / labelCount;
							}
						}
					}
				}
				groupRotation = 90;
				labelsNotMoved++;
				axisConfig.labelHeight = inclinedLabelEdge;
				axisConfig.labelWidth = maxLabelWidth;
				// Horizontal shrinking needs a manual axis layout and a share of at least 0.5, so
				// it runs at most once (0.5 to 0.4). Vertical shrinking stops above 0.3: 0.5, 0.4,
				// 0.32, 0.256.
				if (!hasAutoScales) {
					if (vertical) {
						if (desiredSize.getHeight() / inclinedLabelEdge > 2.5
								&& maximumDesiredHeight > 0.3) {
							maximumDesiredHeight = maximumDesiredHeight * 4.0f / 5.0f;
							continue;
						}
					}
					else if (desiredSize.getWidth() / maxLabelWidth > 2.0f
							&& maximumDesiredHeight >= 0.5
							&& chartContext.isSizeLocked()) {
						maximumDesiredHeight = maximumDesiredHeight * 4.0f / 5.0f;
						continue;
					}
				}
				if (!axisConfig.isShowLabels() || topCollision) {
					break;
				}
				if (vertical) {
					if (maxLabelWidth == oldMaxWidth && inclinedLabelEdge == oldMaxHeight
							|| !(inclinedLabelEdge > desiredSize.getHeight() - 5.0f)
							|| axisConfig.getTickStep() >= labelCount) {
						if (axisConfig.getTickStep() <= 1) {
							break;
						}
						axisConfig.setTickStep(axisConfig.getTickStep()
								- tempTickStep);
						if (axisConfig.getTickStep() < 1) {
							axisConfig.setTickStep(1);
						}
						topCollision = true;
						continue;
					}
					desiredSize.getHeight();
				}
				else {
					// Horizontal search also ends when wrapping is on or the label is at least
					// twice its unwrapped width.
					if (maxLabelWidth == oldMaxWidth && inclinedLabelEdge == oldMaxHeight
							|| !(maxLabelWidth > desiredSize.getWidth() - 5.0f)
							|| !(maxLabelWidth < p_tempPreWidth * 2.0f)
							|| labels_style.getWrapMode() != 0
							|| axisConfig.getTickStep() >= labelCount) {
						if (axisConfig.getTickStep() <= 1) {
							break;
						}
						axisConfig.setTickStep(axisConfig.getTickStep()
								- tempTickStep);
						if (axisConfig.getTickStep() < 1) {
							axisConfig.setTickStep(1);
						}
						topCollision = true;
						continue;
					}
					desiredSize.getWidth();
				}
				axisConfig.setTickStep(axisConfig.getTickStep() + tempTickStep);
				oldMaxWidth = maxLabelWidth;
				oldMaxHeight = inclinedLabelEdge;
			}
			// templeftRightSafe holds the first label's overhang and rightSafeClearance the last
			// one's. Their mapping to right and bottom depends on reversal.
			if (axisConfig.isReversed()) {
				bottomSafeClearance = templeftRightSafe;
			}
			else {
				bottomSafeClearance = rightSafeClearance;
				rightSafeClearance = templeftRightSafe;
			}
		}
		else {
			// Other slanted rotations use the whole axis; 255 is handled separately.
			if (labels_style.getRotation() != 255) {
				Size base_size = TextMetrics.stringSize(g, "a", labels_style.getFont());

				float spacing;
				// Only the tick step grows, until one slot is at least an "a" high, the step
				// covers all labels, or labels are hidden. These kinds take a single slot with no
				// search.
				while (true) {
					if (series.isKind12Or13Or60To64()) {
						int categoryCount = values.size() - 1;
						if (categoryCount <= 0)
							categoryCount = 1;
						Size factorSize = TextMetrics.stringSize(g, "3", labels_style.getFont());
						if (vertical) {
							spacing = bBounds.getHeight() / categoryCount
									+ factorSize.getHeight();
						}
						else {
							spacing = bBounds.getWidth() / categoryCount
									+ factorSize.getWidth();
						}
						break;
					}
					spacing = (vertical ? bBounds.getHeight() : bBounds.getWidth())
							/ labelCount
							* axisConfig.getTickStep();
					if (!axisConfig.isShowLabels()
							|| axisConfig.getTickStep() >= labelCount
							|| !(spacing < base_size.getHeight())) {
						break;
					}
					axisConfig.setTickStep(axisConfig.getTickStep() + tempTickStep);
				}
				rightSafeClearance = 0;
				bottomSafeClearance = 0;
				inclinedLabelEdge = 0;
				maxLabelWidth = 0;
				for (int i = 0; i < values.size(); i++) {

					int reverse_i = values.size() - 1 - i;
					if (vertical) {
						if (axisConfig.isReversed()) {
							if (labels_style.getRotation() > 0) {
								desiredSize.setWidth(bBounds.getWidth() * 0.5f);
								desiredSize.setHeight(bBounds.getHeight() - i * spacing - spacing / 2.0f);
							}
							else {
								desiredSize.setWidth(bBounds.getWidth() * 0.5f);
								desiredSize.setHeight(bBounds.getHeight() - reverse_i * spacing - spacing / 2.0f);
							}
						}
						else {
							if (labels_style.getRotation() <= 0) {
								desiredSize.setWidth(bBounds.getWidth() * 0.5f);
								desiredSize.setHeight(bBounds.getHeight() - i * spacing - spacing / 2.0f);
							}
							else {
								desiredSize.setWidth(bBounds.getWidth() * 0.5f);
								desiredSize.setHeight(bBounds.getHeight() - reverse_i * spacing - spacing / 2.0f);
							}
						}
					}
					else {
						if (axisConfig.isReversed() ? labels_style.getRotation() <= 0 : labels_style.getRotation() > 0) {
							desiredSize.setWidth(bBounds.getWidth() - reverse_i * spacing - spacing / 2.0f);
						}
						else {
							desiredSize.setWidth(bBounds.getWidth() - i * spacing - spacing / 2.0f);
						}
						desiredSize.setHeight(bBounds.getHeight() * 0.5f);
					}
					// Room never drops below half the bounds in either direction.
					if (desiredSize.getWidth() < bBounds.getWidth() * 0.5f) {
						desiredSize.setWidth(bBounds.getWidth() * 0.5f);
					}
					if (desiredSize.getHeight() < bBounds.getHeight() * 0.5f) {
						desiredSize.setHeight(bBounds.getHeight() * 0.5f);
					}

					// Slanted labels get twice the usual padding.
					if (i == 0) {
						Size charSize = TextMetrics.stringSize(g, "a", labels_style.getFont());
						axisConfig.getLabelStyle().setPadding((charSize.getWidth()
								* axisConfig.getLabelStyle().getLabelOffset() / 300));
						axisConfig.getLabelStyle().setPadding(axisConfig.getLabelStyle().getPadding() * 2.0f);
					}

					String cstr;
					if (rotateLabels) {
						String borderStyle = "";
						if (i < categoryLabels.size())
							borderStyle = ((CellState)categoryLabels.get(i))
									.getText();
						boolean useBatchValue = false;
						if (i < categoryLabels.size()) {
							useBatchValue = ((CellState)categoryLabels.get(i))
									.isBatchValue();
						}
						if (series.isKind12Or13Or60To64()&&!axisConfig.percent) {
							cstr = LabelFormatter.format(chartContext.getStyle(), Double.valueOf(DataUtil.toDouble(values.get(i))*Math.pow(10,axisConfig.getLegend().getExponent())),format_code, useDateFormat,chartContext.isDate1904());
						}
						else
						    cstr = LabelFormatter.format(chartContext.getStyle(), values.get(i),
								borderStyle, useBatchValue, chartContext.isDate1904());
					}
					else
						cstr = formatCellText(axisConfig, values
								.get(i));

					Size stringSize = TextMetrics.measure(g, cstr,
							labels_style.getRotation(), labels_style.getFont(), desiredSize,
							1, 1, labels_style.getWrapMode());
					if (stringSize.getWidth() > maxLabelWidth)
						maxLabelWidth = (int) stringSize.getWidth();
					if (stringSize.getHeight() > inclinedLabelEdge)
						inclinedLabelEdge = (int) stringSize.getHeight();

					int extent = vertical ? inclinedLabelEdge : maxLabelWidth;

					// slanted labels may overhang the axis ends
					switch (axisConfig.getType()) {
						case 0 :
							if (axisConfig.isReversed()) {
								if (labels_style.getRotation() > 0) {
									// base is the label's distance from the axis end, half a slot
									// further when labels sit between ticks.
									float base = reverse_i * spacing;
									if (axisConfig.isBetweenTicks())
										base += spacing / 2.0f;
									if (extent > base) {
										int newDim = (int) (extent - base);
										if (newDim > rightSafeClearance)
											rightSafeClearance = newDim;
									}
								}
								else {
									float base = i * spacing;
									if (axisConfig.isBetweenTicks())
										base += spacing / 2.0f;
									if (extent > base) {
										int newDim = (int) (extent - base);
										if (newDim > bottomSafeClearance)
											bottomSafeClearance = newDim;
									}
								}
							}
							else {
								if (labels_style.getRotation() > 0) {
									float base = i * spacing;
									if (axisConfig.isBetweenTicks())
										base += spacing / 2.0f;
									if (extent > base) {
										int newDim = (int) (extent - base);
										if (newDim > rightSafeClearance)
											rightSafeClearance = newDim;
									}
								}
								else {
									float base = reverse_i * spacing;
									if (axisConfig.isBetweenTicks())
										base += spacing / 2.0f;
									if (extent > base) {
										int newDim = (int) (extent - base);
										if (newDim > bottomSafeClearance)
											bottomSafeClearance = newDim;
									}
								}
							}
							break;
						case 1 :
							if (axisConfig.isReversed()) {
								if (labels_style.getRotation() > 0) {
									float base = reverse_i * spacing;
									if (axisConfig.isBetweenTicks())
										base += spacing / 2.0f;
									if (extent > base) {
										int newDim = (int) (extent - base);
										if (newDim > rightSafeClearance)
											rightSafeClearance = newDim;
									}
								}
								else {
									float base = i * spacing;
									if (axisConfig.isBetweenTicks())
										base += spacing / 2.0f;
									if (extent > base) {
										int newDim = (int) (extent - base);
										if (newDim > bottomSafeClearance)
											bottomSafeClearance = newDim;
									}
								}
							}
							else {
								if (labels_style.getRotation() > 0) {
									float base = i * spacing;
									if (axisConfig.isBetweenTicks())
										base += spacing / 2.0f;
									if (extent > base) {
										int newDim = (int) (extent - base);
										if (newDim > rightSafeClearance)
											rightSafeClearance = newDim;
									}
								}
								else {
									float base = reverse_i * spacing;
									if (axisConfig.isBetweenTicks())
										base += spacing / 2.0f;
									if (extent > base) {
										int newDim = (int) (extent - base);
										if (newDim > bottomSafeClearance)
											bottomSafeClearance = newDim;
									}
								}
							}
							break;
						case 3 :
							if (axisConfig.isReversed()) {
								if (labels_style.getRotation() < 0) {
									float base = reverse_i * spacing;
									if (axisConfig.isBetweenTicks())
										base += spacing / 2.0f;
									if (extent > base) {
										int newDim = (int) (extent - base);
										if (newDim > rightSafeClearance)
											rightSafeClearance = newDim;
									}
								}
								else {
									float base = i * spacing;
									if (axisConfig.isBetweenTicks())
										base += spacing / 2.0f;
									if (extent > base) {
										int newDim = (int) (extent - base);
										if (newDim > bottomSafeClearance)
											bottomSafeClearance = newDim;
									}
								}
							}
							else {
								if (labels_style.getRotation() < 0) {
									float base = i * spacing;
									if (axisConfig.isBetweenTicks())
										base += spacing / 2.0f;
									if (extent > base) {
										int newDim = (int) (extent - base);
										if (newDim > rightSafeClearance)
											rightSafeClearance = newDim;
									}
								}
								else {
									float base = reverse_i * spacing;
									if (axisConfig.isBetweenTicks())
										base += spacing / 2.0f;
									if (extent > base) {
										int newDim = (int) (extent - base);
										if (newDim > bottomSafeClearance)
											bottomSafeClearance = newDim;
									}
								}
							}
							break;
						case 2 :
							if (axisConfig.isReversed()) {
								if (labels_style.getRotation() < 0) {
									float base = reverse_i * spacing;
									if (axisConfig.isBetweenTicks())
										base += spacing / 2.0f;
									if (extent > base) {
										int newDim = (int) (extent - base);
										if (newDim > rightSafeClearance)
											rightSafeClearance = newDim;
									}
								}
								else {
									float base = i * spacing;
									if (axisConfig.isBetweenTicks())
										base += spacing / 2.0f;
									if (extent > base) {
										int newDim = (int) (extent - base);
										if (newDim > bottomSafeClearance)
											bottomSafeClearance = newDim;
									}
								}
							}
							else {
								if (labels_style.getRotation() < 0) {
									float base = i * spacing;
									if (axisConfig.isBetweenTicks())
										base += spacing / 2.0f;
									if (extent > base) {
										int newDim = (int) (extent - base);
										if (newDim > rightSafeClearance)
											rightSafeClearance = newDim;
									}
								}
								else {
									float base = reverse_i * spacing;
									if (axisConfig.isBetweenTicks())
										base += spacing / 2.0f;
									if (extent > base) {
										int newDim = (int) (extent - base);
										if (newDim > bottomSafeClearance)
											bottomSafeClearance = newDim;
									}
								}
							}
							break;
					}
				}
				axisConfig.labelWidth = maxLabelWidth;
				axisConfig.labelHeight = inclinedLabelEdge;
			}
			else {
				// rotation code 255: size from the longest label text
				Size alphaSize = TextMetrics.stringSize(g, "H", labels_style.getFont());
				String longestText = "";
				for (int i = 0; i < values.size(); i += axisConfig.getTickStep()) {
					if (i == 0) {
						axisConfig.getLabelStyle()
								.setPadding((float) MathUtil.ceil((double) (alphaSize.getWidth()
										* axisConfig.getLabelStyle().getLabelOffset() / 300)));
					}
					String text;
					if (hasAutoScales) {
						// Stacked category labels are matched by the resolved reference index
						// equal to the value taken as int. Without a match the plain cell text is
						// kept.
						if (rotateLabels && isStack) {
							String borderStyle = formatCellText(axisConfig,
									values.get(i));
							Iterator r = categoryLabels.iterator();
							while (r.hasNext()) {
								CellState category = (CellState)r.next();
								if (ListUtil.resolveIndex(category.getValue(), chartContext.isDate1904()) == DataUtil.toInt(values
										.get(i))) {
									String reference = category.getText();
									boolean useBatchValue = category.isBatchValue();
									borderStyle = LabelFormatter.format(axisConfig
											.getChartContext().getStyle(), values.get(i), reference,
											useBatchValue, chartContext.isDate1904());
									break;
								}
							}
							text = borderStyle;
						}
						else {
							text = formatCellText(axisConfig,
									values.get(i));
						}
					}
					else {
						String value = "";
						if (rotateLabels) {
							if (i < categoryLabels.size())
								value = ((CellState)categoryLabels.get(i))
										.getText();
							boolean useBatchValue = false;
							if (i < categoryLabels.size()) {
								useBatchValue = ((CellState)categoryLabels.get(i))
										.isBatchValue();
							}
							if (series.isKind12Or13Or60To64()&&!axisConfig.percent) {
								value = LabelFormatter.format(axisConfig.getChartContext().getStyle(), Double.valueOf(DataUtil.toDouble(values.get(i))*Math.pow(10,axisConfig.getLegend().getExponent())),format_code, useDateFormat,chartContext.isDate1904());
							}
							else
							    value = LabelFormatter.format(axisConfig
									.getChartContext().getStyle(), values.get(i), value,
									useBatchValue, chartContext.isDate1904());
						}
						else {
							value = formatCellText(axisConfig,
									values.get(i));
						}
						text = value;
					}
					if (text.length() > longestText.length())
						longestText = text;
				}
				maxLabelWidth = (int) alphaSize.getWidth();
				inclinedLabelEdge = (int) (longestText.length()
						* alphaSize.getHeight());
				if (inclinedLabelEdge > bBounds.getHeight() / 2)
					inclinedLabelEdge = bBounds.getHeight() / 2;
				axisConfig.labelHeight = inclinedLabelEdge;
				axisConfig.labelWidth = maxLabelWidth;
				bottomSafeClearance = 0;
				rightSafeClearance = 0;
			}
		}
		// category groups add their own rows of labels
		if (hasClusteredSeries && categoryLabels.size() > 0) {
			float full = 0;
			if (series.isKind12Or13Or60To64()) {
				int categoryCount = values.size() - 1;
				if (categoryCount <= 0)
					categoryCount = 1;
				full = (vertical ? bBounds.getHeight() : bBounds.getWidth()) / categoryCount;
			}
			else
				full = (vertical ? bBounds.getHeight() : bBounds.getWidth()) / labelCount;
			if (!vertical) {
				groupRotation = 0;
			}
			for (int i = 0; i < clusteredCategories.length; i++) {
				List cData = clusteredCategories[i];
				if (vertical) {
					// Integer division by the group's entry count, so every group must be
					// non-empty or ArithmeticException is thrown.
					desiredSize.setHeight(bBounds.getHeight() / cData.size());
					desiredSize.setWidth(bBounds.getWidth() * 0.5f);
				}
				else {
					desiredSize.setWidth(bBounds.getWidth() / cData.size());
					desiredSize.setHeight(bBounds.getHeight() * 0.5f);
				}
				Size size_of_labels = measureLabelList(
						g, cData, groupRotation, labels_style, desiredSize,
						full);
				if (vertical)
					maxLabelWidth += size_of_labels.getWidth();
				else
					inclinedLabelEdge += size_of_labels.getHeight();
			}
		}

		float labelWidth = maxLabelWidth;
		axisConfig.labelWidth = labelWidth;
		float labelHeight = inclinedLabelEdge;
		axisConfig.labelHeight = labelHeight;
		// Rotated labels reserve half their extent on both the right and the bottom.
		if (app.biff.chart.AngleMath.supportsLabelLayout(axisConfig, series)) {
			if (vertical) {
				axisConfig.marginRight = labelHeight / 2.0f;
			}
			else {
				axisConfig.marginRight = labelWidth / 2.0f;
			}
			axisConfig.marginBottom = axisConfig.marginRight;
		}
		else if (canDrawLabels(axisConfig, series)) {
			// Margins take the part of a label wider than its slot, split over both ends, plus 2.
			// Example: label 80 and slot 50 give 17.
			float tickSpace = (vertical ? bBounds.getHeight() : bBounds.getWidth()) / labelCount;
			float distToBottom = 0;
			if (vertical) {
				distToBottom = (labelHeight - tickSpace) / 2.0f;
			}
			else {
				distToBottom = (labelWidth - tickSpace) / 2.0f;
			}
			if (distToBottom > 0) {
				axisConfig.marginBottom = axisConfig.marginRight = distToBottom + 2.0f;
			}
		}
		else if (needsSpecialLayout(axisConfig, series)
				|| textTopCollision) {
			axisConfig.marginRight = rightSafeClearance;
			axisConfig.marginBottom = bottomSafeClearance;
		}
		// Largest label width and height, including group rows. axisConfig keeps the final tick
		// step, rotation, padding and margins.
		return new Size(maxLabelWidth, inclinedLabelEdge);
	}

  // ---- members from AngleMath.3.java ----
	/**
	 * The ratio parameters of measureLabelList, drawHorizontalRules and drawVerticalRules shadow
	 * this field, so those methods never read it.
	 */
	public static float tolerance = 0.01F;

	public static Size measureAxisLabels(Canvas3 canvas,
			ChartAxis config, ChartSeries series, boolean horizontal)
			throws Exception {
		if (config.isShowLabels() && config.getLabelPosition() != 3
				&& !config.getContext().getOptions().isAxisHidden()) {
			ChartContext2 context = config.getContext();
			Node2 firstPoint = series.getChildren().get(0);
			series.getChildren();
			ChartStyle labelStyle = config.getLabelStyle();
			String format = firstPoint != null ? firstPoint.getTag() : "";

			boolean displayBlanks = firstPoint != null ? firstPoint.isReady() : true;
			// The source format is used only when the style asks for it and a point format at
			// index 0 exists. Otherwise the "0%" override below has no effect.
			boolean formatExists = labelStyle.hasLinkedFormat() && firstPoint != null;
			ArrayList labels = config.tickLabels;
			int maxWidth = 0;
			int maxHeight = 0;
			if (config.isLogScale()) {
				config.scaleValue(config.getMax());
			} else {
				config.getMax();
			}

			if (config.isLogScale()) {
				config.scaleValue(config.getMin());
			} else {
				config.getMin();
			}

			double range;
			if (config.isLogScale()) {
				range = config.scaleValue(config.getMajorUnit());
			} else {
				range = config.getMajorUnit();
			}

			for (int i = 0; i < config.tickLabels.size(); ++i) {
				double labelValue = DataUtil.toDouble(labels.get(i));
				double tickValue;
				if (config.isLogScale()) {
					// On a log axis the tick values are in scaled space and are turned back into
					// data values before formatting.
					tickValue = config.powBase(labelValue);
				} else {
					tickValue = labelValue;
				}

				// Skip labels whose spacing to the neighbouring tick is far off the major unit.
				int previous = i - 1;
				if (previous > 0) {
					if (Math.abs(MathUtil.subtract(range, Math.abs(MathUtil.subtract(labelValue,
							DataUtil.toDouble(labels.get(previous)))))) / range > epsilon) {
						continue;
					}
				} else {
					int next = i + 1;
					if (next < labels.size()
							&& Math.abs(MathUtil.subtract(range, Math.abs(MathUtil.subtract(labelValue,
									DataUtil.toDouble(labels.get(next)))))) / range > epsilon) {
						continue;
					}
				}

				if (config.isPercent()) {
					format = "0%";
				}

				if (!config.isLogScale()) {
					// Only linear axes apply the display unit. For example, tick 2.5 with exponent
					// 3 is formatted as 2500.
					tickValue *= Math.pow(10.0D, (double) config.getLegend().getExponent());
				}

				Color labelColor = labelStyle.getColor();
				String labelText;
				if (formatExists) {
					labelText = LabelFormatter.format(context.getStyle(),
							Double.valueOf(tickValue), format, displayBlanks,
							context.isDate1904());
					LabelFormatter.resolveColor(Double.valueOf(tickValue),
							format, labelColor);
				} else {
					labelText = formatCellText(config, Double.valueOf(tickValue));
					LabelFormatter.resolveColor(Double.valueOf(tickValue),
							labelStyle.getFormatCode(), labelColor);
				}

				Size size = TextMetrics.measure(
						config.getContext().getCanvas(), labelText, labelStyle.getRotation(),
						labelStyle.getFont(), new Size(config.getContext().getNodeLayer().width, config.getContext().getNodeLayer().height), 1, 1);
				// Padding is added on both sides. For example, text 40 wide with padding 3
				// measures 46.
				size.setWidth(size.getWidth() + config.getRenderer().getPadding() * 2);
				if (size.getWidth() > maxWidth) {
					maxWidth = (int) size.getWidth();
				}

				if (size.getHeight() > maxHeight) {
					maxHeight = (int) size.getHeight();
				}
			}

			// Tick length counts twice and is rounded half up. For example, 3.3 gives 6.6 + 0.5,
			// truncated to 7 pixels. The extra goes on the side perpendicular to the axis.
			int main = (int) (config.getMarkerSize() * 2 + 0.5D);
			if (horizontal) {
				maxHeight += main;
			} else {
				maxWidth += main;
			}

			config.labelWidth = maxWidth;
			config.labelHeight = maxHeight;
			return new Size(maxWidth, maxHeight);
		} else {
			// When labels are hidden, labelWidth and labelHeight keep their earlier values.
			return new Size(0, 0);
		}
	}

	public static Size measureLabelList(Canvas3 canvas, List labels,
			int fontFamily, ChartStyle labelStyle, Size maxSize, double ratio) {
		ChartContext2 context = labelStyle.getOwner().getContext();
		// This widens the caller's Size by 4 on every call.
		maxSize.setWidth(maxSize.getWidth() + 4.0F);
		int maxWidth = 0;
		int maxHeight = 0;

		for (int i = 0; i < labels.size(); ++i) {
			CellState label = (CellState) labels.get(i);
			String labelText = LabelFormatter.format(context.getStyle(), label.getValue(),
					label.getFormatCode(), label.isSourceLinked(), context.isDate1904());
			int catWidth = countLeaves(label);
			Size labelMaxSize = new Size(maxSize.getWidth(), maxSize.getHeight());
			float catWidthScaled = (float) ((double) catWidth * ratio);
			float textWidth = TextMetrics.textWidth(canvas, labelText,
					labelStyle.getFont(), true);
			// The box narrows to the scaled category width only when that width is below the limit
			// and still wider than the text. For example, width 100 at ratio 0.98 gives 98; with a
			// limit of 150 and text 60 wide, the box becomes 98.
			if (catWidthScaled < labelMaxSize.getWidth() && catWidthScaled > textWidth) {
				labelMaxSize.setWidth(catWidthScaled);
			}

			Size size = TextMetrics.measure(
					canvas, labelText, fontFamily, labelStyle.getFont(),
					labelMaxSize, 1, 1, labelStyle.getWrapMode());
			if (size.getWidth() > maxWidth) {
				maxWidth = (int) size.getWidth();
			}

			if (size.getHeight() > maxHeight) {
				maxHeight = (int) size.getHeight();
			}
		}

		return new Size(maxWidth, maxHeight);
	}

	public static Segment scaleValue(double value, boolean asDate) {
		Segment date = MathUtil.toDate(value, asDate);
		return date;
	}

	public static ChartAxis selectAxis(ChartAxis config) {
		// Axis type 0 is the category axis, 2 the secondary category axis, 1 the value axis and 3
		// the secondary value axis. Any other type gives null.
		return config.getAxisType() == 0 ? config.getContext().getCrossAxis()
				: (config.getAxisType() == 2 ? config.getContext().getSecondaryCrossAxis()
						: (config.getAxisType() == 1 ? config.getContext().getValueAxis()
								: (config.getAxisType() == 3 ? config.getContext().getSecondaryValueAxis() : null)));
	}

	public static String formatValue(ChartAxis config, double value,
			int scaleIndex, int orientation, String defaultFormat,
			boolean percentage, boolean format) {
		// A scaleIndex of 15 or more leaves the value unrounded. Rounding happens before
		// fromScale, so on a log axis it applies to the scaled value.
		if (scaleIndex < 15) {
			value = MathUtil.round(value, scaleIndex);
		}

		ChartContext2 context = config.getContext();
		if (config.isLogScale()) {
			value = config.powBase(value);
		}

		if (config.isPercent()) {
			defaultFormat = "0%";
		}

		if (!config.isLogScale()) {
			value *= Math.pow(10.0D, (double) config.getLegend().getExponent());
		}

		if (percentage) {
			return LabelFormatter.format(config.getContext().getStyle(),
					Double.valueOf(value), defaultFormat, format,
					context.isDate1904());
		} else {
			return formatCellText(config, Double.valueOf(value));
		}
	}

	public static String formatCellText(ChartAxis config, Object value) {
		String cellFormat = config.getLabelStyle().getFormatCode();
		boolean isPercentage = config.getLabelStyle().isSourceLinked();
		ChartContext2 context = config.getContext();
		String unformattedString;
		// Only category axes (type 0 or 2) whose category type is 2 take the date path. Every
		// other axis goes through the general formatter.
		if (config.getAxisType() != 0 && config.getAxisType() != 2
				|| config.getCategoryType() != 2) {
			if (config.useRawText && value != null) {
				return Values.formatValue(value);
			}

			unformattedString = LabelFormatter.format(config.getContext().getStyle(),
					value, cellFormat, isPercentage, context.isDate1904());
		} else {
			Segment date = scaleValue(DataUtil.toInt(value), config.getContext().isDate1904());
			if (!"".equals(cellFormat)) {
				// The result of this call is discarded. It serves only as a test of whether the
				// format works, and if it throws, the base-unit default is used instead.
				try {
					CellFormatter.formatWithDigitPadding(config.getContext().getStyle(),
							date, cellFormat, context.isDate1904());
				} catch (Exception e) {
					if (config.getBaseUnit() == 1) {
						cellFormat = "M/d/yyyy";
					} else if (config.getBaseUnit() == 2) {
						cellFormat = "MMM-yy";
					} else {
						cellFormat = "yyyy";
					}
				}
			} else if (config.getBaseUnit() == 1) {
				cellFormat = "M/d/yyyy";
			} else if (config.getBaseUnit() == 2) {
				cellFormat = "MMM-yy";
			} else {
				cellFormat = "yyyy";
			}

			int valueClass = DataUtil.toInt(value);
			CalcEngine calc = config
					.getContext().getStyle();
			if (valueClass == 60) {
				// Serial day 60 is shown as the 29th instead of the 28th.
				unformattedString = CellFormatter.formatValue(calc,
						value, cellFormat);
				if (cellFormat.indexOf("d") >= 0 && unformattedString.indexOf("28") >= 0) {
					unformattedString = IdentifierCheck.replace(
							unformattedString, "28", "29");
				}
			} else {
				unformattedString = CellFormatter.formatWithDigitPadding(
						calc, date, cellFormat,
						context.isDate1904());
			}
		}

		return unformattedString;
	}

	public static String longestLabelText(ChartAxis config,
			ArrayList tickValues, boolean skipLabel, ArrayList seriesNames,
			ChartSeries series, ChartStyle style) {
		ChartContext2 context = config.getContext();
		String inputFormatString = series.getChildren().get(0).getTag();
		boolean blankAsZero = series.getChildren().get(0).isReady();
		// Labels are split on runs of whitespace, so the widest single word wins, not the whole
		// label. With no ticks the result is "".
		RegexPattern regEx = new RegexPattern(
				"\\s+");
		String tickValueAsText = "";
		float maxTickLabelWidth = 0.0F;

		// The loop steps by the label interval, so an interval of 2 measures ticks 0, 2, 4 and so
		// on. The interval must be positive for the loop to end.
		for (int tickValueIndex = 0; tickValueIndex < tickValues.size(); tickValueIndex += config.getTickStep()) {
			String baseLabel;
			if (skipLabel) {
				String inputLabelText;
				// seriesNames may be shorter than tickValues. Missing entries use an empty format
				// and isDate false.
				if (tickValueIndex < seriesNames.size()) {
					inputLabelText = ((CellState) seriesNames
							.get(tickValueIndex)).getFormatCode();
				} else {
					inputLabelText = "";
				}

				boolean isDate = false;
				if (tickValueIndex < seriesNames.size()) {
					isDate = ((CellState) seriesNames.get(tickValueIndex))
							.isSourceLinked();
				}

				if (!config.isLogScale()) {
					double tickValue = DataUtil.toDouble(tickValues
							.get(tickValueIndex));
					tickValue *= Math.pow(10.0D, (double) config.getLegend().getExponent());
					baseLabel = LabelFormatter.format(context.getStyle(),
							Double.valueOf(tickValue), inputFormatString,
							blankAsZero, context.isDate1904());
				} else {
					baseLabel = LabelFormatter.format(context.getStyle(),
							tickValues.get(tickValueIndex), inputLabelText,
							isDate, context.isDate1904());
				}
			} else {
				baseLabel = formatCellText(config, tickValues.get(tickValueIndex));
			}

			String[] lines = regEx.split(baseLabel);
			String longestPart = "";
			float biggestWidth = 0.0F;

			for (int lineIndex = 0; lineIndex < lines.length; ++lineIndex) {
				Size lineSize = MathUtil.toSize(
						TextMetrics.stringSize(
								context.getCanvas(), lines[lineIndex],
								style.getFont()));
				if (lineSize.getWidth() > biggestWidth) {
					biggestWidth = lineSize.getWidth();
					longestPart = lines[lineIndex];
				}
			}

			if (biggestWidth > maxTickLabelWidth) {
				maxTickLabelWidth = biggestWidth;
				tickValueAsText = longestPart;
			}
		}

		return tickValueAsText;
	}

	public static void drawGridLines(Canvas3 canvas, int extraOffset,
			ChartAxis numAxisConfig) {
		ChartContext2 context = numAxisConfig.getContext();
		Scale numScale = context.getTopEdgeRef();
		// Mark type 2 falls into the default case below and draws nothing, so with both marks at 2
		// there is nothing to draw.
		if (numAxisConfig.getMajorTickMark() == 2 && numAxisConfig.getMinorTickMark() == 2
				|| !numAxisConfig.getPrimaryAxis().isVisible()) {
			return;
		}

		Point[] axisPath = AxisBounds.getEndpoints(context);
		// A positive extraOffset draws the ticks once more, shifted to the right by that amount.
		while (true) {
			boolean majorRight;
			boolean majorLeft;
			// Mark type 0 draws both sides, 1 draws only the right, 3 draws only the left.
			switch (numAxisConfig.getMajorTickMark()) {
			case 0:
				majorRight = true;
				majorLeft = true;
				break;
			case 1:
				majorRight = true;
				majorLeft = false;
				break;
			case 3:
				majorRight = false;
				majorLeft = true;
				break;
			default:
				majorRight = false;
				majorLeft = false;
				break;
			}

			Point tick;
			Point tickEnd;
			// Without reversal, ticks start at the axis origin and move up, so pixDiff is
			// negative. Reversal starts at the far end and moves down.
			if (numAxisConfig.isReversed()) {
				tick = new Point(axisPath[0].getX(), axisPath[0].getY() - numScale.getWidth());
				tickEnd = new Point(axisPath[0].getX(), axisPath[0].getY());
			} else {
				tick = new Point(axisPath[0].getX(), axisPath[0].getY());
				tickEnd = new Point(axisPath[0].getX(), axisPath[0].getY() - numScale.getWidth());
			}

			int axisType = numAxisConfig.getBaseUnit();
			// On a date category axis the span is diffDates of max and min plus one, so both ends
			// count. Otherwise the span is max - min.
			double valDiff = numAxisConfig.getAxisType() == 0
					&& numAxisConfig.getCategoryType() == 2
							? diffDates(axisType,
									(int) numAxisConfig.getMax(),
									(int) numAxisConfig.getMin(), numAxisConfig.getContext()
											.isDate1904()) + 1
							: numAxisConfig.getMax() - numAxisConfig.getMin();

			double pixDiff = tickEnd.getY() - tick.getY();
			// This is pixels per value unit. For example, a length of 200 over a span of 50 gives
			// -4 when not reversed.
			float pixValFactor = (float) (pixDiff / valDiff);
			float x = tick.getX();
			float y = tick.getY();

			// The loop runs while y lies between the ends in either direction, or rounds to either
			// end. That way, float drift does not drop the last tick.
			while (tick.getY() <= y && y <= tickEnd.getY()
					|| tick.getY() >= y && y >= tickEnd.getY()
					|| MathUtil.round((double) y) == MathUtil.round(tick.getY())
					|| MathUtil.round((double) y) == MathUtil.round(tickEnd.getY())) {
				if (majorRight) {
					numAxisConfig.getPrimaryAxis().drawLine(x, y,
							numAxisConfig.getMarkerSize() + x, y);
				}

				if (majorLeft) {
					numAxisConfig.getPrimaryAxis().drawLine(x - numAxisConfig.getMarkerSize(), y, x, y);
				}

				// The step is the pixel distance of one major unit, measured from the axis
				// minimum.
				y += diffDates(axisType,
						shiftDate(numAxisConfig.getBaseUnit(), numAxisConfig.getMajorUnitType(),
								(int) numAxisConfig.getMajorUnit(), (int) numAxisConfig.getMin(),
								numAxisConfig.getContext().isDate1904()),
						(int) numAxisConfig.getMin(), numAxisConfig.getContext().isDate1904()) * pixValFactor;
			}

			boolean minorRight;
			boolean minorLeft;
			switch (numAxisConfig.getMinorTickMark()) {
			case 0:
				minorRight = true;
				minorLeft = true;
				break;
			case 1:
				minorRight = true;
				minorLeft = false;
				break;
			case 3:
				minorRight = false;
				minorLeft = true;
				break;
			default:
				minorRight = false;
				minorLeft = false;
				break;
			}

			float minorX = tick.getX();
			float minorY = tick.getY();

			while (tick.getY() <= minorY && minorY <= tickEnd.getY()
					|| tick.getY() >= minorY && minorY >= tickEnd.getY()
					|| MathUtil.round((double) minorY) == MathUtil.round(tick.getY())
					|| MathUtil.round((double) minorY) == MathUtil.round(tickEnd.getY())) {
				if (minorRight) {
					numAxisConfig.getPrimaryAxis().drawLine(minorX, minorY,
							numAxisConfig.getMarkerCount() + minorX, minorY);
				}

				if (minorLeft) {
					numAxisConfig.getPrimaryAxis().drawLine(minorX - numAxisConfig.getMarkerCount(), minorY,
							minorX, minorY);
				}

				minorY += diffDates(axisType,
						shiftDate(numAxisConfig.getBaseUnit(), numAxisConfig.getMinorUnitType(),
								(int) numAxisConfig.getMinorUnit(), (int) numAxisConfig.getMin(),
								numAxisConfig.getContext().isDate1904()),
						(int) numAxisConfig.getMin(), numAxisConfig.getContext().isDate1904()) * pixValFactor;
			}

			// The second pass runs at most once because extraOffset is cleared. It moves
			// axisPath[0] itself.
			if (extraOffset > 0) {
				axisPath[0].setX(axisPath[0].getX() + extraOffset);
				extraOffset = 0;
				continue;
			}

			return;
		}
	}

	public static void drawText(Canvas3 canvas, Rect textBounds, String text,
			int angle, Font font, Color color, int horizontalAlignment,
			int verticalAlignment) {
		drawTextWithStyle(canvas, textBounds, text, angle, font,
				color, horizontalAlignment, verticalAlignment, (AnchorType) null);
	}

	public static void drawTextWithStyle(Canvas3 canvas,
			Rect textBounds, String text, int angle, Font font, Color color,
			int horizontalAlignment, int verticalAlignment, AnchorType style) {
		AnchorType textStyle;
		if (style == null) {
			textStyle = new AnchorType();
		} else {
			textStyle = new AnchorType(style);
		}

		textStyle.setHorizontalAlignment(TextMetrics.toAlignment(horizontalAlignment));
		textStyle.setVerticalAlignment(TextMetrics.toAlignment(verticalAlignment));
		// This ORs the flag in and keeps the others, but the angled path replaces all flags with
		// 4096.
		textStyle.setFlags(textStyle.getFlags() | 0x800);
		GraphicsState g;
		if (Math.abs(angle) != 0) {
			if (Math.abs(angle) != 90) {
				g = canvas.save();
				// The diagonal limits the width because rotated text can span the whole box. For
				// example, a 30x40 box gives 50.
				double diagonal = Math.sqrt(Math.pow(
						(double) textBounds.getWidth(), 2.0D) + Math.pow(
						(double) textBounds.getHeight(), 2.0D));
				textStyle.setFlags(4096);
				Size textSize = canvas.measureString(text, font, (int) diagonal, textStyle);
				// The origin moves to the box center, then the canvas is rotated, and the text is
				// drawn centered on the origin. canvas.restore then undoes both steps.
				canvas.translate(textBounds.getLeft() + textBounds.getWidth()
						/ 2, textBounds.getTop() + textBounds.getHeight() / 2);
				canvas.rotate(-angle);
				Bounds lr = new Bounds(-textSize.getWidth() / 2.0F,
						-textSize.getHeight() / 2.0F, textSize.getWidth(),
						textSize.getHeight());
				canvas.drawString(text, font, new SolidPaint(
						color), lr, textStyle);
			} else {
				g = canvas.save();
				canvas.translate(textBounds.getLeft() + textBounds.getWidth()
						/ 2, textBounds.getTop() + textBounds.getHeight() / 2);
				canvas.rotate(-angle);
				// At 90 degrees, width and height swap. For example, a 40x100 box becomes a 100x40
				// layout rectangle.
				Rect lr = new Rect(-textBounds.getHeight() / 2,
						-textBounds.getWidth() / 2, textBounds.getHeight(),
						textBounds.getWidth());
				canvas.drawString(text, font, new SolidPaint(
						color), lr, textStyle);
			}

			canvas.restore(g);
		} else {
			canvas.drawString(text, font, new SolidPaint(color),
					textBounds, textStyle);
		}

	}

	/**
	 * Converts the rectangle to bounds and delegates to drawTextInRect with every other argument
	 * unchanged.
	 */
	public static void drawTextInBox(Canvas3 canvas, Rect rect, String text, int rotation, Font font, Color color,
			int lineMode, int alignment) {
		drawTextInRect(canvas, new Bounds(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight()), text, rotation,
				font, color, lineMode, alignment);
	}

	public static void drawTextInRect(Canvas3 canvas,
			Bounds bounds, String text, int angle, Font font, Color color,
			int horizontalAlignment, int verticalAlignment) {
		AnchorType textFormat = new AnchorType(
				AnchorType.getDefault());
		textFormat.setHorizontalAlignment(TextMetrics.toAlignment(horizontalAlignment));
		textFormat.setVerticalAlignment(TextMetrics.toAlignment(verticalAlignment));
		if (Math.abs(angle) != 0) {
			GraphicsState g;
			Size textSize;
			if (Math.abs(angle) != 90) {
				g = canvas.save();
				double r = Math.sqrt(Math.pow((double) bounds.getWidth(), 2.0D)
						+ Math.pow((double) bounds.getHeight(), 2.0D));
				textFormat.setFlags(4096);
				textSize = canvas.measureString(text, font, (int) r, textFormat);
				canvas.translate(bounds.getX() + bounds.getWidth() / 2.0F,
						bounds.getY() + bounds.getHeight() / 2.0F);
				canvas.rotate(-angle);
				Bounds lr = new Bounds(-textSize.getWidth() / 2.0F,
						-textSize.getHeight() / 2.0F, textSize.getWidth(),
						textSize.getHeight());
				canvas.drawString(text, font, new SolidPaint(
						color), lr, textFormat);
			} else {
				g = canvas.save();
				canvas.translate(bounds.getX() + bounds.getWidth() / 2.0F,
						bounds.getY() + bounds.getHeight() / 2.0F);
				canvas.rotate(-angle);
				Bounds lr = new Bounds(-bounds.getHeight() / 2.0F,
						-bounds.getWidth() / 2.0F, bounds.getHeight(),
						bounds.getWidth());
				// Trimming is set only for the 90-degree case of this method.
				textFormat.setTrimming(3);
				canvas.drawString(text, font, new SolidPaint(
						color), lr, textFormat);
			}

			canvas.restore(g);
		} else {
			canvas.drawString(text, font, new SolidPaint(color),
					bounds, textFormat);
		}

	}

	public static void drawRadialLabels(Canvas3 canvas, AxisSet axisSet,
			ChartAxis valueSetAxisConfig, Rect chartBounds) {
		if (MathUtil.isEmpty(chartBounds)) {
			return;
		}

		if (!valueSetAxisConfig.isShowLabels()) {
			return;
		}

		boolean drawLabels = valueSetAxisConfig.getLabelPosition() != 3;
		if (!drawLabels) {
			return;
		}

		ChartContext2 context = valueSetAxisConfig.getContext();
		ChartStyle labelStyle = valueSetAxisConfig.getLabelStyle();
		axisSet.get(0);
		ArrayList tickLabels;
		if (valueSetAxisConfig.getAxisType() == 0) {
			tickLabels = context.getItems().getFirst();
			context.getItems().getFirst().size();
		} else {
			tickLabels = context.getItems().getSecond();
			context.getItems().getSecond().size();
		}

		float offset = valueSetAxisConfig.getLabelStyle().getOffset();
		int count = axisSet.getItemList().size();
		// This is one full turn divided by the value count. For example, 8 values give 45 degrees
		// per label.
		double step = 6.283185307179586D / (double) count;
		double x0 = (double) chartBounds.getX() + chartBounds.getWidth() / 2.0D;
		double y0 = (double) chartBounds.getY() + chartBounds.getHeight() / 2.0D;
		new Point((float) x0, (float) y0);
		// Label i sits at angle pi/2 - i*step, so label 0 is at the top and later labels go
		// clockwise on screen. Angles run down to about -270 degrees, and the quadrant tests below
		// rely on that range.
		double alpha = 1.5707963267948966D;
		alpha += step;
		double r = (double) (chartBounds.getWidth() / 2);
		// Integer division thins out dense rings. With 8 values, 8/2/50 is 0, so dValues is 9 and
		// the step is ceil(0.09) = 1. With 300 values, dValues is 298 and the step is ceil(2.98) =
		// 3, so every third label is drawn.
		double dValues = (double) (count - (count / 2 / 50 - 1));
		int particularStep = (int) Math.ceil(dValues / 2.0D / 50.0D);

		for (int i = 0; i < count; i += particularStep) {
			double beta = alpha - ((double) i + 1.0D) * step;
			Color labelColor = labelStyle.getColor();
			// The size limit comes from labelWidth/labelHeight, which measureAxisLabels stores.
			// That method must run first for this limit to mean anything.
			Size maxSize = new Size(valueSetAxisConfig.labelWidth,
					valueSetAxisConfig.labelHeight);
			String labelText;
			Color color;
			if (labelStyle.hasLinkedFormat() && tickLabels.size() > 0) {
				String inputLabelText;
				if (i < tickLabels.size()) {
					inputLabelText = ((CellState) tickLabels.get(i)).getFormatCode();
				} else {
					inputLabelText = "";
				}

				boolean isDate = false;
				if (i < tickLabels.size()) {
					isDate = ((CellState) tickLabels.get(i)).isSourceLinked();
				}

				labelText = LabelFormatter.format(context.getStyle(),
						valueSetAxisConfig.tickLabels.get(i), inputLabelText,
						isDate, context.isDate1904());
				color = LabelFormatter.resolveColor(valueSetAxisConfig.tickLabels.get(i),
						inputLabelText, labelColor);
			} else {
				labelText = formatCellText(valueSetAxisConfig,
						valueSetAxisConfig.tickLabels.get(i));
				color = LabelFormatter.resolveColor(valueSetAxisConfig.tickLabels.get(i),
						labelStyle.getFormatCode(), labelColor);
			}

			Font font = labelStyle.getFont();
			int fontSize = labelStyle.getRotation();
			Size size = TextMetrics.measure(
					valueSetAxisConfig.getContext().getCanvas(), labelText, fontSize,
					font, maxSize, 1, 1,
					labelStyle.getWrapMode());
			double radius = (double) offset + r;
			double x = Math.cos(beta) * radius;
			double y = radius * Math.sin(beta);
			double degreesAngle = beta / 3.141592653589793D * 180.0D;
			// These branches shift the box so it sits outside the circle. At -90 degrees (bottom),
			// x moves by (-90+45)*w/90 = -w/2, which centers the box. Between -135 and -225
			// degrees (left side), the box ends at the ring.
			if (degreesAngle >= -135.0D && degreesAngle <= -45.0D) {
				x = (float) (x + (degreesAngle - -45.0D) * (double) size.getWidth() / 90.0D);
			} else if (degreesAngle <= -225.0D && degreesAngle >= -270.0D) {
				x = (float) (x - (degreesAngle - -315.0D) * (double) size.getWidth() / 90.0D);
			} else if (degreesAngle <= 90.0D && degreesAngle >= 45.0D) {
				x = (float) (x - (degreesAngle - 45.0D) * (double) size.getWidth() / 90.0D);
			} else if (degreesAngle <= -135.0D && degreesAngle >= -225.0D) {
				x -= (double) size.getWidth();
			}

			// The same idea applies vertically. At -180 degrees, y changes by +h/2, and since the
			// box top is y0 - y, the box is centered on the ring point.
			if (degreesAngle >= -225.0D && degreesAngle <= -135.0D) {
				y = (float) (y - (degreesAngle - -135.0D) * (double) size.getHeight() / 90.0D);
			} else if (degreesAngle >= -45.0D && degreesAngle <= 45.0D) {
				y = (float) (y + (degreesAngle + 45.0D) * (double) size.getHeight() / 90.0D);
			} else if (degreesAngle <= -225.0D && degreesAngle >= -270.0D || degreesAngle <= 90.0D
					&& degreesAngle >= 45.0D) {
				y += (double) size.getHeight();
			}

			// Screen y grows downward, so the offset is subtracted.
			Rect labelRect = new Rect((int) (x0 + x),
					(int) (y0 - y), size.getWidth(),
					size.getHeight());
			drawText(canvas, labelRect, labelText, fontSize, font,
					color, 1, 1);
		}

	}

	public static void drawHorizontalRules(Canvas3 canvas,
			Store labels, float plotLeft, float plotRight, float bottom,
			ChartAxis axisConfig, double ratio) {
		for (int i = 0; i < labels.getCount(); ++i) {
			CellState tick = (CellState) labels
					.getItem(i);
			int tickWidth = countLeaves(tick);
			// Each category advances by its scaled width before its rule is drawn, so the first
			// rule falls after the first category. Without reversal the rules move upward.
			float scaledTickWidth = (float) ((double) tickWidth * ratio);
			if (!axisConfig.isReversed()) {
				bottom -= scaledTickWidth;
			} else {
				bottom += scaledTickWidth;
			}

			axisConfig.getPrimaryAxis().drawLine(plotLeft, bottom, plotRight, bottom);
		}

	}

	public static void drawVerticalRules(Canvas3 canvas,
			Store tickLabels, float plotTop, float plotBottom, float left,
			boolean axisReversed, ChartAxis axisConfig, double ratio) {
		for (int i = 0; i < tickLabels.getCount(); ++i) {
			CellState tick = (CellState) tickLabels
					.getItem(i);
			int tickWidth = countLeaves(tick);
			// Without reversal the rules move rightward by each scaled category width.
			float scaledTickWidth = (float) ((double) tickWidth * ratio);
			if (!axisConfig.isReversed()) {
				left += scaledTickWidth;
			} else {
				left -= scaledTickWidth;
			}

			axisConfig.getPrimaryAxis().drawLine(left, plotTop, left, plotBottom);
		}

	}

  // ---- members from AngleMath.4.java ----

  /**
   * Draws the axis line, its labels and tick marks; handles linear as well as log scaling.
   */
  public static void drawAxis(final Canvas3 canvas, final ChartAxis chartAxis) throws Exception {

    if (chartAxis.getContext().getOptions().isAxisHidden()) {
      return;
    }

    final ChartContext2 chart = chartAxis.getContext();

    // The layout is refreshed before any edge height or limit is read below.
    chart.recomputeLayout();

    final Scale topAxis = chart.getTopEdgeRef();

    // Draw the axis line
    final Point zero = AxisBounds.getEndpoints(chart)[0];
    chartAxis.getPrimaryAxis().drawLine(zero.getX(), zero.getY(), zero.getX(), zero.getY() - topAxis.getHeight());

    final Point origin = AxisBounds.getEndpoints(chart)[0];

    final ChartStyle legendStyle = chartAxis.getLabelStyle();
    // This assumes at least one item with at least one center port view; only the node itself may
    // be null.
    final Node2 node = chart.getItems().get(0).getChildren().get(0);

    String labelText = node != null ? node.getTag() : "";

    // A missing node counts as ready.
    final boolean ready = node != null ? node.isReady() : true;

    boolean customStyle = legendStyle.hasLinkedFormat() && node != null;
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
      // labels is the same list as tickLabels, read by the neighbour check.
      final ArrayList labels = chartAxis.tickLabels;

      // Calculate min and max values for the label scalar
      double max = chartAxis.getMaximum();
      // On a log scale the bounds go through scaleValue so they share units with the raw tick
      // values used for positions.
      if (chartAxis.isLogScale()) {
        max = chartAxis.scaleValue(max);
      }

      double min = chartAxis.getMin();
      if (chartAxis.isLogScale()) {
        min = chartAxis.scaleValue(min);
      }

      double span = chartAxis.getMajorUnit();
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
          if (Math.abs(MathUtil.subtract(span, Math.abs(MathUtil.subtract(DataUtil.toDouble(labels.get(gridLine)), DataUtil.toDouble(labels.get(gridLine - 1)))))) / span > epsilon) {
            continue;
          }
        } else if (gridLine + 1 < labels.size()) {
          if (Math.abs(MathUtil.subtract(span, Math.abs(MathUtil.subtract(DataUtil.toDouble(labels.get(gridLine)), DataUtil.toDouble(labels.get(gridLine + 1)))))) / span > epsilon) {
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
          if (chartAxis.isPercent()) {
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
            text = LabelFormatter.formatLabel(chart.getStyle(), Double.valueOf(value), labelText, ready, chart.isDate1904());
            color = LabelFormatter.resolveColor(Double.valueOf(value), labelText, style);
          } else {
            text = formatCellText(chartAxis, Double.valueOf(value));
            color = LabelFormatter.resolveColor(Double.valueOf(value), legendStyle.getFormatCode(), style);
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
  public static void drawHorizontalMarks(final Canvas3 canvas, final ChartAxis chartAxis, final float markX, final float y) {

    if (chartAxis.getMajorTickMark() == 2) {
      return;
    }

    if (!chartAxis.getPrimaryAxis().isVisible()) {
      return;
    }

    final ChartContext2 chart = chartAxis.getContext();

    chart.getTopEdgeRef();

    boolean axisTicks = false;
    boolean gridTicks = false;

    final int tick = chartAxis.getMajorTickMark();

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
  public static void drawGridRows(final Canvas3 canvas, final ChartAxis chartAxis, final float markX, final float viewY, final float markY) {

    if (chartAxis.getMinorTickMark() == 2) {
      return;
    }

    if (!chartAxis.getPrimaryAxis().isVisible()) {
      return;
    }

    final ChartContext2 chart = chartAxis.getContext();

    chart.getTopEdgeRef();

    boolean axisTicks = false;
    boolean gridTicks = false;

    final int tick = chartAxis.getMinorTickMark();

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
    final double calc = (chartAxis.getMinorUnit() / (chartAxis.getMaximum() - chartAxis.getMin()));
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
  public static void drawSlantedGrid(final Canvas3 canvas, final ChartAxis chartAxis, int angleOffset) {
    final ChartContext2 chart = chartAxis.getContext();

    chart.getTopEdgeRef();

    // Nothing is drawn only when both the major and minor modes are 2.
    if (chartAxis.getMajorTickMark() == 2 && chartAxis.getMinorTickMark() == 2) {
      return;
    }

    if (!chartAxis.getPrimaryAxis().isVisible()) {
      return;
    }

    // Obtain points from rotated bounds
    final Point[] bounds = AxisBounds.getEndpoints(chart);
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
    int min = ((int) chartAxis.getMin());

    final int baseUnit = chartAxis.getBaseUnit();

    int intervalCount;
    {
      // With auto scale or a suspended chart, one extra interval is added. Otherwise a count of
      // zero is raised to 1, so k_x and k_y never divide by zero.
      boolean extraInterval = (chartAxis.isCrossBetween() || chart.isSuspended());
      if (extraInterval) {
        intervalCount = diffDates(baseUnit, max, min, chartAxis.getContext().isDate1904()) + 1;
      } else {
        intervalCount = diffDates(baseUnit, max, min, chartAxis.getContext().isDate1904());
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

        final int tick = chartAxis.getMajorTickMark();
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
        while (((source.getX() <= x && x <= dest.getX()) || (source.getX() >= x && x >= dest.getX())) || (MathUtil.round(x) == MathUtil.round(source.getX()))
                || (MathUtil.round(x) == MathUtil.round(dest.getX()))) {
          if (firstSide) {
            chartAxis.getPrimaryAxis().drawLine(x, y - chartAxis.getMarkerSize(), x, y);
          }
          if (secondSide) {
            chartAxis.getPrimaryAxis().drawLine(x, y, x, chartAxis.getMarkerSize() + y);
          }

          // x and y advance by the same multiple of k_x and k_y, so every tick stays on the line
          // between the end points.
          x += diffDates(baseUnit, shiftDate(chartAxis.getBaseUnit(), chartAxis.getMajorUnitType(), (int) chartAxis.getMajorUnit(), (int) chartAxis.getMin(), chartAxis.getContext().isDate1904()), (int) chartAxis.getMin(), chartAxis.getContext().isDate1904()) * k_x;
          y += diffDates(baseUnit, shiftDate(chartAxis.getBaseUnit(), chartAxis.getMajorUnitType(), (int) chartAxis.getMajorUnit(), (int) chartAxis.getMin(), chartAxis.getContext().isDate1904()), (int) chartAxis.getMin(), chartAxis.getContext().isDate1904()) * k_y;
        }

        final int minorTick = chartAxis.getMinorTickMark();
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

        while (((source.getX() <= minorX && minorX <= dest.getX()) || (source.getX() >= minorX && minorX >= dest.getX())) || (MathUtil.round(minorX) == MathUtil.round(source.getX()))
                || (MathUtil.round(minorX) == MathUtil.round(dest.getX()))) {
          if (minorFirstSide) {
            chartAxis.getPrimaryAxis().drawLine(minorX, minorY - chartAxis.getMarkerCount(), minorX, minorY);
          }
          if (minorSecondSide) {
            chartAxis.getPrimaryAxis().drawLine(minorX, minorY, minorX, chartAxis.getMarkerCount() + minorY);
          }

          // Minor steps use getOffset and getSpan where major steps use getTickSpacing and
          // getEndValue. Minor lengths use getMarkerCount.
          minorX += diffDates(baseUnit, shiftDate(chartAxis.getBaseUnit(), chartAxis.getMinorUnitType(), (int) chartAxis.getMinorUnit(), (int) chartAxis.getMin(), chartAxis.getContext().isDate1904()), (int) chartAxis.getMin(), chartAxis.getContext().isDate1904()) * k_x;
          minorY += diffDates(baseUnit, shiftDate(chartAxis.getBaseUnit(), chartAxis.getMinorUnitType(), (int) chartAxis.getMinorUnit(), (int) chartAxis.getMin(), chartAxis.getContext().isDate1904()), (int) chartAxis.getMin(), chartAxis.getContext().isDate1904()) * k_y;
        }
      } else {

        final int tick = chartAxis.getMajorTickMark();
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
        while (((source.getY() <= y && y <= dest.getY()) || (source.getY() >= y && y >= dest.getY())) || (MathUtil.round(y) == MathUtil.round(source.getY()))
                || (MathUtil.round(y) == MathUtil.round(dest.getY()))) {
          if (firstSide) {
            chartAxis.getPrimaryAxis().drawLine(x, y, chartAxis.getMarkerSize() + x, y);
          }
          if (secondSide) {
            chartAxis.getPrimaryAxis().drawLine(x - chartAxis.getMarkerSize(), y, x, y);
          }

          x += diffDates(baseUnit, shiftDate(chartAxis.getBaseUnit(), chartAxis.getMajorUnitType(), (int) chartAxis.getMajorUnit(), (int) chartAxis.getMin(), chartAxis.getContext().isDate1904()), (int) chartAxis.getMin(), chartAxis.getContext().isDate1904()) * k_x;
          y += diffDates(baseUnit, shiftDate(chartAxis.getBaseUnit(), chartAxis.getMajorUnitType(), (int) chartAxis.getMajorUnit(), (int) chartAxis.getMin(), chartAxis.getContext().isDate1904()), (int) chartAxis.getMin(), chartAxis.getContext().isDate1904()) * k_y;
        }

        final int minorTick = chartAxis.getMinorTickMark();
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

        while (((source.getY() <= minorY && minorY <= dest.getY()) || (source.getY() >= minorY && minorY >= dest.getY())) || (MathUtil.round(minorY) == MathUtil.round(source.getY()))
                || (MathUtil.round(minorY) == MathUtil.round(dest.getY()))) {
          if (minorFirstSide) {
            chartAxis.getPrimaryAxis().drawLine(minorX, minorY, chartAxis.getMarkerCount() + minorX, minorY);
          }
          if (minorSecondSide) {
            chartAxis.getPrimaryAxis().drawLine(minorX - chartAxis.getMarkerCount(), minorY, minorX, minorY);
          }

          boolean date1904 = chartAxis.getContext().isDate1904();
          minorX += diffDates(baseUnit, shiftDate(chartAxis.getBaseUnit(), chartAxis.getMinorUnitType(), (int) chartAxis.getMinorUnit(), (int) chartAxis.getMin(), date1904), (int) chartAxis.getMin(), date1904) * k_x;
          minorY += k_y * diffDates(baseUnit, shiftDate(chartAxis.getBaseUnit(), chartAxis.getMinorUnitType(), (int) chartAxis.getMinorUnit(), (int) chartAxis.getMin(), date1904), (int) chartAxis.getMin(), date1904);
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


  // ---- members from AngleMath.5.java ----
/**
 * Static helpers that draw axis tick marks and the labels beside a vertical axis line.
 */
  public static double scaleFactor = 0.98D;
  
  /**
   * Draws major ticks at gridStep intervals along the axis line, then minor ticks half a step off,
   * so minors fall between majors. When offset > 0 it draws a second pass with both points moved
   * up by offset. It changes the Y of the points it receives in place.
   */
  public static void drawDashedGrid(Canvas3 canvas, ChartAxis axis, int offset, int divisions)
  {
    ChartContext2 context = axis.getContext();
    context.getTopEdgeRef();
    // With both codes 2 neither switch below enables a side, so nothing would be drawn. Returning
    // here avoids walking the line for no output.
    if ((axis.getMajorTickMark() == 2) && (axis.getMinorTickMark() == 2) || !axis.getPrimaryAxis().isVisible()) {
      return;
    }
    // Unless the count is kept, divisions is reduced by one, so the line splits into divisions-1
    // intervals. For example 5 becomes 4, and 1 becomes 0 and is then raised back to 1.
    boolean keepCount = axis.isCrossBetween() || axis.getContext().isSuspended();
    Point[] points;
    if (axis.getType() == 4)
    {
      points = AxisBounds.getEndpoints(context);
      keepCount = true;
    }
    else
    {
      points = AxisBounds.getEndpoints(context);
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
        switch (axis.getMajorTickMark())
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
              switch (axis.getMinorTickMark())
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
                if (axis.getMajorTickMark() == 2)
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
        switch (axis.getMajorTickMark())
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
              switch (axis.getMinorTickMark())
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
                if (axis.getMajorTickMark() == 2)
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
  public static void drawAxisTicks(Canvas3 canvas, ChartAxis axis, int count, Rect rect)
    throws Exception
  {
    if (axis.getContext().getOptions().isAxisHidden()) {
      return;
    }
    if (axis.getCategoryType() == 2)
    {
      drawCategoryLabels(canvas, axis);
      return;
    }
    ChartContext2 context = axis.getContext();
    context.getTopEdgeRef();
    Point[] points = AxisBounds.getEndpoints(context);
    context.getTopEdgeRef();
    double upper;
    double lower;
    // The span runs from the cross value to the nearer end, maximum when reversed and minimum
    // otherwise.
    if (context.getTopPort().isReversed())
    {
      upper = context.getTopPort().getMaximum();
      lower = context.getTopPort().getReference();
    }
    else
    {
      upper = context.getTopPort().getReference();
      lower = context.getTopPort().getMinimum();
    }
    // distance of the crossing point from the axis start
    double ratio = (upper - lower) / (context.getTopPort().getMaximum() - context.getTopPort().getMinimum());
    double gap = context.getTopEdgeRef().getWidth();
    int crossOffset = (int)(ratio * gap);
    if (crossOffset != 0)
    {
      Canvas4 primaryAxis = axis.getPrimaryAxis();
      float startX = points[0].getX();
      float shift = crossOffset;
      primaryAxis.drawLine(startX + shift, points[0].getY(), points[0].getX() + shift, points[0].getY() - context.getTopEdgeRef().getHeight());
    }
    if (context.getDepth() >= 0) {
      axis.getPrimaryAxis().drawLine(points[0].getX(), points[0].getY(), points[0].getX(), points[0].getY() - context.getTopEdgeRef().getHeight());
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
    float slot = context.getTopEdgeRef().getHeight() / count;
    ChartStyle renderer = axis.getRenderer();
    ArrayList labels = axis.getContext().getItems().getFirst();
    boolean useCategories = renderer.hasLinkedFormat() && labels.size() > 0;
    for (int index = 0; index < count; index++)
    {
      double center = (double)(index * slot) + (double)(slot / 2.0F);
      double y;
      // Reversed axes count slots down from the top, and others count up from points[0].
      if (axis.isReversed())
      {
        double top = points[0].getY() - context.getTopEdgeRef().getHeight();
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
      if ((axis.getGridLines() != 3) && (index % axis.getTickStep() == 0) && (index < axis.tickLabels.size()))
      {
        Color baseColor = renderer.getColor();
        Color color;
        String text;
        if (!useCategories)
        {
          text = formatCellText(axis, axis.tickLabels.get(index));
          color = LabelFormatter.resolveColor(axis.tickLabels.get(index), renderer.getNumberFormat(), baseColor);
        }
        else
        {
          String categoryText;
          // When category labels run short of count, the text is empty and no format is applied.
          if (index < labels.size()) {
            categoryText = ((CellState)labels.get(index)).getText();
          } else {
            categoryText = "";
          }
          boolean hasFormat = index < labels.size() ? ((CellState)labels.get(index)).hasFormat() : false;
          text = LabelFormatter.format(context.getStyle(), axis.tickLabels.get(index), categoryText, hasFormat, context.isVisible());
          color = LabelFormatter.resolveColor(axis.tickLabels.get(index), categoryText, baseColor);
        }
        drawText(canvas, Rect.fromBounds(new Bounds(labelX, labelY, axis.marginTop, axis.marginLeft)), text, renderer.getRotation(), renderer.getFont(), color, 8, 1);
      }
    }
    drawTickMarks(canvas, axis, crossOffset, count);
    context.getTopPort().isReversed();
    ArrayList[] groups = context.getItems().getBuckets();
    // The first label of the first group is read, so groups[0] must hold at least one entry.
    if ((groups != null) && (groups.length > 0) && (labels.size() > 0) && (axis.getGridLines() != 3))
    {
      CellState first = (CellState)groups[0].get(0);
      String groupText = LabelFormatter.format(context.getStyle(), first.getValue(), first.getText(), first.hasFormat(), context.isVisible());
      TextMetrics.measure(axis.getContext().getCanvas(), groupText, 0, renderer.getFont(), new Size(rect.getWidth(), rect.getHeight()), 1, 1, renderer.getWrapMode());
      float groupY = !axis.isReversed() ? points[0].getY() : points[0].getY() - context.getTopEdgeRef().getHeight();
      // Groups sit left of the labels: one label-area width per group plus one, then labelSpacing
      // further.
      float groupX = points[0].getX() - (groups.length + 1) * labelArea - axis.getRenderer().getPadding();
      app.biff.chart.AngleMath.drawVerticalMultiLevelLabels(canvas, groups, true, axis, renderer, slot, rect, labelArea, points[0].getX(), groupX, groupY);
    }
  }

  // ---- members from AngleMath.6.java ----
/**
 * Layout helpers for category-axis labels and polygonal radar gridlines.
 */
    public static double scaleRatio = 0.98;
    public static double EPSILON = 1e-10;

    /**
     * Draws the category labels along the axis line, then the tick marks, then the multi-level
     * labels. Nothing is drawn when the bounds layer is hidden, and kind 2 is passed to
     * drawPolarLabels.
     */
    public static void drawCategoryLabels(Canvas3 canvas, ChartAxis axis, int count, Rect area, boolean compact) throws Exception {
        if (!axis.getShape().getBoundsLayer().visible) {
            return;
        }
        if (axis.getCategoryType() == 2) {
            drawAxisLabels(canvas, axis);
            return;
        }
        ChartContext2 shape = axis.getShape();
        shape.getTopEdgeRef();
        Point[] ends = AxisBounds.getEndpoints(shape);
        ChartAxis valueAxis = shape.getValueAxis();
        double max = valueAxis.getMaximum();
        double min = valueAxis.getMinimum();
        double crossValue = valueAxis.getScaledReference();
        int crossesAtDefault;
        if (valueAxis.getReference() == valueAxis.getMin()) {
            crossesAtDefault = 1;
        } else {
            crossesAtDefault = 0;
        }
        // fraction is where the crossing value sits along the value axis, from 0 to 1, measured
        // from max when that axis is reversed. Example: min 0, max 100, crossing 25 gives 0.25, or
        // 0.75 if reversed. If max equals min, the division gives NaN or an infinity.
        double fraction = (valueAxis.isReversed() ? max - crossValue : crossValue - min) / (max - min);
        double plotHeight = shape.getTopEdgeRef().getHeight();
        // The cast truncates toward zero, and NaN becomes 0. Example: fraction 0.25 on a plot 200
        // high gives a shift of 50, which is subtracted from y to move the line up.
        int shift = (int) (fraction * plotHeight);
        // Move the axis line to where the value axis crosses it.
        if (shift != 0) {
            Canvas4 line = axis.getPrimaryAxis();
            float startX = ends[0].getX();
            float startY = ends[0].getY();
            float offset = shift;
            line.drawLine(startX, startY - offset, ends[1].getX(), ends[1].getY() - offset);
        }
        // A non-negative orientation puts the line back on the unshifted end points, so the shift
        // only lasts when the orientation is negative.
        if (shape.getDepth() >= 0) {
            axis.getPrimaryAxis().drawLine(ends[0].getX(), ends[0].getY(), ends[1].getX(), ends[1].getY());
        }
        // Label position 2 moves the end points themselves, so the label slots and axisY below
        // follow the shifted line.
        if (axis.getLabelPosition() == 2) {
            Point start = ends[0];
            float startY = ends[0].getY();
            float offset = shift;
            start.setY(startY - offset);
            ends[1].setY(ends[1].getY() - offset);
        }
        shape.getItems();
        ChartStyle style = axis.getRenderer();
        ArrayList categories = shape.getItems().getFirst();
        float lineHeight = axis.getRenderer().getLineHeight();
        // Position 3 keeps just one line height. Every other position also clears the tick length
        // and the label gap.
        float labelOffset = axis.getLabelPosition() != 3 ? lineHeight + (axis.getMarkerSize() + axis.computeTickCount()) : lineHeight;
        int between;
        if (!axis.isBetweenTicks() && !shape.isSuspended()) {
            between = 0;
        } else {
            between = 1;
        }
        int intervals;
        // Between-tick labels need one slot per category. On-tick labels need count - 1 gaps, but
        // at least 1 so that a single category does not divide by zero. Example: 5 on-tick labels
        // over 400 give 4 intervals and a stepX of 100.
        if (between != 0) {
            intervals = count;
        } else {
            intervals = count - 1;
            if (intervals == 0) {
                intervals = 1;
            }
        }
        // A vertical axis would divide by zero, so it is set to pi/2 directly. Otherwise the
        // slope's absolute value keeps angle within [0, pi/2]. The pi/4 tests below treat 45
        // degrees or less as a horizontal-like axis with labels beneath it, and steeper axes get
        // side-placed boxes.
        double angle = ends[1].getX() == ends[0].getX() ? 1.5707963267948966
                : Math.atan(Math.abs((ends[0].getY() - ends[1].getY()) / (ends[1].getX() - ends[0].getX())));
        float spanX = ends[1].getX() - ends[0].getX();
        float divisor = intervals;
        float stepX = spanX / divisor;
        float stepY = (ends[1].getY() - ends[0].getY()) / divisor;
        Point anchor = Point.empty();
        // step always sets the slot position, while index picks the text. A reversed axis
        // therefore fills the same slots with the labels in the opposite order.
        for (int step = 0; step < count; step++) {
            int index;
            if (axis.isReversed()) {
                index = count - 1 - step;
            } else {
                index = step;
            }
            Color color = style.getColor();
            int labelCount = axis.tickLabels.size();
            String sourceFormat = "";
            String label;
            // Steps past the end of tickLabels still get a slot, with an empty label. When the
            // style is source-linked, a category cell supplies the number format, and a missing
            // cell means an empty format that is not linked.
            if (index < labelCount) {
                label = formatCellText(axis, axis.tickLabels.get(index));
                color = LabelFormatter.resolveColor(axis.tickLabels.get(index), style.getFormatCode(), color);
                if (style.isSourceLinked() && categories.size() > 0) {
                    if (index < categories.size()) {
                        sourceFormat = ((CellState) categories.get(index)).getFormat();
                    }
                    boolean linked = index < categories.size() ? ((CellState) categories.get(index)).isSourceLinked() : false;
                    label = LabelFormatter.formatLabel(shape.getStyle(), axis.tickLabels.get(index), sourceFormat, linked, shape.isVisible());
                    color = LabelFormatter.resolveColor(axis.tickLabels.get(index), sourceFormat, color);
                }
            } else {
                label = "";
            }
            // Only every labelInterval-th index gets a label, so labelInterval must not be 0.
            // Position 3 draws no labels here.
            if (axis.getLabelPosition() != 3 && index % axis.getTickStep() == 0) {
                Bounds bounds = new Bounds(0.0F, 0.0F, 0.0F, 0.0F);
                int angled;
                float labelTop;
                float labelWidth;
                float baseY;
                float shiftY;
                if (between != 0) {
                    if (shape.getDepth() >= 0) {
                        if (ends[0].getY() == ends[1].getY()) {
                            float originX;
                            float factor;
                            // When stepX is negative the axis runs right to left. Using step + 1
                            // makes bounds.x the left edge of the slot, so the width can stay
                            // positive.
                            if (stepX < 0.0F) {
                                originX = ends[0].getX();
                                factor = step + 1;
                            } else {
                                originX = ends[0].getX();
                                factor = step;
                            }
                            bounds.setX(originX + factor * stepX);
                            bounds.setY(ends[0].getY() + labelOffset);
                            // The box spans labelInterval slots, because the labels in between are
                            // skipped. axis.marginLeft serves as the box height here, and
                            // axis.marginTop serves as the width further on.
                            bounds.setWidth(Math.abs(axis.getTickStep() * stepX));
                            bounds.setHeight(axis.marginLeft);
                            // The anchor is the middle of the slot. Only this horizontal,
                            // between-tick case sets angled, so only it can reach
                            // drawRotatedLabel.
                            anchor.setX(stepX < 0.0F ? bounds.getX() - stepX / 2.0F : bounds.getX() + axis.getTickStep() * stepX / 2.0F);
                            anchor.setY(bounds.getY());
                            angled = 1;
                        } else {
                            if (angle <= 0.7853981633974483) {
                                float originX;
                                float factor;
                                if (stepX < 0.0F) {
                                    originX = ends[0].getX();
                                    factor = step + 1;
                                } else {
                                    originX = ends[0].getX();
                                    factor = step;
                                }
                                bounds.setX(originX + factor * stepX);
                                bounds.setY(stepY > 0.0F ? ends[0].getY() + (step + 1) * stepY : ends[0].getY() + step * stepY);
                                bounds.setWidth(Math.abs(stepX));
                                bounds.setHeight(axis.marginLeft);
                            } else {
                                bounds.setX(stepY > 0.0F ? ends[0].getX() + step * stepX : (step + 1) * stepX + ends[0].getX());
                                // The sign of stepX * stepY tells which way a steep axis leans.
                                // The box is pushed sideways by sin(angle) * labelOffset. When it
                                // goes to the left, its width is also subtracted so that its right
                                // edge ends at that offset.
                                bounds.setX(stepX * stepY <= 0.0F ? bounds.getX() + (float) Math.sin(angle) * labelOffset
                                        : bounds.getX() - (float) Math.sin(angle) * labelOffset - axis.marginTop);
                                bounds.setY(stepY > 0.0F ? ends[0].getY() + step * stepY : (step + 1) * stepY + ends[0].getY());
                                labelTop = bounds.getY() + (Math.abs(stepY) - axis.marginLeft) * (float) Math.sin(angle) / 2.0F;
                                bounds.setY(labelTop);
                                labelWidth = axis.marginTop;
                                bounds.setWidth(labelWidth);
                                bounds.setHeight(axis.marginLeft);
                            }
                            angled = 0;
                        }
                    } else {
                        // With a negative orientation, bounds is set only for a non-default
                        // crossing at label position 2, where labels sit above the line (y minus
                        // height minus offset).
                        if (shape.getDepth() < 0 && crossesAtDefault == 0 && axis.getLabelPosition() == 2) {
                            float rowTop;
                            if (ends[0].getY() == ends[1].getY()) {
                                float originX;
                                float factor;
                                if (stepX > 0.0F) {
                                    originX = ends[0].getX();
                                    factor = step;
                                } else {
                                    originX = ends[0].getX();
                                    factor = step + 1;
                                }
                                bounds.setX(originX + factor * stepX);
                                rowTop = ends[0].getY() - axis.marginLeft - labelOffset;
                                bounds.setY(rowTop);
                                labelWidth = Math.abs(stepX);
                            } else if (!(angle <= 0.7853981633974483)) {
                                bounds.setX(stepY < 0.0F ? ends[0].getX() + step * stepX : (step + 1) * stepX + ends[0].getX());
                                bounds.setX(stepX * stepY >= 0.0F ? bounds.getX() + (float) Math.sin(angle) * labelOffset
                                        : bounds.getX() - (float) Math.sin(angle) * labelOffset - axis.marginTop);
                                bounds.setY(stepY < 0.0F ? ends[0].getY() + step * stepY : (step + 1) * stepY + ends[0].getY());
                                bounds.setY(bounds.getY() - (Math.abs(stepY) - axis.marginLeft) * (float) Math.sin(angle) / 2.0F);
                                baseY = bounds.getY();
                                shiftY = axis.marginLeft;
                                labelTop = baseY - shiftY;
                                bounds.setY(labelTop);
                                labelWidth = axis.marginTop;
                            } else {
                                float originX;
                                float factor;
                                if (stepX < 0.0F) {
                                    originX = ends[0].getX();
                                    factor = step + 1;
                                } else {
                                    originX = ends[0].getX();
                                    factor = step;
                                }
                                bounds.setX(originX + factor * stepX);
                                bounds.setY(stepY < 0.0F ? ends[0].getY() + (step + 1) * stepY : step * stepY + ends[0].getY());
                                rowTop = bounds.getY() - axis.marginLeft;
                                bounds.setY(rowTop);
                                labelWidth = Math.abs(stepX);
                            }
                            bounds.setWidth(labelWidth);
                            bounds.setHeight(axis.marginLeft);
                        }
                        angled = 0;
                    }
                } else {
                    if (shape.getDepth() >= 0) {
                        float baseLine;
                        if (ends[0].getY() == ends[1].getY()) {
                            // On-tick labels are centred on the tick. Example: start 50, stepX
                            // 100, step 2 puts the tick at 250 and the box from 200 to 300.
                            bounds.setX(stepX < 0.0F ? ends[0].getX() + step * stepX + stepX / 2.0F : ends[0].getX() + step * stepX - stepX / 2.0F);
                            baseLine = ends[0].getY();
                            bounds.setY(baseLine + labelOffset);
                            bounds.setWidth(Math.abs(stepX));
                            bounds.setHeight(axis.marginLeft);
                        } else if (!(angle <= 0.7853981633974483)) {
                            float originX = ends[0].getX();
                            float factor = step;
                            bounds.setX(originX + factor * stepX);
                            bounds.setX(stepX * stepY <= 0.0F ? bounds.getX() + (float) Math.sin(angle) * labelOffset
                                    : bounds.getX() - (float) Math.sin(angle) * labelOffset - axis.marginTop);
                            baseY = ends[0].getY() + factor * stepY;
                            shiftY = axis.marginLeft / 2.0F;
                            labelTop = baseY - shiftY;
                            bounds.setY(labelTop);
                            labelWidth = axis.marginTop;
                            bounds.setWidth(labelWidth);
                            bounds.setHeight(axis.marginLeft);
                        } else {
                            float originX = ends[0].getX();
                            float factor = step;
                            bounds.setX(originX + factor * stepX - Math.abs(stepX) / 2.0F);
                            baseLine = ends[0].getY() + factor * stepY;
                            bounds.setY(baseLine + labelOffset);
                            bounds.setWidth(Math.abs(stepX));
                            bounds.setHeight(axis.marginLeft);
                        }
                    } else if (shape.getDepth() < 0 && crossesAtDefault == 0 && axis.getLabelPosition() == 2) {
                        float rowTop;
                        float cellWidth;
                        if (ends[0].getY() == ends[1].getY()) {
                            bounds.setX(stepX > 0.0F ? ends[0].getX() + step * stepX - stepX / 2.0F : ends[0].getX() + step * stepX + stepX / 2.0F);
                            rowTop = ends[0].getY() - axis.marginLeft - labelOffset;
                            bounds.setY(rowTop);
                            cellWidth = Math.abs(stepX);
                        } else if (!(angle <= 0.7853981633974483)) {
                            bounds.setX(stepY < 0.0F ? ends[0].getX() + step * stepX : step * stepX + ends[0].getX());
                            bounds.setX(stepX * stepY >= 0.0F ? bounds.getX() + (float) Math.sin(angle) * labelOffset
                                    : bounds.getX() - (float) Math.sin(angle) * labelOffset - axis.marginTop);
                            bounds.setY(ends[0].getY() + step * stepY - axis.marginLeft / 2.0F);
                            cellWidth = axis.marginTop;
                        } else {
                            float originX = ends[0].getX();
                            float factor = step;
                            bounds.setX(originX + factor * stepX - Math.abs(stepX) / 2.0F);
                            bounds.setY(ends[0].getY() + factor * stepY);
                            rowTop = bounds.getY() - (axis.marginLeft + labelOffset);
                            bounds.setY(rowTop);
                            cellWidth = Math.abs(stepX);
                        }
                        bounds.setWidth(cellWidth);
                        bounds.setHeight(axis.marginLeft);
                    }
                    angled = 0;
                }
                boolean rightToLeft = MathUtil.isRightToLeft(label);
                ArrayList lines = MathUtil.splitLines(label, style.getWrapMode(), style.getWritingMode(), false);
                // Wrapped lines at rotation 0 or ±90 go through the text box path. Other
                // rotations, and empty labels that split into no lines, fall through to the later
                // branches.
                if (lines.size() > 0 && (Math.abs(style.getRotation()) == 90 || style.getRotation() == 0)) {
                    // The saved state is restored after drawing, so the translate and rotate calls
                    // do not carry over to the next label.
                    GraphicsState state = canvas.saveState();
                    // Vertical text: rotate around the label's center and swap its width and height.
                    if (style.getRotation() != 0) {
                        float centerX = bounds.getX() + bounds.getWidth() / 2.0F;
                        float centerY = bounds.getY() + bounds.getHeight() / 2.0F;
                        bounds = new Bounds(-bounds.getHeight() / 2.0F, -bounds.getWidth() / 2.0F, bounds.getHeight(), bounds.getWidth());
                        canvas.translate(centerX, centerY);
                        canvas.rotate(-style.getRotation());
                    }
                    LabelList block = new LabelList();
                    MathUtil.fillLabels(lines, block, style.getFont(), style.getColor(), new LabelCallback());
                    CellPosition margins = new CellPosition();
                    // The text box gets a margin of 1 on each side, converted to pixels.
                    margins.setRow(LabelDrawer.toAlignment(1));
                    margins.setColumn(LabelDrawer.toAlignment(1));
                    new TextBox(bounds, margins, block, style.getFont(), rightToLeft).draw(canvas, shape.getHandler());
                    canvas.restoreState(state);
                } else if (style.getWritingMode() != 0) {
                    Size extent = LabelDrawer.measureText(canvas, label, style.getRotation(), style.getFont(), bounds.getSize(), 1, 1, style.getWritingMode());
                    TextMetrics.drawText(canvas, label, style.getFont(), color, bounds.getX(), bounds.getY(), extent.getWidth(), extent.getHeight(), style.getWritingMode(), (int) axis.getRenderer().getPadding());
                } else if (style.getRotation() != 0 && style.getRotation() != 90 && style.getRotation() != -90 && angled != 0) {
                    if (lines.size() == 0) {
                        app.biff.chart.AngleMath.drawRotatedText(canvas, label, anchor, new Size(axis.marginTop, axis.marginLeft), style.getRotation(), style.getFont(), color, axis.getSelectedIndex());
                    } else {
                        app.biff.chart.AngleMath.drawRotatedRichText(canvas, label, anchor, new Size(axis.marginTop, axis.marginLeft), style.getRotation(), style.getFont(), color, axis.getSelectedIndex(), style);
                    }
                } else {
                    int align;
                    if (style.getRotation() == 0) {
                        // For unrotated text, axis.tickCount selects the alignment code: 1 gives
                        // 9, 0 gives 0, and anything else gives 1. Rotated text always uses 1.
                        int mode = axis.tickCount;
                        if (mode == 1) {
                            align = 9;
                        } else if (mode == 0) {
                            align = 0;
                        } else {
                            align = 1;
                        }
                    } else {
                        align = 1;
                    }
                    // The height is replaced by the measured text height, so the box fits the text
                    // and not the slot's nominal height.
                    bounds.setHeight(LabelDrawer.measureText(canvas, label, style.getRotation(), style.getFont(), bounds.getSize(), 1, 1, style.getWritingMode()).getHeight());
                    drawTextWithStyle(canvas, Rect.fromBounds(bounds), label, style.getRotation(), style.getFont(), color, 1, align, AnchorType.getDefault());
                }
            }
        }
        // Tick marks get the same shift as the line, so they stay on it.
        drawTickMarks(canvas, axis, shift, count);
        ArrayList[] levels = shape.getItems().getBuckets();
        shape.getValueAxis().isReversed();
        float axisY = ends[0].getY();
        if (levels != null && levels.length > 0 && categories.size() > 0 && axis.getLabelPosition() != 3) {
            // This assumes the first level holds at least one cell. The measurement result on the
            // next line is not kept.
            CellState first = (CellState) levels[0].get(0);
            String firstLabel = LabelFormatter.formatLabel(shape.getStyle(), first.getValue(), first.getFormat(), first.isSourceLinked(), shape.isVisible());
            LabelDrawer.measureText(axis.getShape().getCanvas(), firstLabel, 0, style.getFont(), new Size(area.getWidth(), area.getHeight()), 1, 1, style.getWritingMode());
            // A reversed axis starts its multi-level labels from the other end point.
            float startX = !axis.isReversed() ? ends[0].getX() : ends[1].getX();
            // Each level below the axis is one labelOffset lower. Example: 2 levels, offset 12,
            // axisY 300 gives 336, and labelHeight is added on top of that. Multi-level labels are
            // drawn only for a horizontal axis.
            float levelY = (levels.length + 1) * labelOffset + axisY;
            float titleY = axis.labelHeight + levelY;
            if (ends[0].getY() == ends[1].getY()) {
                app.biff.chart.AngleMath.drawHorizontalMultiLevelLabels(canvas, levels, startX, titleY, labelOffset, false, axis, stepX, style, 9, axisY, area, compact);
            }
        }
    }

    /**
     * Draws radar gridlines as polygons with count corners, one polygon per major and minor step.
     * Nothing is drawn when the area is empty.
     */
    public static void drawRadialGridlines(Canvas3 canvas, ChartAxis axis, Rect area, int count) {
        if (MathUtil.isEmpty(area)) {
            return;
        }
        double sides = count;
        // Each polygon side covers 2π/count radians, so 5 categories give 72°. With a count of 0
        // the sector is infinite, but then no side loop runs.
        double sector = 6.283185307179586 / sides;
        double left = area.getX();
        double width = area.getWidth();
        double centerX = left + width / 2.0;
        double top = area.getY();
        double height = area.getHeight();
        double centerY = top + height / 2.0;
        new Point((float) centerX, (float) centerY);
        // The radius comes from the width only, so a non-square area gets rings sized by its
        // width.
        double radius = area.getWidth() / 2;
        // With a fixed scale on the value axis, the raw min, max and unit fields are used. A
        // logarithmic axis maps each of them through toLogValue, so the rings are evenly spaced in
        // log space.
        if (axis.getShape().fixedScale && axis == axis.getShape().getValueAxis()) {
            double upper;
            if (axis.isLogarithmic()) {
                upper = axis.toLogValue(axis.offset);
            } else {
                upper = axis.offset;
            }
            double lower;
            if (axis.isLogarithmic()) {
                lower = axis.toLogValue(axis.scaleFactor);
            } else {
                lower = axis.scaleFactor;
            }
            boolean logarithmic = axis.isLogarithmic();
            double majorStep = axis.spacing;
            if (logarithmic) {
                majorStep = axis.toLogValue(majorStep);
            }
            double minorStep;
            if (axis.isLogarithmic()) {
                minorStep = axis.toLogValue(axis.minDistance);
            } else {
                minorStep = axis.minDistance;
            }
            // A step that is not positive draws nothing, which also keeps the loop from never
            // ending.
            if (majorStep > 0.0) {
                // Rings run from lower + step up to upper inclusive, and no ring is drawn at the
                // centre. preciseAdd keeps the accumulated error low, so the ring at upper is not
                // lost. Example: 0 to 100 with step 25 and radius 80 gives rings of 20, 40, 60 and
                // 80. If upper equals lower, no ring is drawn.
                for (double value = lower + majorStep; value <= upper; value = MathUtil.preciseAdd(value, majorStep)) {
                    double distance = Math.abs(value - lower);
                    double ringRadius = distance * radius / (upper - lower);
                    Point previous = Point.empty();
                    // Corners start at the top (pi/2) and go clockwise on screen, because theta
                    // decreases and dy is subtracted from centerY.
                    double theta = 1.5707963267948966;
                    for (int side = 0; side < count; side++) {
                        // theta still advances when the gridlines are hidden, so the corner angles
                        // stay in step.
                        if (axis.getAuxAxis().isVisible()) {
                            double dx = Math.cos(theta) * ringRadius;
                            double dy = Math.sin(theta) * ringRadius;
                            Point current = new Point((float) (centerX + dx), (float) (centerY - dy));
                            // The first side starts from the polygon's last corner.
                            if (side == 0) {
                                // Side 0 has no earlier corner, so previous starts at the angle
                                // theta + sector. That is the same corner the last side reaches
                                // (pi/2 - (count-1)*sector differs from it by a full turn), so the
                                // last segment closes the polygon.
                                double lastTheta = theta + sector;
                                double lastX = Math.cos(lastTheta) * ringRadius + centerX;
                                double lastY = centerY - Math.sin(lastTheta) * ringRadius;
                                previous = new Point((float) lastX, (float) lastY);
                            }
                            // A segment is drawn only when its ends differ by more than one pixel
                            // in x or y. If it is skipped, previous is not advanced, so the short
                            // piece merges into the next segment instead of being lost.
                            if (Math.abs(current.getX() - previous.getX()) > 1.0F || Math.abs(current.getY() - previous.getY()) > 1.0F) {
                                axis.getAuxAxis().drawLine(current, previous);
                                previous = current;
                            }
                        }
                        theta -= sector;
                    }
                }
            }
            if (minorStep > 0.0) {
                for (double value = lower + minorStep; value <= upper; value = MathUtil.preciseAdd(value, minorStep)) {
                    double distance = Math.abs(value - lower);
                    double ringRadius = radius * distance / (upper - lower);
                    Point previous = Point.empty();
                    double theta = 1.5707963267948966;
                    for (int side = 0; side < count; side++) {
                        if (axis.getOverlayAxis().isVisible()) {
                            double x = Math.cos(theta) * ringRadius + centerX;
                            double dy = Math.sin(theta) * ringRadius;
                            Point current = new Point((float) x, (float) (centerY - dy));
                            if (side == 0) {
                                double lastTheta = theta + sector;
                                double lastX = Math.cos(lastTheta) * ringRadius + centerX;
                                double lastY = centerY - Math.sin(lastTheta) * ringRadius;
                                previous = new Point((float) lastX, (float) lastY);
                            }
                            if (Math.abs(current.getX() - previous.getX()) > 1.0F || Math.abs(current.getY() - previous.getY()) > 1.0F) {
                                axis.getOverlayAxis().drawLine(current, previous);
                                previous = current;
                            }
                        }
                        theta -= sector;
                    }
                }
            }
        } else {
            double upper = axis.getMaximum();
            double lower = axis.getMinimum();
            double majorStep = axis.getMajorUnit();
            double minorStep = axis.getMinorUnit();
            if (majorStep > 0.0) {
                for (double value = lower + majorStep; value <= upper; value = MathUtil.preciseAdd(value, majorStep)) {
                    double distance = Math.abs(value - lower);
                    double ringRadius = distance * radius / (upper - lower);
                    Point previous = Point.empty();
                    double theta = 1.5707963267948966;
                    for (int side = 0; side < count; side++) {
                        if (axis.getAuxAxis().isVisible()) {
                            double dx = Math.cos(theta) * ringRadius;
                            double dy = Math.sin(theta) * ringRadius;
                            Point current = new Point((float) (centerX + dx), (float) (centerY - dy));
                            if (side == 0) {
                                double lastTheta = theta + sector;
                                double lastX = Math.cos(lastTheta) * ringRadius + centerX;
                                double lastY = centerY - Math.sin(lastTheta) * ringRadius;
                                previous = new Point((float) lastX, (float) lastY);
                            }
                            if (Math.abs(current.getX() - previous.getX()) > 1.0F || Math.abs(current.getY() - previous.getY()) > 1.0F) {
                                axis.getAuxAxis().drawLine(current, previous);
                                previous = current;
                            }
                        }
                        theta -= sector;
                    }
                }
            }
            if (minorStep > 0.0) {
                for (double value = lower + minorStep; value <= upper; value = MathUtil.preciseAdd(value, minorStep)) {
                    double distance = Math.abs(value - lower);
                    double ringRadius = radius * distance / (upper - lower);
                    Point previous = Point.empty();
                    double theta = 1.5707963267948966;
                    for (int side = 0; side < count; side++) {
                        if (axis.getOverlayAxis().isVisible()) {
                            double x = Math.cos(theta) * ringRadius + centerX;
                            double dy = Math.sin(theta) * ringRadius;
                            Point current = new Point((float) x, (float) (centerY - dy));
                            if (side == 0) {
                                double lastTheta = theta + sector;
                                double lastX = Math.cos(lastTheta) * ringRadius + centerX;
                                double lastY = centerY - Math.sin(lastTheta) * ringRadius;
                                previous = new Point((float) lastX, (float) lastY);
                            }
                            if (Math.abs(current.getX() - previous.getX()) > 1.0F || Math.abs(current.getY() - previous.getY()) > 1.0F) {
                                axis.getOverlayAxis().drawLine(current, previous);
                                previous = current;
                            }
                        }
                        theta -= sector;
                    }
                }
            }
        }
    }

  // ---- members from AngleMath.7.java ----
	
	public static void drawDataSeries(Canvas3 g, ChartAxis axis, Rect gridBounds, boolean inverted, ChartSeries drawing) {
		if (MathUtil.isEmpty(gridBounds))
			return;
		
		if (!axis.getAuxAxis().isVisible() && !axis.getOverlayAxis().isVisible())
			return;
		
		double startValue=0;
		double endValue=0;
		double startVal;
		double step=0;
		
		int len;
		
		// len is the height when inverted matches whether the type is 0 or 2, since the axis then
		// runs vertically; otherwise it is the width.
		if ((inverted)
				? (axis.getType() == 0 || axis.getType() == 2)
				: (axis.getType() != 0 && axis.getType() != 2))
			len = gridBounds.getHeight();
		else
			len = gridBounds.getWidth();
		
		boolean dateAxis= axis.getCategoryType()==2 &&
				(axis.getType() == 0 || axis.getType() == 2) ? true : false;
		// Date handling is turned off for these drawing kinds, which are also mapped linearly
		// below.
		if(drawing.isKind12Or13Or60To64())
			dateAxis=false;
		
		if (axis.isLogScale()) {
			startVal = axis.scaleValue(axis.getMax());
		} else {
			startVal = axis.getMax();
		}
		if (axis.isLogScale()) {
			step = axis.scaleValue(axis.getMajorUnit());
		} else {
			step = axis.getMajorUnit();
		}
		double scale=0;
		
		// Value axes and these drawing kinds map linearly. startValue takes the axis end value and
		// endValue its start value, so the loops below walk from getEndValue() up to startVal.
		// Example: start 100, end 0 and len 400 give scale 4 px per unit.
		if (drawing.isKind12Or13Or60To64() ||
				(axis.getType() != 0 && axis.getType() != 2)) {
			if (axis.isLogScale()) {
				endValue = axis.scaleValue(axis.getMax());
			} else {
				endValue = axis.getMax();
			}
			if (axis.isLogScale()) {
				startValue = axis.scaleValue(axis.getMin());
			} else {
				startValue = axis.getMin();
			}
			scale = len / (endValue - startValue);
		} else { 
			// Category and date bounds are truncated to whole numbers before the span is measured.
			double dStart= (int)axis.getMax();
			startValue = (int)axis.getMin();
			int diff=0;
			
			boolean crossBetween= axis.getContext().getLeftPort().isCrossBetween();
			
			if (dateAxis) {
				if (crossBetween || axis.getContext().isSuspended()) {
					// In date mode the span is counted with diffDates, honouring skipped weekends.
					// The +1 and the one-unit shiftDate play the same role as the +1 in the plain
					// category case.
					diff = diffDates(axis.getBaseUnit(),(int)dStart,(int)startValue,axis.getContext().isDate1904());
					diff++;					
					startVal = shiftDate(axis.getBaseUnit(), axis.getMajorUnitType(), 1,(int)startVal, axis.getContext().isDate1904());
				} else {
					diff=diffDates(axis.getBaseUnit(),(int)dStart,(int)startValue, axis.getContext().isDate1904());
					// A zero span is forced to 1 so scale stays finite when both bounds fall on
					// the same whole value.
					if (diff == 0)
						diff = 1;
				}
			} else {
				if (crossBetween || axis.getContext().isSuspended()) {
					// The +1 gives the last category its own slot, and startVal is raised to
					// match, so one more line is drawn at the far edge. Example: start 10 and end
					// 1 give diff 10 instead of 9.
					diff=(int)dStart-(int)startValue+1;
					startVal += 1;
				} else {
					diff=(int)dStart-(int)startValue;
					// A zero span is forced to 1 so scale stays finite when both bounds fall on
					// the same whole value.
					if (diff == 0)
						diff = 1;
				}
			}
			scale = len / (double) (diff);
		}
			
		// major values
		{
			if (axis.getAuxAxis().isVisible() && step > 0) {
				int majorExp = MathUtil.orderOfMagnitude(step);
				// curr and startVal pass through alignToStep with the same exponent, so the loop
				// test compares values rounded alike.
				double curr = MathUtil.alignToStep(startValue, majorExp);
				startVal = MathUtil.alignToStep(startVal, majorExp);
				double index = startValue;

				for (int i = 1; curr <= startVal;) {
					double val=0;

					if(dateAxis ) {
						val = diffDates(axis.getBaseUnit(), 
								(int)index, (int)startValue, axis.getContext().isDate1904());
						val *= scale;
					} else {
						val = scale * (index - startValue);
					}
					
					// When the label text style is hidden, the lines at the first and last bound
					// are left out. Inner lines are drawn either way.
					if (!axis.getContext().getOptions().isAxisHidden()
					 || (curr != startValue && curr != startVal))
					{
						if (inverted) {
							if (axis.getType() == 0 || axis.getType() == 2) {
								if (axis.isReversed()) {
									axis.getAuxAxis().drawLine(
											(float) gridBounds.getLeft(),
											(float) (gridBounds.getTop() + val),
											(float) gridBounds.getRight(),
											(float) (gridBounds.getTop() + val));
								} else {
									axis.getAuxAxis().drawLine(
											(float) gridBounds.getLeft(),
											(float) (gridBounds.getBottom() - val),
											(float) gridBounds.getRight(),
											(float) (gridBounds.getBottom() - val));
								}
							} else {
								if (axis.isReversed()) {
									axis.getAuxAxis().drawLine(
											(float) (gridBounds.getRight()-val),
											(float) gridBounds.getTop(),
											(float) (gridBounds.getRight()- val),
											(float) gridBounds.getBottom());
								} else {
									axis.getAuxAxis().drawLine(
											(float) (gridBounds.getLeft() + val),
											(float) gridBounds.getTop(),
											(float) (gridBounds.getLeft() + val),
											(float) gridBounds.getBottom());
								}
							}

						} else {
							if (axis.getType() == 0 || axis.getType() == 2) {
								if (axis.isReversed()) {
									axis.getAuxAxis().drawLine(
											(float) (gridBounds.getRight() - val),
											(float) gridBounds.getTop(),
											(float) (gridBounds.getRight() - val),
											(float) gridBounds.getBottom());
								} else {
									axis.getAuxAxis().drawLine(
											(float) (gridBounds.getLeft()+ val),
											(float) gridBounds.getTop(),
											(float) (gridBounds.getLeft() + val),
											(float) gridBounds.getBottom());
								}
							} else {
								if (axis.isReversed()) {
									axis.getAuxAxis().drawLine(
											(float) gridBounds.getLeft(),
											(float) (gridBounds.getTop() + val),
											(float) gridBounds.getRight(),
											(float) (gridBounds.getTop() + val));
								} else {
									axis.getAuxAxis().drawLine(
											(float) gridBounds.getLeft(),
											(float) (gridBounds.getBottom() - val),
											(float) gridBounds.getRight(),
											(float) (gridBounds.getBottom() - val));
								}
							}
						}
					}
					

					if(dateAxis)
					{
						index = shiftDate(axis.getBaseUnit(), axis.getMajorUnitType(), (int)step,(int)index,axis.getContext().isDate1904());
						curr=MathUtil.alignToStep(index, majorExp);
					} else if (!drawing.isKind12Or13Or60To64() && 
							(axis.getType() == 0 || axis.getType() == 2)){
						double increment=axis.getGridStep()*step;
						index += increment;
						curr=MathUtil.alignToStep(index, majorExp);
					} else {
						// The position is recomputed from i rather than summed, so rounding error
						// does not build up over many steps.
						index = step * i + startValue;
						curr = MathUtil.alignToStep(index, majorExp);
					}
					i++;
				}
			}
		}
		// minor values
		if (!axis.isLogScale()) {
			double minorStep = axis.getMinorUnit();
			if (axis.getOverlayAxis().isVisible() && minorStep > 0) {
				int majorExp = 0;
				if(dateAxis)
				{
					// majorExp is reused here as the length of one major step in date units. It is
					// found by shifting startValue one major step and measuring the gap back with
					// diffDates. Minor lines whose offset divides evenly by it lie on a major
					// line.
					int delta = shiftDate(axis.getBaseUnit(), axis.getMajorUnitType(), (int)step,(int)startValue,axis.getContext().isDate1904());
					delta = diffDates(axis.getBaseUnit(), delta,(int)startValue,axis.getContext().isDate1904());
					majorExp=delta;
				}
				
				double curr = startValue;
				double index=startValue;
				// startVal is the bound left by the major block, which has already aligned it when
				// major lines were drawn.
				while (curr<=startVal) {
					double val=0;
					// minor lines falling on a visible major line are skipped
					boolean onMajor;

					if(dateAxis)
					{
						int diff=diffDates(axis.getBaseUnit(), (int)curr,(int)startValue,axis.getContext().isDate1904());
						val = diff;
						val *=scale;
						onMajor = diff % majorExp == 0 && axis.getAuxAxis().isVisible();
					} else {
						val = curr - startValue;
						val *= scale;
						onMajor = MathUtil.distance(curr, startValue) % step == 0 && axis.getAuxAxis().isVisible();
					}
					
					if ((!axis.getContext().getOptions().isAxisHidden()
							 || (curr != startValue && curr != startVal)) && !onMajor)
					{
						if (inverted) {
							if (axis.getType() == 0 || axis.getType() == 2) {
								if (axis.isReversed()) {
									axis.getOverlayAxis().drawLine(
									(float) gridBounds.getLeft(),
									(float) (gridBounds.getTop() + val),
									(float) gridBounds.getRight(),
									(float) (gridBounds.getTop() + val));
								} else {
									axis.getOverlayAxis().drawLine(
									(float) gridBounds.getLeft(),
									(float) (gridBounds.getBottom() - val),
									(float) gridBounds.getRight(),
									(float) (gridBounds.getBottom() - val));
								}
							} else {
								if (axis.isReversed()) {
									axis.getOverlayAxis().drawLine(
									(float) (gridBounds.getRight() - val),
									(float) gridBounds.getTop(),
									(float) (gridBounds.getRight() - val),
									(float) gridBounds.getBottom());
								} else {
									axis.getOverlayAxis().drawLine(
									(float) (gridBounds.getLeft() + val),
									(float) gridBounds.getTop(),
									(float) (gridBounds.getLeft() + val),
									(float) gridBounds.getBottom());
								}
							}
						} else {
							if (axis.getType() == 0 || axis.getType() == 2) {
								if (axis.isReversed()) {
									axis.getOverlayAxis().drawLine(
									(float) (gridBounds.getRight() - val),
									(float) gridBounds.getTop(),
									(float) (gridBounds.getRight() - val),
									(float) gridBounds.getBottom());
								} else {
									axis.getOverlayAxis().drawLine(
									(float) (gridBounds.getLeft() + val),
									(float) gridBounds.getTop(),
									(float) (gridBounds.getLeft() + val),
									(float) gridBounds.getBottom());
								}
							} else {
								if (axis.isReversed()) {
									axis.getOverlayAxis().drawLine(
									(float) gridBounds.getLeft(),
									(float) (gridBounds.getTop() + val),
									(float) gridBounds.getRight(),
									(float) (gridBounds.getTop() + val));
								} else {
									axis.getOverlayAxis().drawLine(
									(float) gridBounds.getLeft(),
									(float) (gridBounds.getBottom() - val),
									(float) gridBounds.getRight(),
									(float) (gridBounds.getBottom() - val));
								}
							}
						}
					}
					
					if(dateAxis)
					{
						// Minor date steps use getDateUnitEnd(), not the unit of the major steps.
						curr = shiftDate(axis.getBaseUnit(), axis.getMinorUnitType(), (int)minorStep,(int)curr,axis.getContext().isDate1904());
					} else if (!drawing.isKind12Or13Or60To64() && 
							(axis.getType() == 0 || axis.getType() == 2)){
						double increment=axis.getGridStep()*minorStep;
						index += increment;
						curr=index;
					} else {
						curr = MathUtil.sum(curr, minorStep);
						index=curr;
					}
				}
			}
		} else {
			if (axis.getOverlayAxis().isVisible()) {
				if (!axis.isReversed()) {
					// Each pair of neighbouring tick labels bounds one interval, and minor lines
					// fall at multiples of minorGap strictly inside it. The 0.4 and 0.5 step margins
					// keep the bounds themselves out even when val drifts. Example: bounds 10 and
					// 100 with 10 divisions give minorGap 10 and lines at 20 through 90. Unreversed
					// axes walk the pairs from the last label down.
					for (int i = axis.tickLabels.size() - 2; i >= 0; i--) {
						double aStart = axis.powBase(DataUtil.toNumber(axis.tickLabels
								.get(i + 1)));
						double aEnd = axis.powBase(DataUtil.toNumber(axis.tickLabels.get(i)));
						double minorGap = aEnd / axis.getDivisions();

						for (double val = minorGap; val < aEnd - minorGap * 0.5; val += minorGap) {
							if (val > (aStart + minorGap * 0.4)) {
								// Positions are placed linearly in scaled space between
								// getMinimum() and getMaximum().
								double coord = (axis .scaleValue(val) - axis.getMinimum())
										* len / (axis.getMaximum() - axis.getMinimum());

								// This branch picks vertical lines from inverted or
								// isHorizontal(), unlike the type test used for linear axes.
								if (inverted || axis.isHorizontal()) {
									axis.getOverlayAxis().drawLine(
											(float) (gridBounds.getLeft() + coord),
											(float) gridBounds.getTop(),
											(float) (gridBounds.getLeft() + coord),
											(float) gridBounds.getBottom());
								} else {
									axis.getOverlayAxis().drawLine(
											(float) gridBounds.getLeft(),
											(float) (gridBounds.getBottom() - coord),
											(float) gridBounds.getRight(),
											(float) (gridBounds.getBottom() - coord));
								}
							}
						}
					}

				} else {
					// Reversed axes walk the pairs forward and measure from the right or top edge.
					for (int i = 0; i < (axis.tickLabels.size() - 1); i++) {
						double aStart = axis.powBase(DataUtil.toNumber(axis.tickLabels
								.get(i + 1)));
						double aEnd = axis.powBase(DataUtil.toNumber(axis.tickLabels.get(i)));
						double minorGap = aEnd / axis.getDivisions();

						for (double val = minorGap; val < aEnd - minorGap * 0.5; val += minorGap) {
							if (val > (aStart + minorGap * 0.4)) {
								double coord = (axis .scaleValue(val) - axis.getMinimum())
										* len / (axis.getMaximum() - axis.getMinimum());

								if (inverted || axis.isHorizontal()) {
									axis.getOverlayAxis().drawLine(
											(float) (gridBounds.getRight() - coord),
											(float) gridBounds.getTop(),
											(float) (gridBounds.getRight() - coord),
											(float) gridBounds.getBottom());
								} else {
									axis.getOverlayAxis().drawLine(
											(float) gridBounds.getLeft(),
											(float) (gridBounds.getTop() + coord),
											(float) gridBounds.getRight(),
											(float) (gridBounds.getTop() + coord));
								}
							}
						}
					}

				}
			}

		}
	}
	
	public static void drawHorizontalTicks(Canvas3 g, ChartAxis axis,
	boolean inverted, float x, float y) {
		
		ChartAxis otherAxis = selectAxis(axis);
		boolean inside = false;
		boolean outside = false;
		// mode 0 marks both sides; unknown modes mark nothing
		switch (axis.getMajorTickMark()) {
		case 0:
			outside = true;
			inside = true;
			break;
		// Modes 3 and 1 mirror each other. With the other axis not yet updated, mode 3 marks
		// inside only when inverted and outside otherwise; once it is updated, the sides swap.
		case 3:
			if (!otherAxis.wasUpdated) {
				inside = inverted;
				outside = !inverted;
			} else {
				if (inverted)
					outside = true;
				else
					inside = true;
			}
			break;
		case 1:
			if (!otherAxis.wasUpdated) {
				inside = !inverted;
				outside = inverted;
			} else {
				if (inverted)
					inside = true;
				else
					outside = true;
			}
			break;
		default:
			break;
		}
		// Inside marks extend right of x and outside marks left, each getMarkerSize() long.
		if (inside) {
			axis.getPrimaryAxis().drawLine(x, y, x+ axis.getMarkerSize(), y);
		}
		if (outside) {
			axis.getPrimaryAxis().drawLine(x - axis.getMarkerSize(), y, x, y);
		}
	}

	public static void drawHorizontalGrid(Canvas3 g, ChartAxis axis,
			boolean inverted, float x, float y1, float y2) {

		// Mode 2 draws no marks, so the step loop is skipped entirely.
		if (axis.getMinorTickMark() == 2)
			return;

		ChartAxis otherAxis = selectAxis(axis);
		boolean inside = false;
		boolean outside =false;
		switch (axis.getMinorTickMark()) {

		case 0:
			inside = true;
			outside = true;
			break;
		case 3:
			if (!otherAxis.wasUpdated) {
				inside = inverted;
				outside = !inverted;
			} else {
				if (inverted) {
					outside = true;
				} else {
					inside = true;
				}
			}
			break;
		case 1:
			if (!otherAxis.wasUpdated) {
				inside = !inverted;
				outside = inverted;
			} else {
				if (inverted) {
					inside = true;
				} else {
					outside = true;
				}
			}
			break;
		default:
			break;
		}

		// coord is one minor step in pixels: the step's share of the value span times the pixel
		// span. Example: minor step 5 over 100 to 0 across 200 px gives 10 px.
		double val = axis.getMinorUnit()
				/ (axis.getMax() - axis.getMin());
		float coord = (float) (val * (y2 - y1));
		float pos;

		// Unreversed marks start at y2 and move up; reversed marks start at y1 and move down.
		if (!axis.isReversed()) {
			coord = -coord;
			pos = y2;
		} else {
			pos = y1;
		}

		// The first mark is always drawn, and stepping stops once pos leaves y1 to y2.
		do {
			if (inside)
				axis.getPrimaryAxis().drawLine(x, pos, x + axis.getMarkerCount(),
						pos);
			if (outside)
				axis.getPrimaryAxis().drawLine(x - axis.getMarkerCount(), pos,
						x, pos);
			pos += coord;

		} while ((y1 <= pos && pos <= y2));
	}
	
	public static void drawGridLines(Canvas3 g, ChartAxis axis,
			boolean inverted, float x, float y1, float y2, double aStart, double aEnd) {

		if (axis.getMinorTickMark() == 2)
			return;

		ChartAxis otherAxis = selectAxis(axis);
		boolean inside = false;
		boolean outside =false;
		switch (axis.getMinorTickMark()) {

		case 0:
			inside = true;
			outside = true;
			break;
		case 3:
			if (!otherAxis.wasUpdated) {
				inside = inverted;
				outside = !inverted;
			} else {
				if (inverted) {
					outside = true;
				} else {
					inside = true;
				}
			}
			break;
		case 1:
			if (!otherAxis.wasUpdated) {
				inside = !inverted;
				outside = inverted;
			} else {
				if (inverted) {
					inside = true;
				} else {
					outside = true;
				}
			}
			break;
		default:
			break;
		}
		
		// physStart comes from aEnd and physEnd from aStart. The minor positions use the same
		// margins as the logarithmic branch of drawDataSeries.
		double physStart=axis.powBase(aEnd);
		double physEnd=axis.powBase(aStart);
		double step=physEnd/axis.getDivisions();
		double pos;
		
		if (!axis.isReversed()) {
			for (double i=step; i < physEnd-0.5*step; i+=step) {
				double realValue=physStart +0.4*step;
				if(i >realValue) {
					pos=axis.scaleValue(i)-axis.getMinimum();
					pos *= (y2-y1);
					pos /= (axis.getMaximum() - axis.getMinimum());
					// Unreversed positions are measured up from y2, reversed ones down from y1.
					pos = y2-pos;
				} else {
					continue;
				}
				float y=(float)pos;
				
			   if(inside) {
				   axis.getPrimaryAxis().drawLine(x, y, x + axis.getMarkerCount(), y);
			   }
			   if(outside){
					axis.getPrimaryAxis().drawLine(x - axis.getMarkerCount(), y, x, y);
			   }
			}
		} else {
			for (double i=step; i < physEnd-0.5*step; i+=step) {
				double realValue=physStart +0.4*step;
				if(i >realValue) {
					pos=axis.scaleValue(i)-axis.getMinimum();
					pos *= (y2-y1);
					pos /= (axis.getMaximum() - axis.getMinimum());
					pos = y1+pos;
				} else {
					continue;
				}
				float y=(float)pos;
				
			   if(inside) {
				   axis.getPrimaryAxis().drawLine(x, y, x + axis.getMarkerCount(), y);
			   }
			   if(outside){
					axis.getPrimaryAxis().drawLine(x - axis.getMarkerCount(), y, x, y);
			   }
			}
		}
	}
	
	public static void drawVerticalGrid(Canvas3 g, ChartAxis axis,
	boolean inverted, float y, float x1, float x2, Rect gridBounds) {
		if (axis.getMinorTickMark() == 2)
			return;

		ChartAxis otherAxis = selectAxis(axis);
		boolean inside = false;
		boolean outside =false;
		switch (axis.getMinorTickMark()) {

		case 0:
			inside = true;
			outside = true;
			break;
		case 3:
			if (!otherAxis.wasUpdated) {
				inside = inverted;
				outside = !inverted;
			} else {
				if (inverted) {
					outside = true;
				} else {
					inside = true;
				}
			}
			break;
		case 1:
			if (!otherAxis.wasUpdated) {
				inside = !inverted;
				outside = inverted;
			} else {
				if (inverted) {
					inside = true;
				} else {
					outside = true;
				}
			}
			break;
		default:
			break;
		}

		double start = axis.isLogScale() ? axis.scaleValue(axis.getMax()) : axis.getMax();
		double end = axis.isLogScale() ? axis.scaleValue(axis.getMin()) : axis.getMin();
		double minorStep = axis.isLogScale() ? axis.scaleValue(axis.getMinorUnit()) : axis.getMinorUnit();
		double val = minorStep / (start - end);
		float coord = (float) (val * (x2 - x1));
		float pos;

		// Unlike drawHorizontalGrid, here the reversed axis starts at x2 and steps left.
		if (axis.isReversed()) {
			coord = -coord;
			pos = x2;
		} else {
			pos = x1;
		}

		// Inside marks go up from y and outside marks go down.
		do {
			if (inside)
				axis.getPrimaryAxis().drawLine(pos, y, pos, y
						- axis.getMarkerCount());
			if (outside)
				axis.getPrimaryAxis().drawLine(pos, y, pos, y
						+ axis.getMarkerCount());
			pos += coord;

		} while ((x1 <= pos && pos <= x2));
	}
	
	public static void drawVerticalTicks(Canvas3 g, ChartAxis axis,
			boolean inverted, float x, float y, Rect gridBounds) {
		ChartAxis otherAxis = selectAxis(axis);
		boolean inside = false;
		boolean outside = false;
		switch (axis.getMajorTickMark()) {
		case 0:
			outside = true;
			inside = true;
			break;
		case 3:
			if (!otherAxis.wasUpdated) {
				inside = inverted;
				outside = !inverted;
			} else {
				if (inverted) {
					outside = true;
				} else {
					inside = true;
				}
			}
			break;
		case 1:
			if (!otherAxis.wasUpdated) {
				inside = !inverted;
				outside = inverted;
			} else {
				if (inverted) {
					inside = true;
				} else {
					outside = true;
				}
			}
			break;
		default:
			break;
		}
		// Inside marks extend above y and outside marks below, each getMarkerSize() long.
		if (inside) {
			axis.getPrimaryAxis().drawLine(x, y
					- axis.getMarkerSize(), x, y);
		}
		if (outside) {
			axis.getPrimaryAxis().drawLine(x, y, x, y
					+ axis.getMarkerSize());
		}
	}
	


  // ---- members from AngleMath.8.java ----
/**
 * Static helpers that lay out ticks and labels along a horizontal band at height y inside a rect.
 */
   // Labels closer than this fraction of the major unit to a neighbour are skipped.
   // Slack allowed when testing whether a tick lies inside the plot area.

   /**
    * Places major and minor ticks for axis type 2. Every position is a countUnits result
    * multiplied by tickSpacing pixels.
    */
   public static void placeLabels(Canvas3 canvas, ChartAxis axis, boolean flag, float y, Rect rect) {
      ArrayList axisTickLabels = axis.tickLabels;
      ChartContext2 context = axis.getContext();
      axis.getPrimaryAxis().drawLine(rect.getLeft(), y, rect.getRight(), y);
      // start holds the maximum and end the minimum. end is then advanced as the minor walk
      // proceeds.
      int start = (int)axis.getMaximum();
      int end = (int)axis.getMinimum();
      int previousAxisId = axis.getBaseUnit();
      float tickCount;
      // With ticks on the edges, the span is split into tickCount intervals. A zero span is forced
      // to 1 so tickSpacing never divides by zero. Minor ticks add half a unit. Example: width 300
      // over 4 units gives 75 px, or 66.7 px with minor ticks.
      if (!context.getLeftPort().isCrossBetween() && !context.isSuspended()) {
         tickCount = countUnits(previousAxisId, start, end, axis.getContext().isDate1904());
         if (tickCount == 0.0F) {
            tickCount = 1.0F;
         }

         if (axis.minorTicks) {
            tickCount += 0.5F;
         }
      } else {
         // With cross-between there is one extra slot, so values fall between ticks. A span of 4
         // gives 5 slots.
         tickCount = countUnits(previousAxisId, start, end, axis.getContext().isDate1904()) + 1;
      }

      double tickSpacing = (double)rect.getWidth() / (double)tickCount;
      // Reversed axes walk leftwards from the right edge.
      float curPixel = axis.isReversed() ? rect.getLeft() + rect.getWidth() : rect.getLeft();
      new Size(axis.labelWidth, axis.marginLeft);

      // Major ticks, one per tick label.
      for(int b = 0; b < axisTickLabels.size(); ++b) {
         int c = DataUtil.toInt(axis.tickLabels.get(b));
         // Base units from label c to one major unit past it. After the step, the cursor sits one
         // major step beyond label b.
         int previousLabelValue =
            countUnits(
               previousAxisId,
               addInterval(axis.getBaseUnit(), axis.getMajorUnitType(), (int)axis.getMajorUnit(), c, axis.getContext().isDate1904()),
               c,
               axis.getContext().isVisible());
         float d = (float)((double)previousLabelValue * tickSpacing);
         curPixel = axis.isReversed() ? curPixel - d : curPixel + d;
         // The cursor has already moved past the first label, so its tick is drawn at the starting
         // edge itself.
         if (b == 0) {
            drawMajorTick(canvas, axis, flag, !axis.isReversed() ? rect.getLeft() : rect.getRight(), y, rect);
         }

         // Only every getGridStep-th label gets a tick, so getGridStep must be nonzero. The
         // tolerance keeps float drift at the far edge counted as inside.
         if (b % axis.getGridStep() == 0 && curPixel + tolerance >= rect.getLeft() && curPixel - tolerance <= rect.getLeft() + rect.getWidth()) {
            drawMajorTick(canvas, axis, flag, curPixel, y, rect);
         }
      }

      // Minor ticks, skipping those that fall on a major tick.
      curPixel = axis.isReversed() ? rect.getLeft() + rect.getWidth() : rect.getLeft();
      int labelValue = addInterval(axis.getBaseUnit(), axis.getMajorUnitType(), (int)axis.getMajorUnit(), end, axis.getContext().isDate1904());

      // The loop ends only when the cursor leaves the rect, so every minor step must move the
      // cursor by a nonzero number of pixels.
      while(true) {
         int labelInterval =
            addInterval(axis.getBaseUnit(), axis.getMinorUnitType(), (int)axis.getMinorUnit(), end, axis.getContext().isDate1904());
         boolean isMinorTick;
         // A minor position equal to the pending major position is a major tick. It is not drawn
         // as minor, and the major target moves one major unit further.
         if (labelInterval == labelValue) {
            labelValue = addInterval(axis.getBaseUnit(), axis.getMajorUnitType(), (int)axis.getMajorUnit(), labelValue, axis.getContext().isDate1904());
            isMinorTick = false;
         } else {
            isMinorTick = true;
         }

         // If a minor step jumps past the pending major position, that position moves on one major
         // unit so later minor steps can still match it. It moves only once per step.
         if (labelInterval >= labelValue) {
            labelValue = addInterval(axis.getBaseUnit(), axis.getMajorUnitType(), (int)axis.getMajorUnit(), labelValue, axis.getContext().isDate1904());
         }

         float p =
            (float)((double)countUnits(previousAxisId, labelInterval, end, axis.getContext().isDate1904())
               * tickSpacing);
         curPixel = axis.isReversed() ? curPixel - p : curPixel + p;
         if (isMinorTick && curPixel >= rect.getLeft() && curPixel <= rect.getLeft() + rect.getWidth()) {
            drawAxisLine(canvas, axis, flag, curPixel, y, rect);
         }

         if (!(curPixel >= rect.getLeft()) || !(curPixel <= rect.getLeft() + rect.getWidth())) {
            return;
         }

         // The next minor step is counted from this one.
         end = labelInterval;
      }
   }

   /**
    * Places ticks for tickCount categories. An empty rect draws nothing, and axis type 2 is handed
    * to placeLabels.
    */
   public static void placeTicks(Canvas3 canvas, ChartAxis axis, boolean isHorizontal, float y, Rect rect, int tickCount) {
      if (MathUtil.isEmpty(rect)) {
         return;
      }

      if (axis.getAxisType() == 2) {
         placeLabels(canvas, axis, isHorizontal, y, rect);
         return;
      }

      axis.getPrimaryAxis().drawLine(rect.getLeft(), y, rect.getRight(), y);
      ChartContext2 chartContext = axis.getContext();
      if (!axis.isShowMinor()) {
         tickCount = (int)axis.getMaximum();
      }

      float spacingCount;
      // Example: 5 categories with ticks on the edges give 4 intervals, so width 400 gives 100 px,
      // or 88.9 px with minor ticks.
      if (!axis.isCrossBetween() && !chartContext.isSuspended()) {
         spacingCount = tickCount - 1;
         if (spacingCount == 0.0F) {
            spacingCount = 1.0F;
         }

         if (axis.minorTicks) {
            spacingCount += 0.5F;
         }
      } else {
         spacingCount = tickCount;
      }

      double tickSpacing = (double)rect.getWidth() / (double)spacingCount;
      float lastPixel = -1.0F;
      float lastSubPixel = -1.0F;

      for(int i = 0; i < tickCount; ++i) {
         float curPixel;
         if (!axis.isReversed()) {
            // Tick i lies i + 1 spacings from the start edge. The start edge itself is drawn when
            // i is 0.
            curPixel = (float)(rect.getLeft() + (double)(i + 1) * tickSpacing);
         } else {
            curPixel = (float)(rect.getLeft() + rect.getWidth() - (double)(i + 1) * tickSpacing);
         }

         if (i == 0) {
            float edgeX = !axis.isReversed() ? rect.getLeft() : rect.getRight();
            drawMajorTick(canvas, axis, isHorizontal, edgeX, y, rect);
            float curSubPixel;
            if (!axis.isReversed()) {
               // Half a grid step before the start edge usually lies outside the rect, and the
               // strict test then drops it. Example: grid step 1 and 100 px spacing put it 50 px
               // outside.
               curSubPixel = edgeX - (float)((double)axis.getGridStep() * tickSpacing / 2.0D);
            } else {
               curSubPixel = edgeX + (float)((double)axis.getGridStep() * tickSpacing / 2.0D);
            }

            if (curSubPixel > rect.getLeft() && curSubPixel < rect.getLeft() + rect.getWidth()) {
               drawAxisLine(canvas, axis, isHorizontal, curSubPixel, y, rect);
            }
         }

         if ((i + 1) % axis.getGridStep() == 0) {
            // A tick within half the axis line width of the last drawn one is skipped, so
            // coincident ticks are not drawn twice. lastPixel starts at -1, so the first tick
            // always passes.
            if (curPixel >= rect.getLeft() && curPixel <= rect.getLeft() + rect.getWidth() && Math.abs(lastPixel - curPixel) > (float)axis.getPrimaryAxis().getWidth() / 2.0F) {
               drawMajorTick(canvas, axis, isHorizontal, curPixel, y, rect);
               lastPixel = curPixel;
            }

            float curSubPixel;
            if (!axis.isReversed()) {
               // The minor tick lies halfway back to the previous grid step. Example: grid step 2
               // and 50 px spacing put it 50 px back.
               curSubPixel = curPixel - (float)((double)axis.getGridStep() * tickSpacing / 2.0D);
            } else {
               curSubPixel = curPixel + (float)((double)axis.getGridStep() * tickSpacing / 2.0D);
            }

            if (curSubPixel > rect.getLeft() && curSubPixel < rect.getLeft() + rect.getWidth() && Math.abs(lastSubPixel - curSubPixel) > (float)axis.getPrimaryAxis().getWidth() / 2.0F) {
               drawAxisLine(canvas, axis, isHorizontal, curSubPixel, y, rect);
               lastSubPixel = curSubPixel;
            }
         }
      }
   }

   /**
    * Draws one text label per category, then any multi-level group labels beneath or above them.
    */
   public static void drawCategoryLabels(Canvas3 canvas, ChartAxis axis, boolean isHorizontal, float dataStartPixel, Rect rect, int tickCount, boolean groupFlag) throws Exception {
      if (MathUtil.isEmpty(rect)) {
         return;
      }

      if (axis.getAxisType() == 2) {
         drawLabelRow(canvas, axis, isHorizontal, dataStartPixel, rect);
         return;
      }

      float offset;
      // The axis.tickCount field, not the parameter, picks placement: 1 measures from the rect
      // top, 2 from the bottom, 3 from dataStartPixel. Any other value leaves the labels undrawn.
      if (axis.tickCount != 0) {
         offset = axis.getRenderer().getLabelOffset() + 0.0F;
      } else {
         offset = 0.0F;
      }

      int alignment;
      float startY;
      float startX;
      switch(axis.tickCount) {
      case 1:
         startX = rect.getTop() + offset;
         startY = rect.getTop() + offset;
         alignment = 9;
         break;
      case 2:
         // Bottom labels subtract their height, marginLeft, so the box ends offset above the
         // bottom.
         startX = rect.getBottom() - offset - axis.marginLeft;
         startY = rect.getBottom() - offset;
         alignment = 0;
         break;
      case 3:
         if (!isHorizontal) {
            startY = dataStartPixel + offset;
            startX = startY;
            alignment = 9;
         } else {
            startY = dataStartPixel - offset;
            startX = startY - axis.marginLeft;
            alignment = 0;
         }
         break;
      default:
         startY = 0.0F;
         startX = 0.0F;
         alignment = 9;
      }

      ChartContext2 chartContext = axis.getContext();
      chartContext.getItems();
      ChartStyle renderer = axis.getRenderer();
      ArrayList[] groupedLabels;
      ArrayList visibleLabels;
      if (axis.getType() == 0) {
         visibleLabels = chartContext.getItems().getCategories();
         groupedLabels = chartContext.getItems().getBuckets();
      } else {
         visibleLabels = chartContext.getItems().getSecondaryCategories();
         groupedLabels = chartContext.getItems().getAltBuckets();
      }

      // Category text is used when there are categories plus either category levels or a
      // source-linked renderer.
      boolean singleLevel = renderer.isSourceLinked() && visibleLabels.size() > 0;
      boolean useCategoryText =
         groupedLabels != null && groupedLabels.length > 0 && visibleLabels.size() > 0 ? true : singleLevel;
      if (!axis.isShowMinor()) {
         tickCount = (int)axis.getMaximum();
      }

      float total;
      if (!axis.isCrossBetween() && !chartContext.isSuspended()) {
         total = tickCount - 1;
         if (total == 0.0F) {
            total = 1.0F;
         }

         if (axis.minorTicks) {
            total += 0.5F;
         }
      } else {
         total = tickCount;
      }

      double categoryWidth = (double)rect.getWidth() / (double)total;
      float cellWidth = axis.marginTop;
      float cellHeight = axis.marginLeft;
      Size cellSize = new Size(cellWidth, cellHeight);
      ArrayList stackedItems;
      // For chart type 75, label b shows the category at the index of the first series' b-th
      // sorted point.
      if (chartContext.getShapeType() == 75) {
         stackedItems = chartContext.getItems().get(0).getData().getSortedPoints();
      } else {
         stackedItems = null;
      }

      for(int b = 0; b < tickCount; ++b) {
         double d = b + 1;
         double dA = d * categoryWidth;
         // When ticks sit on the edges, label centres move back half a category so they fall on
         // the ticks. Example: width 400 with 5 categories gives categoryWidth 100. For b = 0, dA
         // = 50, so the label is centred on the left edge. With cross-between, dA = 100 and the
         // centre is left + 50, the middle of the first slot.
         if (!axis.isCrossBetween() && !axis.getContext().isSuspended()) {
            dA -= categoryWidth / 2.0D;
         }

         float rangeStart;
         double rangeEnd;
         if (!axis.isReversed()) {
            rect.getLeft();
            rangeStart = (float)((double)rect.getLeft() + dA - categoryWidth);
            rangeEnd = (double)rect.getLeft() + dA - categoryWidth / 2.0D;
         } else {
            rect.getLeft();
            rect.getWidth();
            rangeStart = (float)((double)(rect.getLeft() + rect.getWidth()) - dA);
            rangeEnd = (double)(rect.getLeft() + rect.getWidth()) - dA + categoryWidth / 2.0D;
         }

         float labelCenter = (float)rangeEnd;
         int categoryIndex;
         if (stackedItems != null) {
            categoryIndex = ((Node2)stackedItems.get(b)).owner.getPoints().indexOf(stackedItems.get(b));
         } else {
            categoryIndex = b;
         }

         // Labels appear only every getLabelInterval-th category and only while tick labels
         // remain.
         if (axis.tickCount != 0 && b % axis.getTickStep() == 0 && b < axis.tickLabels.size()) {
            Color baseColor = renderer.getColor();
            String formattedLabel;
            Color forecolor;
            if (!useCategoryText) {
               formattedLabel = formatCellText(axis, axis.tickLabels.get(categoryIndex));
               forecolor = LabelFormatter.resolveColor(
                     axis.tickLabels.get(categoryIndex),
                     renderer.getNumberFormat(),
                     baseColor);
            } else {
               String associatedValue;
               // A missing category gives empty text that is treated as non-numeric.
               if (b < visibleLabels.size()) {
                  associatedValue = ((CellState)visibleLabels.get(categoryIndex)).getText();
               } else {
                  associatedValue = "";
               }

               boolean isNumeric = b < visibleLabels.size() ? ((CellState)visibleLabels.get(categoryIndex)).isNumeric() : false;
               formattedLabel =
                  LabelFormatter.formatLabel(
                     chartContext.getStyle(),
                     axis.tickLabels.get(categoryIndex),
                     associatedValue,
                     isNumeric,
                     chartContext.isVisible());
               forecolor = LabelFormatter.resolveColor(
                     axis.tickLabels.get(categoryIndex),
                     associatedValue,
                     baseColor);
            }

            float textHeight = axis.marginLeft;
            Size ts =
               TextMetrics.measure(
                  canvas,
                  formattedLabel,
                  renderer.getRotation(),
                  renderer.getFont(),
                  cellSize,
                  1,
                  1,
                  renderer.getOverflowMode());
            // Text height never exceeds marginLeft.
            if (ts.getHeight() < axis.marginLeft) {
               textHeight = ts.getHeight();
            }

            double centerX = (double)rangeStart + categoryWidth / 2.0D;
            float labelWidth = axis.marginTop;
            Bounds cellRect =
               new Bounds(
                  (float)(centerX - (double)(labelWidth / 2.0F)),
                  startX,
                  labelWidth,
                  textHeight);
            boolean isRtl = MathUtil.isRightToLeft(formattedLabel);
            ArrayList lines =
               MathUtil.splitLines(
                  formattedLabel, renderer.getWrapMode(), renderer.getWritingMode(), false);
            if (lines.size() > 0
               && (Math.abs(renderer.getRotation()) == 90 || renderer.getRotation() == 0)) {
               GraphicsState saveAngle = canvas.save();
               // Width and height are swapped so the box centred on the origin covers the same
               // cell once rotated.
               if (renderer.getRotation() != 0) {
                  // Draw around the cell centre so the text can be rotated in place.
                  float cx = cellRect.getX() + cellRect.getWidth() / 2.0F;
                  float cy = cellRect.getY() + cellRect.getHeight() / 2.0F;
                  float offsetY = -cellRect.getHeight() / 2.0F;
                  float offsetX = -cellRect.getWidth() / 2.0F;
                  float lw = cellRect.getHeight();
                  float lh = cellRect.getWidth();
                  cellRect = new Bounds(offsetY, offsetX, lw, lh);
                  canvas.translate(cx, cy);
                  canvas.rotate(-renderer.getRotation());
               }

               LabelPath labelPath = new LabelPath();
               MathUtil.fillLabels(
                  lines,
                  labelPath,
                  renderer.getFont(),
                  renderer.getColor(),
                  new Colorizer());
               CellPosition paintSpec = new CellPosition();
               paintSpec.setRow(LabelDrawer.toAlignment(1));
               paintSpec.setColumn(LabelDrawer.toAlignment(1));
               Font font = renderer.getFont();
               new TextBox(
                  cellRect,
                  paintSpec,
                  labelPath,
                  font,
                  isRtl).draw(canvas, chartContext.getHandler());
               // This restores the save taken before drawing, so the translate and rotate do not
               // carry over to the next label.
               canvas.restore(saveAngle);
            } else if (renderer.getOverflowMode() != 0) {
               Size textSize =
                  TextMetrics.measure(
                     canvas,
                     formattedLabel,
                     renderer.getRotation(),
                     renderer.getFont(),
                     cellRect.getSize(),
                     1,
                     1,
                     renderer.getOverflowMode());
               TextMetrics.drawText(
                  canvas,
                  formattedLabel,
                  renderer.getFont(),
                  forecolor,
                  labelCenter - textSize.getWidth() / 2.0F,
                  startX,
                  textSize.getWidth(),
                  textSize.getHeight(),
                  renderer.getOverflowMode(),
                  axis.getSelectedIndex());
            } else if (renderer.getRotation() != 0 && renderer.getRotation() != 90 && renderer.getRotation() != -90) {
               if (lines.size() == 0) {
                  app.biff.chart.AngleMath.drawRotatedText(
                     chartContext.getCanvas(),
                     formattedLabel,
                     new Point(labelCenter, startY),
                     new Size(axis.marginTop, textHeight),
                     renderer.getRotation(),
                     renderer.getFont(),
                     forecolor,
                     axis.getSelectedIndex());
               } else {
                  app.biff.chart.AngleMath.drawRotatedRichText(
                     chartContext.getCanvas(),
                     formattedLabel,
                     new Point(labelCenter, startY),
                     new Size(axis.marginTop, textHeight),
                     renderer.getRotation(),
                     renderer.getFont(),
                     forecolor,
                     axis.getSelectedIndex(),
                     renderer);
               }
            } else if (renderer.getRotation() != 90 && renderer.getRotation() != -90) {
               Bounds labelBounds = new Bounds(cellRect.getX(), cellRect.getY(), cellRect.getWidth(), cellRect.getHeight());
               if (labelBounds.getHeight() < renderer.getFont().getSize()) {
                  // Measure the label on a single line and grow the cell to fit it.
                  AnchorType defaultAnchor = AnchorType.getDefault();
                  AnchorType anchor = new AnchorType(defaultAnchor);
                  anchor.setFlags(anchor.getFlags() | 0x800);
                  Size labelSize = canvas.measureString(formattedLabel, renderer.getFont(), 10000, anchor);
                  // The cell only ever grows, and it is rounded up to whole pixels.
                  if (labelBounds.getWidth() < labelSize.getWidth()) {
                     labelBounds.setWidth(MathUtil.ceil((double)labelSize.getWidth()));
                     labelBounds.setHeight(MathUtil.ceil((double)labelSize.getHeight()));
                  }
               }

               app.office.chart.AngleMath.placeLabelInRect(axis, formattedLabel, labelBounds);
               // A ratio under 1.5 counts as a single line. Example: font 10 at height 12 gives
               // 1.2, which is one line.
               float lineRatio = labelBounds.getHeight() / renderer.getFont().getSize();
               if (renderer.getRotation() == 0 && lineRatio < 1.5F && categoryWidth > (double)labelBounds.getWidth()) {
                  // A single line narrower than the category is widened to the whole category.
                  float left = labelBounds.getX();
                  float width = (float)categoryWidth;
                  // The centre stays fixed. Example: x 40 and width 20 widened to 100 becomes x 0.
                  labelBounds.setX(left - (width - labelBounds.getWidth()) / 2.0F);
                  labelBounds.setWidth(width);
               }

               drawTextInRect(
                  canvas,
                  labelBounds,
                  formattedLabel,
                  renderer.getRotation(),
                  renderer.getFont(),
                  forecolor,
                  1,
                  alignment);
            } else {
               Size textSize =
                  TextMetrics.measure(
                     canvas,
                     formattedLabel,
                     renderer.getRotation(),
                     renderer.getFont(),
                     cellRect.getSize(),
                     1,
                     1,
                     renderer.getOverflowMode());
               Font font = renderer.getFont();
               float h = cellRect.getHeight();
               float width = cellRect.getWidth();
               Size wrappedSize =
                  MathUtil.measureWrapped(
                     canvas,
                     formattedLabel,
                     font,
                     new Size(h, width));
               // In render mode 2, a zero-sized wrap measurement falls back to the measured height
               // by the font size.
               if (chartContext.getRenderMode() == 2
                  && (wrappedSize.getWidth() == 0.0F || wrappedSize.getHeight() == 0.0F)) {
                  wrappedSize = new Size(textSize.getHeight(), renderer.getFont().getSize());
               }

               Bounds rotatedBounds =
                  new Bounds(
                     (float)(centerX - (double)(textSize.getWidth() / 2.0F)),
                     startX,
                     textSize.getWidth(),
                     textSize.getHeight());
               float rotY;
               // Bottom placement makes the box end at startY. The wrapped width is then centred
               // within the measured height, shifted the other way for other placements.
               if (axis.tickCount == 2) {
                  rotatedBounds.setY(startY - textSize.getHeight());
                  rotY = rotatedBounds.getY() + (textSize.getHeight() - wrappedSize.getWidth()) / 2.0F;
               } else {
                  rotY = rotatedBounds.getY() - (textSize.getHeight() - wrappedSize.getWidth()) / 2.0F;
               }

               rotatedBounds.setY(rotY);
               // The box is kept at least one pixel wider than the wrapped height.
               if (rotatedBounds.getWidth() < textSize.getHeight()) {
                  rotatedBounds.setWidth(wrappedSize.getHeight() + 1.0F);
               }

               app.office.chart.AngleMath.placeLabelInRect(axis, formattedLabel, cellRect);
               drawTextInRect(
                  canvas,
                  rotatedBounds,
                  formattedLabel,
                  renderer.getRotation(),
                  renderer.getFont(),
                  forecolor,
                  1,
                  1);
            }
         }
      }

      float groupBase = 0.0F;
      if (groupedLabels != null
         && groupedLabels.length > 0
         && visibleLabels.size() > 0
         && axis.tickCount != 0) {
         // Space is reserved as one offset per level plus one. Example: 2 levels with offset 4
         // reserve 12.
         float totalLabelSpace = (float)(groupedLabels.length + 1) * offset;
         // The first entry of level 0 is measured to size every group row, so that level must hold
         // at least one entry.
         CellState ci = (CellState)groupedLabels[0].get(0);
         String groupText =
            LabelFormatter.formatLabel(
               chartContext.getStyle(), ci.getValue(), ci.getText(), ci.isNumeric(), chartContext.isDate1904());
         Size groupSize =
            TextMetrics.measure(
               axis.getContext().getCanvas(), groupText, 0, renderer.getFont(), rect.getSize(), 1, 1, renderer.getOverflowMode());
         boolean stacked;
         switch(axis.tickCount) {
         case 1:
            startX = rect.getTop() + totalLabelSpace + axis.labelHeight;
            groupBase = rect.getTop();
            stacked = false;
            break;
         case 2:
            startX = rect.getBottom() - totalLabelSpace - axis.labelHeight;
            groupBase = rect.getBottom();
            stacked = true;
            break;
         case 3:
            if (isHorizontal) {
               startX = dataStartPixel - totalLabelSpace - axis.labelHeight + groupSize.getHeight();
               stacked = true;
            } else {
               startX = dataStartPixel + totalLabelSpace + axis.labelHeight - groupSize.getHeight();
               stacked = false;
            }

            groupBase = dataStartPixel;
            break;
         default:
            stacked = true;
         }

         app.biff.chart.AngleMath.drawHorizontalMultiLevelLabels(
            canvas,
            groupedLabels,
            !axis.isReversed() ? rect.getLeft() : rect.getRight(),
            startX,
            offset,
            stacked,
            axis,
            categoryWidth,
            renderer,
            alignment,
            groupBase,
            rect,
            groupFlag);
      }
   }

   /**
    * Draws value-axis ticks by linear position between the minimum and maximum, on a scaled value
    * for log axes.
    */
   public static void drawDataMarkers(Canvas3 canvas, ChartAxis axis, boolean flag, float y, Rect rect_, ChartSeries series) {
      if (MathUtil.isEmpty(rect_)) {
         return;
      }

      ChartAxis parentAxis = axis.parent;
      // A child axis is pushed outwards past its parent's labels plus the marker size.
      if (parentAxis != null) {
         if (axis.tickCount == 1) {
            y += parentAxis.textStyle.getHeight() + axis.getMarkerSize();
         } else if (axis.tickCount == 2) {
            y -= parentAxis.textStyle.getHeight() + axis.getMarkerSize();
         }
      }

      axis.getPrimaryAxis().drawLine(rect_.getLeft(), y, rect_.getRight(), y);
      ArrayList axisTickLabels = axis.tickLabels;
      double tickBase = axis.isLogarithmic() ? axis.scaleValue(axis.getMaximum()) : axis.getMaximum();
      double origin = axis.isLogarithmic() ? axis.scaleValue(axis.getMinimum()) : axis.getMinimum();
      double tickStep = axis.isLogarithmic() ? axis.scaleValue(axis.getMajorUnit()) : axis.getMajorUnit();
      if (!axis.isReversed()) {
         for(int i = 0; i < axisTickLabels.size(); ++i) {
            double curLabelValue = DataUtil.toDouble(axisTickLabels.get(i));
            if (axis.isLogarithmic()) {
               axis.powBase(curLabelValue);
            }

            // From index 2 on, a label is compared with the one before it, while the first two are
            // compared with the one after. Example: ratio 0.98 and step 10 skip a gap of 9.7 but
            // keep 9.9.
            int previous = i - 1;
            if (previous > 0) {
               if (Math.abs(MathUtil.difference(curLabelValue, DataUtil.toDouble(axisTickLabels.get(previous)))) < ratio * tickStep) {
                  continue;
               }
            } else {
               int next = i + 1;
               if (next < axisTickLabels.size() && Math.abs(MathUtil.difference(curLabelValue, DataUtil.toDouble(axisTickLabels.get(next)))) < ratio * tickStep) {
                  continue;
               }
            }

            // Example: minimum 0, maximum 100 and width 200 put value 25 at left + 50.
            float lastLabelAxisPosition = (float)(rect_.getLeft() + (curLabelValue - origin) / (tickBase - origin) * (double)rect_.getWidth());
            // Log minor ticks fill the gap to the previous label, so none are drawn before the
            // first.
            if (axis.isLogarithmic() && i > 0) {
               drawGridLines2(canvas, axis, flag, y, rect_.getLeft(), rect_.getRight(), DataUtil.toDouble(axisTickLabels.get(previous)), DataUtil.toDouble(axisTickLabels.get(i)));
            }

            drawMajorTick(canvas, axis, flag, lastLabelAxisPosition, y, rect_);
         }
      } else {
         for(int i = axisTickLabels.size() - 1; i >= 0; --i) {
            double curLabelValue = DataUtil.toDouble(axisTickLabels.get(i));
            if (axis.isLogarithmic()) {
               axis.powBase(curLabelValue);
            }

            int previous = i - 1;
            if (previous > 0) {
               if (Math.abs(MathUtil.difference(curLabelValue, DataUtil.toDouble(axisTickLabels.get(previous)))) != tickStep) {
                  continue;
               }
            } else {
               int next = i + 1;
               if (next < axisTickLabels.size() && Math.abs(MathUtil.difference(curLabelValue, DataUtil.toDouble(axisTickLabels.get(next)))) != tickStep) {
                  continue;
               }
            }

            // Measured from the maximum, so the same value 25 lands at left + 150.
            float lastLabelAxisPosition = (float)(rect_.getLeft() + (tickBase - curLabelValue) / (tickBase - origin) * (double)rect_.getWidth());
            if (axis.isLogarithmic() && i < axisTickLabels.size() - 1) {
               drawGridLines2(canvas, axis, flag, y, rect_.getLeft(), rect_.getRight(), DataUtil.toDouble(axisTickLabels.get(i)), DataUtil.toDouble(axisTickLabels.get(i + 1)));
            }

            drawMajorTick(canvas, axis, flag, lastLabelAxisPosition, y, rect_);
         }
      }

      // Only linear axes draw the axis line here.
      if (!axis.isLogarithmic()) {
         drawMinorTicks(canvas, axis, flag, y, rect_.getLeft(), rect_.getRight(), rect_);
      }
   }

  // ---- members from AngleMath.9.java ----
/**
 * Geometry for radial grids and for axis lines, labels and tick marks.
 */
    public static double halfRatio = 0.98;
    public static float pixelTolerance = 0.01f;

    /**
     * Does nothing for an empty plot area or an axis without data.
     */
    public static void drawRadialGrid(Canvas3 target, AxisSet axes, ChartAxis axisConfig, Rect plotArea) throws Exception {
        if (MathUtil.isEmpty(plotArea)) {
            return;
        }
        if (!axisConfig.isVisible()) {
            return;
        }
        ChartSeries column = axes.itemAt(0);
        ChartContext2 context = axisConfig.getContext();
        ChartStyle renderer = axisConfig.getRenderer();
        Node2 firstPoint = column.getChildren().get(0);
        // Series-based label text needs a first data point. Without one, the plain number format
        // is used.
        boolean labelsOnSeries = renderer.hasLinkedFormat() && firstPoint != null;
        int segmentCount = axes.getItemList().size();
        double seriesCentroid = segmentCount;
        // Angle between neighbouring spokes: a full turn split evenly across the series.
        double rowCentroid = 6.283185307179586 / seriesCentroid;
        double centreX = plotArea.getX() + plotArea.getWidth() / 2.0d;
        double centreY = plotArea.getY() + plotArea.getHeight() / 2.0d;
        Point centre = new Point((float) centreX, (float) centreY);
        // Starts a full segment past straight up because the loop subtracts before use, so the
        // first spoke points up (π/2) and the rest follow clockwise. With 4 segments the spokes
        // fall at 90°, 0°, -90° and -180°.
        double step = rowCentroid + 1.5707963267948966;
        // Half the plot width, used as the outer radius of every spoke and ring.
        double diameter = plotArea.getWidth() / 2;
        // Spokes from the centre to each segment's edge
        for (int i = 0; i < segmentCount; i++) {
            step -= rowCentroid;
            double cosStep = Math.cos(step);
            double sinStep = Math.sin(step);
            // Screen y grows downward, so the sine term is subtracted to keep angles
            // counter-clockwise from the positive x axis.
            Point edge = new Point((float) (centreX + cosStep * diameter), (float) (centreY - sinStep * diameter));
            axisConfig.getPrimaryAxis().drawLine(edge, centre);
        }
        // Sorts the shared tick list in place. The neighbour checks below rely on ascending order,
        // and callers see the sorted list afterwards.
        Collections.sort(axisConfig.tickLabels);
        double axisEnd = axisConfig.getMaximum();
        double axisStart = axisConfig.getMinimum();
        double labelInterval = axisConfig.getMinDistanceScaled();
        axisConfig.getScaledSpacing();
        ArrayList seriesLabels = axisConfig.tickLabels;
        if (axisConfig.isVisible() && axisConfig.getGridLines() != 3) {
            for (int i = 0; i < axisConfig.tickLabels.size(); i++) {
                double rawValue = DataUtil.toDouble(seriesLabels.get(i));
                double labelValue;
                if (axisConfig.isLogScale()) {
                    labelValue = axisConfig.powBase(rawValue);
                } else {
                    labelValue = rawValue;
                }
                // Only ticks spaced by the regular interval from their neighbour get a label
                if (i - 1 > 0) {
                    if (Math.abs(MathUtil.diff(rawValue, DataUtil.toDouble(seriesLabels.get(i - 1)))) != labelInterval) {
                        continue;
                    }
                } else if (i + 1 < seriesLabels.size()
                        && Math.abs(MathUtil.diff(rawValue, DataUtil.toDouble(seriesLabels.get(i + 1)))) != labelInterval) {
                    continue;
                }
                // Distance from the axis start scaled onto the radius. With start 0, end 100 and
                // radius 200, a value of 25 lands 50 px from the centre.
                double valueOnRadius = Math.abs(rawValue - axisStart) * diameter / (axisEnd - axisStart);
                // cos(π/2) is almost zero, so labels sit on the vertical spoke directly above the
                // centre.
                double labelX = centreX + Math.cos(1.5707963267948966) * valueOnRadius;
                double labelY = centreY - valueOnRadius * Math.sin(1.5707963267948966);
                if (!axisConfig.isLogScale()) {
                    // Linear values are shown in display units by applying the legend's
                    // power-of-ten exponent. Log values already come back from powBase in real
                    // units, so they are left alone.
                    labelValue *= Math.pow(10.0d, axisConfig.getLegend().getExponent());
                }
                String labelText = formatCellText(axisConfig, Double.valueOf(labelValue));
                Color baseColor = axisConfig.getRenderer().getColor();
                Color labelColor = LabelFormatter.resolveColor(Double.valueOf(labelValue), axisConfig.getRenderer().getNumberFormat(), baseColor);
                if (labelsOnSeries) {
                    labelText = LabelFormatter.format(context.getStyle(), Double.valueOf(labelValue), firstPoint.getTag(), firstPoint.isReady(), context.isVisible());
                    labelColor = LabelFormatter.resolveColor(Double.valueOf(labelValue), firstPoint.getTag(), labelColor);
                }
                Font labelFont = axisConfig.getRenderer().getFont();
                int labelAlign = axisConfig.getRenderer().getAlignment();
                Size measurement = TextMetrics.measure(axisConfig.getContext().getCanvas(), labelText, labelAlign, labelFont, plotArea.getSize(), 1, 1);
                // Pads the measured width by two pixels per tick count before the label is placed.
                measurement.setWidth(measurement.getWidth() + axisConfig.computeTickCount() * 2);
                double labelWidth = measurement.getWidth();
                double contentWidth = axisConfig.getContext().getContentWidth();
                double halfHeight = measurement.getHeight() / 2;
                // The label's right edge ends 1.1% of the content width left of the spoke. With a
                // content width of 500 that is a 5.5 px gap.
                drawTextWithStyle(target, new Rect((int) (labelX - labelWidth - contentWidth * 0.011), (int) (labelY - halfHeight), measurement.getWidth(), measurement.getHeight()), labelText, labelAlign, labelFont, labelColor, 1, 1, AnchorType.getDefault());
            }
        }
        if (axisConfig.getContext().pinned && axisConfig == axisConfig.getContext().getTopPort()) {
            // Pinned axis: the grid uses the axis's fixed range and steps
            double maxValue = axisConfig.offset;
            if (axisConfig.isLogScale()) {
                maxValue = axisConfig.scaleValue(maxValue);
            }
            double minValue = axisConfig.scaleFactor;
            if (axisConfig.isLogScale()) {
                minValue = axisConfig.scaleValue(minValue);
            }
            double majorStep = axisConfig.spacing;
            if (axisConfig.isLogScale()) {
                majorStep = axisConfig.scaleValue(majorStep);
            }
            double minorStep = axisConfig.minDistance;
            if (axisConfig.isLogScale()) {
                minorStep = axisConfig.scaleValue(minorStep);
            }
            if (majorStep > 0.0) {
                // Rings start one step above the minimum, so none is drawn at the centre, where
                // offsetRadius would be 0 and atan(m/0) would put both ends at ±π/2.
                for (double stepValue = minValue + majorStep; stepValue <= maxValue; stepValue = MathUtil.addStep(stepValue, majorStep)) {
                    double offsetRadius = Math.abs(stepValue - minValue) * diameter / (maxValue - minValue);
                    Point.reset();
                    double spokeAngle = 1.5707963267948966;
                    for (int j = 0; j < segmentCount; j++) {
                        // Major marks are skipped when the major tick style is 2, which
                        // drawTickMarks also treats as drawing nothing.
                        if (!axisConfig.getAuxAxis().isEmpty() && (axisConfig.getMajorTickMark() != 2 && !axisConfig.getOverlayAxis().isEmpty() && axisConfig.isVisible())) {
                            double markerSize = axisConfig.getMarkerSize();
                            // A short tangent mark crosses the spoke at radius offsetRadius. The
                            // point offset markerSize sideways from the spoke lies at angle
                            // ±atan(m/r) and radius sqrt(r²+m²), so the mark spans 2·markerSize.
                            // For r=30 and m=4 that is ±0.133 rad at radius 30.27.
                            double angularOffset = Math.atan(markerSize / offsetRadius);
                            double pointRadius = Math.sqrt(Math.pow(offsetRadius, 2.0d) + Math.pow(axisConfig.getMarkerSize(), 2.0d));
                            double startStep = spokeAngle + angularOffset;
                            Point leftPoint = new Point((float) (centreX + Math.cos(startStep) * pointRadius), (float) (centreY - Math.sin(startStep) * pointRadius));
                            double endStep = spokeAngle - angularOffset;
                            Point rightPoint = new Point((float) (centreX + Math.cos(endStep) * pointRadius), (float) (centreY - pointRadius * Math.sin(endStep)));
                            axisConfig.getPrimaryAxis().drawLine(leftPoint, rightPoint);
                        }
                        spokeAngle -= rowCentroid;
                    }
                }
            }
            if (minorStep > 0.0) {
                for (double stepValue = minValue + minorStep; stepValue <= maxValue; stepValue = MathUtil.addStep(stepValue, minorStep)) {
                    double offsetRadius = diameter * Math.abs(stepValue - minValue) / (maxValue - minValue);
                    Point.reset();
                    double spokeAngle = 1.5707963267948966;
                    for (int j = 0; j < segmentCount; j++) {
                        // Minor marks are skipped when the minor tick style is 2.
                        if (!axisConfig.getOverlayAxis().isEmpty() && axisConfig.getMinorTickMark() != 2 && axisConfig.isVisible()) {
                            double markerCount = axisConfig.getMarkerCount();
                            double angularOffset = Math.atan(markerCount / offsetRadius);
                            double pointRadius = Math.sqrt(Math.pow(offsetRadius, 2.0d) + Math.pow(axisConfig.getMarkerCount(), 2.0d));
                            double inner = spokeAngle + angularOffset;
                            Point leftPoint = new Point((float) (centreX + Math.cos(inner) * pointRadius), (float) (centreY - Math.sin(inner) * pointRadius));
                            double outer = spokeAngle - angularOffset;
                            Point rightPoint = new Point((float) (centreX + Math.cos(outer) * pointRadius), (float) (centreY - pointRadius * Math.sin(outer)));
                            axisConfig.getPrimaryAxis().drawLine(leftPoint, rightPoint);
                        }
                        spokeAngle -= rowCentroid;
                    }
                }
            }
        } else {
            double maxValue = axisConfig.getMaximum();
            double minValue = axisConfig.getMinimum();
            double majorStep = axisConfig.getMinDistanceScaled();
            double minorStep = axisConfig.getScaledSpacing();
            if (majorStep > 0.0) {
                for (double stepValue = minValue + majorStep; stepValue <= maxValue; stepValue = MathUtil.addStep(stepValue, majorStep)) {
                    double offsetRadius = diameter * Math.abs(stepValue - minValue) / (maxValue - minValue);
                    Point.reset();
                    double spokeAngle = 1.5707963267948966;
                    for (int j = 0; j < segmentCount; j++) {
                        if (!axisConfig.getAuxAxis().isEmpty() && (axisConfig.getMajorTickMark() != 2 && !axisConfig.getOverlayAxis().isEmpty() && axisConfig.isVisible())) {
                            double markerSize = axisConfig.getMarkerSize();
                            double angularOffset = Math.atan(markerSize / offsetRadius);
                            double pointRadius = Math.sqrt(Math.pow(offsetRadius, 2.0d) + Math.pow(axisConfig.getMarkerSize(), 2.0d));
                            double startStep = spokeAngle + angularOffset;
                            Point leftPoint = new Point((float) (centreX + Math.cos(startStep) * pointRadius), (float) (centreY - Math.sin(startStep) * pointRadius));
                            double endStep = spokeAngle - angularOffset;
                            Point rightPoint = new Point((float) (centreX + Math.cos(endStep) * pointRadius), (float) (centreY - pointRadius * Math.sin(endStep)));
                            axisConfig.getPrimaryAxis().drawLine(leftPoint, rightPoint);
                        }
                        spokeAngle -= rowCentroid;
                    }
                }
            }
            if (minorStep > 0.0) {
                for (double stepValue = minValue + minorStep; stepValue <= maxValue; stepValue = MathUtil.addStep(stepValue, minorStep)) {
                    double offsetRadius = diameter * Math.abs(stepValue - minValue) / (maxValue - minValue);
                    Point.reset();
                    double spokeAngle = 1.5707963267948966;
                    for (int j = 0; j < segmentCount; j++) {
                        if (!axisConfig.getOverlayAxis().isEmpty() && axisConfig.getMinorTickMark() != 2 && axisConfig.isVisible()) {
                            double markerCount = axisConfig.getMarkerCount();
                            double angularOffset = Math.atan(markerCount / offsetRadius);
                            double pointRadius = Math.sqrt(Math.pow(offsetRadius, 2.0d) + Math.pow(axisConfig.getMarkerCount(), 2.0d));
                            double inner = spokeAngle + angularOffset;
                            Point leftPoint = new Point((float) (centreX + Math.cos(inner) * pointRadius), (float) (centreY - Math.sin(inner) * pointRadius));
                            double outer = spokeAngle - angularOffset;
                            Point rightPoint = new Point((float) (centreX + Math.cos(outer) * pointRadius), (float) (centreY - pointRadius * Math.sin(outer)));
                            axisConfig.getPrimaryAxis().drawLine(leftPoint, rightPoint);
                        }
                        spokeAngle -= rowCentroid;
                    }
                }
            }
        }
    }

    /**
     * Does nothing when the bounds layer is empty.
     */
    public static void drawAxisLabels(Canvas3 target, ChartAxis axisConfig) throws Exception {
        if (axisConfig.getContext().getBoundsLayer().isEmpty()) {
            return;
        }
        ChartContext2 context = axisConfig.getContext();
        context.getShapeType();
        Scale reference = context.getTopEdgeRef();
        Point[] corners = AxisBounds.getEndpoints(context);
        Point[] segment = new Point[2];
        MathUtil.initPoints(segment);
        // With a tick count of 2, the axis runs along corners 2–3, lifted by the reference step,
        // and labels go above it. Otherwise it runs along corners 0–1 and labels go below.
        if (axisConfig.tickCount == 2) {
            segment[0].setX(corners[2].getX());
            segment[0].setY(corners[2].getY() - reference.getHeight());
            segment[1].setX(corners[3].getX());
            segment[1].setY(corners[3].getY() - reference.getHeight());
        } else {
            segment[0].setX(corners[0].getX());
            segment[0].setY(corners[0].getY());
            segment[1].setX(corners[1].getX());
            segment[1].setY(corners[1].getY());
        }
        axisConfig.getPrimaryAxis().drawLine(segment[0], segment[1]);
        ChartStyle renderer = axisConfig.getRenderer();
        Node2 firstPoint = context.getItems().itemAt(0).getChildren().get(0);
        String referenceText = firstPoint != null ? firstPoint.getTag() : "";
        boolean markerReady = firstPoint != null ? firstPoint.isReady() : true;
        boolean labelsOnSeries = renderer.hasLinkedFormat() && firstPoint != null;
        float labelY = segment[0].getY() + axisConfig.getMarkerSize();
        if (axisConfig.tickCount == 2) {
            labelY = segment[0].getY() - axisConfig.getMarkerSize() - axisConfig.labelHeight;
        }
        context.getTopEdgeRef().getHeight();
        axisConfig.getMinimum();
        axisConfig.getMaximum();
        ArrayList seriesLabels = axisConfig.tickLabels;
        double axisEnd = axisConfig.isLogScale() ? axisConfig.scaleValue(axisConfig.getMinimum()) : axisConfig.getMinimum();
        double axisStart;
        if (axisConfig.isLogScale()) {
            axisStart = axisConfig.scaleValue(axisConfig.getMaximum());
        } else {
            axisStart = axisConfig.getMaximum();
        }
        double minValue = axisConfig.getMajorUnit();
        if (axisConfig.isLogScale()) {
            minValue = axisConfig.scaleValue(minValue);
        }
        for (int index = 0; index < axisConfig.tickLabels.size(); index++) {
            double rawValue = (Double) axisConfig.tickLabels.get(index);
            double labelValue;
            if (axisConfig.isLogScale()) {
                labelValue = axisConfig.powBase(rawValue);
            } else {
                labelValue = rawValue;
            }
            // Only ticks spaced by the regular interval from their neighbour get a label
            if (index - 1 > 0) {
                if (Math.abs(MathUtil.diff(rawValue, DataUtil.toDouble(seriesLabels.get(index - 1)))) != minValue) {
                    continue;
                }
            } else if (index + 1 < seriesLabels.size()
                    && Math.abs(MathUtil.diff(rawValue, DataUtil.toDouble(seriesLabels.get(index + 1)))) != minValue) {
                continue;
            }
            // Position along the axis. With a range of 0 to 50 and an axis length of 300, a value
            // of 10 is 60 px from the start, measured from the right end when reversed.
            double fraction = (rawValue - axisEnd) / (axisStart - axisEnd);
            double axisLength = context.getTopEdgeRef().getHeight();
            float offsetWithinRange = (float) (fraction * axisLength);
            float segStartX = !axisConfig.isReversed() ? segment[0].getX() + offsetWithinRange : segment[1].getX() - offsetWithinRange;
            if (axisConfig.getGridLines() != 3) {
                if (axisConfig.isPercent()) {
                    // Once a percent axis is seen, this text stays "0%" for every later label.
                    referenceText = "0%";
                }
                if (!axisConfig.isLogScale()) {
                    labelValue *= Math.pow(10.0d, axisConfig.getLegend().getExponent());
                }
                Color textColor = renderer.getColor();
                String labelText;
                Color labelColor;
                if (labelsOnSeries) {
                    labelText = LabelFormatter.format(context.getStyle(), Double.valueOf(labelValue), referenceText, markerReady, context.isVisible());
                    labelColor = LabelFormatter.resolveColor(Double.valueOf(labelValue), referenceText, textColor);
                } else {
                    labelText = formatCellText(axisConfig, Double.valueOf(labelValue));
                    labelColor = LabelFormatter.resolveColor(Double.valueOf(labelValue), renderer.getNumberFormat(), textColor);
                }
                float labelWidth = axisConfig.labelWidth;
                // Centred horizontally on the tick position.
                Rect labelRect = Rect.fromBounds(new Bounds(segStartX - labelWidth / 2.0f, labelY, labelWidth, axisConfig.labelHeight));
                drawText(target, labelRect, labelText, renderer.getAlignment(), renderer.getFont(), labelColor, 1, 9);
            }
        }
        // Grid lines are drawn after the labels and the axis line.
        drawGridLines(target, axisConfig);
    }

    public static void drawTickMarks(Canvas3 canvas, ChartAxis axisConfig, int range, int index) {
        ChartContext2 context = axisConfig.getContext();
        Scale reference = context.getTopEdgeRef();
        // Returns when both major and minor styles are 2, or when the primary axis is not empty.
        if (axisConfig.getMajorTickMark() == 2 && axisConfig.getMinorTickMark() == 2 || !axisConfig.getPrimaryAxis().isVisible()) {
            return;
        }
        Point[] corners = AxisBounds.getEndpoints(context);
        // Runs at most twice. The second pass repeats the ticks shifted right by range, then range
        // is zeroed so the next overshoot returns.
        while (true) {
            int majorStyle = axisConfig.getMajorTickMark();
            boolean drawMinorInside = true;
            boolean drawMajorInside;
            boolean drawMajorOutside;
            // Major style 0 draws on both sides, 1 inside only, 3 outside only, and anything else
            // draws nothing.
            if (majorStyle == 0) {
                drawMajorInside = true;
                drawMajorOutside = true;
            } else if (majorStyle == 1) {
                drawMajorInside = true;
                drawMajorOutside = false;
            } else if (majorStyle == 3) {
                drawMajorInside = false;
                drawMajorOutside = true;
            } else {
                drawMajorInside = false;
                drawMajorOutside = false;
            }
            int minorStyle = axisConfig.getMinorTickMark();
            boolean drawMinorOutside;
            // Minor style 0 draws on both sides, 1 inside only, 3 outside only, and anything else
            // draws nothing.
            if (minorStyle == 0) {
                drawMinorOutside = true;
            } else if (minorStyle == 1) {
                drawMinorOutside = false;
            } else {
                drawMinorOutside = minorStyle == 3;
                drawMinorInside = false;
            }
            Point start;
            Point end;
            if (axisConfig.isReversed()) {
                start = new Point(corners[0].getX(), corners[0].getY() - reference.getHeight());
                end = new Point(corners[0].getX(), corners[0].getY());
            } else {
                start = new Point(corners[0].getX(), corners[0].getY());
                end = new Point(corners[0].getX(), corners[0].getY() - reference.getHeight());
            }
            // index is the number of divisions along the axis. Non-reversed axes run upward, so
            // yStep is negative. For 200 px and 10 divisions it is -20.
            float yStep = (end.getY() - start.getY()) / index;
            float startX = start.getX();
            float currentY = start.getY();
            while (true) {
                // Leaving the axis only ends the pass when the position is not, after quantizing,
                // one of the ends.
                if (!(start.getY() <= currentY && currentY <= end.getY()) && !(start.getY() >= currentY && currentY >= end.getY())) {
                    if (MathUtil.round(currentY) != MathUtil.round(start.getY()) && MathUtil.round(currentY) != MathUtil.round(end.getY())) {
                        // Past the end of the axis: draw the last minor tick if it still fits
                        if (axisConfig.getMarkerSize() * yStep > end.getY() - start.getY()) {
                            float minorY = currentY - axisConfig.getMarkerSize() * yStep / 2.0f;
                            if (start.getY() <= minorY && minorY <= end.getY() || start.getY() >= minorY && minorY >= end.getY()
                                    || MathUtil.round(minorY) == MathUtil.round(start.getY())
                                    || MathUtil.round(minorY) == MathUtil.round(end.getY())) {
                                if (drawMinorInside) {
                                    axisConfig.getPrimaryAxis().drawLine(startX, minorY, axisConfig.getMarkerSize() + startX, minorY);
                                }
                                if (drawMinorOutside) {
                                    axisConfig.getPrimaryAxis().drawLine(startX - axisConfig.getMarkerSize(), minorY, startX, minorY);
                                }
                            }
                        }
                        // Repeat once more at the shifted position, then stop
                        if (range > 0) {
                            corners[0].setX(corners[0].getX() + range);
                            range = 0;
                            break;
                        }
                        return;
                    }
                }
                // Inclusive in either direction. Quantized equality keeps ticks that rounding
                // drifted just past an end.
                if (start.getY() <= currentY && currentY <= end.getY() || start.getY() >= currentY && currentY >= end.getY()
                        || MathUtil.round(currentY) == MathUtil.round(start.getY())
                        || MathUtil.round(currentY) == MathUtil.round(end.getY())) {
                    if (drawMajorInside) {
                        axisConfig.getPrimaryAxis().drawLine(startX, currentY, axisConfig.getMarkerSize() + startX, currentY);
                    }
                    if (drawMajorOutside) {
                        axisConfig.getPrimaryAxis().drawLine(startX - axisConfig.getMarkerSize(), currentY, startX, currentY);
                    }
                }
                // The minor tick sits halfway back toward the previous major. The one before the
                // first major falls outside the axis and is skipped.
                float minorY = currentY - axisConfig.getMarkerSize() * yStep / 2.0f;
                if (start.getY() <= minorY && minorY <= end.getY() || start.getY() >= minorY && minorY >= end.getY()
                        || MathUtil.round(minorY) == MathUtil.round(start.getY())
                        || MathUtil.round(minorY) == MathUtil.round(end.getY())) {
                    if (drawMinorInside) {
                        axisConfig.getPrimaryAxis().drawLine(startX, minorY, axisConfig.getMarkerSize() + startX, minorY);
                    }
                    if (drawMinorOutside) {
                        axisConfig.getPrimaryAxis().drawLine(startX - axisConfig.getMarkerSize(), minorY, startX, minorY);
                    }
                }
                // Major ticks fall every getMarkerSize() divisions and must be positive, or
                // currentY never moves. With a marker size of 2 and a step of -20, majors sit at
                // 400, 360, 320 and so on.
                currentY += axisConfig.getMarkerSize() * yStep;
            }
        }
    }

    public static void computeLabelOffsets(Canvas3 canvas, ChartAxis axisConfig, ChartSeries seriesItem, boolean isHorizontal) {
        if (axisConfig.getGridLines() != 3 && axisConfig.tickLabels.size() != 0) {
            axisConfig.getContext();
            Node2 firstPoint = seriesItem.getChildren().get(0);
            int level = seriesItem.getGroupType();
            ChartStyle renderer = axisConfig.getRenderer();
            String referenceText = firstPoint != null ? firstPoint.getTag() : "";
            boolean markerReady = firstPoint != null ? firstPoint.isReady() : true;
            boolean labelsOnSeries = renderer.hasLinkedFormat() && firstPoint != null;
            boolean logScale = axisConfig.isLogScale();
            double logStep = axisConfig.getMinorUnit();
            // The decimal precision of the minor unit, log-scaled when needed, sets the number of
            // decimals used to format the end labels.
            int decimals = MathUtil.precisionOf(logScale ? axisConfig.scaleValue(logStep) : logStep);
            int trailingHalf = 0;
            int leadingHalf = 0;
            // Half the size of the first and last labels
            for (int index = 0; index < axisConfig.tickLabels.size(); index++) {
                // Only the first and last labels are measured. A single label serves as both.
                if (index == 0 || index == axisConfig.tickLabels.size() - 1) {
                    String labelText = formatValue(axisConfig, DataUtil.toDouble(axisConfig.tickLabels.get(index)), decimals, level, referenceText, labelsOnSeries, markerReady);
                    Size labelSize = TextMetrics.measure(axisConfig.getContext().getCanvas(), labelText, renderer.getAlignment(), renderer.getFont(), new Size(axisConfig.getContext().getNodeLayer().width, axisConfig.getContext().getNodeLayer().height), 1, 1, renderer.getWrapMode());
                    if (index == 0) {
                        if (isHorizontal) {
                            leadingHalf = (int) labelSize.getWidth() / 2;
                        } else {
                            // On a vertical axis the first label is at the far end, so the halves
                            // swap roles compared with a horizontal axis.
                            trailingHalf = (int) labelSize.getHeight() / 2;
                        }
                    }
                    if (index == axisConfig.tickLabels.size() - 1) {
                        if (isHorizontal) {
                            trailingHalf = (int) labelSize.getWidth() / 2;
                        } else {
                            leadingHalf = (int) labelSize.getHeight() / 2;
                        }
                    }
                }
            }
            int startMargin;
            // For example, a first width of 40 and a last width of 60 give halves of 20 and 30.
            // Not reversed gives right 30 and bottom 20, and reversed gives right 20 and bottom
            // 30.
            if (axisConfig.isReversed()) {
                startMargin = leadingHalf;
            } else {
                startMargin = trailingHalf;
                trailingHalf = leadingHalf;
            }
            axisConfig.marginRight = startMargin;
            axisConfig.marginBottom = trailingHalf;
        }
    }

  // ---- members from AngleMath.10.java ----
// Axis drawing routines: tick marks, boundary lines, grid marks and axis labels.


    public static void drawGridLines2(Canvas3 grid, ChartAxis config, boolean beingEdited, float crossValue, float start, float end, double max, double min) {

        if (config.getMinorTickMark() == 2) {
            return;
        }

        /* The crossing axis decides on which side the marks go */
        ChartAxis crossAxis = selectAxis(config);

        boolean drawMajor = false;
        boolean drawMinor = false;

        // Tick step 0 draws both marks. For steps 1 and 3 the side flips when exactly one of
        // crossAxis.wasUpdated and beingEdited is true, and step 3 uses the opposite mapping to
        // step 1. Any other step leaves both flags false.
        switch (config.getMinorTickMark()) {
            case 0:
                drawMajor = true;
                drawMinor = true;
                break;

            case 1:
                if (crossAxis.wasUpdated) {
                    if (beingEdited) {
                        drawMajor = true;
                    } else {
                        drawMinor = true;
                    }
                } else {
                    if (beingEdited) {
                        drawMinor = true;
                    } else {
                        drawMajor = true;
                    }
                }
                break;

            case 3:
                if (crossAxis.wasUpdated) {
                    if (beingEdited) {
                        drawMinor = true;
                    } else {
                        drawMajor = true;
                    }
                } else {
                    if (beingEdited) {
                        drawMajor = true;
                    } else {
                        drawMinor = true;
                    }
                }
                break;

            // With both flags false the loop below still computes every position but draws
            // nothing.
            default:
                break;
        }

        double lowVisible = config.powBase(min);
        double highVisible = config.powBase(max);
        // Example: highVisible 10 and a tick count of 5 give delta 2, so marks fall at 2, 4, 6 and
        // 8.
        double delta = highVisible / config.getDivisions();

        // axis not reversed
        if (!config.isReversed()) {
            // The loop stops half a delta short of highVisible, so no mark lands on the far end
            // (10 in the example above).
            for (double d = delta; d < highVisible - (delta * .5D); d += delta) {
                // Marks within 0.4 delta of lowVisible are skipped so none sits on the near end.
                if (d > lowVisible + (delta * .4D)) {
                    // Maps the scaled value into pixels. Example: minimum 0, maximum 10, start
                    // 100, end 300 and scaled value 4 give 4 * 200 / 10 + 100 = 180.
                    double length = config.scaleValue(d) - config.getMinimum();
                    double pixelLength = (end - start);

                    length *= pixelLength;
                    length /= (config.getMaximum() - config.getMinimum());

                    length = length + start;

                    float plotIndex = (float) length;

                    // Major marks extend toward smaller coordinates from crossValue and minor
                    // marks toward larger ones.
                    if (drawMajor) {
                        config.getPrimaryAxis().drawLine(plotIndex, crossValue, plotIndex, crossValue - config.getMarkerCount());
                    }

                    if (drawMinor) {
                        config.getPrimaryAxis().drawLine(plotIndex, crossValue, plotIndex, crossValue + config.getMarkerCount());
                    }
                }
            }
        }
        // reversed axis
        else {
            for (double d = delta; d < highVisible - (delta * .5D); d += delta) {
                if (d > lowVisible + (delta * .4D)) {
                    double length = config.scaleValue(d) - config.getMinimum();
                    double pixelLength = (end - start);

                    length *= pixelLength;
                    length /= (config.getMaximum() - config.getMinimum());

                    // A reversed axis measures from end instead, so the example above lands at 300
                    // - 80 = 220.
                    length = end - length;

                    float plotIndex = (float) length;

                    if (drawMajor) {
                        config.getPrimaryAxis().drawLine(plotIndex, crossValue, plotIndex, crossValue - config.getMarkerCount());
                    }

                    if (drawMinor) {
                        config.getPrimaryAxis().drawLine(plotIndex, crossValue, plotIndex, crossValue + config.getMarkerCount());
                    }
                }
            }
        }
    }

    public static void drawAxisLine(Canvas3 in, ChartAxis ro, boolean beingEdited, float crossValue, float shift, Rect s_) {

        /* The crossing axis decides on which side the marks go */
        ChartAxis crossAxis = selectAxis(ro);

        boolean drawMajor = false;
        boolean drawMinor = false;

        // Same side rules as drawGridLines2, but here the mark runs along the second coordinate at
        // crossValue.
        switch (ro.getMinorTickMark()) {
            case 0:
                drawMajor = true;
                drawMinor = true;
                break;

            case 1:
                if (crossAxis.wasUpdated) {
                    if (beingEdited) {
                        drawMajor = true;
                    } else {
                        drawMinor = true;
                    }
                } else {
                    if (beingEdited) {
                        drawMinor = true;
                    } else {
                        drawMajor = true;
                    }
                }
                break;

            case 3:
                if (crossAxis.wasUpdated) {
                    if (beingEdited) {
                        drawMinor = true;
                    } else {
                        drawMajor = true;
                    }
                } else {
                    if (beingEdited) {
                        drawMajor = true;
                    } else {
                        drawMinor = true;
                    }
                }
                break;

            default:
                break;
        }

        if (drawMajor) {
            ro.getPrimaryAxis().drawLine(crossValue, shift - ro.getMarkerCount(), crossValue, shift);
        }

        if (drawMinor) {
            ro.getPrimaryAxis().drawLine(crossValue, shift, crossValue, shift + ro.getMarkerCount());
        }
    }

    public static void drawTickMarks(Canvas3 in, ChartAxis ro, boolean beingEdited, float crossValue, Rect s_) {
        ArrayList ticks = ro.tickLabels;
        ChartContext2 context = ro.getContext();

        /* Draw axis line. */
        ro.getPrimaryAxis().drawLine(crossValue, s_.getTop(), crossValue, s_.getBottom());

        int minUnit = (int) ro.getMaximum();
        int maxUnit = (int) ro.getMinimum();
        int numLines = ro.getBaseUnit();
        int correction;
        // An empty left port or a suspended context counts one extra interval, so the span is
        // divided into diffDates + 1 parts.
        if (context.getLeftPort().isCrossBetween() || context.isSuspended()) {
            correction = diffDates(numLines, minUnit, maxUnit, ro.getContext().isDate1904()) + 1;
        } else {
            correction = diffDates(numLines, minUnit, maxUnit, ro.getContext().isDate1904());
            // A zero interval count is bumped to 1 so the division below never divides by zero.
            if (correction == 0) {
                correction = 1;
            }
        }
        // Pixel height of one date unit. Each label step below is this times its date difference.
        double lineWidth = s_.getHeight() / ((double) correction);

        /* Draw grid marks for the tick labels */
        float prevVal = ro.isReversed() ? s_.getTop() : s_.getTop() + s_.getHeight();
        // prevVal starts at the bottom edge and moves up, or at the top edge and moves down when
        // reversed.
        for (int i = 0; i < ticks.size(); i++) {
            int valType = DataUtil.toInt(ro.tickLabels.get(i));

            int shift = shiftDate(ro.getBaseUnit(), ro.getMajorUnitType(), (int) ro.getMajorUnit(), valType, ro.getContext().isDate1904());
            int diff = diffDates(numLines, shift, valType, ro.getContext().isDate1904());

            float value = (float) (lineWidth * diff);

            if (ro.isReversed()) {
                prevVal += value;
            } else {
                prevVal -= value;
            }

            // The first mark sits on the starting edge itself, before any step has been applied.
            if (i == 0) {
                drawGridMark(in, ro, beingEdited, crossValue, ro.isReversed() ? s_.getTop() : s_.getBottom());
            }

            // getGridStep() must be non-zero for the modulo. The tolerance keeps marks that land a
            // float rounding error outside the span.
            if (i % ro.getGridStep() == 0 && prevVal + tolerance >= s_.getTop() && prevVal - tolerance <= s_.getTop() + s_.getHeight()) {
                drawGridMark(in, ro, beingEdited, crossValue, prevVal);
            }
        }

        /* Draw boundary lines until one falls outside the axis */
        boolean next;

        // Boundary lines walk from the same starting edge as the grid marks.
        float val = ro.isReversed() ? s_.getTop() : s_.getTop() + s_.getHeight();
        int shift = shiftDate(ro.getBaseUnit(), ro.getMajorUnitType(), (int) ro.getMajorUnit(), maxUnit, ro.getContext().isDate1904());

        // The loop ends only once val leaves the vertical span, so successive steps must move it.
        while (true) {
            int min = shiftDate(ro.getBaseUnit(), ro.getMinorUnitType(), (int) ro.getMinorUnit(), maxUnit, ro.getContext().isDate1904());
            // When the next value equals the current shift, shift is advanced and no boundary line
            // is drawn on this pass.
            if (min == shift) {
                shift = shiftDate(ro.getBaseUnit(), ro.getMajorUnitType(), (int) ro.getMajorUnit(), shift, ro.getContext().isDate1904());
                next = false;
            } else {
                next = true;
            }
            if (min >= shift) {
                shift = shiftDate(ro.getBaseUnit(), ro.getMajorUnitType(), (int) ro.getMajorUnit(), shift, ro.getContext().isDate1904());
            }

            int diff = diffDates(numLines, min, maxUnit, ro.getContext().isDate1904());
            double val2 = diff;

            float deltaPixels = (float) (lineWidth * val2);

            if (ro.isReversed()) {
                val += deltaPixels;
            } else {
                val -= deltaPixels;
            }

            // Unlike grid marks, boundary lines use no tolerance at the edges.
            if (next && val >= s_.getTop() && val <= s_.getTop() + s_.getHeight()) {
                drawBoundaryLines(in, ro, beingEdited, crossValue, val, s_);
            }

            /* Continue while not out of bounds */
            if (!(val >= s_.getTop())) {
                break;
            }
            if (!(val <= s_.getTop() + s_.getHeight())) {
                break;
            }

            // The next pass measures its difference from this pass's value.
            maxUnit = min;
        }
    }

    public static void drawTicks(Canvas3 in, ChartAxis ro, boolean beingEdited, float crossValue, Rect s_, int nTicks) {
        if (MathUtil.isEmptyRange(s_)) {
            return;
        }

        // Category mode 2 is laid out by date differences instead of evenly spaced ticks.
        if (ro.getCategoryType() == 2) {
            drawTickMarks(in, ro, beingEdited, crossValue, s_);
            return;
        }

        /* Draw axis line. */
        ro.getPrimaryAxis().drawLine(crossValue, s_.getTop(), crossValue, s_.getBottom());

        ChartContext2 context = ro.getContext();

        int correct;
        // Unscaled ticks run edge to edge, so n ticks make n - 1 gaps. Example: height 200 and 5
        // ticks give 50 px, while a scaled axis gives 200 / 5 = 40 px.
        if (!ro.isLogScale() && !context.isSuspended()) {
            correct = nTicks - 1;
            // A single tick would give zero gaps, so it is treated as one to avoid dividing by
            // zero.
            if (correct == 0) {
                correct = 1;
            }
        } else {
            correct = nTicks;
        }
        double lineWidth = s_.getHeight() / ((double) correct);

        int p = 0;
        while (p < nTicks) {
            double length;
            if (ro.isReversed()) {
                // lineStart is the position after p + 1 steps from the starting edge.
                length = s_.getTop() + lineWidth * (p + 1);
            } else {
                length = (s_.getTop() + s_.getHeight()) - lineWidth * (p + 1);
            }
            float lineStart = (float) length;

            // The starting edge gets its own grid mark, plus a boundary line half a grid step away
            // when that stays in the span.
            if (p == 0) {
                float currValue = ro.isReversed() ? s_.getTop() : s_.getBottom();
                if (currValue >= s_.getTop() && currValue <= s_.getTop() + s_.getHeight()) {
                    drawGridMark(in, ro, beingEdited, crossValue, currValue);
                }

                if (!ro.isReversed()) {
                    currValue += (float) (ro.getGridStep() * lineWidth / 2);
                } else {
                    currValue -= (float) (ro.getGridStep() * lineWidth / 2);
                }

                if (currValue >= s_.getTop() && currValue <= s_.getTop() + s_.getHeight()) {
                    drawBoundaryLines(in, ro, beingEdited, crossValue, currValue, s_);
                }
            }

            p++; // Consider line as ordinal count from 1

            // Because p was already incremented, a grid step of 2 draws marks after steps 2, 4 and
            // so on. getGridStep() must be non-zero.
            if (p % ro.getGridStep() == 0) {
                if (lineStart >= s_.getTop() && lineStart <= s_.getTop() + s_.getHeight()) {
                    drawGridMark(in, ro, beingEdited, crossValue, lineStart);
                }

                // Boundary line half a grid step away
                if (!ro.isReversed()) {
                    lineStart += (float) (ro.getGridStep() * lineWidth / 2);
                } else {
                    lineStart -= (float) (ro.getGridStep() * lineWidth / 2);
                }

                if (lineStart >= s_.getTop() && lineStart <= s_.getTop() + s_.getHeight()) {
                    drawBoundaryLines(in, ro, beingEdited, crossValue, lineStart, s_);
                }
            }
        }
    }

    public static void drawDataLabels(Canvas3 in, ChartAxis ro, boolean beingEdited, float crossValue, Rect s_, ChartSeries series) {
        if (MathUtil.isEmptyRange(s_)) {
            return;
        }

        /* Draw axis line. */
        ro.getPrimaryAxis().drawLine(s_.getLeft(), crossValue, s_.getRight(), crossValue);

        if (!ro.isReversed()) {
            /* Draw tick marks. */
            for (int i = 0; i < ro.tickLabels.size(); i++) {
                // Tick labels here must be Double values, or the cast throws.
                double val = (Double) ro.tickLabels.get(i);

                // Skip values whose spacing to the neighbour differs from the unit
                if (i - 1 > 0) {
                    // Indexes 0 and 1 are compared with the following label, later ones with the
                    // preceding label. The exact inequality drops ticks whose gap is not the unit
                    // rounded to their exponent.
                    int exp = MathUtil.exponentOf(val, (Double) ro.tickLabels.get(i - 1));
                    if (Math.abs(MathUtil.difference(val, (Double) ro.tickLabels.get(i - 1))) != MathUtil.roundTo(ro.getMajorUnit(), exp)) {
                        continue;
                    }
                } else if (i + 1 < ro.tickLabels.size()) {
                    int exp = MathUtil.exponentOf(val, (Double) ro.tickLabels.get(i + 1));
                    if (Math.abs(MathUtil.difference(val, (Double) ro.tickLabels.get(i + 1))) != MathUtil.roundTo(ro.getMajorUnit(), exp)) {
                        continue;
                    }
                }

                // Fraction across the width. Example: range start 0, range end 10 and value 2 give
                // (2 - 10) / (0 - 10) = 0.8, so 80% from the left.
                double scalePos = (val - ro.getMinimum()) / (ro.getMaximum() - ro.getMinimum());
                scalePos *= s_.getWidth();
                scalePos += s_.getLeft();
                drawMajorTick(in, ro, beingEdited, (float) scalePos, crossValue, s_);
            }
        } else {
            /* Draw reversed order tick marks. */
            for (int i = ro.tickLabels.size() - 1; i >= 0; i--) {
                double val = (Double) ro.tickLabels.get(i);

                if (i - 1 > 0) {
                    int exp = MathUtil.exponentOf(val, (Double) ro.tickLabels.get(i - 1));
                    if (Math.abs(MathUtil.difference(val, (Double) ro.tickLabels.get(i - 1))) != MathUtil.roundTo(ro.getMajorUnit(), exp)) {
                        continue;
                    }
                } else if (i + 1 < ro.tickLabels.size()) {
                    int exp = MathUtil.exponentOf(val, (Double) ro.tickLabels.get(i + 1));

                    if (Math.abs(MathUtil.difference(val, (Double) ro.tickLabels.get(i + 1))) != MathUtil.roundTo(ro.getMajorUnit(), exp)) {
                        continue;
                    }
                }

                // Reversed mapping of the same example: (0 - 2) / (0 - 10) = 0.2.
                double scalePos = (ro.getMaximum() - val) / (ro.getMaximum() - ro.getMinimum());
                scalePos *= s_.getWidth();
                scalePos += s_.getLeft();
                drawMajorTick(in, ro, beingEdited, (float) scalePos, crossValue, s_);
            }
        }

        // Minor ticks are drawn over the full width after the value ticks.
        drawMinorTicks(in, ro, beingEdited, crossValue, s_.getLeft(), s_.getRight(), s_);
    }

    public static boolean canDrawLabels(ChartAxis ro, ChartSeries series) {
        // Labels need every condition here, so any one listed group type, grid line mode 3, type 1
        // or 3, or a non-zero font size turns them off.
        return ro.isShowLabels() && ro.getGridLines() != 3 && ro.getType() != 1 && ro.getType() != 3 && series.getGroupType() != 60 && series.getGroupType() != 12 && ro.isLogScale() && ro.getRenderer().getFontSize() == 0 && series.getGroupType() != 57 && series.getGroupType() != 59;
    }

    /* 2D */
    public static void drawAxisLabels2(Canvas3 in, ChartAxis ro) throws Exception {
        if (ro.getContext().getOptions().isAxisHidden()) {
            return;
        }

        ChartContext2 context = ro.getContext();

        context.getTopEdgeRef();
        Point[] boundaryLines = AxisBounds.getEndpoints(context);

        ChartAxis topEdge = context.getTopPort();
        double max = topEdge.getMaximum();
        double min = topEdge.getMinimum();
        double intersect = topEdge.getScaledReference();
        boolean isCat = topEdge.getMinimum() == topEdge.getScaledReference();

        // Share of the top edge below the crossing point
        double upProportion = 0D;
        // Share of the top edge range below the crossing point, measured from the maximum when
        // reversed.
        if (topEdge.isReversed()) {
            upProportion = max - intersect;
        } else {
            upProportion = intersect - min;
        }

        // Example: minimum 0, maximum 100, crossing 25 and a reference of 200 give 0.25 * 200 = 50
        // px, or 150 px when reversed. The cast truncates.
        upProportion = (upProportion) / (max - min);
        double num = (context.getTopEdgeRef().getHeight());
        int adj;
        adj = ((int) (upProportion * num));

        /* Draw axis line. */
        if (adj != 0) {
            // The shifted line is drawn only when the offset is at least one whole pixel.
            ro.getPrimaryAxis().drawLine(boundaryLines[0].getX(), boundaryLines[0].getY() - adj, boundaryLines[1].getX(), boundaryLines[1].getY() - adj);
        }
        // With depth of zero or more, the unshifted line is drawn as well.
        if (context.getDepth() >= 0) {
            ro.getPrimaryAxis().drawLine(boundaryLines[0].getX(), boundaryLines[0].getY(), boundaryLines[1].getX(), boundaryLines[1].getY());
        }

        double theta = 0D;
        // In grid line mode 2 the labels follow the shifted line rather than the original one.
        if (ro.getGridLines() == 2) {
            boundaryLines[0].setY(boundaryLines[0].getY() - adj);
            boundaryLines[1].setY(boundaryLines[1].getY() - adj);
        }

        context.getItems();
        ChartStyle renderer = ro.getRenderer();
        context.getItems().sortedItems();

        float textMargin = ro.getRenderer().getPadding();
        // A vertical line gets π/2 directly, avoiding a division by zero in the slope.
        if (boundaryLines[1].getX() == boundaryLines[0].getX()) {
            theta = Math.PI / 2;
        } else {
            // Theta is the line's angle from horizontal, between 0 and π/2, whatever direction the
            // line runs.
            theta = Math.atan(Math.abs((boundaryLines[0].getY() - boundaryLines[1].getY()) / (boundaryLines[1].getX() - boundaryLines[0].getX())));
        }

        // Per-label step along x and y. With no labels the loop below never runs.
        float textIncrement = (boundaryLines[1].getX() - boundaryLines[0].getX()) / ro.tickLabels.size();
        float textIncrementY = (boundaryLines[1].getY() - boundaryLines[0].getY()) / ro.tickLabels.size();
        for (int i = 0; i < ro.tickLabels.size(); i++) {
            int seq;

            // Reversed axes take labels from the end, but slot positions still follow i.
            if (ro.isReversed()) {
                seq = ro.tickLabels.size() - 1 - i;
            } else {
                seq = i;
            }

            String label = formatCellText(ro, ro.tickLabels.get(seq));

            // getStepSize() must be non-zero. Only every step-size-th label is drawn.
            if (ro.getGridLines() == 3 || (seq) % ro.getTickStep() != 0) {
                continue;
            }

            //Compute location and draw text
            Bounds bounds = new Bounds(0, 0, 0, 0);

            if (context.getDepth() >= 0) {
                /* Text beside points */
                if (boundaryLines[0].getY() == boundaryLines[1].getY()) {
                    // With a negative x step, (i + 1) makes the box start at the smaller x of its
                    // slot. Example: x0 300, step -20 and i 0 give a box from 280 to 300.
                    bounds.setX(textIncrement < 0 ? boundaryLines[0].getX() + (i + 1) * textIncrement : boundaryLines[0].getX() + i * textIncrement);
                    bounds.setY(boundaryLines[0].getY() + textMargin);
                    bounds.setWidth(Math.abs(textIncrement * ro.getTickStep()));
                    bounds.setHeight(ro.labelHeight);
                } else if (theta <= Math.PI / 4) {
                    bounds.setX(textIncrement < 0 ? boundaryLines[0].getX() + (i + 1) * textIncrement : boundaryLines[0].getX() + i * textIncrement);
                    bounds.setY(textIncrementY > 0 ? boundaryLines[0].getY() + (i + 1) * textIncrementY : boundaryLines[0].getY() + i * textIncrementY);
                    bounds.setWidth(Math.abs(textIncrement));
                    bounds.setHeight(ro.labelHeight);
                } else {
                    bounds.setX(textIncrementY > 0 ? boundaryLines[0].getX() + i * textIncrement : boundaryLines[0].getX() + (i + 1) * textIncrement); //correct for increment direction
                    // Moves the box off the line by the margin scaled to the angle, onto the side
                    // the line's slope leaves free.
                    bounds.setX(textIncrement * textIncrementY <= 0 ? bounds.getX() + textMargin * (float) Math.sin(theta) : bounds.getX() - textMargin * (float) Math.sin(theta) - ro.labelWidth); //adjust for gridline crossing, prevailing angle
                    bounds.setY(textIncrementY > 0 ? boundaryLines[0].getY() + i * textIncrementY : boundaryLines[0].getY() + (i + 1) * textIncrementY); //correct for increment direction
                    bounds.setY(bounds.getY() + (Math.abs(textIncrementY) - ro.labelHeight) * (float) Math.sin(theta) / 2);
                    bounds.setWidth(ro.labelWidth);
                    bounds.setHeight(ro.labelHeight);
                }
            } else if (context.getDepth() < 0 && !isCat && ro.getGridLines() == 2) {
                /* No depth: text beside lines */
                if (boundaryLines[0].getY() == boundaryLines[1].getY()) {
                    // Without depth the text sits above the line, hence the subtraction of label
                    // height and margin.
                    bounds.setX(textIncrement > 0 ? boundaryLines[0].getX() + i * textIncrement : boundaryLines[0].getX() + (i + 1) * textIncrement);
                    bounds.setY(boundaryLines[0].getY() - ro.labelHeight - textMargin);
                    bounds.setWidth(Math.abs(textIncrement));
                    bounds.setHeight(ro.labelHeight);
                } else if (theta <= Math.PI / 4) {
                    bounds.setX(textIncrement < 0 ? boundaryLines[0].getX() + (i + 1) * textIncrement : boundaryLines[0].getX() + i * textIncrement);
                    bounds.setY(textIncrementY < 0 ? boundaryLines[0].getY() + (i + 1) * textIncrementY : boundaryLines[0].getY() + i * textIncrementY);
                    bounds.setY(bounds.getY() - ro.labelHeight);
                    bounds.setWidth(Math.abs(textIncrement));
                    bounds.setHeight(ro.labelHeight);
                } else {
                    bounds.setX(textIncrementY < 0 ? boundaryLines[0].getX() + i * textIncrement : boundaryLines[0].getX() + (i + 1) * textIncrement); //correct for increment direction
                    bounds.setX(textIncrement * textIncrementY >= 0 ? bounds.getX() + textMargin * (float) Math.sin(theta) : bounds.getX() - textMargin * (float) Math.sin(theta) - ro.labelWidth); //adjust for gridline crossing, prevailing angle
                    bounds.setY(textIncrementY < 0 ? boundaryLines[0].getY() + i * textIncrementY : boundaryLines[0].getY() + (i + 1) * textIncrementY); //correct for increment direction
                    bounds.setY(bounds.getY() - (Math.abs(textIncrementY) - ro.labelHeight) * (float) Math.sin(theta) / 2);
                    bounds.setY(bounds.getY() - ro.labelHeight);
                    bounds.setWidth(ro.labelWidth);
                    bounds.setHeight(ro.labelHeight);
                }
            }

            // Every label box ends up labelWidth by labelHeight, whatever size the branch above
            // set.
            bounds.setWidth(ro.labelWidth);
            bounds.setHeight(ro.labelHeight);
            drawText(in, Rect.fromBounds(bounds), label, renderer.getRotation(), renderer.getFont(), renderer.getColor(), 1, 1);
        }

        drawDashedGrid(in, ro, adj, ro.tickLabels.size());
    }

    public static void drawBoundaryLines(Canvas3 in, ChartAxis ro, boolean beingEdited, float crossValue, float shift, Rect s_) {

        /* The crossing axis decides on which side the marks go */
        ChartAxis crossAxis = selectAxis(ro);

        boolean drawMinor = false;
        boolean drawMajor = false;

        switch (ro.getMinorTickMark()) {
            case 0:
                drawMajor = true;
                drawMinor = true;
                break;

            case 1:
                if (crossAxis.wasUpdated) {
                    if (beingEdited) {
                        drawMajor = true;
                    } else {
                        drawMinor = true;
                    }
                } else {
                    if (beingEdited) {
                        drawMinor = true;
                    } else {
                        drawMajor = true;
                    }
                }
                break;

            case 3:
                if (crossAxis.wasUpdated) {
                    if (beingEdited) {
                        drawMinor = true;
                    } else {
                        drawMajor = true;
                    }
                } else {
                    if (beingEdited) {
                        drawMajor = true;
                    } else {
                        drawMinor = true;
                    }
                }
                break;

            default:
                break;
        }

        // Major marks extend to the right of crossValue and minor marks to the left, at height
        // shift.
        if (drawMajor) {
            ro.getPrimaryAxis().drawLine(crossValue, shift, crossValue + ro.getMarkerCount(), shift);
        }

        if (drawMinor) {
            ro.getPrimaryAxis().drawLine(crossValue - ro.getMarkerCount(), shift, crossValue, shift);
        }
    }

  // ---- members from AngleMath.11.java ----
/**
 * Static helpers that lay out and draw axis tick labels, category group labels and value-axis tick
 * marks onto a Canvas3.
 */
    /**
     * Relative tolerance for tick spacing: a gap is accepted when |unit - gap| / unit is at most
     * this value.
     */

    /**
     * Draws one horizontal row of labels, one per entry in tickLabels. The row is placed below,
     * above or at the crossing point crossAt, depending on tickCount.
     */
    public static void drawLabelRow(Canvas3 canvas3, ChartAxis chartAxis, boolean inverted, float crossAt, Rect rect) throws Exception {
        ArrayList labels = chartAxis.tickLabels;
        ChartContext2 context = chartAxis.getContext();
        float offset = chartAxis.getRenderer().getLabelOffset();
        // Labels move outward past the tick marks, but only when ticks are drawn.
        if (chartAxis.tickCount != 0) {
            offset += (float)chartAxis.getMarkerCount();
        }
        float boxTop = 0.0f;
        float anchorY = 0.0f;
        // boxTop is the top of the label box used for 0 and ±90 rotation, and anchorY is the anchor for
        // other angles. When the row sits above the plot, boxTop is raised by marginLeft so the box
        // ends at the offset.
        if (chartAxis.tickCount == 1) {
            boxTop = rect.getBottom() + offset;
            anchorY = rect.getBottom() + offset;
        } else if (chartAxis.tickCount == 2) {
            boxTop = rect.getTop() - offset - chartAxis.marginLeft;
            anchorY = rect.getTop() - offset;
        } else if (chartAxis.tickCount == 3) {
            if (inverted) {
                anchorY = crossAt - offset;
                boxTop = anchorY - chartAxis.marginLeft;
            } else {
                boxTop = anchorY = crossAt + offset;
            }
        }
        ChartStyle chartStyle = chartAxis.getRenderer();
        ArrayList[] levels;
        ArrayList labelCells;
        if (chartAxis.getType() == 0) {
            labelCells = context.getItems().getFirst();
            levels = context.getItems().getBuckets();
        } else {
            labelCells = context.getItems().getSecond();
            levels = context.getItems().getAltBuckets();
        }
        boolean useCellText = false;
        // Either flag makes every label use the first label cell's text and source format instead
        // of the axis number format.
        if (chartStyle.hasLinkedFormat() && labelCells.size() > 0) {
            useCellText = true;
        }
        if (levels != null && levels.length > 0 && labelCells.size() > 0) {
            useCellText = true;
        }
        int max = (int)chartAxis.getMaximum();
        int min = (int)chartAxis.getMinimum();
        int baseUnit = chartAxis.getBaseUnit();
        float slotCount;
        // slotCount is the number of slots across the width. One extra slot is added here. Otherwise a
        // zero span is forced to 1 so the division below stays finite, and minor ticks add half a
        // slot. Example: a span of 4 units gives 5 slots, so a width of 500 gives 100 per slot.
        if (context.getLeftPort().isCrossBetween() || context.isSuspended()) {
            slotCount = AngleMath.diffDates(baseUnit, max, min, chartAxis.getContext().isDate1904()) + 1;
        } else {
            slotCount = AngleMath.diffDates(baseUnit, max, min, chartAxis.getContext().isDate1904());
            if (slotCount == 0.0f) {
                slotCount = 1.0f;
            }
            if (chartAxis.minorTicks) {
                slotCount += 0.5f;
            }
        }
        double slotWidth = rect.getWidth() / (double)slotCount;
        Size maxSize = new Size(chartAxis.labelWidth, chartAxis.marginLeft);
        for (int k = 0; k < labels.size(); ++k) {
            double slotsFromMin = AngleMath.diffDates(baseUnit, DataUtil.toInt(chartAxis.tickLabels.get(k)), min, chartAxis.getContext().isDate1904());
            float x = (float)(slotsFromMin * slotWidth);
            // Shifts the label to the middle of its slot instead of the tick.
            if (chartAxis.isBetweenTicks() || context.isSuspended()) {
                x += (float)(slotWidth / 2.0);
            }
            // Reversed axes measure the position from the right edge.
            x = chartAxis.isReversed() ? rect.getLeft() + rect.getWidth() - x : rect.getLeft() + x;
            // getLabelInterval() must be nonzero, because k % 0 throws. Only every interval-th
            // label is drawn.
            if (chartAxis.tickCount == 0 || k % chartAxis.getTickStep() != 0) continue;
            Color color = chartStyle.getColor();
            String label;
            if (!useCellText) {
                label = AngleMath.formatCellText(chartAxis, labels.get(k));
                color = LabelFormatter.resolveColor(labels.get(k), chartStyle.getNumberFormat(), color);
            } else {
                String text = ((Cell)labelCells.get(0)).getText();
                boolean sourceFormat = ((Cell)labelCells.get(0)).hasSourceFormat();
                label = LabelFormatter.formatLabel(context.getStyle(), labels.get(k), text, sourceFormat, context.isVisible());
                color = LabelFormatter.resolveColor(labels.get(k), text, color);
            }
            float boxHeight = chartAxis.marginLeft;
            if (chartStyle.getRotation() == 0) {
                Size measured = LabelDrawer.measureText(canvas3, label, chartStyle.getRotation(), chartStyle.getFont(), maxSize, 1, 1, chartStyle.getWrapMode());
                // The box shrinks to the measured text height but never grows past marginLeft.
                if (measured.getHeight() < chartAxis.marginLeft) {
                    boxHeight = measured.getHeight();
                }
                Bounds bounds = new Bounds(x - chartAxis.labelWidth / 2.0f, boxTop, chartAxis.labelWidth, boxHeight);
                app.office.chart.AngleMath.placeLabelInRect(chartAxis, label, bounds);
                AngleMath.drawTextInBox(canvas3, Rect.fromBounds(bounds), label, chartStyle.getRotation(), chartStyle.getFont(), color, 1, 1);
                continue;
            }
            if (chartStyle.getRotation() == 90 || chartStyle.getRotation() == -90) {
                Size measured = LabelDrawer.measureText(canvas3, label, chartStyle.getRotation(), chartStyle.getFont(), maxSize, 1, 1, chartStyle.getWrapMode());
                Size measuredLine = LabelDrawer.measureText(canvas3, label, chartStyle.getRotation(), chartStyle.getFont(), maxSize, 1, 1, 0);
                if (measuredLine.getHeight() < chartAxis.marginLeft) {
                    // Takes the larger of the wrapped and single-line heights, but only when the
                    // single-line height fits inside marginLeft.
                    boxHeight = measuredLine.getHeight() > measured.getHeight() ? measuredLine.getHeight() : measured.getHeight();
                }
                Bounds bounds = new Bounds(x - chartAxis.labelWidth / 2.0f, boxTop, chartAxis.labelWidth, boxHeight);
                app.office.chart.AngleMath.placeLabelInRect(chartAxis, label, bounds);
                AngleMath.drawTextInRect(canvas3, bounds, label, chartStyle.getRotation(), chartStyle.getFont(), color, 1, 1);
                continue;
            }
            // Rotations other than 0 and ±90 are drawn at a point instead of in a box.
            Point point = new Point(x, anchorY);
            Size boxSize = new Size(chartAxis.labelWidth, boxHeight);
            app.biff.chart.AngleMath.drawRotatedText(canvas3, label, point, boxSize, chartStyle.getRotation(), chartStyle.getFont(), color, chartAxis.getSelectedIndex());
        }
    }

    /**
     * Draws labels for a vertical axis with n positions. Value axes, where getAxisKind() is 2, go
     * through drawValueAxisLabels instead.
     */
    public static void drawAxisLabels(Canvas3 canvas3, ChartAxis chartAxis, boolean inverted, float crossAt, Rect rect, int n) throws Exception {
        if (MathUtil.isEmpty(rect)) {
            return;
        }
        if (chartAxis.getCategoryType() == 2) {
            app.office.chart.AngleMath.drawAxisLabels(canvas3, chartAxis, inverted, crossAt, rect);
            return;
        }
        ChartContext2 context = chartAxis.getContext();
        float boxLeft = 0.0f;
        float anchorX = 0.0f;
        // Half the label height, so each box is centred vertically on its tick.
        float halfHeight = chartAxis.labelHeight / 2.0f;
        float offset = chartAxis.getMarkerSize() + chartAxis.getMarkerCount() + chartAxis.getRenderer().getLabelOffset();
        // alignment is the argument for drawTextInBox. It is 1 when the label's extent exceeds
        // 1.5 times the font size, 7 when the labels sit right of the axis, and 8 otherwise.
        float extent = chartAxis.getRenderer().getRotation() == 0 ? chartAxis.labelHeight : (Math.abs(chartAxis.getRenderer().getRotation()) == 90 ? chartAxis.labelWidth : 0.0f);
        int alignment = 8;
        if (extent > chartAxis.getRenderer().getFont().getSize() * 1.5f) {
            alignment = 1;
        }
        if (chartAxis.tickCount == 1) {
            boxLeft = rect.getLeft() - chartAxis.marginTop - offset;
            anchorX = rect.getLeft() - offset;
        } else if (chartAxis.tickCount == 2) {
            boxLeft = rect.getRight() + offset;
            anchorX = rect.getRight() + offset;
            alignment = 7;
        } else if (chartAxis.tickCount == 3) {
            if (!inverted) {
                anchorX = crossAt - offset;
                boxLeft = anchorX - chartAxis.marginTop;
            } else {
                anchorX = crossAt + offset;
                boxLeft = anchorX;
                alignment = 7;
            }
        }
        int gaps;
        // On-tick labels span n - 1 gaps, clamped to at least 1. Between-tick labels use n slots.
        // Example: 5 labels on a height of 400 are placed 100 apart.
        if (!chartAxis.isBetweenTicks() && !context.isSuspended()) {
            gaps = n - 1;
            if (gaps == 0) {
                gaps = 1;
            }
        } else {
            gaps = n;
        }
        double slotHeight = rect.getHeight() / (double)gaps;
        ChartStyle chartStyle = chartAxis.getRenderer();
        ArrayList labelCells;
        ArrayList[] levels;
        if (chartAxis.getType() == 0) {
            labelCells = context.getItems().getFirst();
            levels = context.getItems().getBuckets();
        } else {
            labelCells = context.getItems().getSecond();
            levels = context.getItems().getAltBuckets();
        }
        boolean useCellText = false;
        if (chartStyle.hasLinkedFormat() && labelCells.size() > 0) {
            useCellText = true;
        }
        for (int k = 0; k < n; ++k) {
            String label;
            // After subtracting slotHeight below, label k sits k slots from the bottom, or from the top
            // when reversed. Example: top 0, height 400, slotHeight 100, k 1 gives y = 300.
            double distance = (double)(k + 1) * slotHeight;
            if (chartAxis.isBetweenTicks() || chartAxis.getContext().isSuspended()) {
                distance += slotHeight / 2.0;
            }
            float y;
            double exactY;
            if (chartAxis.isReversed()) {
                y = (float)((double)rect.getTop() + distance - slotHeight);
                exactY = (double)rect.getTop() + distance - slotHeight;
            } else {
                y = (float)((double)(rect.getTop() + rect.getHeight()) - distance + slotHeight);
                exactY = (double)(rect.getTop() + rect.getHeight()) - distance + slotHeight;
            }
            float anchorY = (float)exactY;
            // Skips positions beyond the available tick labels, so n may exceed tickLabels.size().
            if (chartAxis.tickCount == 0 || k % chartAxis.getTickStep() != 0 || k >= chartAxis.tickLabels.size()) continue;
            Color color = chartStyle.getColor();
            if (!useCellText) {
                label = AngleMath.formatCellText(chartAxis, chartAxis.tickLabels.get(k));
                color = LabelFormatter.resolveColor(chartAxis.tickLabels.get(k), chartStyle.getNumberFormat(), color);
            } else {
                // A position with no matching cell gets empty text and no source format.
                String text = "";
                if (k < labelCells.size()) {
                    text = ((Cell)labelCells.get(k)).getText();
                }
                boolean sourceFormat = false;
                if (k < labelCells.size()) {
                    sourceFormat = ((Cell)labelCells.get(k)).hasSourceFormat();
                }
                label = LabelFormatter.formatLabel(context.getStyle(), chartAxis.tickLabels.get(k), text, sourceFormat, context.isVisible());
                color = LabelFormatter.resolveColor(chartAxis.tickLabels.get(k), text, color);
            }
            Bounds bounds = new Bounds(boxLeft, y - halfHeight, chartAxis.marginTop, chartAxis.marginLeft);
            boolean richText = MathUtil.isRichText(label);
            ArrayList lines = MathUtil.splitLines(label, chartStyle.getWrapMode(), chartStyle.getWritingMode(), false);
            if (lines.size() > 0 && (Math.abs(chartStyle.getRotation()) == 90 || chartStyle.getRotation() == 0)) {
                // The state is saved and restored so that the translate and rotate below do not
                // carry over to the next label.
                GraphicsState graphicsState = canvas3.saveState();
                if (chartStyle.getRotation() != 0) {
                    // rotate around the centre of the label box
                    float centerX = bounds.getX() + bounds.getWidth() / 2.0f;
                    float centerY = bounds.getY() + bounds.getHeight() / 2.0f;
                    // Width and height are swapped and the box is centred on the origin, so that
                    // after translating to the old centre the rotation turns it in place.
                    bounds = new Bounds(-bounds.getHeight() / 2.0f, -bounds.getWidth() / 2.0f, bounds.getHeight(), bounds.getWidth());
                    canvas3.translate(centerX, centerY);
                    canvas3.rotate(-chartStyle.getRotation());
                }
                LabelList labelList = new LabelList();
                MathUtil.fillLabels(lines, labelList, chartStyle.getFont(), chartStyle.getColor(), new LabelCallback());
                CellPosition cellPosition = new CellPosition();
                cellPosition.setRow(LabelDrawer.toAlignment(1));
                cellPosition.setColumn(LabelDrawer.toAlignment(1));
                TextBox textBox = new TextBox(bounds, cellPosition, labelList, chartStyle.getFont(), richText);
                textBox.draw(canvas3, context.getHandler());
                canvas3.restoreState(graphicsState);
                continue;
            }
            // Other angles are anchored at the axis-side x position anchorX, using the wrapping variant
            // when lines were produced.
            if (chartStyle.getRotation() != 0 && chartStyle.getRotation() != 90 && chartStyle.getRotation() != -90) {
                if (lines.size() == 0) {
                    Point point = new Point(anchorX, anchorY);
                    Size size = new Size(chartAxis.marginTop, chartAxis.marginLeft);
                    app.biff.chart.AngleMath.drawRotatedText(canvas3, label, point, size, chartStyle.getRotation(), chartStyle.getFont(), color, chartAxis.getSelectedIndex());
                    continue;
                }
                Point point = new Point(anchorX, anchorY);
                Size size = new Size(chartAxis.marginTop, chartAxis.marginLeft);
                app.biff.chart.AngleMath.drawRotatedRichText(canvas3, label, point, size, chartStyle.getRotation(), chartStyle.getFont(), color, chartAxis.getSelectedIndex(), chartStyle);
                continue;
            }
            // Reached at 0 or ±90 degrees when splitLines returned no lines.
            app.office.chart.AngleMath.placeLabelInRect(chartAxis, label, bounds);
            AngleMath.drawTextInBox(canvas3, Rect.fromBounds(bounds), label, chartStyle.getRotation(), chartStyle.getFont(), color, alignment, 1);
        }
        // Group labels sit outside the tick labels. Their offset grows with the number of group
        // levels. Example: 2 levels with offset = 10 gives 30.
        if (levels != null && levels.length > 0 && labelCells.size() > 0 && chartAxis.tickCount != 0) {
            float groupOffset = (float)(levels.length + 1) * offset;
            float left = rect.getLeft();
            boolean rightward;
            if (chartAxis.tickCount == 1) {
                boxLeft = rect.getLeft() - chartAxis.labelWidth - groupOffset;
                crossAt = rect.getLeft();
                rightward = true;
            } else if (chartAxis.tickCount == 2) {
                boxLeft = rect.getRight() + groupOffset + chartAxis.labelWidth;
                crossAt = rect.getRight();
                rightward = false;
            } else if (chartAxis.tickCount == 3) {
                if (inverted) {
                    boxLeft = crossAt + groupOffset + chartAxis.labelWidth;
                    rightward = false;
                } else {
                    boxLeft = crossAt - groupOffset - chartAxis.labelWidth;
                    rightward = true;
                }
            } else {
                crossAt = left;
                rightward = false;
            }
            // Groups are laid out from the bottom edge, or from the top when the axis is reversed.
            float startY = !chartAxis.isReversed() ? rect.getBottom() : rect.getTop();
            app.biff.chart.AngleMath.drawVerticalMultiLevelLabels(canvas3, levels, rightward, chartAxis, chartStyle, slotHeight, rect, offset, crossAt, boxLeft, startY);
        }
    }

    /**
     * Draws the axis line at x = axisX, plus a tick for each label whose spacing matches the major
     * unit.
     */
    public static void drawGridLines(Canvas3 canvas3, ChartAxis chartAxis, boolean inverted, float axisX, Rect rect, ChartSeries drawingElement) {
        if (MathUtil.isEmpty(rect)) {
            return;
        }
        chartAxis.getPrimaryAxis().drawLine(axisX, rect.getTop(), axisX, rect.getBottom());
        ArrayList labels = chartAxis.tickLabels;
        // On a log scale the bounds and unit are converted first, so the linear interpolation
        // below works in log space.
        double max = chartAxis.isLogScale() ? chartAxis.toLogScale(chartAxis.getMaximum()) : chartAxis.getMaximum();
        double min = chartAxis.isLogScale() ? chartAxis.toLogScale(chartAxis.getMinimum()) : chartAxis.getMinimum();
        double unit = chartAxis.isLogScale() ? chartAxis.toLogScale(chartAxis.getMajorUnit()) : chartAxis.getMajorUnit();
        int precision = MathUtil.precisionOf(unit);
        if (!chartAxis.isReversed()) {
            for (int k = labels.size() - 1; k >= 0; --k) {
                // The value is derived from the index rather than read from the label. The last
                // index maps to the minimum, which lands on the bottom edge.
                double value = min + (double)(labels.size() - 1 - k) * unit;
                // skip ticks whose spacing to the neighbour differs from the major unit
                if (precision < 15) {
                    if (k - 1 > 0) {
                        if (Math.abs(MathUtil.subtract(unit, Math.abs(MathUtil.subtract(DataUtil.toDouble(labels.get(k)), DataUtil.toDouble(labels.get(k - 1)))))) / unit > epsilon) continue;
                    } else if (k + 1 < labels.size() && Math.abs(MathUtil.subtract(unit, Math.abs(MathUtil.subtract(DataUtil.toDouble(labels.get(k)), DataUtil.toDouble(labels.get(k + 1)))))) / unit > epsilon) continue;
                }
                // The maximum maps to the top edge. Example: min 0, max 100, value 25, top 10,
                // height 200 gives y = 160. Maximum and minimum must differ for this ratio to be
                // finite.
                float y = (float)((double)rect.getTop() + (max - value) / (max - min) * (double)rect.getHeight());
                if (chartAxis.isLogScale() && k > 0) {
                    AngleMath.drawGridLines(canvas3, chartAxis, inverted, axisX, rect.getTop(), rect.getBottom(), DataUtil.toDouble(labels.get(k - 1)), DataUtil.toDouble(labels.get(k)));
                }
                AngleMath.drawHorizontalTicks(canvas3, chartAxis, inverted, axisX, y);
            }
        } else {
            for (int k = 0; k < labels.size(); ++k) {
                double value = DataUtil.toDouble(labels.get(k));
                if (chartAxis.isLogScale()) {
                    chartAxis.powBase(value);
                }
                if (k - 1 > 0) {
                    if (Math.abs(MathUtil.subtract(unit, Math.abs(MathUtil.subtract(value, DataUtil.toDouble(labels.get(k - 1)))))) / unit > epsilon) continue;
                } else if (k + 1 < labels.size() && Math.abs(MathUtil.subtract(unit, Math.abs(MathUtil.subtract(value, DataUtil.toDouble(labels.get(k + 1)))))) / unit > epsilon) continue;
                // Reversed axes measure from the minimum at the top edge.
                float y = (float)((double)rect.getTop() + (value - min) / (max - min) * (double)rect.getHeight());
                if (chartAxis.isLogScale() && k < labels.size() - 1) {
                    AngleMath.drawGridLines(canvas3, chartAxis, inverted, axisX, rect.getTop(), rect.getBottom(), DataUtil.toDouble(labels.get(k)), DataUtil.toDouble(labels.get(k + 1)));
                }
                AngleMath.drawHorizontalTicks(canvas3, chartAxis, inverted, axisX, y);
            }
        }
        // Log axes get their grid per interval from drawLogGridLines, so the uniform grid is drawn
        // only for linear axes.
        if (!chartAxis.isLogScale()) {
            AngleMath.drawHorizontalGrid(canvas3, chartAxis, inverted, axisX, rect.getTop(), rect.getBottom());
        }
    }

    /**
     * Returns true only for a shown axis of type 0 or 2 that is not at label position 3, not
     * rotated by shouldRotateLabels, not in chart type 57 or 59, and whose rotation is neither 0
     * nor ±90.
     */
    public static boolean needsSpecialLayout(ChartAxis chartAxis, ChartSeries drawingElement) {
        if (!chartAxis.isVisible() || chartAxis.getLabelPosition() == 3) {
            return false;
        }
        if (app.biff.chart.AngleMath.supportsLabelLayout(chartAxis, drawingElement)) {
            return false;
        }
        return (chartAxis.getType() == 0 || chartAxis.getType() == 2) && drawingElement.getChartType() != 57 && drawingElement.getChartType() != 59 && Math.abs(chartAxis.getRenderer().getRotation()) != 90 && chartAxis.getRenderer().getRotation() != 0;
    }


  // ---- members from AngleMath.12.java ----
/**
 * Axis rendering helpers: tick marks and axis labels.
 */

    /**
     * ratio sets how close a neighbour may be, as a fraction of the step, before a tick label is
     * skipped in drawTickLabels.
     */

    static {
        ratio = 0.98;
        epsilon = 1e-10;
        tolerance = 0.01f;
    }

     // -----------------------------------------------------------------------------
     // Render major and minor tick marks
    public static void drawGridLines(
        Canvas3 canvas,
        ChartAxis axis) {

        ChartContext2 context = axis.getContext();

        context.getTopEdgeRef();

        // Both switches below set no flags for the value 2, so when the major and minor tick marks are
        // both 2 nothing could be drawn and the block is skipped. Ticks are drawn only while
        // getPrimaryAxis().isVisible() holds.
        if ((axis.getMajorTickMark() != 2 || axis.getMinorTickMark() != 2) && axis.getPrimaryAxis().isVisible()) {

            Point [] axisBounds = AxisBounds.getEndpoints(context);

            boolean drawMajorAbove = false, drawMajorBelow = false;

            switch (axis.getMajorTickMark()) {
            case 0:
                drawMajorAbove = true;
                drawMajorBelow = true;
                break;
            case 1:
                drawMajorAbove = true;
                break;
            case 3:
                drawMajorBelow = true;
                break;
            }

            // With reversal the walk starts at corner 1 and ends at corner 0.
            Point startAxis = !axis.isReversed() ? axisBounds[0] : axisBounds[1];
            Point endAxis = !axis.isReversed() ? axisBounds[1] : axisBounds[0];

            // Pixels per axis unit. With reversal, start and end are swapped, so this is negative
            // and the ticks walk leftwards. Example: x from 100 to 500 over bounds 0..200 gives 2
            // px per unit; a major spacing of 50 then places ticks at 100, 200, 300, 400 and 500.
            float incMajor = (float) ((endAxis.getX() - startAxis.getX()) / (axis.getUpperBound() -
                                                        axis.getLowerBound()));
            float ix = startAxis.getX();
            float iy = startAxis.getY();

            // The first two tests accept ix anywhere between the ends in either direction, because
            // reversal makes the step negative. The snap() tests keep the tick at the far end when
            // float drift carries ix just past it. If getMajorSpacing() times incMajor is zero, ix
            // never moves, so the spacing must be nonzero.
            while (((startAxis.getX() <= ix && ix <= endAxis.getX()) || (startAxis.getX() >= ix && ix >= endAxis.getX())) || (NumberUtil.snap(ix) == NumberUtil.snap(startAxis.getX()) || NumberUtil.snap(ix) == NumberUtil.snap(endAxis.getX()))) {
                if (drawMajorAbove) {
                    axis.getPrimaryAxis().drawLine(ix, iy - axis.getMarkerSize(), ix, iy);
                }

                if (drawMajorBelow) {
                    axis.getPrimaryAxis().drawLine(ix, iy, ix, iy + axis.getMarkerSize());
                }

                ix += (float) axis.getMajorUnit() * incMajor;
            }

            boolean drawMinorAbove = false, drawMinorBelow = false;

            switch (axis.getMinorTickMark()) {
            case 0:
                drawMinorAbove = drawMinorBelow = true;
                break;
            case 1:
                drawMinorAbove = true; break;
            case 3:
                drawMinorBelow = true;
                break;
            }

            // Minor tick marks start again from the beginning of the axis.
            float mx = startAxis.getX();
            float my = startAxis.getY();

            while (((startAxis.getX() <= mx && mx <= endAxis.getX()) || (startAxis.getX() >= mx && mx >= endAxis.getX())) || (NumberUtil.snap(mx) == NumberUtil.snap(startAxis.getX()) || NumberUtil.snap(mx) == NumberUtil.snap(endAxis.getX()))) {
                if (drawMinorAbove) {
                    axis.getPrimaryAxis().drawLine(mx, my - axis.getMarkerCount(), mx, my);
                }

                if (drawMinorBelow) {
                    axis.getPrimaryAxis().drawLine(mx, my, mx, my + axis.getMarkerCount());
                }

                // Minor ticks use the same pixels-per-unit factor as major ticks, with their own
                // spacing. They restart from the axis start.
                mx += (float) axis.getMinorUnit() * incMajor;
            }
        }
    }

     // -----------------------------------------------------------------------------
     // Render Value Labels
    public static void drawValueLabels(
        Canvas3 canvas,
        ChartAxis axis,
        boolean secondary,
        float origin,
        Rect range,
        ChartSeries series) throws Exception {

        // An empty range returns before any layout change, so the label panel is not committed.
        if (MathUtil.isEmpty(range)) {
            return;
        }

        series.getGroupType();

        ChartContext2 context = axis.getContext();

        ChartStyle primaryStyle = axis.getRenderer();

        // The series must have at least one child, or get(0) throws. A null child is allowed, and
        // the ternaries below then fall back to empty text and loaded = true.
        Node2 value = series.getChildren().get(0);

        String cellText = value != null ? value.getTag() : "";

        boolean loaded = value != null
                         ? value.isReady()
                         : true;

        boolean shouldFormatCategory = primaryStyle.hasLinkedFormat() && value != null;

        LabelPanel labelPanel = axis.getLegend();

        float position = 0;

        // Twice the marker size is kept as the gap between the tick marks and the labels.
        float adjustedMarkerSize = axis.getMarkerSize() * 2;

        float rOffset = axis.labelWidth / 2;

        // tickCount 1 puts the labels right of the range and tickCount 2 left of it. tickCount 3
        // puts them at the origin, on the side chosen by secondary. Any other value leaves
        // position at 0 and the panel box unchanged.
        switch (axis.tickCount) {
        case 1:
            position = range.getRight() + adjustedMarkerSize;
            (labelPanel.getBox().label)
            .setX((int) (position + axis.labelHeight));
            break;
        case 2:
            position = range.getLeft() - axis.labelHeight;
            (labelPanel.getBox().label)
            .setX(
                (int) position - labelPanel.getBox().label.getWidth());
            break;
        case 3:
            position = !secondary
                               ? origin + adjustedMarkerSize
                               : origin - axis.labelHeight;

            if (!secondary) {
                (labelPanel.getBox().label)
                .setX(
                    (int) (position + axis.labelHeight));
            } else {
                (labelPanel.getBox().label)
                .setX((int) position - labelPanel.getBox().label.getWidth());
            }
            break;
        }

        // This reads the box length left by earlier layout, so it must run after the start is set
        // and before commit().
        labelPanel.getBox().label.setY(range.getTotalLength() - labelPanel.getBox().label.getHeight());

        ArrayList tickLabels = axis.tickLabels;

        // On log axes the bounds and step are taken into scaled space, so the mapping at 216 stays
        // linear. The tick labels already hold scaled values; powBase() turns each one back into a
        // display value.
        double maxValue = axis.isLogScale()
                          ? axis.scaleValue(axis.getUpperBound())
                          : axis.getUpperBound();

        double minValue = axis.isLogScale()
                          ? axis.scaleValue(axis.getLowerBound())
                          : axis.getLowerBound();

        double minorInc = axis.isLogScale()
                          ? axis.scaleValue(axis.getMajorUnit())
                          : axis.getMajorUnit();

        // Number of decimals taken from the step. A result of 15 or more skips the rounding at
        // 221.
        int rounding = MathUtil.precisionOf(minorInc);

        // build value labels
        if (!axis.isReversed()) {
            for (int tickIndex = 0; tickIndex < tickLabels.size(); tickIndex++) {

                tickLabels.size();
                double yValue = DataUtil.toDouble(tickLabels.get(tickIndex));
                int lastTickIndex = tickIndex - 1;

                // Skip ticks whose spacing to the neighbour differs from the step.
                if (lastTickIndex > 0) {
                    int exponent = MathUtil.exponentOfStep(yValue, ((Double) tickLabels.get(lastTickIndex)).doubleValue());
                    if (Math.abs(MathUtil.difference(yValue, ((Double) tickLabels.get(lastTickIndex)).doubleValue())) != MathUtil.roundTo(minorInc, exponent))
                        continue;
                } else {
                    int nextIndex = tickIndex + 1;

                    if (nextIndex < tickLabels.size()) {
                        int exponent = MathUtil.exponentOfStep(yValue, ((Double) tickLabels.get(nextIndex)).doubleValue());
                        if (Math.abs(MathUtil.difference(yValue, ((Double) tickLabels.get(nextIndex)).doubleValue())) != MathUtil.roundTo(minorInc, exponent)) {
                            continue;
                        }
                    }
                }

                // Maps the tick value linearly onto the range. Example: start 0, length 300,
                // bounds 0..100 and value 25 give 75. The reversed branch at 287 measures from
                // maxValue instead, so the largest value sits at the range start.
                float mappedY = (float) (range.getStart() + (yValue -
                                  minValue) / (maxValue - minValue) * range.getLength());

                // With tickCount 0 the label values are computed but nothing is drawn.
                if (axis.tickCount != 0) {

                    if (rounding < 15) {
                        yValue = MathUtil.roundTo(yValue, rounding);
                    }

                    if (axis.isLogScale()) {
                        yValue = axis.powBase(yValue);
                    }

                    // cellText is declared outside the loop, so once it is set to "0%" every later
                    // tick keeps that text too.
                    if (axis.isPercent()) {
                        cellText = "0%";
                    }

                    // Linear values are scaled by 10^precision after the rounding above, so
                    // rounding acts on the unscaled value. Example: with precision 2, 0.25 becomes
                    // 25.
                    if (!axis.isLogScale()) {
                        yValue *= Math.pow(10, axis.getLegend().getExponent());
                    }

                    Color color = primaryStyle.getColor();
                    String labelContent;
                    Color labelColor;

                    if (shouldFormatCategory) {

                        labelContent = LabelFormatter.format(context.getStyle(), yValue, cellText, loaded, context.isVisible());

                        labelColor = LabelFormatter.resolveColor(yValue, cellText, color);

                    } else {

                        labelContent = formatCellText(axis, yValue);

                        labelColor = LabelFormatter.resolveColor(yValue, primaryStyle.getFormatCode(), color);
                    }

                    // Subtracting half the label width centres the label on its tick. The height
                    // gives up the doubled marker gap.
                    Bounds bounds = new Bounds(mappedY - rOffset, position,
                                  axis.labelWidth,
                                  axis.labelHeight - adjustedMarkerSize);

                    app.office.chart.AngleMath.placeLabelInRect(axis, labelContent, bounds);

                    drawText(canvas, Rect.fromBounds(bounds), labelContent, primaryStyle.getRotation(),
                              primaryStyle.getFont(), labelColor, 1, 1);
                }
            }
        } else {

            for (int tickIndex = tickLabels.size()-1; tickIndex >= 0; tickIndex--) {

                double yValue = DataUtil.toDouble(tickLabels.get(tickIndex));
                int lastTickIndex = tickIndex - 1;

                // Skip ticks whose spacing to the neighbour differs from the step.
                if (lastTickIndex > 0) {
                    int exponent = MathUtil.exponentOfStep(yValue, ((Double) tickLabels.get(lastTickIndex)).doubleValue());
                    if (Math.abs(MathUtil.difference(yValue, ((Double) tickLabels.get(lastTickIndex)).doubleValue())) != MathUtil.roundTo(minorInc, exponent))
                        continue;
                } else {
                    int nextIndex = tickIndex + 1;

                    if (nextIndex < tickLabels.size()) {
                        int exponent = MathUtil.exponentOfStep(yValue, ((Double) tickLabels.get(nextIndex)).doubleValue());
                        if (Math.abs(MathUtil.difference(yValue, ((Double) tickLabels.get(nextIndex)).doubleValue())) != MathUtil.roundTo(minorInc, exponent)) {
                            continue;
                        }
                    }
                }

                float mappedY = (float) (range.getStart() + (maxValue -
                                  yValue) / (maxValue - minValue) * range.getLength());

                if (axis.tickCount != 0) {
                    if (rounding < 15) {
                        yValue = MathUtil.roundTo(yValue, rounding);
                    }

                    if (axis.isLogScale()) {
                        yValue = axis.powBase(yValue);
                    }

                    if (axis.isPercent()) {
                        cellText = "0%";
                    }

                    if (!axis.isLogScale()) {
                        yValue *= Math.pow(10, axis.getLegend().getExponent());
                    }

                    Color color = primaryStyle.getColor();
                    String labelContent;
                    Color labelColor;

                    if (shouldFormatCategory) {
                        labelContent = LabelFormatter.format(context.getStyle(), yValue, cellText, loaded, context.isVisible());
                        labelColor = LabelFormatter.resolveColor(yValue, cellText, color);
                    } else {

                        labelContent = formatCellText(axis, yValue);
                        labelColor = LabelFormatter.resolveColor(yValue, primaryStyle.getFormatCode(), color);
                    }

                    Bounds bounds = new Bounds(mappedY - rOffset, position,
                                    axis.labelWidth,
                                    axis.labelHeight - adjustedMarkerSize);

                    app.office.chart.AngleMath.placeLabelInRect(axis, labelContent, bounds);

                    drawText(canvas, Rect.fromBounds(bounds), labelContent, primaryStyle.getRotation(),
                              primaryStyle.getFont(), labelColor, 1, 1);
                }
            }
        }

        // Panel layout is committed only after every label has been placed.
        labelPanel.release();
    }

     // -----------------------------------------------------------------------------
     // Render Category Labels
     // -----------------------------------------------------------------------------
    public static void drawCategoryLabels(
        Canvas3 canvas,
        ChartAxis axis) {

        ChartContext2 context = axis.getContext();

        Scale scale = context.getTopEdgeRef();

        Point [] axisBounds = AxisBounds.getEndpoints(context);

        context.getTopEdgeRef();

        double upper = context.getTopPort().isReversed()
                        ? context.getTopPort().getUpperBound()
                        : context.getTopPort().getScaledReference();
        double lower = context.getTopPort().isReversed()
                        ? context.getTopPort().getScaledReference()
                        : context.getTopPort().getLowerBound();

        // Offset of the crossing point along the category axis, in pixels.
        int translation = (int) ((upper - lower) / (context.getTopPort().getUpperBound()
                                          - context.getTopPort().getLowerBound()) *
                            context.getTopEdgeRef().getWidth());

        // The crossing line is drawn only when the crossing point is away from the axis start.
        if (translation != 0) {
            axis.getPrimaryAxis().drawLine(axisBounds[0].getX()
                                             + translation,
                                             axisBounds[0].getY(),
                                             axisBounds[0].getX()
                                             + translation,
                                             axisBounds[0].getY()
                                             - context.getTopEdgeRef().getExtent());
        }

        if (context.getDepth() >= 0) {
            axis.getPrimaryAxis().drawLine(axisBounds[0].getX(), axisBounds[0].getY(),
                                             axisBounds[0].getX(),
                                             axisBounds[0].getY()
                                             - context.getTopEdgeRef().getExtent());
        }

        // This moves axisBounds[0] itself, so bx at 389 and every mappedY below use the shifted x.
        // It must stay before those lines.
        if (axis.getGridLines() == 2) {
            axisBounds[0].setX(axisBounds[0].getX() + translation);
        }

        ArrayList tickLabels = axis.tickLabels;

        float leftMargin = axis.getRenderer().getPadding();

        float halfHeight = axis.labelHeight / 2;

        float bx = axisBounds[0].getX() - axis.labelWidth - leftMargin;

        ChartStyle style = axis.getRenderer();

        ArrayList labels = axis.getContext().getItems().getFirst();

        boolean shouldCategoryFormat = style.hasLinkedFormat() && labels.size() > 0;

        // The bounds are truncated to int before slots are counted.
        int maxValue = (int) axis.getUpperBound();
        int minValue = (int) axis.getLowerBound();

        int orientation = axis.getBaseUnit();

        // Number of category slots, counting both ends. Example: if diffDates returns 4, there are
        // 5 slots, and an extent of 500 gives a step of 100. A label 2 slots in then sits at 2×100
        // + 50 = 250, the centre of its slot.
        int maxColumn = diffDates(orientation,
                                    maxValue,
                                    minValue,
                                    axis.getContext().isVisible()) + 1;

        float step = scale.getExtent()
                           / maxColumn;

        for (int i = 0; i < tickLabels.size(); i++) {

            float offset = diffDates(orientation,
                                            DataUtil.toIndex(axis.tickLabels.get(i)),
                                            minValue,
                                            axis.getContext().isVisible()) *
                                              step + step / 2;

            float mappedY;

            // Reversed axes count the offset down from the far end, at y minus the extent.
            // Otherwise it counts up from the axis start.
            if (axis.isReversed()) {
                mappedY = axisBounds[0].getY() - context.getTopEdgeRef().getExtent() + offset;
            } else {
                mappedY = axisBounds[0].getY() - offset;
            }

            // gridLines 3 suppresses the labels only; grid lines are still drawn at 459.
            if (axis.getGridLines() != 3) {

                // Only every getLabelInterval()-th label is drawn. Example: an interval of 2 keeps
                // indices 0, 2, 4 and so on. An interval of 0 throws ArithmeticException.
                if (i % axis.getTickStep() == 0) {

                    if (i < axis.tickLabels.size()) {
                        Color color = style.getColor();
                        String cellText;
                        Color labelColor;

                        if (!shouldCategoryFormat) {

                            cellText = formatCellText(axis, axis.tickLabels.get(i));
                            labelColor = LabelFormatter.resolveColor(axis.tickLabels.get(i), style.getFormatCode(), color);

                        } else {

                            // Every tick is formatted with the first category label. The check at
                            // 395 guarantees there is one.
                            String label = ((CellState) labels.get(0)).getLabel();
                            boolean focused = ((CellState) labels.get(0)).isExpanded();

                            cellText = LabelFormatter.format(context.getStyle(), axis.tickLabels.get(i), label, focused, context.isVisible());
                            labelColor = LabelFormatter.resolveColor(axis.tickLabels.get(i), label, color);
                        }

                        Bounds bounds = new Bounds(bx, mappedY - halfHeight,
                                          axis.labelWidth,
                                          axis.labelHeight);

                        drawText(canvas, Rect.fromBounds(bounds), cellText, style.getRotation(), style.getFont(), labelColor, 8, 1);
                    }
                }
            }
        }

        // Grid lines are drawn after the labels and are offset by the same translation.
        drawGridLines(canvas, translation, axis);
    }

     // -----------------------------------------------------------------------------
     // Render Tick Labels.
     // -----------------------------------------------------------------------------
    public static void drawTickLabels(
        Canvas3 canvas,
        ChartAxis axis,
        boolean secondary,
        float origin,
        Rect range,
        ChartSeries series) throws Exception {

        if (MathUtil.isEmpty(range)) {
            return;
        }

        ChartAxis parent = axis.parent;

        // This shift of origin only lasts for tickCount 3, because cases 1 and 2 below replace
        // origin with the range edge. For those cases the parent offset reaches the labels through
        // the padding added at 501.
        if (parent != null) {
            switch (axis.tickCount) {
            case 1:
                origin += (parent.textStyle.getHeight()
                          + axis.getMarkerSize());
                break;

            case 2:
                origin -= (parent.textStyle.getHeight()
                          + axis.getMarkerSize());
                break;
            }
        }

        ChartContext2 context = axis.getContext();

        LabelPanel labelPanel = axis.getLegend();

        float pos = 0;
        float padding = axis.getRenderer().getPadding();

        if (parent != null) {
            padding += parent.textStyle.getHeight() + axis.getMarkerSize();
        }

        switch (axis.tickCount) {
        case 1:
            origin = range.getRight();
            pos = origin + padding;
            labelPanel.getBox().label.setX((int) (pos + axis.labelHeight));
            break;
        case 2:
            origin = range.getLeft();
            pos = origin - padding - axis.labelHeight;
            labelPanel.getBox().label.setX((int) pos - labelPanel.getBox().label.getWidth());
            break;
        case 3:
            pos = !secondary
                   ? origin + padding
                   : origin - padding - axis.labelHeight;

            if (!secondary) {
                labelPanel.getBox().label.setX((int) (pos + axis.labelHeight));
            } else {
                labelPanel.getBox().label.setX((int) pos - labelPanel.getBox().label.getWidth());
            }

            break;
        }

        labelPanel.getBox().label.setY(range.getTotalLength() - labelPanel.getBox().label.getHeight());

        ChartStyle style = axis.getRenderer();

        Node2 value = series.getChildren().get(0);

        String cellText = value != null ? value.getLabel() : "";

        boolean loaded = value != null
                         ? value.isLoaded()
                         : true;

        boolean shouldFormatCategory = style.hasLinkedFormat()
                                       && value != null;

        ArrayList tickLabels = axis.tickLabels;

        double maxValue = axis.isLogScale()
                          ? axis.scaleValue(axis.getUpperBound())
                          : axis.getUpperBound();

        double minValue = axis.isLogScale()
                          ? axis.scaleValue(axis.getLowerBound())
                          : axis.getLowerBound();

        double minorInc = axis.isLogScale()
                          ? axis.scaleValue(axis.getMajorUnit())
                          : axis.getMajorUnit();

        // draw a label for each tick
        if (!axis.isReversed()) {
            for (int tickIndex = 0; tickIndex < tickLabels.size(); tickIndex++) {

                double yValue = DataUtil.toDouble(tickLabels.get(tickIndex));

                // The display value is worked out before the skip test, so log axes label with the
                // unscaled value.
                double uX = axis.isLogScale() ? axis.powBase(yValue) : yValue;

                int lastTickIndex = tickIndex - 1;

                // Skip ticks that lie closer to their neighbour than the step.
                if (lastTickIndex > 0) {
                    if (Math.abs(MathUtil.difference(yValue, DataUtil.toDouble(tickLabels.get(lastTickIndex))))
                        < ratio * minorInc)
                        continue;
                } else {

                    int nextIndex = tickIndex + 1;

                    if (nextIndex < tickLabels.size())
                        if (Math.abs(MathUtil.difference(yValue, DataUtil.toDouble(tickLabels.get(nextIndex))))
                            < ratio * minorInc) {
                            continue;
                        }
                }

                float mappedY = (float) (range.getStart()
                                          + (yValue
                                             - minValue)
                                            / (maxValue - minValue) * range.getLength());

                if (axis.tickCount != 0) {
                    Color color = style.getColor();

                    // Check if log scaled axis.
                    if (!axis.isLogScale()) {
                        uX *= Math.pow(10, axis.getLegend().getExponent());
                    }

                    String labelContent;
                    Color labelColor;

                    if (shouldFormatCategory) {
                        labelContent = LabelFormatter.format(
                                         context.getStyle(), uX,
                                         cellText, loaded, context.isVisible());
                        labelColor = LabelFormatter.resolveColor(uX, cellText, color);
                    } else {
                        labelContent = formatCellText(axis, uX);
                        labelColor = LabelFormatter.resolveColor(uX, style.getFormatCode(), color);
                    }

                    Size ds;

                    // Text is measured in a 10000 by 10000 box, far larger than any label.
                    Size size = new Size(10000, 10000);

                    ds = TextMetrics.measure(
                             canvas, labelContent, 0, style.getFont(), size, 1, 1, 0);

                    // At 0° the label's width runs along the axis, so half the width centres it.
                    // At ±90° the measured text height lies along the axis, so half of
                    // ds.getHeight() centres it. Any other angle is drawn around the tick point at
                    // its measured size.
                    if (style.getRotation() == 0) {
                        Bounds bounds = new Bounds(mappedY - axis.labelWidth / 2, pos, axis.labelWidth, axis.labelHeight);
                        drawText(canvas, Rect.fromBounds(bounds), labelContent, style.getRotation(), style.getFont(), labelColor, 1, 1);
                    } else if (style.getRotation() == 90) {

                        Bounds bounds = new Bounds(mappedY - ds.getHeight() / 2, pos, axis.labelWidth, axis.labelHeight);

                        // For selected index 0 and 3, the alignment codes are swapped between +90°
                        // and -90°. The reversed branch at 715 and 723 keeps the same pairing.
                        if (axis.getSelectedIndex() == 0) {
                            drawText(canvas, Rect.fromBounds(bounds), labelContent, style.getRotation(), style.getFont(), labelColor, 8, 1);
                        } else if (axis.getSelectedIndex() == 3) {
                            drawText(canvas, Rect.fromBounds(bounds), labelContent, style.getRotation(), style.getFont(), labelColor, 7, 1);
                        } else {
                            drawText(canvas, Rect.fromBounds(bounds), labelContent, style.getRotation(), style.getFont(), labelColor, 1, 1);
                        }

                    } else if (style.getRotation() == -90) {

                        Bounds bounds = new Bounds(mappedY - ds.getHeight() / 2, pos, axis.labelWidth, axis.labelHeight);

                        if (axis.getSelectedIndex() == 0) {
                            drawText(canvas, Rect.fromBounds(bounds), labelContent, style.getRotation(), style.getFont(), labelColor, 7, 1);
                        } else if (axis.getSelectedIndex() == 3) {
                            drawText(canvas, Rect.fromBounds(bounds), labelContent, style.getRotation(), style.getFont(), labelColor, 8, 1);
                        } else {
                            drawText(canvas, Rect.fromBounds(bounds), labelContent, style.getRotation(), style.getFont(), labelColor, 1, 1);
                        }
                    } else {
                        // This draws on the context's canvas, not on the canvas parameter.
                        app.biff.chart.AngleMath.drawRotatedText(context.getCanvas(), labelContent, new Point(mappedY, pos), new Size(ds.getWidth(), ds.getHeight()), style.getRotation(), style.getFont(), labelColor, axis.getSelectedIndex());
                    }
                }
            }
        } else {
            for (int tickIndex = tickLabels.size()-1; tickIndex >= 0; tickIndex--) {

                double yValue = DataUtil.toDouble(tickLabels.get(tickIndex));

                double uX = axis.isLogScale() ? axis.powBase(yValue) : yValue;

                int lastTickIndex = tickIndex - 1;

                // Skip ticks whose spacing to the neighbour differs from the step.
                if (lastTickIndex > 0) {
                    if (Math.abs(MathUtil.difference(yValue, DataUtil.toDouble(tickLabels.get(lastTickIndex)))) != minorInc) {
                        continue;
                    }
                } else {
                    int nextIndex = tickIndex + 1;

                    if (nextIndex < tickLabels.size()) {
                        if (Math.abs(MathUtil.difference(yValue, DataUtil.toDouble(tickLabels.get(nextIndex)))) != minorInc) {
                            continue;
                        }
                    }
                }

                float mappedY = (float) (range.getStart()
                                          + (maxValue
                                             - yValue)
                                            / (maxValue - minValue) * range.getLength());

                if (axis.tickCount != 0) {

                    Color color = style.getColor();

                    // Check if log scaled axis.
                    if (!axis.isLogScale()) {
                        uX *= Math.pow(10, axis.getLegend().getExponent());
                    }

                    String labelContent;
                    Color labelColor;

                    if (shouldFormatCategory) {
                        labelContent = LabelFormatter.format(
                                         context.getStyle(), uX,
                                         cellText, loaded, context.isVisible());
                        labelColor = LabelFormatter.resolveColor(uX, cellText, color);
                    } else {
                        labelContent = formatCellText(axis, uX);
                        labelColor = LabelFormatter.resolveColor(uX, style.getFormatCode(), color);
                    }

                    Size ds;

                    Size size = new Size(10000, 10000);

                    ds = TextMetrics.measure(
                              canvas, labelContent, 0, style.getFont(), size, 1, 1, 0);

                    Rect bounds;

                    if (style.getRotation() == 0) {
                        bounds = Rect.fromBounds(new Bounds(mappedY - axis.labelWidth / 2,
                                                pos, axis.labelWidth, axis.labelHeight));
                        drawText(canvas, bounds, labelContent, style.getRotation(), style.getFont(), labelColor, 1, 1);
                    } else if (style.getRotation() == 90) {
                        Bounds labelBounds = new Bounds(mappedY - ds.getHeight() / 2, pos,
                                                axis.labelWidth, axis.labelHeight);
                        int alignment = axis.getSelectedIndex() == 0 ? 8 : axis.getSelectedIndex() == 3 ? 7 : 1;
                        bounds = Rect.fromBounds(labelBounds);

                        drawText(canvas, bounds, labelContent, style.getRotation(), style.getFont(), labelColor, alignment, 1);
                    } else if (style.getRotation() == -90) {

                        Bounds labelBounds = new Bounds(mappedY - ds.getHeight() / 2, pos,
                                                axis.labelWidth, axis.labelHeight);
                        int alignment = axis.getSelectedIndex() == 0 ? 7 : axis.getSelectedIndex() == 3 ? 8 : 1;
                        bounds = Rect.fromBounds(labelBounds);

                        drawText(canvas, bounds, labelContent, style.getRotation(), style.getFont(), labelColor, alignment, 1);
                    } else {
                        app.biff.chart.AngleMath.drawRotatedText(context.getCanvas(), labelContent, new Point(mappedY, pos), new Size(ds.getWidth(), ds.getHeight()), style.getRotation(), style.getFont(), labelColor, axis.getSelectedIndex());
                    }
                }
            }
        }

        labelPanel.release();
    }

    /**
     * Draws one tick mark of the given type and length at (x, y): across a horizontal axis line
     * when horizontal, else across a vertical one. Type 0 crosses the line, 1 (inside) and 3
     * (outside) go to one side, picked by whether the crossing axis was moved and by secondary
     * (the axis drawn on the far side); 2 draws nothing.
     */
    private static void drawMark(ChartAxis axis, int type, float length, boolean secondary, float x, float y,
            boolean horizontal) {
        boolean before = type == 0;
        boolean after = type == 0;
        if (type == 1 || type == 3) {
            boolean first = selectAxis(axis) != null && selectAxis(axis).wasUpdated ? secondary : !secondary;
            before = type == 1 ? first : !first;
            after = !before;
        }
        if (before) {
            if (horizontal) {
                axis.getPrimaryAxis().drawLine(x, y - length, x, y);
            } else {
                axis.getPrimaryAxis().drawLine(x, y, x + length, y);
            }
        }
        if (after) {
            if (horizontal) {
                axis.getPrimaryAxis().drawLine(x, y, x, y + length);
            } else {
                axis.getPrimaryAxis().drawLine(x - length, y, x, y);
            }
        }
    }

    /** The major tick mark at x on a horizontal axis line at y. */
    public static void drawMajorTick(Canvas3 canvas, ChartAxis axis, boolean secondary, float x, float y, Rect area) {
        drawMark(axis, axis.getMajorTickMark(), axis.getMarkerSize(), secondary, x, y, true);
    }

    /** The major tick mark at y on a vertical axis line at x. */
    public static void drawGridMark(Canvas3 canvas, ChartAxis axis, boolean secondary, float x, float y) {
        drawMark(axis, axis.getMajorTickMark(), axis.getMarkerSize(), secondary, x, y, false);
    }

    /**
     * The minor tick marks of a horizontal axis line at y running from left to right: one every
     * minor unit from the minimum to the maximum, measured from the right on a reversed axis.
     */
    public static void drawMinorTicks(Canvas3 canvas, ChartAxis axis, boolean secondary, float y, int left, int right,
            Rect area) {
        double min = axis.getMinimum();
        double max = axis.getMaximum();
        double step = axis.isLogScale() ? axis.getMinDistanceScaled() : axis.getMinorUnit();
        if (axis.getMinorTickMark() == 2 || step <= 0 || max <= min) {
            return;
        }
        for (double value = min; value <= max; value += step) {
            float offset = (float) ((value - min) / (max - min) * (right - left));
            float x = axis.isReversed() ? right - offset : left + offset;
            drawMark(axis, axis.getMinorTickMark(), axis.getMarkerCount(), secondary, x, y, true);
        }
    }

    /** The room along the axis for its labels: the plot's width for a horizontal axis, else its height, less the offset taken. */
    public static int computeSpanWidth(ChartAxis axis, int offset) {
        Scale plot = axis.getContext().getTopEdgeRef();
        return (int) (axis.isHorizontal() ? plot.getWidth() : plot.getHeight()) - offset;
    }
}
