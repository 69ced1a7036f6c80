/*
 * Paints a shape defined on a 21600 by 21600 grid: a path whose first five points trace the
 * rectangle's corners back to the start, four edge-midpoint connection points, eight guides tied
 * to property ids 327 to 334, and one full-size text box. paint reads up to four adjust values
 * from the element's property items and builds a ChartModel from the static geometry. It passes
 * that model to a ChartRenderer with the element's position, line and format. It then paints the
 * base content and restores the canvas state it saved at the start.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Offset;
import app.biff.util.geom.draw.GraphicsState;
import java.util.ArrayList;
import java.util.Iterator;

public class PlotLayoutTask extends AnnotationPainter {
    public static Offset[] pathPoints = new Offset[]{new Offset(0, 0), new Offset(21600, 0), new Offset(21600, 21600), new Offset(0, 21600), new Offset(0, 0), new Offset(Integer.MIN_VALUE, -2147483647), new Offset(-2147483646, -2147483645), new Offset(-2147483646, 0), new Offset(-2147483646, 21600)};
    public static int[] pathCommands = new int[]{4, 24576, 32784, 1, 43520, 32768, 1, 43520, 32803};
    public static Offset[] connectionPoints = new Offset[]{new Offset(10800, 0), new Offset(0, 10800), new Offset(10800, 21600), new Offset(21600, 10800), new Offset(Integer.MIN_VALUE, -2147483647)};
    public static LineStyle[] guides = new LineStyle[]{new LineStyle(8192, 327, 0, 0), new LineStyle(8192, 328, 0, 0), new LineStyle(8192, 329, 0, 0), new LineStyle(8192, 330, 0, 0), new LineStyle(8192, 331, 0, 0), new LineStyle(8192, 332, 0, 0), new LineStyle(8192, 333, 0, 0), new LineStyle(8192, 334, 0, 0)};
    public static CellRectangle[] textBoxes = new CellRectangle[]{new CellRectangle(0, 0, 21600, 21600)};
    /**
     * Default adjust values. paint replaces the whole array whenever the element has any property
     * items, and keeps these defaults for ids that are absent.
     */
    public int[] adjustValues = new int[]{-8280, 24300, -1800, 4050};

    public PlotLayoutTask(Canvas3 canvas, float scaleX, float scaleY, CalloutModel model) {
        super(canvas, scaleX, scaleY, model);
    }

    @Override
    public void paint() throws Exception {
        int x = (int) this.element.getX();
        int y = (int) this.element.getY();
        int width = (int) this.element.getWidth();
        int height = (int) this.element.getHeight();
        Bounds bounds = new Bounds(x, y, width, height);
        GraphicsState state = this.canvas.getState();
        // The state captured just above is restored at the end of paint, so this setting lasts
        // only for this shape.
        this.canvas.setState(4, true);
        ArrayList items = this.element.index.items;
        if (items.size() > 0) {
            Iterator iterator = items.iterator();
            int adjust1 = -8280;
            int adjust2 = 24300;
            int adjust3 = -1800;
            int adjust4 = 4050;
            // Ids 327 to 330 each set one adjust value, and other ids are ignored. A later item
            // with the same id overrides an earlier one. Example: one item with id 328 and value
            // 20000 gives {-8280, 20000, -1800, 4050}.
            while (iterator.hasNext()) {
                DataPoint2 point = (DataPoint2) iterator.next();
                if (point.getId() == 327) {
                    adjust1 = DataUtil.toInt(point.getValue());
                }
                if (point.getId() == 328) {
                    adjust2 = DataUtil.toInt(point.getValue());
                }
                if (point.getId() == 329) {
                    adjust3 = DataUtil.toInt(point.getValue());
                }
                if (point.getId() == 330) {
                    adjust4 = DataUtil.toInt(point.getValue());
                }
            }

            // Only reached when there are items; with none, the array from the field initialiser
            // or from a previous paint is kept.
            this.adjustValues = new int[]{adjust1, adjust2, adjust3, adjust4};
        }

        ChartModel geometry = new ChartModel(pathPoints, pathCommands, guides, this.adjustValues, textBoxes, 21600, 21600, Integer.MIN_VALUE, Integer.MIN_VALUE, connectionPoints);
        // An alt color, when present, is reset to the default before the renderer reads the
        // format.
        if (this.element.getFormat().hasAltColor()) {
            this.element.getFormat().setAltColor(Color.getDefault());
        }

        ChartRenderer renderer = new ChartRenderer(44, x, y, width, height, this.element.getLine().getColor(), this.element.getLine().getWidth(), this.element.getFormat().getType(), geometry);
        renderer.setLocked(this.element.isLocked());
        renderer.draw(this.canvas, this.element, bounds);
        // Base-class content is painted after the shape body, while the temporary canvas state is
        // still in effect.
        super.paintContent();
        this.canvas.restoreState(state);
    }
}
