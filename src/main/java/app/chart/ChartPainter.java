package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.Rect;
import app.biff.util.graphics.Font;
import app.biff.util.graphics.SolidPaint;
import app.chart.drawing.BrushPaint;
import app.core.chart.ChartContext;
import java.util.ArrayList;

/** Draws the outline and the data labels of a radar plot. */
public class ChartPainter {
    /** Strokes the outline from point to point; a null entry is a gap, so no line is drawn across it. */
    public static void paintLeaders(Canvas3 canvas, ChartContext slide, ArrayList outline, ArrayList indices, BrushPaint pen, Rect rect) {
        Point previous = null;
        for (Object o : outline) {
            Point p = (Point) o;
            if (previous != null && p != null)
                canvas.drawLine(pen, previous.getX(), previous.getY(), p.getX(), p.getY());
            previous = p;
        }
    }

    /**
     * Writes the point's category label (or its index + 1 when the axis has none) centred
     * radius/10 points beyond the point, in 10-point Arial.
     */
    public static void paintLabel(Canvas3 canvas, AxisConfig axis, int seriesIndex, int pointIndex, Point point, double radius) {
        Object label = pointIndex < axis.categoryLabels.size() ? axis.categoryLabels.get(pointIndex) : Integer.valueOf(pointIndex + 1);
        String text = label instanceof LabelEntry ? ((LabelEntry) label).getText() : LabelFormatter.format(null, label, "", true, null);
        Font font = new Font("Arial", 10f);
        app.biff.util.geom.Size size = canvas.measure(text, font);
        float gap = (float) (radius / 10.0);
        canvas.drawText(text, font, new SolidPaint(Color.black()),
                new Bounds(point.getX() - size.getWidth() / 2f, point.getY() - size.getHeight() - gap, size.getWidth(), size.getHeight()));
    }
}
