package app.chart;

import app.biff.util.geom.FillShape;
import app.biff.util.geom.Point;
import app.biff.util.geom.path.Path;
import app.biff.util.graphics.SolidPaint;
import app.chart.drawing.BrushPaint;

/**
 * A flat side face of a 3-D pie slice: the quadrilateral from the centre out to the rim and down
 * to the lower rim and lower centre. EMPTY is the face of a slice side that is not shown.
 */
public class ShadowEdge {
    public static final ShadowEdge EMPTY = new ShadowEdge(null, null, null, null, false);

    public Point center;
    public Point rim;
    public Point rimLow;
    public Point centerLow;
    /** False for a half pie, whose two side faces meet in one plane and are drawn without an outline. */
    public boolean outlined;
    public boolean disposed;

    public ShadowEdge(Point center, Point rim, Point rimLow, Point centerLow, boolean outlined) {
        this.center = center;
        this.rim = rim;
        this.rimLow = rimLow;
        this.centerLow = centerLow;
        this.outlined = outlined;
    }

    public Path toPath() {
        Path path = new Path();
        path.addPolygon(new Point[] {center, rim, rimLow, centerLow});
        return path;
    }

    /**
     * Fills the face with the paint, a one-colour paint at the opacity given (0 to 1), and strokes
     * it with the pen when the face is outlined. The empty face draws nothing.
     */
    public void draw(Canvas3 canvas, BrushPaint pen, FillShape fill, Node2 point, float opacity) {
        if (this == EMPTY || center == null || canvas == null) {
            return;
        }
        Path path = toPath();
        if (fill != null) {
            FillShape paint = fill;
            if (fill instanceof SolidPaint) {
                Color c = ((SolidPaint) fill).getColor();
                paint = new SolidPaint(Color.fromArgb((int) ((c.getAlpha() & 255) * opacity), c));
            }
            canvas.draw(paint, path);
        }
        if (outlined && pen != null) {
            canvas.stroke(pen, path);
        }
    }

    public void dispose() {
        disposed = true;
    }
}
