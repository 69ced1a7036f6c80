/*
 * Draws a five-vertex polygon inside the given bounds, placed at originX and originY, and narrows
 * inner bounds so they fit within it. Types 1 and 4 put one vertex at the top centre and two on
 * the bottom edge. Types 2 and 3 use the same outline flipped vertically, with two vertices on the
 * top edge and one at the bottom centre.
 */
package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.path.Path;

public class PolygonRenderer extends ShapeRenderer4 {

   public PolygonRenderer(Canvas3 canvas, float startX, float startY,
         ShapeStyle shape) throws Exception {

      super(canvas, startX, startY, shape);
   }

   @Override
   public Path createShape(Bounds bounds) {

      Path path;

      Point[] tries = new Point[5];

      path = new Path();

      switch (shape.type) {
      case 1:
      case 4:

         tries[0] = new Point(originX + bounds.getWidth() / 2.0f, originY);

         // Example with width and height 100: the side vertices sit at y = 50 - 12 = 38, and the
         // bottom vertices sit at x = 81 and 19, before the origin is added.
         tries[1] = new Point(originX + bounds.getWidth(), bounds.getHeight()
               / 2.0f - (bounds.getHeight() / 2.0f) * 0.24f + originY);

         tries[2] = new Point(bounds.getWidth() / 2.0f
               + bounds.getWidth() / 2.0f * 0.62f + originX, originY + bounds.getHeight());

         tries[3] = new Point(bounds.getWidth() / 2.0f
               - bounds.getWidth() / 2.0f * 0.62f + originX, originY + bounds.getHeight());

         tries[4] = new Point(originX, bounds.getHeight() / 2.0f
               - (bounds.getHeight() / 2.0f) * 0.24f + originY);

         break;
      case 2:
      case 3:

         tries[0] = new Point(originX + bounds.getWidth() / 2.0f * 0.38f, originY);

         tries[1] = new Point(bounds.getWidth() / 2.0f
               + (bounds.getWidth() / 2.0f) * 0.62f + originX, originY);

         // In the flipped case the side vertices sit at 62% of the height, mirroring the 38% used
         // above.
         tries[2] = new Point(originX + bounds.getWidth(), bounds.getHeight()
               / 2.0f + (bounds.getHeight() / 2.0f) * 0.24f + originY);

         tries[3] = new Point(originX + bounds.getWidth() / 2.0f, originY
               + bounds.getHeight());

         tries[4] = new Point(originX, bounds.getHeight() / 2.0f
               + (bounds.getHeight() / 2.0f) * 0.24f + originY);

         break;
      }

      // Five edges are added in vertex order, the last one returns to the first vertex, and then
      // the path is closed.
      path.addLine(tries[0], tries[1]);

      path.addLine(tries[1], tries[2]);

      path.addLine(tries[2], tries[3]);

      path.addLine(tries[3], tries[4]);

      path.addLine(tries[4], tries[0]);

      path.close();

      return path;
   }

   /**
    * Mutates and passes on the given bounds, insetting them by 20% of the shape's width on each
    * side and by 24% of its height from the top only. For example, a 100 by 50 shape moves the box
    * 20 right and 12 down, and makes it 40 narrower and 12 shorter.
    */
   @Override
   public Bounds clampBounds(Bounds point) {

      float t1, t2;

      t1 = shape.getBounds().getWidth() * 0.2f;

      t2 = shape.getBounds().getHeight() * 0.24f;

      point.setX(point.getX() + t1);

      point.setY(point.getY() + t2);

      point.setWidth(point.getWidth() - t1 * 2);

      point.setHeight(point.getHeight() - t2);

      return super.clampBounds(point);
   }
}
