package app.chart;

import app.biff.util.geom.Bounds;
import app.core.chart.ChartContext;

/** Draws the legend key of a data label: the box filled with the point's fill. */
public class IconDrawer {
    public static void draw(Canvas3 canvas, Bounds bounds, ChartContext slide, int pointIndex) {
        DataPoint3 point = slide.getShapes().getPoint(pointIndex);
        if (point == null)
            return;
        canvas.fillRectangle(ShapeFactory.create(point.getFill(), bounds), bounds);
    }
}
