/*
 * Builds the one supported canvas: a type check, then an ApsRenderer wired to a DrawingListener
 * that carries the default style.
 */
package app.chart;

import app.biff.util.io.SeekableInput;
import app.chart.drawing.DrawingCallbacks;

public class GraphicsFactory {
    public static int apsType = 2;

    /**
     * Any type other than the current apsType value is rejected before anything is built, and each
     * call creates its own style object.
     */
    public static Canvas3 createGraphics(int type, int width, int height, ImageKind imageKind, AxisModel axisModel, SeekableInput PendingConfig, Lifecycle importMGR, DrawingCallbacks callbacks) {
        if (type != apsType) {
            throw new IllegalArgumentException("Only ApsGraphcis supported.");
        }
        ApsRenderer ApsRenderer = new ApsRenderer(width, height, imageKind, axisModel, PendingConfig, importMGR, callbacks);
        DocumentBuilder defaultStyle = createDefaultStyle();
        ApsRenderer.setDrawingListener(new DrawingListener(ApsRenderer, defaultStyle));
        return ApsRenderer;
    }

    public static DocumentBuilder createDefaultStyle() {
        return new DefaultRenderStyle();
    }
}
