/*
 * Builds a 16-point star outline inside the bounds as a path of alternating outer and inner
 * vertices. Outer vertices lie on the ellipse that fills the bounds. Inner vertices lie on a
 * smaller ellipse whose size comes from the first adjustment value, or from a default ratio when
 * there are no adjustments.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.path.Path;

public class RadialShape extends AnnotationPainter {

   public RadialShape(Canvas3 canvas, float x0, float y0,
         CalloutModel callout) {

      super(canvas, x0, y0, callout);
   }

   @Override
   public Path createClipTransform(Bounds bounds) {

      float left, top, width, height, halfHeight, ratio, radius, innerHeight, innerWidth;

      double centerX, centerY, angle;

      Path geom;

      Point[] line;

      int i;

      left = bounds.getX();

      top = bounds.getY();

      width = bounds.getWidth();

      height = bounds.getHeight();

      if (element.adjustments.items.size() > 0) {

         halfHeight = (height / 2.0f);

         // The ratio is 1 minus the first adjustment over 10800. An adjustment of 2475 gives
         // 0.7708333, the same as the default below.
         ratio = (1.0f - (DataUtil.toFloat(Integer
               .valueOf(element.adjustments.items
                     .get(0).getValue())) / 10800.0f));
      } else {

         halfHeight = (height / 2.0f);

         ratio = 0.7708333f;
      }

      radius = halfHeight * ratio;

      // The bounds height cancels out, so innerHeight equals 2 * radius, and innerWidth keeps the
      // bounds' aspect ratio. With height 100 and the default ratio, radius is about 38.5 and
      // innerHeight about 77.
      innerHeight = height - (bounds.getHeight() / 2.0f - radius) * 2.0f;

      innerWidth = innerHeight * width / height;

      geom = new Path();

      line = new Point[3];

      // 16 outer points joined through inner points half a step apart
      for (i = 0; i < 16; i++) {

         centerX = width / 2.0f + left;

         centerY = top + height / 2.0f;

         // Each step spans 22.5 degrees. Sine is negated because screen y grows downward, so the
         // points advance counter-clockwise on screen.
         angle = i * 22.5;

         // Coordinates are truncated to int before the Point is built.
         line[0] = new Point(
               (int) (centerX + Math.cos(AngleUtils.toRadians(angle)) * width / 2.0),
               (int) (-Math.sin(AngleUtils.toRadians(angle)) * height / 2.0 + centerY));

         line[2] = new Point(
               (int) (centerX + Math.cos(AngleUtils.toRadians((i + 1) * 22.5)) * width / 2.0),
               (int) (-Math.sin(AngleUtils.toRadians((i + 1) * 22.5)) * height / 2.0 + centerY));

         line[1] = new Point(
               (int) (centerX + Math.cos(AngleUtils.toRadians(angle + 11.25)) * innerWidth / 2.0),
               (int) (centerY + -Math.sin(AngleUtils.toRadians(angle + 11.25)) * innerHeight / 2.0));

         // Each step adds two separate segments, from outer to inner and inner to next outer. The
         // path is not closed afterwards.
         geom.addLine(line[0], line[1]);

         geom.addLine(line[1], line[2]);
      }

      return geom;
   }
}
