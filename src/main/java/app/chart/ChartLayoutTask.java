/*
 * Paints a callout-style shape whose three gap values come from the element's adjustment list,
 * then runs the base class's paintContent. paint reads the element's corners, saves the canvas
 * state and sets flag 4, resolves the gaps into defaultSizes, builds a ChartModel from the shared
 * static tables plus those gaps, and hands it to a ChartRenderer with the element's border and
 * fill. The state is restored only after paintContent returns.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Offset;
import app.biff.util.geom.draw.GraphicsState;
import java.util.ArrayList;

public class ChartLayoutTask extends AnnotationPainter
{
  public ChartLayoutTask(Canvas3 canvas, float arrowX, float arrowY, CalloutModel element)
  {
    super(canvas, arrowX, arrowY, element);
  }

  @Override
  public void paint()
    throws Exception
  {
    // Corners are truncated to whole units, so a left of 10.9 becomes 10; the same ints feed both
    // the bounds and the renderer.
    int tlX = (int)this.element.getLeft();

    int tlY = (int)this.element.getTop();

    int brX = (int)this.element.getRight();

    int brY = (int)this.element.getBottom();

    Bounds bounds = new Bounds(tlX, tlY, brX, brY);

    // The saved state is restored as the last step, so flag 4 covers both the shape and
    // paintContent.
    GraphicsState tmpState = this.canvas.saveState();
    this.canvas.setFlag(4, true);

    // An empty list skips the block, leaving defaultSizes as initialised or as the last paint call
    // on this instance set it, since the field persists between calls.
    ArrayList pts = this.element.adjustments.values;
    if (pts.size() > 0) {
      int ptSize = pts.size();
      int leftRectGap = 13000;
      int bottomRectGap = 19400;
      int rightRectGap = 14400;
      // adjust values are matched by their ids 327, 328 and 329
      switch (ptSize) {
      // One value replaces only the gap its id selects; any id other than 327 or 328 is taken as
      // the third gap, and the other two keep their defaults.
      case 1:
        if (((DataPoint2)pts.get(0)).getId() == 327)
        {
          leftRectGap = DataUtil.toInt(((DataPoint2)pts.get(0)).getValue());
          bottomRectGap = 19400;
          rightRectGap = 14400;
        } else if (((DataPoint2)pts.get(0)).getId() == 328)
        {
          bottomRectGap = DataUtil.toInt(((DataPoint2)pts.get(0)).getValue());
          leftRectGap = 13000;
          rightRectGap = 14400;
        } else {
          rightRectGap = DataUtil.toInt(((DataPoint2)pts.get(0)).getValue());
          leftRectGap = 13000;
          bottomRectGap = 19400;
        }

        break;
      // Only the ordered id pairs (327,328), (327,329) and (328,329) are recognised; any other
      // pair, such as (328,327), sets all three gaps to 0.
      case 2:
        if ((((DataPoint2)pts.get(0)).getId() == 327) && (((DataPoint2)pts.get(1)).getId() == 328)) {
          leftRectGap = DataUtil.toInt(((DataPoint2)pts.get(0)).getValue());
          bottomRectGap = DataUtil.toInt(((DataPoint2)pts.get(1)).getValue());
          rightRectGap = 14400;
        }
        else if ((((DataPoint2)pts.get(0)).getId() == 327) && (((DataPoint2)pts.get(1)).getId() == 329)) {
          leftRectGap = DataUtil.toInt(((DataPoint2)pts.get(0)).getValue());
          bottomRectGap = 19400;
          rightRectGap = DataUtil.toInt(((DataPoint2)pts.get(1)).getValue());
        }
        else if ((((DataPoint2)pts.get(0)).getId() == 328) && (((DataPoint2)pts.get(1)).getId() == 329)) {
          bottomRectGap = DataUtil.toInt(((DataPoint2)pts.get(0)).getValue());
          leftRectGap = 13000;
          rightRectGap = DataUtil.toInt(((DataPoint2)pts.get(1)).getValue());
        }
        else
        {
          leftRectGap = 0;
          bottomRectGap = 0;
          rightRectGap = 0;
        }

        break;
      // Three values are taken by position, without checking ids. Four or more match no case, so
      // the defaults 13000, 19400, 14400 are stored.
      case 3:
        leftRectGap = DataUtil.toInt(((DataPoint2)pts.get(0)).getValue());

        bottomRectGap = DataUtil.toInt(((DataPoint2)pts.get(1)).getValue());

        rightRectGap = DataUtil.toInt(((DataPoint2)pts.get(2)).getValue());
      }

      this.defaultSizes = new int[] { leftRectGap, bottomRectGap, rightRectGap };
    }

    // The static tables are shared by every instance; only the gap array differs between calls.
    ChartModel arrow = new ChartModel(pairTable, intTable, cellTable, this.defaultSizes, defaultShape, 21600, 21600, Integer.MIN_VALUE, Integer.MIN_VALUE, altPairTable);

    // An unset fill gets the default colour before the renderer reads it, and the element keeps
    // that colour after painting.
    if (this.element.getFill().isUnset()) {
      this.element.getFill().setColor(Color.getDefault());
    }

    ChartRenderer shape = new ChartRenderer(105, tlX, tlY, brX, brY, this.element.getBorder().getColor(), this.element.getBorder().getWidth(), this.element.getFill().getColor(), arrow);

    shape.setStyle(this.element.getStyle());
    shape.draw(this.canvas, this.element, bounds);

    // Runs after the shape is drawn and before the state is restored.
    super.paintContent();

    this.canvas.restoreState(tmpState);
  }

  public static Offset[] pairTable = { new Offset(0, 0), new Offset(-2147483643, 43200), new Offset(0, 21600), new Offset(-2147483633, -2147483635), new Offset(-2147483642, 0), new Offset(-2147483634, 43200), new Offset(-2147483633, -2147483635), new Offset(-2147483642, 21600), new Offset(0, 21600), new Offset(0, 0), new Offset(-2147483643, 43200), new Offset(-2147483639, 0), new Offset(-2147483637, -2147483646), new Offset(-2147483631, -2147483646), new Offset(-2147483629, 21600), new Offset(-2147483630, -2147483646), new Offset(-2147483632, -2147483646), new Offset(-2147483642, 0), new Offset(-2147483634, 43200), new Offset(-2147483632, -2147483646), new Offset(-2147483640, 0), new Offset(-2147483639, 0) };

  public static int[] intTable = { 42244, 41732, 1, 24576, 32770, 42244, 4, 41732, 1, 24576, 32768 };

  public static Offset[] altPairTable = { new Offset(-2147483633, 0), new Offset(-2147483626, 21600), new Offset(-2147483631, -2147483646), new Offset(-2147483629, 21600), new Offset(-2147483630, -2147483646) };

  public static LineStyle[] cellTable = { new LineStyle(8192, 327, 0, 0), new LineStyle(8192, 328, 0, 0), new LineStyle(8192, 329, 0, 0), new LineStyle(32768, 21600, 0, 328), new LineStyle(32768, 21600, 0, 329), new LineStyle(24576, 327, 1027, 0), new LineStyle(57344, 328, 328, 1031), new LineStyle(8192, 327, 21600, 0), new LineStyle(24576, 1033, 1030, 0), new LineStyle(8193, 1029, 1, 2), new LineStyle(40975, 1028, 21600, 1033), new LineStyle(24576, 1034, 1033, 0), new LineStyle(24591, 1030, 1029, 21600), new LineStyle(32768, 21600, 0, 1036), new LineStyle(24576, 1029, 1030, 0), new LineStyle(8193, 1038, 1, 2), new LineStyle(24576, 1035, 1030, 0), new LineStyle(40960, 1035, 0, 1027), new LineStyle(24576, 1040, 1027, 0), new LineStyle(24576, 1039, 1033, 0), new LineStyle(8193, 327, 2, 7), new LineStyle(40960, 328, 0, 1044), new LineStyle(8193, 1030, 1, 2) };

  public static CellRectangle[] defaultShape = { new CellRectangle(-2147483628, 2900, -2147483627, 18700) };

  /**
   * Three gaps in list order for ids 327, 328 and 329; overwritten by any paint with a non-empty
   * adjustment list.
   */
  public int[] defaultSizes = { 13000, 19400, 14400 };
}
