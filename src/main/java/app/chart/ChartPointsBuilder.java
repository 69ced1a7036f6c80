package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.Rect;
import app.biff.util.geom.draw.GraphicsState;
import app.chart.drawing.BrushPaint;
import app.core.chart.ChartContext;
import java.util.ArrayList;

/** Draws the line and the markers of a line-chart series through its plotted points. */
public class ChartPointsBuilder {
    /**
     * Joins each point to the next with the pen, but only points of consecutive indexes, so a
     * missing point leaves a gap; lines are clipped to nothing outside the plot bounds.
     */
    public static void drawLines(Canvas3 canvas, ChartContext series, ArrayList points, ArrayList indexes, BrushPaint pen, Bounds bounds) {
        GraphicsState state = canvas.saveState();
        canvas.setClip(Rect.fromBounds(bounds));
        for (int i = 1; i < points.size(); i++) {
            int previous = ((Integer) indexes.get(i - 1)).intValue();
            int current = ((Integer) indexes.get(i)).intValue();
            if (current != previous + 1)
                continue;
            Point a = (Point) points.get(i - 1), b = (Point) points.get(i);
            canvas.drawLine(pen, a.getX(), a.getY(), b.getX(), b.getY());
        }
        canvas.restoreState(state);
    }

    /** Draws the series' marker at every point inside the plot bounds. */
    public static void drawMarkers(Canvas3 canvas, ChartContext series, ArrayList points, Bounds bounds) {
        for (Object o : points) {
            Point p = (Point) o;
            if (p.getX() < bounds.getLeft() || p.getX() > bounds.getRight() || p.getY() < bounds.getTop() || p.getY() > bounds.getBottom())
                continue;
            MarkerPainter.drawMarker(canvas, p.getX(), p.getY(), series.getTimeline(), series.getTimeline().getStyle(), false);
        }
    }
}
