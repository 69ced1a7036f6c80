package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.graphics.SolidPaint;

/** Paints a chart shape's background before its layout and content. */
public class RenderHelper {
    /** Fills the shape's area with its fill colour; an empty fill or no canvas paints nothing. */
    public static void prepare(Canvas3 canvas, Shape shape) throws Exception {
        Color color = shape.getFill().getColor();
        if (canvas != null && !color.isEmpty())
            canvas.fillRectangle(new SolidPaint(color), new Bounds(0.0F, 0.0F, shape.getWidth(), shape.getHeight()));
    }
}
