/*
 * Builds the outline of a four-pointed star that fills the given bounds, as eight straight
 * segments. The first adjustment, default 13542, sets the inner corner radius as a fraction of the
 * shape size in units of 1/100000. The inner corners are scaled by width over height so the star
 * keeps the bounds' aspect ratio.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.path.Path;

public class RotatedShapeBuilder extends ShapeRenderer4 {
   public RotatedShapeBuilder(Canvas3 canvas, float offsetX, float offsetY, ShapeStyle style) throws Exception {
      super(canvas, offsetX, offsetY, style);
   }

   @Override
   public Path createShape(Bounds bounds) {
      float x = bounds.getX();
      float y = bounds.getY();
      float width = bounds.getWidth();
      float height = bounds.getHeight();
      EntryList3 adjustments = super.shape.getAdjustments();
      float ratio = 13542.0F;
      float size;
      if (adjustments != null) {
         if (super.shape.getAdjustments().items.size() > 0) {
            // Both branches yield the height: min(width, height) when width > height, and
            // max(width, height) otherwise. So `size` always equals `height`.
            if (width > height) {
               size = Math.min(width, height);
            } else {
               size = Math.max(width, height);
            }

            ratio = DataUtil.toFloat(super.shape.getAdjustments().items.get(0));
         } else if (width > height) {
            size = Math.min(width, height);
         } else {
            size = Math.max(width, height);
         }
      } else if (width > height) {
         size = Math.min(width, height);
      } else {
         size = Math.max(width, height);
      }

      float halfHeight = height / 2.0F;
      // This reduces to 2·height·ratio/100000. For example, height 100 with the default 13542
      // gives innerHeight ≈ 27.08, an inner radius of about 13.54.
      float innerHeight = height - (halfHeight - size * ratio / 100000.0F) * 2.0F;
      float innerWidth = innerHeight * width / height;
      Path path = new Path();
      Point[] points = new Point[3];

      // four-pointed star: outer tips every 90 degrees, inner corners halfway between
      int quarter = 0;
      while(quarter < 4) {
         double centerX = width / 2.0F + x;
         double centerY = y + halfHeight;
         int angle = quarter * 90;
         // The sine is negated because screen y grows downward, so 0° is the right tip and 90° is
         // the top tip.
         points[0] = new Point((float)(centerX + Math.cos(AngleUtils.toRadians((double)angle)) * width / 2.0D), (float)(-Math.sin(AngleUtils.toRadians((double)angle)) * height / 2.0D + centerY));
         double innerAngle = angle + 45;
         points[1] = new Point((float)(centerX + Math.cos(AngleUtils.toRadians(innerAngle)) * innerWidth / 2.0D), (float)(-Math.sin(AngleUtils.toRadians(innerAngle)) * innerHeight / 2.0D + centerY));
         // `quarter` is advanced mid-body so `nextAngle` names the following tip, and the loop
         // ends after the 270°→360° pass.
         ++quarter;
         double nextAngle = quarter * 90;
         points[2] = new Point((float)(centerX + Math.cos(AngleUtils.toRadians(nextAngle)) * width / 2.0D), (float)(centerY + -Math.sin(AngleUtils.toRadians(nextAngle)) * height / 2.0D));
         path.addLine(points[0], points[1]);
         path.addLine(points[1], points[2]);
      }

      return path;
   }
}
