/*
 * Paints an element by handing a fixed geometry table and up to four adjustment values to
 * ChartRenderer, then letting the base class paint its content. The static tables are shared by
 * every instance. Only adjustValues differs between instances, and it is read from the element's
 * modifiers on each paint. The canvas state is saved before drawing and restored after it.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Offset;
import app.biff.util.geom.draw.GraphicsState;
import java.util.ArrayList;
import java.util.Iterator;

public class ZoneTableRenderer extends AnnotationPainter {
    /**
     * The geometry lives in a 21600 by 21600 space: the vertices trace the square corner to
     * corner, the connectors sit at the edge midpoints, and the single text rectangle covers the
     * whole square.
     */
    public static Offset[] vertices;
    public static int[] segments;
    public static Offset[] connectors;
    public static LineStyle[] lineStyles;
    public static CellRectangle[] textRects;

    static {
        vertices = new Offset[] { new Offset(0, 0), new Offset(21600, 0), new Offset(21600, 21600), new Offset(0, 21600), new Offset(0, 0), new Offset(Integer.MIN_VALUE, -2147483647), new Offset(-2147483646, -2147483645) };
        segments = new int[0];
        connectors = new Offset[] { new Offset(10800, 0), new Offset(0, 10800), new Offset(10800, 21600), new Offset(21600, 10800), new Offset(Integer.MIN_VALUE, -2147483647) };
        // Each line style carries one id from 327 to 334, while paint reads only modifier ids 327
        // to 330.
        lineStyles = new LineStyle[] { new LineStyle(8192, 327, 0, 0), new LineStyle(8192, 328, 0, 0), new LineStyle(8192, 329, 0, 0), new LineStyle(8192, 330, 0, 0), new LineStyle(8192, 331, 0, 0), new LineStyle(8192, 332, 0, 0), new LineStyle(8192, 333, 0, 0), new LineStyle(8192, 334, 0, 0) };
        textRects = new CellRectangle[] { new CellRectangle(0, 0, 21600, 21600) };
    }
    /**
     * This array is empty until a paint finds modifiers; it then holds the values for ids 327,
     * 328, 329 and 330, in that order.
     */
    public int[] adjustValues;

    public ZoneTableRenderer(final Canvas3 graphicsCanvas, final float left, final float top, final CalloutModel element) {
        super(graphicsCanvas, left, top, element);
        this.adjustValues = new int[0];
    }

    @Override
    public void paint() throws Exception {
        // Position and size are truncated to whole units before use.
        final int left = (int)this.element.getLeft();
        final int top = (int)this.element.getTop();
        final int width = (int)this.element.getWidth();
        final int height = (int)this.element.getHeight();
        final Bounds bounds = new Bounds(left, top, width, height);
        final GraphicsState save = this.canvas.saveState();
        this.canvas.setFlag(4, true);
        final ArrayList modifiers = this.element.modifiers.items;
        // Without modifiers, adjustValues keeps its previous contents (empty on a fresh instance),
        // so these defaults apply only when at least one modifier is present. An id that is absent
        // keeps its default, and a repeated id keeps its last value.
        if (modifiers.size() > 0) {
            final Iterator iterator = modifiers.iterator();
            int id327 = -1800;
            int id329 = -1800;
            int id328 = 24300;
            int id330 = 4050;
            while (iterator.hasNext()) {
                final DataPoint2 da = (DataPoint2) iterator.next();
                if (da.getId() == 327) {
                    id327 = DataUtil.toInt(da.getValue());
                }
                if (da.getId() == 328) {
                    id328 = DataUtil.toInt(da.getValue());
                }
                if (da.getId() == 329) {
                    id329 = DataUtil.toInt(da.getValue());
                }
                if (da.getId() == 330) {
                    id330 = DataUtil.toInt(da.getValue());
                }
            }
            this.adjustValues = new int[] { id327, id328, id329, id330 };
        }
        final ChartModel m = new ChartModel(ZoneTableRenderer.vertices, ZoneTableRenderer.segments, ZoneTableRenderer.lineStyles, this.adjustValues, ZoneTableRenderer.textRects, 21600, 21600, Integer.MIN_VALUE, Integer.MIN_VALUE, ZoneTableRenderer.connectors);
        // A visible legend with no colour gets the default colour written back into the element,
        // so the change persists after painting.
        if (this.element.getLegend().isVisible() && this.element.getLegend().getColor() == null) {
            this.element.getLegend().setColor(Color.defaultColor());
        }
        final ChartRenderer r = new ChartRenderer(180, left, top, width, height, this.element.getLine().getColor(), this.element.getLine().getWidth(), this.element.getLegend().getPlacement(), m);
        r.setOptions(this.element.getOptions());
        r.render(this.canvas, this.element, bounds);
        // The base class content is painted after the geometry so it lies on top; the restore then
        // undoes the flag.
        super.paintContent();
        this.canvas.restoreState(save);
    }
}
