/*
 * Draws a five-sided outline made of a rectangle plus a triangular point that takes a fifth of the
 * height. drawElement passes on bounds narrowed by adjustBounds to that rectangular part, so the
 * element is drawn inside the body and not the point.
 */
package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.path.Path;

public class PolygonShape extends ShapeRenderer4 {
   public PolygonShape(Canvas3 canvas, float left, float top, ShapeStyle shape) throws Exception {
      super(canvas, left, top, shape);
   }

   // Five-point outline: presets 1 and 4 point down, presets 2 and 3 point up.
   @Override
   public Path createShape(Bounds bounds) {
      float x = bounds.getX();
      float y = bounds.getY();
      float width = bounds.getWidth();
      float height = bounds.getHeight();
      Point[] points = new Point[5];
      switch(this.shape.presetType) {
      case 1:
      case 4:
         points[0] = new Point(x, y);
         float right = x + width;
         points[1] = new Point(right, y);
         // The sides end at 80% of the height and the tip is centred at the bottom, e.g. y 10 and
         // height 50 give 50 for the sides and 60 for the tip.
         float sideBottom = 0.8F * height + y;
         points[2] = new Point(right, sideBottom);
         points[3] = new Point(width * 0.5F + x, y + height);
         points[4] = new Point(x, sideBottom);
         break;
      case 2:
      case 3:
         // The apex is centred on the top edge and the shoulders sit a fifth of the height down.
         points[0] = new Point(x, bounds.getHeight() * 0.2F + y);
         points[1] = new Point(0.5F * width + x, y);
         float rightEdge = width + x;
         points[2] = new Point(rightEdge, 0.2F * height + y);
         float bottom = y + height;
         points[3] = new Point(rightEdge, bottom);
         points[4] = new Point(x, bottom);
         break;
      }

      Path path = new Path();
      path.addPolygon(points);
      return path;
   }

   @Override
   public void drawElement(Bounds bounds) throws Exception {
      super.drawElement(this.adjustBounds(bounds));
   }

   /**
    * Keeps 80% of the height and moves the top down by 20% only for presets 2 and 3, e.g. y 10 and
    * height 50 give top 20 and height 40 there, and top 10 and height 40 otherwise.
    */
   public final Bounds adjustBounds(Bounds bounds) {
      float x = bounds.getX();
      float y = bounds.getY();
      float top;
      if(this.shape.presetType != 2 && this.shape.presetType != 3) {
         top = y;
      } else {
         top = bounds.getY() + 0.2F * bounds.getHeight();
      }

      return new Bounds(x, top, bounds.getWidth(), 0.8F * bounds.getHeight());
   }
}
