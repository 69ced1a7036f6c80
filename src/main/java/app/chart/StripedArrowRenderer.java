/*
 * Paints a right-pointing arrow preceded by two thin stripes, sized from the element's width and
 * height and from up to two adjustment values. paint builds the stroke shape and brush, the two
 * stripe rectangles and a seven-point arrow polygon. It then fills, strokes, and last paints the
 * element's content.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.FillShape;
import app.biff.util.geom.Point;
import app.biff.util.geom.path.Path;
import app.chart.drawing.BrushPaint;

public class StripedArrowRenderer extends AnnotationPainter {

   public StripedArrowRenderer(Canvas3 canvas, float startX, float startY,
         CalloutModel element) {

      super(canvas, startX, startY, element);
   }

   @Override
   public void paint() throws Exception {

      Bounds frame, firstStripe, secondStripe;

      float left, top, width, height, headLength, shaftInset, shaftHeight, shaftOffset, stripeHeight,
            firstStripeWidth, secondStripeWidth, shaftTop, secondStripeX, shaftLeft, headX, bottom, shaftBottom;

      Point[] tries;

      Path outline, arrow;

      FillShape fillGeom;

      BrushPaint brush;

      left = originX;

      top = originY;

      width = element.getWidth();

      height = element.getHeight();

      frame = new Bounds(left, top, width, height);

      outline = new Path();

      outline.addRect(frame);

      fillGeom = PaintUtil.buildFillShape(element.getOutline(), outline);

      brush = PaintUtil.toBrushPaint(element.getFill());

      // Adjustment values are in 1/21600 of the size. The first gives the head's start x as a
      // fraction of the width, and the second gives the shaft's inset from top and bottom. For
      // example, width 200 and a first value of 16200 give headLength 200 - 150 = 50.
      if (element.adjustments.items.size() == 2) {

         headLength = width - DataUtil.toFloat(Integer.valueOf(
               element.adjustments.items.get(0).getValue())) / 21600.0f * width;

         shaftInset = DataUtil.toFloat(Integer.valueOf(
               element.adjustments.items.get(1).getValue())) * height / 21600.0f;

         shaftHeight = height - shaftInset * 2.0f;
      } else if (element.adjustments.items.size() == 1) {

         // A single value with id 327 is read as the head position. Any other single value is
         // read as the shaft inset and keeps the default head length.
         if (element.adjustments.items.get(0).getId() == 327) {

            headLength = width - DataUtil.toFloat(Integer.valueOf(
                  element.adjustments.items.get(0).getValue())) / 21600.0f * width;

            // The default inset of 0.27027777 per side leaves a shaft about 46% of the height.
            shaftHeight = height - 0.27027777f * height * 2.0f;
         } else {

            shaftHeight = height - DataUtil.toFloat(Integer.valueOf(
                  element.adjustments.items.get(0).getValue())) * height / 21600.0f * 2.0f;

            headLength = width - 0.7558333f * width;
         }
      } else {

         // The defaults put the head's start at 75.6% of the width, so the head is about 24.4% of
         // the width long.
         headLength = width - 0.7558333f * width;

         shaftInset = 0.27027777f * height;

         shaftHeight = height - shaftInset * 2.0f;
      }

      // shaftOffset recovers the per-side inset from shaftHeight, so stripeHeight always equals
      // shaftHeight.
      shaftOffset = (height - shaftHeight) / 2.0f;
      stripeHeight = height - shaftOffset * 2.0f;
      firstStripeWidth = 0.03333f * width;
      secondStripeWidth = 0.06065f * width;

      shaftTop = top + shaftOffset;

      firstStripe = new Bounds(left, shaftTop, firstStripeWidth, stripeHeight);

      // Along the width, the stripes run from 0 to 3.3% and from 6.4% to 12.5%, and the shaft
      // starts at 15.8%.
      secondStripeX = left + 0.06444f * width;

      secondStripe = new Bounds(secondStripeX, shaftTop, secondStripeWidth, stripeHeight);

      // Vertices go clockwise from the shaft's top left: along the shaft top to the head base, up
      // to the top, out to the tip at mid-height, down to the bottom, and back along the shaft's
      // bottom edge.
      tries = new Point[7];

      arrow = new Path();

      shaftLeft = left + 0.15777f * width;
      tries[0] = new Point(shaftLeft, shaftTop);

      headX = width - headLength + left;
      tries[1] = new Point(headX, shaftTop);
      tries[2] = new Point(headX, top);
      tries[3] = new Point(width + left, top + height / 2.0f);

      bottom = top + height;
      tries[4] = new Point(headX, bottom);

      shaftBottom = bottom - shaftOffset;
      tries[5] = new Point(headX, shaftBottom);
      tries[6] = new Point(shaftLeft, shaftBottom);

      arrow.addPolygon(tries);

      // Fills are painted before outlines, and paintContent runs after both.
      if (!element.getFill().isNone()) {

         canvas.fillRect(brush, left, shaftTop, firstStripeWidth, stripeHeight);

         canvas.fillRect(brush, secondStripeX, shaftTop, secondStripeWidth, stripeHeight);

         canvas.fillPath(brush, arrow);
      }

      // Stroking happens only when the outline is not none, and uses the shape built from the
      // element outline.
      if (!element.getOutline().isNone()) {

         canvas.strokeBounds(fillGeom, firstStripe);

         canvas.strokeBounds(fillGeom, secondStripe);

         canvas.strokePath(fillGeom, arrow);
      }

      super.paintContent();
   }

}
