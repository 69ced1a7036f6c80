/*
 * Paints one shape through `ChartRenderer` from fixed tables expressed in a 21600 by 21600
 * coordinate frame. `paint` reads the element's bounds and saves the canvas state. It picks the
 * scale value from the first adjustment, or 2700 when there is none, and builds a `ChartModel`
 * from the static tables. It then gives an unset line format a default color, draws, paints the
 * content and restores the canvas state.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Offset;
import app.biff.util.geom.draw.GraphicsState;

public class ProjectedChart extends AnnotationPainter {
   /**
    * These static tables are shared by every instance and passed as is to `ChartModel` on each
    * paint, so changing their contents affects every later chart.
    */
   public static Offset[] cornerPoints = new Offset[]{new Offset(0, 0), new Offset(21600, 21600), new Offset(Integer.MIN_VALUE, Integer.MIN_VALUE), new Offset(-2147483647, -2147483647), new Offset(-2147483639, -2147483638), new Offset(-2147483637, -2147483636), new Offset(Integer.MIN_VALUE, Integer.MIN_VALUE), new Offset(-2147483647, -2147483647), new Offset(-2147483635, -2147483634), new Offset(-2147483633, -2147483632)};
   public static int[] cornerTypes = new int[]{41730, 41988, 24576, 41988, 24576, 32768};
   /**
    * Eight points on the frame: the four edge midpoints at 10800, plus four diagonal points at
    * 3160 and 18440 (3160 + 18440 = 21600).
    */
   public static Offset[] offsetPoints = new Offset[]{new Offset(10800, 0), new Offset(3160, 3160), new Offset(0, 10800), new Offset(3160, 18440), new Offset(10800, 21600), new Offset(18440, 18440), new Offset(21600, 10800), new Offset(18440, 3160)};
   public static LineStyle[] styleRules = new LineStyle[]{new LineStyle(8192, 327, 0, 0), new LineStyle(32768, 21600, 0, 327), new LineStyle(32768, 10800, 0, 327), new LineStyle(8193, 327, 1, 2), new LineStyle(41088, 1027, 0, 1026), new LineStyle(32768, 10800, 0, 1027), new LineStyle(16384, 10800, 1027, 0), new LineStyle(32768, 10800, 0, 1028), new LineStyle(16384, 10800, 1028, 0), new LineStyle(24705, 1029, 1031, 450), new LineStyle(24706, 1029, 1031, 450), new LineStyle(24705, 1029, 1032, 450), new LineStyle(24706, 1029, 1032, 450), new LineStyle(24705, 1030, 1032, 450), new LineStyle(24706, 1030, 1032, 450), new LineStyle(24705, 1030, 1031, 450), new LineStyle(24706, 1030, 1031, 450)};
   /**
    * Both values sit symmetrically in the frame: 21600 − 3200 = 18400.
    */
   public static CellRectangle[] defaultStyles = new CellRectangle[]{new CellRectangle(3200, 3200, 18400, 18400)};
   /**
    * Replaced on every paint. The initial value equals the fallback used there.
    */
   public int[] scaleValues = new int[]{2700};

   public ProjectedChart(Canvas3 canvas, float offsetX, float offsetY, CalloutModel model) {
      super(canvas, offsetX, offsetY, model);
   }

   @Override
   public void paint() throws Exception {
      int x = (int)super.element.getX();
      int y = (int)super.element.getY();
      int width = (int)super.element.getWidth();
      int height = (int)super.element.getHeight();
      Bounds bounds = new Bounds(x, y, width, height);
      GraphicsState savedState = super.canvas.saveState();
      super.canvas.setHint(4, true);
      // the first adjustment of the element replaces the default value
      if (super.element.adjustValues.items.size() > 0) {
         // Reassigned on each paint so an adjustment seen earlier does not linger. For example, an
         // adjustment of 5400 gives {5400}, and no adjustment gives {2700}.
         this.scaleValues = new int[]{DataUtil.toInt(super.element.adjustValues.items.get(0).getValue())};
      } else {
         this.scaleValues = new int[]{2700};
      }

      // The 21600 by 21600 frame size matches the coordinates used in the static tables.
      ChartModel model = new ChartModel(cornerPoints, cornerTypes, styleRules, this.scaleValues, defaultStyles, 21600, 21600, Integer.MIN_VALUE, Integer.MIN_VALUE, offsetPoints);
      // The default color is written into the element itself before the renderer reads it, so it
      // also stays for later paints.
      if (super.element.getLineFormat().isUnset()) {
         super.element.getLineFormat().setColor(Color.getDefault());
      }

      ChartRenderer renderer = new ChartRenderer(57, x, y, width, height, super.element.getFillFormat().getType(), super.element.getFillFormat().getColor(), super.element.getLineFormat().getColor(), model);
      renderer.setRotation(super.element.getRotation());
      renderer.setFlip(super.element.getFlip());
      renderer.setEffects(super.element.getEffects());
      renderer.draw(super.canvas, super.element, bounds);
      // Content is painted after the shape and before the state is restored, so it draws on top
      // with the same hints.
      super.paintContent();
      super.canvas.restoreState(savedState);
   }
}
