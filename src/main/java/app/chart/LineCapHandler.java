package app.chart;

import app.biff.util.geom.Point;
import app.biff.util.geom.path.Path;
import app.biff.util.graphics.drawing2d.LineCap;
import app.chart.drawing.BrushPaint;

/** Draws lines, curves and paths with a pen, putting the given caps on their ends. */
public interface LineCapHandler {

    void drawLine(Canvas3 g, BrushPaint p, LineCap start, LineCap end, float x1, float y1, float x2, float y2);

    void drawCurve(Canvas3 g, BrushPaint p, LineCap start, LineCap end, float x1, float y1, float x2, float y2, float x3, float y3);

    void drawCapLines(Canvas3 g, BrushPaint p, LineCap start, LineCap end, Path path);

    void drawPath(Canvas3 g, BrushPaint p, LineCap start, LineCap end, Point[] points, int offset, int ptCount, float baseLine);
}
