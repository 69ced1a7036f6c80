package app.chart;

import app.chart.biff.util.geom.IntSize;
import app.chart.biff.util.geom.Point;
import app.chart.biff.util.geom.Rect;
import app.chart.biff.util.geom.Size;
import java.util.ArrayList;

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
      total += countLeaves(model.getChildren().get(index)); 
    return total;
  }

  // Derives a label interval from the runs of empty cells around the filled ones.
  public static int labelInterval(ChartAxis axis, int count) {
    ShapeNode shapeNode = axis.getNode();
    ArrayList arrayList = null;
    if (axis.getDirection() == 0) {
      arrayList = shapeNode.getItems().getRowCells();
      shapeNode.getItems().updateRows();
      if (!shapeNode.getItems().enabled)
        return 1; 
    } else {
      arrayList = shapeNode.getItems().getColumnCells();
      shapeNode.getItems().updateColumns();
      if (!shapeNode.getItems().locked)
        return 1; 
    } 
    if (arrayList.size() == 1)
      return count; 
    int minInterval = Integer.MAX_VALUE;
    boolean first = true;
    float margin = 0.0F;
    float gap = 0.0F;
    for (int index = 0; index < arrayList.size(); index++) {
      CellState cellState = (CellState)arrayList.get(index);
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
      if (index == arrayList.size())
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
    ArrayList arrayList = axis.tickLabels;
    if (axis.getLabelPosition() == 3 || arrayList.size() == 0 || axis.getNode().getChartType() < 0)
      return new IntSize(0, 0); 
    ChartStyle chartStyle = axis.getLabelStyle();
    IntSize sampleSize = LabelDrawer.measureText(axis.getNode().getCanvas(), "a", chartStyle.getRotation(), chartStyle.getFont(), bounds.getSize(), 1, 1, chartStyle.getAlignment());
    // Spacing is the sample width times the percent over 250, so width 10 at 100 percent gives 4.
    axis.getLabelStyle().setSpacing((float)(sampleSize.getWidth() * axis.getLabelStyle().getSpacingPercent() / 250));
    Size size = new Size(0.0F, 0.0F);
    ShapeNode shapeNode = axis.getNode();
    int count = arrayList.size();
    Point[] endpoints = AxisGeometry.getEndpoints(shapeNode);
    float step = 0.0F;
    // On a horizontal axis each label gets an equal share of the axis length, at least 40 for
    // chart type 0.
    if (endpoints[0].getY() == endpoints[1].getY()) {
      size.setWidth(Math.abs((endpoints[1].getX() - endpoints[0].getX()) / count));
      if (shapeNode.getChartType() == 0 && size.getWidth() < 40.0F)
        size.setWidth(40.0F); 
      size.setHeight(0.5F * bounds.getHeight());
    } else {
      step = Math.abs(endpoints[1].getY() - endpoints[0].getY()) / arrayList.size();
      size.setWidth(bounds.getWidth() * 0.5F);
      size.setHeight(axis.getLabelStep() * step);
      // Raises the label step until one slot fits the sample text height, stopping once the step
      // reaches the label count.
      if (axis.isAutoStep())
        while (size.getHeight() < sampleSize.getHeight() && axis.getLabelSettings().getStepMode() == 0 && axis.getLabelStep() < arrayList.size()) {
          axis.setLabelStep(axis.getLabelStep() + 1);
          size.setHeight(axis.getLabelStep() * step);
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
    for (int index = 0; index < arrayList.size(); index++) {
      String str = formatCellText(axis, axis.tickLabels.get(index));
      IntSize labelSize = LabelDrawer.measureText(canvas, str, chartStyle.getRotation(), chartStyle.getFont(), size, 1, 1, chartStyle.getAlignment());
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
}
