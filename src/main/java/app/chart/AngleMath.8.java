package app.chart;

import app.biff.util.DataUtil;
import app.chart.biff.util.draw.AnchorType;
import app.chart.biff.util.draw.Bounds;
import app.chart.biff.util.draw.DefaultStyle;
import app.chart.biff.util.draw.Font;
import app.chart.biff.util.draw.Point;
import app.chart.biff.util.draw.Rect;
import app.chart.biff.util.draw.Size;
import app.chart.biff.util.draw.state.GraphicsState;
import java.util.ArrayList;

/**
 * Static helpers that lay out ticks and labels along a horizontal band at height y inside a rect.
 */
public final class AngleMath {
   // Labels closer than this fraction of the major unit to a neighbour are skipped.
   public static double ratio = 0.98;
   public static double epsilon = 1e-10;
   // Slack allowed when testing whether a tick lies inside the plot area.
   public static float tolerance = 0.01F;

   /**
    * Places major and minor ticks for axis type 2. Every position is a countUnits result
    * multiplied by tickSpacing pixels.
    */
   public static void placeLabels(Canvas2 canvas, AxisConfig2 axis, boolean flag, float y, Rect rect) {
      ArrayList axisTickLabels = axis.tickLabels;
      ChartContext2 chartContext2 = axis.getContext();
      axis.getPrimaryAxis().setLine(rect.getLeft(), y, rect.getRight(), y);
      // start holds the maximum and end the minimum. end is then advanced as the minor walk
      // proceeds.
      int start = (int)axis.getMaximum();
      int end = (int)axis.getMinimum();
      int previousAxisId = axis.getBaseUnit();
      float tickCount;
      // With ticks on the edges, the span is split into tickCount intervals. A zero span is forced
      // to 1 so tickSpacing never divides by zero. Minor ticks add half a unit. Example: width 300
      // over 4 units gives 75 px, or 66.7 px with minor ticks.
      if (!chartContext2.getLeftPort().hasCrossBetween() && !chartContext2.isSuspended()) {
         tickCount = countUnits(previousAxisId, start, end, axis.getContext().isVisible());
         if (tickCount == 0.0F) {
            tickCount = 1.0F;
         }

         if (axis.minorTicks) {
            tickCount += 0.5F;
         }
      } else {
         // With cross-between there is one extra slot, so values fall between ticks. A span of 4
         // gives 5 slots.
         tickCount = countUnits(previousAxisId, start, end, axis.getContext().isVisible()) + 1;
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
               addInterval(axis.getBaseUnit(), axis.getMajorUnitType(), (int)axis.getMajorUnit(), c, axis.getContext().isVisible()),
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
      int labelValue = addInterval(axis.getBaseUnit(), axis.getMajorUnitType(), (int)axis.getMajorUnit(), end, axis.getContext().isVisible());

      // The loop ends only when the cursor leaves the rect, so every minor step must move the
      // cursor by a nonzero number of pixels.
      while(true) {
         int labelInterval =
            addInterval(axis.getBaseUnit(), axis.getMinorUnitType(), (int)axis.getMinorUnit(), end, axis.getContext().isVisible());
         boolean isMinorTick;
         // A minor position equal to the pending major position is a major tick. It is not drawn
         // as minor, and the major target moves one major unit further.
         if (labelInterval == labelValue) {
            labelValue = addInterval(axis.getBaseUnit(), axis.getMajorUnitType(), (int)axis.getMajorUnit(), labelValue, axis.getContext().isVisible());
            isMinorTick = false;
         } else {
            isMinorTick = true;
         }

         // If a minor step jumps past the pending major position, that position moves on one major
         // unit so later minor steps can still match it. It moves only once per step.
         if (labelInterval >= labelValue) {
            labelValue = addInterval(axis.getBaseUnit(), axis.getMajorUnitType(), (int)axis.getMajorUnit(), labelValue, axis.getContext().isVisible());
         }

         float p =
            (float)((double)countUnits(previousAxisId, labelInterval, end, axis.getContext().isVisible())
               * tickSpacing);
         curPixel = axis.isReversed() ? curPixel - p : curPixel + p;
         if (isMinorTick && curPixel >= rect.getLeft() && curPixel <= rect.getLeft() + rect.getWidth()) {
            drawMinorTick(canvas, axis, flag, curPixel, y, rect);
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
   public static void placeTicks(Canvas2 canvas, AxisConfig2 axis, boolean isHorizontal, float y, Rect rect, int tickCount) {
      if (MathUtil.isEmpty(rect)) {
         return;
      }

      if (axis.getAxisType() == 2) {
         placeLabels(canvas, axis, isHorizontal, y, rect);
         return;
      }

      axis.getPrimaryAxis().setLine(rect.getLeft(), y, rect.getRight(), y);
      ChartContext2 chartContext = axis.getContext();
      if (axis.inverted) {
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
            float gridY1 = !axis.isReversed() ? rect.getLeft() : rect.getRight();
            drawMajorTick(canvas, axis, isHorizontal, gridY1, y, rect);
            float curSubPixel;
            if (!axis.isReversed()) {
               // Half a grid step before the start edge usually lies outside the rect, and the
               // strict test then drops it. Example: grid step 1 and 100 px spacing put it 50 px
               // outside.
               curSubPixel = gridY1 - (float)((double)axis.getGridStep() * tickSpacing / 2.0D);
            } else {
               curSubPixel = gridY1 + (float)((double)axis.getGridStep() * tickSpacing / 2.0D);
            }

            if (curSubPixel > rect.getLeft() && curSubPixel < rect.getLeft() + rect.getWidth()) {
               drawMinorTick(canvas, axis, isHorizontal, curSubPixel, y, rect);
            }
         }

         if ((i + 1) % axis.getGridStep() == 0) {
            // A tick within half the axis line width of the last drawn one is skipped, so
            // coincident ticks are not drawn twice. lastPixel starts at -1, so the first tick
            // always passes.
            if (curPixel >= rect.getLeft() && curPixel <= rect.getLeft() + rect.getWidth() && Math.abs(lastPixel - curPixel) > (float)axis.getPrimaryAxis().getLineWidth() / 2.0F) {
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

            if (curSubPixel > rect.getLeft() && curSubPixel < rect.getLeft() + rect.getWidth() && Math.abs(lastSubPixel - curSubPixel) > (float)axis.getPrimaryAxis().getLineWidth() / 2.0F) {
               drawMinorTick(canvas, axis, isHorizontal, curSubPixel, y, rect);
               lastSubPixel = curSubPixel;
            }
         }
      }
   }

   /**
    * Draws one text label per category, then any multi-level group labels beneath or above them.
    */
   public static void drawCategoryLabels(Canvas2 canvas, AxisConfig2 axis, boolean isHorizontal, float dataStartPixel, Rect rect, int tickCount, boolean groupFlag) throws Exception {
      if (MathUtil.isEmpty(rect)) {
         return;
      }

      if (axis.getAxisType() == 2) {
         drawDateLabels(canvas, axis, isHorizontal, dataStartPixel, rect);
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
      LabelStyle3 renderer = axis.getRenderer();
      ArrayList[] groupedLabels;
      ArrayList visibleLabels;
      if (axis.getAxisGroup() == 0) {
         visibleLabels = chartContext.getItems().getCategories();
         groupedLabels = chartContext.getItems().getCategoryLevels();
      } else {
         visibleLabels = chartContext.getItems().getSecondaryCategories();
         groupedLabels = chartContext.getItems().getSecondaryCategoryLevels();
      }

      // Category text is used when there are categories plus either category levels or a
      // source-linked renderer.
      boolean singleLevel = renderer.isSourceLinked() && visibleLabels.size() > 0;
      boolean useCategoryText =
         groupedLabels != null && groupedLabels.length > 0 && visibleLabels.size() > 0 ? true : singleLevel;
      if (axis.inverted) {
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
      if (chartContext.getChartType() == 75) {
         stackedItems = chartContext.getItems().getSeries(0).getData().getSortedPoints();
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
            categoryIndex = ((DataPoint)stackedItems.get(b)).getIndex();
         } else {
            categoryIndex = b;
         }

         // Labels appear only every getLabelInterval-th category and only while tick labels
         // remain.
         if (axis.tickCount != 0 && b % axis.getLabelInterval() == 0 && b < axis.tickLabels.size()) {
            Color baseColor = renderer.getColor();
            String formattedLabel;
            Color forecolor;
            if (!useCategoryText) {
               formattedLabel = formatCellText(axis, axis.tickLabels.get(categoryIndex));
               forecolor = LabelFormatter2.resolveColor(
                     axis.tickLabels.get(categoryIndex),
                     renderer.getNumberFormat(),
                     baseColor);
            } else {
               String associatedValue;
               // A missing category gives empty text that is treated as non-numeric.
               if (b < visibleLabels.size()) {
                  associatedValue = ((CategoryLabel)visibleLabels.get(categoryIndex)).getText();
               } else {
                  associatedValue = "";
               }

               boolean isNumeric = b < visibleLabels.size() ? ((CategoryLabel)visibleLabels.get(categoryIndex)).isNumeric() : false;
               formattedLabel =
                  LabelFormatter2.formatLabel(
                     chartContext.getFormatSettings(),
                     axis.tickLabels.get(categoryIndex),
                     associatedValue,
                     isNumeric,
                     chartContext.isVisible());
               forecolor = LabelFormatter2.resolveColor(
                     axis.tickLabels.get(categoryIndex),
                     associatedValue,
                     baseColor);
            }

            float textHeight = axis.marginLeft;
            DefaultStyle ts =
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
               MathUtil.splitRuns(
                  formattedLabel, renderer.getFontRuns(), renderer.getFormatRuns(), false);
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
               MathUtil.buildPath(
                  lines,
                  labelPath,
                  renderer.getFont(),
                  renderer.getColor(),
                  new Colorizer());
               PaintSpec paintSpec = new PaintSpec();
               paintSpec.setHorizontal(TextMetrics.createStroke(1));
               paintSpec.setVertical(TextMetrics.createStroke(1));
               Font font = renderer.getFont();
               new LabelDrawer(
                  cellRect,
                  paintSpec,
                  labelPath,
                  font,
                  isRtl).draw(canvas, chartContext.getRenderOptions());
               // This restores the save taken before drawing, so the translate and rotate do not
               // carry over to the next label.
               canvas.restore(saveAngle);
            } else if (renderer.getOverflowMode() != 0) {
               DefaultStyle ts2 =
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
                  labelCenter - ts2.getWidth() / 2.0F,
                  startX,
                  ts2.getWidth(),
                  ts2.getHeight(),
                  renderer.getOverflowMode(),
                  axis.getTextFormat().getDirection());
            } else if (renderer.getRotation() != 0 && renderer.getRotation() != 90 && renderer.getRotation() != -90) {
               if (lines.size() == 0) {
                  drawRotatedLabel(
                     chartContext.getCanvas(),
                     formattedLabel,
                     new Point(labelCenter, startY),
                     new Size(axis.marginTop, textHeight),
                     renderer.getRotation(),
                     renderer.getFont(),
                     forecolor,
                     axis.getSelectedIndex());
               } else {
                  drawWrappedLabel(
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
                  Size labelSize = canvas.measureText(formattedLabel, renderer.getFont(), 10000, anchor);
                  // The cell only ever grows, and it is rounded up to whole pixels.
                  if (labelBounds.getWidth() < labelSize.getWidth()) {
                     labelBounds.setWidth(MathUtil.ceil((double)labelSize.getWidth()));
                     labelBounds.setHeight(MathUtil.ceil((double)labelSize.getHeight()));
                  }
               }

               placeLabelInRect(axis, formattedLabel, labelBounds);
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
               DefaultStyle ts2 =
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
               float g1 = cellRect.getWidth();
               Size wrappedSize =
                  MathUtil.measureWrapped(
                     canvas,
                     formattedLabel,
                     font,
                     new Size(h, g1));
               // In render mode 2, a zero-sized wrap measurement falls back to the measured height
               // by the font size.
               if (chartContext.getSettings().getRenderMode() == 2
                  && (wrappedSize.getWidth() == 0.0F || wrappedSize.getHeight() == 0.0F)) {
                  float var10000 = ts2.getHeight();
                  float var10001 = renderer.getFont().getSize();
                  wrappedSize = new Size(var10000, var10001);
               }

               Bounds rotatedBounds =
                  new Bounds(
                     (float)(centerX - (double)(ts2.getWidth() / 2.0F)),
                     startX,
                     ts2.getWidth(),
                     ts2.getHeight());
               float rotY;
               // Bottom placement makes the box end at startY. The wrapped width is then centred
               // within the measured height, shifted the other way for other placements.
               if (axis.tickCount == 2) {
                  rotatedBounds.setY(startY - ts2.getHeight());
                  rotY = rotatedBounds.getY() + (ts2.getHeight() - wrappedSize.getWidth()) / 2.0F;
               } else {
                  rotY = rotatedBounds.getY() - (ts2.getHeight() - wrappedSize.getWidth()) / 2.0F;
               }

               rotatedBounds.setY(rotY);
               // The box is kept at least one pixel wider than the wrapped height.
               if (rotatedBounds.getWidth() < ts2.getHeight()) {
                  rotatedBounds.setWidth(wrappedSize.getHeight() + 1.0F);
               }

               placeLabelInRect(axis, formattedLabel, cellRect);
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
         CategoryLabel ci = (CategoryLabel)groupedLabels[0].get(0);
         String groupText =
            LabelFormatter2.formatLabel(
               chartContext.getFormatSettings(), ci.getValue(), ci.getText(), ci.isNumeric(), chartContext.isVisible());
         DefaultStyle groupSize =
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

         drawHorizontalGroups(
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
   public static void drawDataMarkers(Canvas2 canvas, AxisConfig2 axis, boolean flag, float y, Rect rect_, ChartSeries series) {
      if (MathUtil.isEmpty(rect_)) {
         return;
      }

      AxisConfig2 parentAxis = axis.parent;
      // A child axis is pushed outwards past its parent's labels plus the marker size.
      if (parentAxis != null) {
         if (axis.tickCount == 1) {
            y += (float)(parentAxis.defaultStyle.getHeight() + axis.getMarkerSize());
         } else if (axis.tickCount == 2) {
            y -= (float)(parentAxis.defaultStyle.getHeight() + axis.getMarkerSize());
         }
      }

      axis.getPrimaryAxis().setLine(rect_.getLeft(), y, rect_.getRight(), y);
      ArrayList axisTickLabels = axis.tickLabels;
      double tickBase = axis.isLogarithmic() ? axis.scaleValue(axis.getMaximum()) : (double)axis.getMaximum();
      double origin = axis.isLogarithmic() ? axis.scaleValue(axis.getMinimum()) : (double)axis.getMinimum();
      double tickStep = axis.isLogarithmic() ? axis.scaleValue(axis.getMajorUnit()) : (double)axis.getMajorUnit();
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
               drawLogMinorTicks(canvas, axis, flag, y, rect_.getLeft(), rect_.getRight(), DataUtil.toDouble(axisTickLabels.get(previous)), DataUtil.toDouble(axisTickLabels.get(i)));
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
               drawLogMinorTicks(canvas, axis, flag, y, rect_.getLeft(), rect_.getRight(), DataUtil.toDouble(axisTickLabels.get(i)), DataUtil.toDouble(axisTickLabels.get(i + 1)));
            }

            drawMajorTick(canvas, axis, flag, lastLabelAxisPosition, y, rect_);
         }
      }

      // Only linear axes draw the axis line here.
      if (!axis.isLogarithmic()) {
         drawAxisLine(canvas, axis, flag, y, rect_.getLeft(), rect_.getRight(), rect_);
      }
   }
}
