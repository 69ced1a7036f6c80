/*
 * Paints a callout's element as a preset path built from static tables of segments, flags, guides,
 * connectors and anchor points, plus one adjust value taken from the element. The element's
 * bounds, line and fill are handed to a ChartRenderer along with the model and the element's
 * transform. All of this happens inside a saved canvas state that is restored afterwards.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Offset;
import app.biff.util.geom.draw.GraphicsState;

public class PresetShapeLayout extends AnnotationPainter {
    public static Offset[] pathSegments = new Offset[]{new Offset(21600, 0), new Offset(10800, 0), new Offset(0, -2147483645), new Offset(0, -2147483647), new Offset(0, -2147483646), new Offset(0, -2147483644), new Offset(10800, 21600), new Offset(21600, 21600), new Offset(21600, 0), new Offset(21600, 0), new Offset(10800, 0), new Offset(0, -2147483645), new Offset(0, -2147483647), new Offset(0, -2147483646), new Offset(0, -2147483644), new Offset(10800, 21600), new Offset(21600, 21600)};
    public static int[] presetFlags = new int[]{8193, 1, 8193, 1, 24576, 32788, 8193, 1, 8193, 32768};
    public static Offset[] anchorPoints = new Offset[]{new Offset(21600, 0), new Offset(0, 10800), new Offset(21600, 21600)};
    public static LineStyle[] presetGuides = new LineStyle[]{new LineStyle(8193, 327, 1, 2), new LineStyle(8192, 327, 0, 0), new LineStyle(32768, 21600, 0, 327), new LineStyle(8192, 1024, 0, 0), new LineStyle(32768, 21600, 0, 1024)};
    public static CellRectangle[] presetConnectors = new CellRectangle[]{new CellRectangle(new Offset(6350, -2147483645), new Offset(21600, -2147483644))};
    /**
     * Holds the single adjust value passed to the model; paint replaces it on each call and uses
     * 1800 when the element has no adjustments.
     */
    public int[] rotation = new int[]{1800};

    @Override
    public void paint() throws Exception {
        // Bounds are truncated to whole numbers before they form both the coordinate rectangle and
        // the renderer's box.
        int cLeft = (int)this.element.getLeft();
        int cTop = (int)this.element.getTop();
        int cWidth = (int)this.element.getWidth();
        int cHeight = (int)this.element.getHeight();
        Bounds coordRect = new Bounds(cLeft, cTop, cWidth, cHeight);
        GraphicsState savedState = this.canvas.saveState();
        this.canvas.setRenderingHint(4, true);
        if (this.element.adjustments.values.size() > 0) {
            this.rotation = new int[]{DataUtil.toInt(this.element.adjustments.values.get(0).getValue())};
        } else {
            this.rotation = new int[]{1800};
        }

        ChartModel pathModel = new ChartModel(pathSegments, presetFlags, presetGuides, this.rotation, presetConnectors, 21600, 21600, Integer.MIN_VALUE, Integer.MIN_VALUE, anchorPoints);
        // This changes the element's own fill, not a copy, so the default color stays set on the
        // element after painting.
        if (this.element.getFill().isAutomatic()) {
            this.element.getFill().setColor(Color.defaultFill());
        }

        ChartRenderer pathBuilder = new ChartRenderer(85, cLeft, cTop, cWidth, cHeight, this.element.getLine().getColor(), this.element.getLine().getWeight(), this.element.getFill().getColor(), pathModel);
        pathBuilder.setTransform(this.element.getTransform());
        pathBuilder.render(this.canvas, this.element, coordRect);
        this.canvas.restoreState(savedState);
    }

    public PresetShapeLayout(Canvas3 canvas, float x, float y, CalloutModel callout) {
        super(canvas, x, y, callout);
    }
}
