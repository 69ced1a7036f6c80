/*
 * Static helpers that place and draw chart axis labels, compute a title box, adjust tick label
 * positions and count date differences by unit. The two rotated-text methods save the canvas
 * state, move the origin to the label point, rotate, pick a box and anchor alignment from the
 * alignment code and the angle's sign, draw, then restore the state. The multi-level label methods
 * walk each level's list of CellState labels, stepping a cursor by leaf count times the unit size
 * and drawing separator lines through the axis's primary axis. Several steps call
 * app.chart.AngleMath, a different class with the same simple name.
 */
package app.biff.chart;

import app.chart.*;
import app.chart.Canvas3;
import app.chart.ChartAxis;
import app.chart.Color;
import app.chart.Segment;
import app.chart.MathUtil;
import app.biff.util.graphics.AnchorType;
import app.biff.util.geom.Bounds;
import app.biff.util.graphics.Font;
import app.biff.util.geom.Point;
import app.biff.util.geom.Rect;
import app.biff.util.geom.Size;
import app.biff.util.graphics.SolidPaint;
import app.biff.util.geom.draw.GraphicsState;
import java.util.ArrayList;
import java.util.List;

public final class AngleMath {
   /**
    * Public, static and mutable, so an assignment anywhere changes the value for every caller.
    */
   public static double scaleFactor = 0.98;
   public static double epsilon = 1e-10;

   /**
    * The angle is in degrees. Its magnitude drives the trigonometry, while its sign chooses the
    * side the box extends to and the direction of the canvas rotation.
    */
   public static void drawRotatedText(Canvas3 canvas, String text, Point position, Size maxSize, int angle, Font font,
         Color color, int alignment) throws Exception {
      // The state is saved here and restored as the last step, so the translate and rotate calls
      // below do not leak into later drawing on the same canvas.
      GraphicsState state = canvas.saveState();
      SolidPaint paint = new SolidPaint(color);
      AnchorType anchor = new AnchorType(AnchorType.defaultAnchor());
      anchor.setLineAlignment(3);
      // The text is measured unrotated, and those measurements feed both the fit test and the
      // shifts below.
      Size textSize = canvas.measureText(text, font, position, new AnchorType(AnchorType.defaultAnchor()));
      double degrees = Math.abs(angle);
      double radians = degrees / 180.0 * 3.141592653589793;
      double width = textSize.getWidth();
      double cos = Math.cos(radians);
      double height = textSize.getHeight();
      double sin = Math.sin(radians);
      float textWidth;
      // Shrink the text width when the rotated text does not fit the available width
      if ((float) (width * cos + height * sin) <= maxSize.getWidth()) {
         textWidth = textSize.getWidth();
      } else {
         double maxWidth = maxSize.getWidth();
         double textHeight = textSize.getHeight();
         double sinAngle = Math.sin(radians);
         // Solves width*cos + height*sin = maxWidth for the width. For example, with height 20,
         // angle 30 degrees and maxWidth 80, the result is (80 - 10) / 0.866, about 80.8.
         textWidth = (float) ((maxWidth - textHeight * sinAngle) / Math.cos(radians));
      }

      double heightForShiftX = textSize.getHeight();
      // Both shifts use 80% of the text height, projected on the rotated axis and halved. With
      // height 20 at 30 degrees, shiftX is 4 and shiftY is about 6.93, and margin is 10% of the
      // height, which is 2.
      float shiftX = (float) (heightForShiftX * 0.8 * Math.sin(radians)) / 2.0F;
      double heightForShiftY = textSize.getHeight();
      float shiftY = (float) (heightForShiftY * 0.8 * Math.cos(radians)) / 2.0F;
      float margin = textSize.getHeight() * 0.1F;
      canvas.translate(position.getX(), position.getY());
      // The box coordinates below are relative to the label point, because the origin has already
      // moved there before this rotation by the negated signed angle.
      canvas.rotate(-angle);
      Bounds.empty();
      Bounds bounds;
      // For alignment 0, a positive angle makes the box extend left of the origin, with anchor
      // alignment 2. A zero or negative angle makes it extend right, with alignment 0. The y shift
      // then centres the box vertically on the origin.
      if (alignment == 0) {
         if (angle > 0) {
            bounds = new Bounds(-textWidth, 0.0F, textWidth, textSize.getHeight());
            anchor.setAlignment(2);
            canvas.translate(-margin, shiftY);
         } else {
            bounds = new Bounds(0.0F, 0.0F, textWidth, textSize.getHeight());
            anchor.setAlignment(0);
            canvas.translate(margin, shiftY);
         }

         bounds.setY(bounds.getY() - textSize.getHeight() / 2.0F);
      } else if (alignment != 3) {
         if (alignment == 1) {
            bounds = new Bounds(-textWidth, -textSize.getHeight() / 2.0F, textWidth, textSize.getHeight());
            anchor.setAlignment(2);
            canvas.translate(-shiftX, 0.0F);
         } else {
            bounds = new Bounds(0.0F, -textSize.getHeight() / 2.0F, textWidth, textSize.getHeight());
            anchor.setAlignment(0);
            canvas.translate(shiftX, 0.0F);
         }
      } else {
         // Alignment 3 mirrors alignment 0. The sign test is inverted and the vertical nudge is
         // negated.
         if (angle < 0) {
            bounds = new Bounds(-textWidth, 0.0F, textWidth, textSize.getHeight());
            anchor.setAlignment(2);
            canvas.translate(-margin, -shiftY);
         } else {
            bounds = new Bounds(0.0F, 0.0F, textWidth, textSize.getHeight());
            anchor.setAlignment(0);
            canvas.translate(margin, -shiftY);
         }

         bounds.setY(bounds.getY() - textSize.getHeight() / 2.0F);
      }

      // The padding of 3 in height and 1 in width is added after every branch, so all alignments
      // get the same extra room.
      bounds.setHeight(bounds.getHeight() + 3.0F);
      bounds.setWidth(bounds.getWidth() + 1.0F);
      canvas.drawString(text, font, paint, bounds, anchor);
      canvas.restoreState(state);
   }

   /**
    * Places the box like drawRotatedText, but it never shrinks the width and uses a single x shift
    * of height*sin/2 in every branch. The text is drawn as a TextBox built from markup-aware runs.
    * The drawn font and colour come from style, and the font argument is used only for measuring.
    */
   public static void drawRotatedRichText(Canvas3 canvas, String text, Point position, Size maxSize, int angle, Font font,
         Color color, int alignment, ChartStyle style) throws Exception {
      GraphicsState state = canvas.saveState();
      new SolidPaint(color);
      AnchorType defaultAnchor = AnchorType.defaultAnchor();
      AnchorType anchor = new AnchorType(defaultAnchor);
      anchor.setLineAlignment(3);
      AnchorType measureAnchor = AnchorType.defaultAnchor();
      Size textSize = canvas.measureText(text, font, position, new AnchorType(measureAnchor));
      double degrees = Math.abs(angle);
      double radians = degrees / 180.0 * 3.141592653589793;
      double width = textSize.getWidth();
      double cos = Math.cos(radians);
      double height = textSize.getHeight();
      double sin = Math.sin(radians);
      if ((float) (width * cos + height * sin) <= maxSize.getWidth()) {
         textSize.getWidth();
      } else {
         maxSize.getWidth();
         textSize.getHeight();
         Math.sin(radians);
         Math.cos(radians);
      }

      // The width is always the measured width, whatever the fit test above decides.
      float textWidth = textSize.getWidth();
      double textHeight = textSize.getHeight();
      double sinAngle = Math.sin(radians);
      // With height 20 at 30 degrees, the shift is 20 * 0.5 / 2 = 5.
      float shift = (float) (textHeight * sinAngle) / 2.0F;
      canvas.translate(position.getX(), position.getY());
      canvas.rotate(-angle);
      Bounds.empty();
      Bounds bounds;
      if (alignment == 0) {
         // A zero angle extends the box right here, which matches the zero-angle side chosen in
         // drawRotatedText.
         if (angle <= 0) {
            bounds = new Bounds(0.0F, 0.0F, textWidth, textSize.getHeight());
            anchor.setAlignment(0);
            canvas.translate(shift, 0.0F);
         } else {
            bounds = new Bounds(-textWidth, 0.0F, textWidth, textSize.getHeight());
            anchor.setAlignment(2);
            canvas.translate(-shift, 0.0F);
         }

         bounds.setY(bounds.getY() - textSize.getHeight() / 2.0F);
      } else if (alignment != 3) {
         if (alignment == 1) {
            bounds = new Bounds(-textWidth, -textSize.getHeight() / 2.0F, textWidth, textSize.getHeight());
            anchor.setAlignment(2);
            canvas.translate(-shift, 0.0F);
         } else {
            bounds = new Bounds(0.0F, -textSize.getHeight() / 2.0F, textWidth, textSize.getHeight());
            anchor.setAlignment(0);
            canvas.translate(shift, 0.0F);
         }
      } else {
         if (angle >= 0) {
            bounds = new Bounds(0.0F, 0.0F, textWidth, textSize.getHeight());
            anchor.setAlignment(0);
            canvas.translate(shift, 0.0F);
         } else {
            bounds = new Bounds(-textWidth, 0.0F, textWidth, textSize.getHeight());
            anchor.setAlignment(2);
            canvas.translate(-shift, 0.0F);
         }

         bounds.setY(bounds.getY() - textSize.getHeight() / 2.0F);
      }

      bounds.setHeight(bounds.getHeight() + 3.0F);
      // The width padding is 5 here, against 1 in drawRotatedText.
      bounds.setWidth(bounds.getWidth() + 5.0F);
      // The markup flag tells TextBox how to treat the runs. The runs are split by the style's
      // wrap and writing modes and then filled into the LabelPath with the style's font and
      // colour.
      boolean rich = MathUtil.containsMarkup(text);
      ArrayList runs = MathUtil.splitLines(text, style.getWrapMode(), style.getWritingMode(), false);
      LabelPath path = new LabelPath();
      MathUtil.fillLabels(runs, path, style.getFont(), style.getColor(), new Colorizer());
      CellPosition paintSpec = new CellPosition();
      // Row and column alignment both use the value converted from code 1.
      paintSpec.setRow(LabelDrawer.toAlignment(1));
      paintSpec.setColumn(LabelDrawer.toAlignment(1));
      Font labelFont = style.getFont();
      // The handler comes from the chart reached through the style's owner, so style must have an
      // owner with a chart.
      new TextBox(bounds, paintSpec, path, labelFont, rich).draw(canvas, style.getOwner().getChart().getHandler());
      canvas.restoreState(state);
   }

   /**
    * Each level is one row of labels. Within a level, x advances by leafCount*unitWidth per label,
    * moving backwards when the axis is reversed. Between levels, y moves by spacing plus the
    * level's measured height, downward or upward.
    */
   public static void drawHorizontalMultiLevelLabels(Canvas3 canvas, ArrayList[] levels, float startX, float y,
         float spacing, boolean downward, ChartAxis axis, double unitWidth, ChartStyle style, int alignment,
         float lineY, Rect area, boolean vertical) {
      ChartContext2 chart = style.getOwner().getChart();

      for (int level = 0; level < levels.length; ++level) {
         List labels = levels[level];
         Size cellSize = new Size(0.0F, 0.0F);
         // Cells split the long side of the area equally among the level's labels and take half of
         // the other side. For example, an area 400 wide with 4 labels gives cells 100 wide. An
         // empty level would divide by zero.
         if (vertical) {
            cellSize.setHeight((float) area.getHeight() / labels.size());
            cellSize.setWidth(area.getWidth() * 0.5F);
         } else {
            cellSize.setWidth((float) area.getWidth() / labels.size());
            cellSize.setHeight(area.getHeight() * 0.5F);
         }

         // One measurement per level sets the shared height of every box in that level.
         Size levelSize = app.chart.AngleMath.measureLabelList(canvas, labels, 0, style, cellSize, unitWidth);
         float x = startX;

         for (int index = 0; index < labels.size(); ++index) {
            CellState label = (CellState) labels.get(index);
            String text = LabelFormatter.format(chart.getStyle(), label.getValue(), label.getNumberFormat(),
                  label.isExpanded(), chart.isDate1904());
            double leafCount = app.chart.AngleMath.countLeaves(label);
            float width = (float) (leafCount * unitWidth);
            // On a reversed axis, the cursor marks the right edge of the span, so the box starts
            // at x minus width.
            float left = !axis.isReversed() ? x : x - width;
            float top = downward ? y : y - levelSize.getHeight();
            Bounds bounds = new Bounds(left, top, width, levelSize.getHeight());
            // Widen the label box to the cell when the text is wider than its category span
            if (width < TextMetrics.textWidth(canvas, text, style.getFont(), true)) {
               // The widened box stays centred on the span. A span of 40 in a cell of 100 moves
               // the box 30 to the left and makes it 100 wide.
               bounds.setX(bounds.getX() - (cellSize.getWidth() - width) / 2.0F);
               bounds.setWidth(cellSize.getWidth());
            }

            drawTextInBox(canvas, Rect.fromBounds(bounds), text, 0, style.getFont(), style.getColor(), 1, alignment);
            // Draws the separator at the label's leading edge, from lineY to the current row. The
            // line after the loop draws the closing edge at the last cursor position.
            axis.getPrimaryAxis().drawLine(x, lineY, x, y);
            // Label mode 2 skips the vertical rules for child labels. Otherwise the rules reach
            // the next row, spacing plus the level height away.
            if (axis.getLabelMode() != 2) {
               float offset = spacing + levelSize.getHeight();
               float childY = downward ? offset + y : y - offset;
               app.chart.AngleMath.drawVerticalRules(canvas, label.getChildren(), x, lineY, childY, downward, axis, unitWidth);
            }

            if (!axis.isReversed()) {
               x += width;
            } else {
               x -= width;
            }
         }

         axis.getPrimaryAxis().drawLine(x, lineY, x, y);
         float levelOffset = spacing + levelSize.getHeight();
         if (downward) {
            y += levelOffset;
         } else {
            y -= levelOffset;
         }
      }
   }

   /**
    * Vertical counterpart of the horizontal method. Each level is a column, and y starts at startY
    * and decreases by leafCount*unitHeight per label unless the axis is reversed. Labels are
    * measured and drawn rotated 90, and x moves by spacing plus the width of the level's last
    * measured label.
    */
   public static void drawVerticalMultiLevelLabels(Canvas3 canvas, ArrayList[] levels, boolean rightward,
         ChartAxis axis, ChartStyle style, double unitHeight, Rect area, float spacing, float lineX, float x,
         float startY) {
      ChartContext2 chart = axis.getChart();

      for (int level = 0; level < levels.length; ++level) {
         // Stays 0 by 0 for an empty level, so x then moves only by spacing.
         Size labelSize = new Size(0, 0);
         List labels = levels[level];
         float y = startY;

         for (int index = 0; index < labels.size(); ++index) {
            CellState label = (CellState) labels.get(index);
            double leafCount = app.chart.AngleMath.countLeaves(label);
            float height = (float) (leafCount * unitHeight);
            String text = LabelFormatter.format(chart.getStyle(), label.getValue(), label.getNumberFormat(),
                  label.isExpanded(), chart.isDate1904());
            labelSize = TextMetrics.measure(axis.getChart().getCanvas(), text, 90, style.getFont(),
                  new Size(area.getSize().getWidth(), height), 1, 1, style.getOverflowMode());
            float left = rightward ? x : x - labelSize.getWidth();
            // Centres the label on its span. When not reversed, the span runs from y down to y -
            // height, so its midpoint is y - height/2, and half the label height is then
            // subtracted.
            float top = (!axis.isReversed() ? y - height / 2.0F : height / 2.0F + y) - labelSize.getHeight() / 2;
            app.chart.AngleMath.drawText(canvas, Rect.fromBounds(new Bounds(left, top, labelSize.getWidth(), labelSize.getHeight())), text,
                  90, style.getFont(), style.getColor(), 1, 9);
            // Draws the separator at the span's leading edge, and the line after the loop closes
            // the last span.
            axis.getPrimaryAxis().drawLine(lineX, y, x, y);
            if (axis.getLabelMode() != 2) {
               float offset = spacing + labelSize.getWidth();
               float childX = rightward ? offset + x : x - offset;
               app.chart.AngleMath.drawHorizontalRules(canvas, label.getChildren(), lineX, childX, y, axis, unitHeight);
            }

            if (!axis.isReversed()) {
               y -= height;
            } else {
               y += height;
            }
         }

         axis.getPrimaryAxis().drawLine(lineX, y, x, y);
         // Only the last label's width sets the column advance, because labelSize is overwritten
         // for each label.
         float levelWidth = labelSize.getWidth();
         if (rightward) {
            x = x + levelWidth + spacing;
         } else {
            x = x - levelWidth - spacing;
         }
      }
   }

   /**
    * Runs only when the axis grid has text, and stores its result in the grid font's
    * originalBounds.
    */
   public static void updateTitleBounds(ChartAxis axis, String text, Bounds area) throws Exception {
      if (axis.getGrid().hasText()) {
         Canvas3 canvas = axis.getChart().getCanvas();
         ChartStyle style = axis.getLabelStyle();
         Size layout = TextMetrics.measure(canvas, text, style.getRotation(), style.getFont(),
               axis.getChart().getBounds(), 1, 1, style.getOverflowMode());
         Bounds.empty();
         Bounds titleBounds;
         if (style.getRotation() == 0) {
            // Unrotated titles fit within the area and sit at its bottom-right corner, pulled left
            // by half the gap between the layout width and the fitted width. With area x 10, width
            // 200, fitted 80 and layout 100, the offset is 10 and x is 120.
            Size fitted = MathUtil.fitText(canvas, text, style.getFont(), area.getSize());
            float offset = (layout.getWidth() - fitted.getWidth()) / 2.0F;
            titleBounds = new Bounds(area.getX() + (area.getWidth() - fitted.getWidth()) - offset,
                  area.getY() + (area.getHeight() - fitted.getHeight()), fitted.getWidth(), fitted.getHeight());
         } else if (Math.abs(style.getRotation()) % 90 == 0) {
            // For nonzero multiples of 90, the area's sides are swapped before fitting, and the
            // fitted size is swapped back into the box at the area's origin.
            Size fitted = MathUtil.fitText(canvas, text, style.getFont(), new Size(area.getHeight(), area.getWidth()));
            layout.getHeight();
            fitted.getWidth();
            titleBounds = new Bounds(area.getX(), area.getY(), fitted.getHeight(), fitted.getWidth());
         } else {
            // Any other rotation takes the whole area.
            titleBounds = new Bounds(area.getX(), area.getY(), area.getWidth(), area.getHeight());
         }

         axis.getGrid().font.originalBounds = Rect.fromBounds(titleBounds);
      }
   }

   /**
    * Nothing changes when the chart's size is locked, or when depth is zero or more.
    */
   public static void adjustTickLabelPositions(ChartContext2 chart) throws Exception {
      if (chart.isSizeLocked()) {
         return;
      }
      boolean allSeries = chart.getOptions().getSeriesCount() == chart.getOptions().getVisibleSeriesCount();
      if (chart.getDepth() < 0) {
         // With every series visible, both axes move to position 3 and are hidden. Otherwise they
         // move to position 3 without hiding only when the cross axis is at position 1 or the
         // chart is not stacked.
         if (allSeries) {
            chart.getCrossAxis().setTickLabelPosition(3);
            chart.getValueAxis().setTickLabelPosition(3);
            chart.getCrossAxis().setVisible(false);
            chart.getValueAxis().setVisible(false);
         } else if (chart.getCrossAxis().getTickLabelPosition() == 1 || !chart.getOptions().isStacked()) {
            chart.getCrossAxis().setTickLabelPosition(3);
            chart.getValueAxis().setTickLabelPosition(3);
         }
      }
   }

   /**
    * Returns false when the axis is hidden, at tick label position 3, or rotated other than 0 or
    * ±90. Axis types 1 and 3 and chart types 60 and 12 always pass. Everything else needs a
    * non-cross-between axis and a chart type other than 57 and 59.
    */
   public static boolean supportsLabelLayout(ChartAxis axis, ChartSeries series) {
      if (axis.isVisible() && axis.getTickLabelPosition() != 3) {
         if (axis.getLabelStyle().getRotation() != 0 && Math.abs(axis.getLabelStyle().getRotation()) != 90) {
            return false;
         }
         if (axis.getType() != 1 && axis.getType() != 3 && series.getChartType() != 60
               && series.getChartType() != 12) {
            return !axis.isCrossBetween() && series.getChartType() != 57 && series.getChartType() != 59;
         }
         return true;
      }
      return false;
   }

   /**
    * Unit 1 returns the raw serial difference. Unit 2 counts months and adds one when the first
    * day is later. Other units count years and add one unless both the first's month and day are
    * no later. For example, months 5 day 20 against 3 day 10 in the same year gives 2 + 1 = 3.
    */
   public static int dateDifference(int unit, int firstDate, int secondDate, boolean date1904) {
      Segment first = MathUtil.toDate(firstDate, date1904);
      Segment second = MathUtil.toDate(secondDate, date1904);
      int difference;
      if (unit == 1) {
         difference = firstDate - secondDate;
      } else {
         if (unit == 2) {
            difference = (first.getYear() - second.getYear()) * 12 + first.getMonth() - second.getMonth();
            if (first.getDay() - second.getDay() <= 0) {
               return difference;
            }
         } else {
            difference = first.getYear() - second.getYear();
            if (first.getMonth() - second.getMonth() <= 0 && first.getDay() - second.getDay() <= 0) {
               return difference;
            }
         }
         difference++;
      }
      return difference;
   }

   /**
    * Copies the rectangle into a Bounds and forwards every other argument unchanged.
    */
   public static void drawTextInBox(Canvas3 canvas, Rect rect, String text, int rotation, Font font, Color color,
         int lineMode, int alignment) {
      app.chart.AngleMath.drawTextInRect(canvas, new Bounds(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight()), text, rotation,
            font, color, lineMode, alignment);
   }
}
