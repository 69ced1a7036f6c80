/*
 * Draws a callout element as one straight line in its line format, and draws nothing when that
 * format is none. An arrow of type 5 at either end pulls that end inward. A zero-width element
 * gives a vertical line through the middle of its bounds. A zero-height element gives a horizontal
 * line through its vertical middle. Any other element gives a diagonal across its bounds, chosen
 * by direction, and only this case stores the drawn end points back on the element as lineStart
 * and lineEnd.
 */
package app.chart;

import app.chart.drawing.BrushPaint;
import app.biff.util.geom.Point;

public class ConnectorPainter extends AnnotationPainter {
   public ConnectorPainter(Canvas3 canvas, float width, float height, CalloutModel element) {
      super(canvas, width, height, element);
   }

   @Override
   public void paint() {
      if (!this.element.getLineFormat().isNone()) {
         BrushPaint brushPaint = PaintUtil.fromLineFormat(this.element.getLineFormat());
         // The line weight sets the size of the arrow inset.
         double graduate = this.element.getLineFormat().getWeight();
         double endArrowInset = 0.0;
         int beginArrow = this.element.getLineFormat().getBeginArrowType();
         double beginArrowInset;
         // only arrow type 5 shortens the line
         if (beginArrow != 1 && beginArrow != 2 && beginArrow != 3 && beginArrow != 4 && beginArrow == 5) {
            // The inset is about 0.6 times the line weight, so a weight of 2 moves the end about
            // 1.2 units.
            beginArrowInset = graduate * 0.6000000238418579;
         } else {
            beginArrowInset = 0.0;
         }

         int endArrow = this.element.getLineFormat().getEndArrowType();
         // The end arrow follows the same rule, and for every other type endArrowInset keeps its
         // starting value of 0.
         if (endArrow != 1 && endArrow != 2 && endArrow != 3 && endArrow != 4 && endArrow == 5) {
            endArrowInset = graduate * 0.6000000238418579;
         }

         Point startPoint;
         Point endPoint;
         // Vertical case: x is the middle of the bounds, and the line runs from the top y of the
         // bounds to the bottom of the target bounds.
         if (this.element.getWidth() == 0.0F) {
            startPoint = new Point(this.element.getBounds().getX() + this.element.getBounds().getWidth() / 2.0F, this.element.getBounds().getY());
            endPoint = new Point(this.element.getBounds().getX() + this.element.getBounds().getWidth() / 2.0F, this.element.getTargetBounds().getBottom());
            // For directions other than 1 and 4 the line is drawn from bottom to top. The begin
            // inset therefore moves the bottom point up, the end inset moves the top point down,
            // and the points are passed to drawLine in reverse order.
            if (this.element.direction != 1 && this.element.direction != 4) {
               endPoint.setY(endPoint.getY() - (float)beginArrowInset);
               startPoint.setY(startPoint.getY() + (float)endArrowInset);
               this.canvas.drawLine(brushPaint, endPoint, startPoint);
               return;
            }

            // Directions 1 and 4 draw from top to bottom: the begin inset moves the start down and
            // the end inset moves the end up, and the shared drawLine call at the end of the
            // method draws it.
            startPoint.setY(startPoint.getY() + (float)beginArrowInset);
            endPoint.setY(endPoint.getY() - (float)endArrowInset);
         } else if (this.element.getHeight() == 0.0F) {
            startPoint = new Point(this.element.getLeft(), this.element.getTop() + this.element.getBounds().getHeight() / 2.0F);
            endPoint = new Point(this.element.getLeft() + this.element.getWidth(), this.element.getTop() + this.element.getBounds().getHeight() / 2.0F);
            // For directions other than 1 and 2 the line runs right to left, so the insets swap
            // ends as in the vertical case.
            if (this.element.direction != 1 && this.element.direction != 2) {
               endPoint.setX(endPoint.getX() - (float)beginArrowInset);
               startPoint.setX(startPoint.getX() + (float)endArrowInset);
               this.canvas.drawLine(brushPaint, endPoint, startPoint);
               return;
            }

            startPoint.setX(startPoint.getX() + (float)beginArrowInset);
            endPoint.setX(endPoint.getX() - (float)endArrowInset);
         } else {
            // The inset is split into x and y parts along the diagonal. For example, width 3 and
            // height 4 give a diagonal of 5, so an inset of 1 moves an end by 0.6 in x and 0.8 in
            // y.
            double diagonal = Math.sqrt(Math.pow(this.element.getWidth(), 2.0) + Math.pow(this.element.getHeight(), 2.0));
            double beginDx = beginArrowInset * (double)this.element.getWidth() / diagonal;
            double beginDy = (double)this.element.getHeight() * beginArrowInset / diagonal;
            double endDx = endArrowInset * (double)this.element.getWidth() / diagonal;
            double endDy = endArrowInset * (double)this.element.getHeight() / diagonal;
            Point topLeft = new Point(this.element.getBounds().getX(), this.element.getBounds().getY());
            Point bottomLeft = new Point(this.element.getBounds().getX(), this.element.getBounds().getY() + this.element.getHeight());
            Point bottomRight = new Point(this.element.getBounds().getX() + this.element.getWidth(), this.element.getBounds().getY() + this.element.getHeight());
            Point topRight = new Point(this.element.getBounds().getX() + this.element.getWidth(), this.element.getBounds().getY());
            // Direction 1 runs from top-left to bottom-right, so each end moves toward the other.
            if (this.element.direction == 1) {
               topLeft.setX(topLeft.getX() + (float)beginDx);
               topLeft.setY(topLeft.getY() + (float)beginDy);
               bottomRight.setX(bottomRight.getX() - (float)endDx);
               bottomRight.setY(bottomRight.getY() - (float)endDy);
               this.canvas.drawLine(brushPaint, topLeft, bottomRight);
               this.element.lineStart = topLeft;
               this.element.lineEnd = bottomRight;
               return;
            }

            // Direction 2 runs from bottom-left to top-right.
            if (this.element.direction == 2) {
               bottomLeft.setX(bottomLeft.getX() + (float)beginDx);
               bottomLeft.setY(bottomLeft.getY() - (float)beginDy);
               topRight.setX(topRight.getX() - (float)endDx);
               topRight.setY(topRight.getY() + (float)endDy);
               this.canvas.drawLine(brushPaint, bottomLeft, topRight);
               this.element.lineStart = bottomLeft;
               this.element.lineEnd = topRight;
               return;
            }

            // Direction 3 runs from bottom-right to top-left.
            if (this.element.direction == 3) {
               bottomRight.setX(bottomRight.getX() - (float)beginDx);
               bottomRight.setY(bottomRight.getY() - (float)beginDy);
               topLeft.setX(topLeft.getX() + (float)endDx);
               topLeft.setY(topLeft.getY() + (float)endDy);
               this.canvas.drawLine(brushPaint, bottomRight, topLeft);
               this.element.lineStart = bottomRight;
               this.element.lineEnd = topLeft;
               return;
            }

            // Any other direction runs from top-right to bottom-left.
            topRight.setX(topRight.getX() - (float)beginDx);
            topRight.setY(topRight.getY() + (float)beginDy);
            bottomLeft.setX(bottomLeft.getX() + (float)endDx);
            bottomLeft.setY(bottomLeft.getY() - (float)endDy);
            this.canvas.drawLine(brushPaint, topRight, bottomLeft);
            this.element.lineStart = topRight;
            this.element.lineEnd = bottomLeft;
            return;
         }

         // Only the vertical and horizontal cases reach this call, in their top-to-bottom or
         // left-to-right directions, and they leave lineStart and lineEnd unchanged.
         this.canvas.drawLine(brushPaint, startPoint, endPoint);
      }
   }
}
