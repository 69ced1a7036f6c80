/*
 * Draws one chart marker on a canvas from the marker's kind and size and the style's colour.
 * Filled shapes go through fillPolygon, fillEllipse or fillRectangle; the line shapes go through
 * drawLine, all with a single solid paint.
 */
package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.graphics.SolidPaint;
import app.core.chart.DrawController;

/**
 * Draws a data point marker centred on (x, y): kind 0 none, 1 square, 2 diamond, 3 triangle,
 * 4 x, 5 star, 6 short bar, 7 long bar, 8 circle, 9 plus, size in points, in the style's colour.
 */
public class MarkerPainter {
    public static void drawMarker(Canvas3 canvas, float x, float y, DrawController marker, StyleState style, boolean selected) {
        // Nothing is drawn without a marker or an active style, or for kind 0.
        if (marker == null || marker.getKind() == 0 || style == null || !style.isActive())
            return;
        // Every shape extends h from the centre; a size of 8 gives h = 4 and a box from (x-4, y-4)
        // to (x+4, y+4).
        float h = marker.getSize() / 2f;
        Color color = selected ? ColorEffects.apply(style.getStyle(), ColorEffects.SELECTION) : style.getStyle();
        SolidPaint paint = new SolidPaint(color);
        switch (marker.getKind()) {
            case 2:
                canvas.fillPolygon(paint, new Point[] { new Point(x, y - h), new Point(x + h, y), new Point(x, y + h), new Point(x - h, y) });
                break;
            case 3:
                canvas.fillPolygon(paint, new Point[] { new Point(x, y - h), new Point(x + h, y + h), new Point(x - h, y + h) });
                break;
            case 4:
            // Kinds 4 and 5 share the two diagonals; kind 5 adds a vertical line through the
            // centre.
            case 5:
                canvas.drawLine(paint, x - h, y - h, x + h, y + h);
                canvas.drawLine(paint, x - h, y + h, x + h, y - h);
                if (marker.getKind() == 5)
                    canvas.drawLine(paint, x, y - h, x, y + h);
                break;
            case 6:
                // Half the length of kind 7: for h = 4 it spans x-2 to x+2.
                canvas.drawLine(paint, x - h / 2f, y, x + h / 2f, y);
                break;
            case 7:
                canvas.drawLine(paint, x - h, y, x + h, y);
                break;
            case 8:
                canvas.fillEllipse(paint, new Bounds(x - h, y - h, 2 * h, 2 * h));
                break;
            case 9:
                canvas.drawLine(paint, x - h, y, x + h, y);
                canvas.drawLine(paint, x, y - h, x, y + h);
                break;
            // Kind 1, and any kind not matched above, draws the filled 2h by 2h square.
            default:
                canvas.fillRectangle(paint, new Bounds(x - h, y - h, 2 * h, 2 * h));
                break;
        }
    }
}
