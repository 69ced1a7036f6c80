/*
 * Paints one shape by filling a ChartModel with fixed static geometry tables and four adjust
 * values read from the element, then rendering it with ChartRenderer inside the element's bounds.
 * The canvas state is saved before drawing and restored after the inherited content is painted.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Offset;
import app.biff.util.geom.draw.GraphicsState;
import java.util.ArrayList;
import java.util.Iterator;

public class MapBuilder extends AnnotationPainter {
    public static Offset[] vertices = {new Offset(0, 0), new Offset(21600, 0), new Offset(21600, 21600), new Offset(0, 21600), new Offset(0, 0), new Offset(Integer.MIN_VALUE, -2147483647), new Offset(-2147483646, -2147483645)};
    public static int[] segments = {4, 24576, 32784, 1, 43520, 32768};
    public static Offset[] connectionPoints = {new Offset(10800, 0), new Offset(0, 10800), new Offset(10800, 21600), new Offset(21600, 10800), new Offset(Integer.MIN_VALUE, -2147483647)};
    public static LineStyle[] lineStyles = {new LineStyle(8192, 327, 0, 0), new LineStyle(8192, 328, 0, 0), new LineStyle(8192, 329, 0, 0), new LineStyle(8192, 330, 0, 0), new LineStyle(8192, 331, 0, 0), new LineStyle(8192, 332, 0, 0), new LineStyle(8192, 333, 0, 0), new LineStyle(8192, 334, 0, 0)};
    public static CellRectangle[] textRects = {new CellRectangle(0, 0, 21600, 21600)};
    /**
     * Current adjust values in the order of ids 327, 328, 329 and 330; paint replaces them when
     * the element has items.
     */
    public int[] adjustValues = {-1800, 24300, -1800, 4050};


    public MapBuilder(Canvas3 canvas, float x, float y, CalloutModel calloutModel) {
        super(canvas, x, y, calloutModel);
    }

    @Override
    public void paint() throws Exception {
        int x = (int) this.element.getX();
        int y = (int) this.element.getY();
        int width = (int) this.element.getWidth();
        int height = (int) this.element.getHeight();
        Bounds drawable = new Bounds(x, y, width, height);
        GraphicsState graphics = this.canvas.save();
        this.canvas.setFlag(4, true);
        ArrayList items = this.element.items.elements;
        // With no items the previous adjustValues stay in place; they start out equal to the
        // defaults below.
        if (items.size() > 0) {
            Iterator it = items.iterator();
            // defaults for adjust values 327..330
            int adjust327 = -1800;
            int adjust329 = -1800;
            int adjust328 = 24300;
            int adjust330 = 4050;
            while (it.hasNext()) {
                DataPoint2 point = (DataPoint2) it.next();
                // Ids are checked independently, so for a repeated id the last item wins, and
                // items with other ids are ignored.
                if (point.getId() == 327) {
                    adjust327 = DataUtil.toInt(point.getValue());
                }
                if (point.getId() == 328) {
                    adjust328 = DataUtil.toInt(point.getValue());
                }
                if (point.getId() == 329) {
                    adjust329 = DataUtil.toInt(point.getValue());
                }
                if (point.getId() == 330) {
                    adjust330 = DataUtil.toInt(point.getValue());
                }
            }
            this.adjustValues = new int[]{adjust327, adjust328, adjust329, adjust330};
        }
        ChartModel chartModel = new ChartModel(vertices, segments, lineStyles, this.adjustValues, textRects, 21600, 21600, Integer.MIN_VALUE, Integer.MIN_VALUE, connectionPoints);
        // A hidden style has its colour replaced by Color.none() before rendering, which changes
        // the element's own style.
        if (!this.element.getStyle().isVisible()) {
            this.element.getStyle().setColor(Color.none());
        }
        ChartRenderer renderer = new ChartRenderer(179, x, y, width, height, this.element.getSize().getWidth(), this.element.getSize().getHeight(), this.element.getStyle().getLineWidth(), chartModel);
        renderer.setOptions(this.element.getOptions());
        renderer.render(this.canvas, this.element, drawable);
        // Content is painted after the shape and before the state is restored, so it still runs
        // with the flag set above.
        super.paintContent();
        this.canvas.restore(graphics);
    }
}
