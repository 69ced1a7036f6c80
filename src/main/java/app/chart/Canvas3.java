package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.FillShape;
import app.biff.util.geom.Point;
import app.biff.util.geom.Rect;
import app.biff.util.geom.Size;
import app.biff.util.geom.draw.GraphicsState;
import app.biff.util.geom.graphics.Matrix;
import app.biff.util.geom.path.Path;
import app.biff.util.graphics.AnchorType;
import app.biff.util.graphics.Font;
import app.biff.util.graphics.SolidPaint;

/** The drawing surface of the shape and series painters: a Canvas2 with more fills, strokes, polygons and text. */
public interface Canvas3 extends Canvas2 {

    GraphicsState getState();

    /** The horizontal resolution in dots per inch. */
    float getDpiX();

    default ShapeTextMeasurer getMeasurer() {
        return new ShapeTextMeasurer();
    }

    /** The text measurer of the canvas. */
    default TextMetrics getMetrics() {
        return new TextMetrics();
    }

    void reset();

    void prepare();

    void beginGroup();

    void dispose();

    void setRenderingOption(int option, boolean on);

    void setState(int state, boolean on);

    void setLayer(int layer, boolean on);

    void setQualityMode(int mode, boolean on);

    void setMode(int mode, boolean on);

    int getQualityMode();

    int getMode();

    void concatTransform(Matrix m, int order);

    void setMatrix(Matrix m);

    void concat(Matrix m);

    void clip(FillShape paint, Bounds bounds);

    void fillShape(FillShape paint, Path path);

    void fillShape(FillShape paint, Bounds bounds);

    void paintShape(FillShape paint, Path path);

    void drawShape(FillShape paint, Bounds bounds);

    void stroke(FillShape paint, Path path);

    void strokePath(FillShape paint, Path path);

    void strokeBounds(FillShape paint, Bounds bounds);

    void fillPoints(FillShape paint, Point[] points);

    void fillPolygon(FillShape paint, Point[] points);

    void drawPolygon(FillShape paint, Point[] points);

    /** Fills the pie of the ellipse in (x, y, width, height) from startAngle over sweepAngle degrees. */
    void drawSolidDot(FillShape paint, float x, float y, float width, float height, float startAngle, float sweepAngle);

    void fillEllipse(FillShape paint, Bounds bounds);

    void fillOval(FillShape paint, float x, float y, float width, float height);

    void fillRectangle(FillShape paint, Bounds bounds);

    void drawLine(FillShape paint, float x1, float y1, float x2, float y2);

    /** A line from one point to another. */
    default void drawBrushLine(FillShape paint, Point from, Point to) {
        drawLine(paint, from.getX(), from.getY(), to.getX(), to.getY());
    }

    /** Outlines the box whose opposite corners are (x1, y1) and (x2, y2). */
    default void drawShadowLine(FillShape paint, float x1, float y1, float x2, float y2) {
        strokeBounds(paint, new Bounds(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1)));
    }

    void drawRect(FillShape paint, int x, int y, int width, int height);

    void strokeRect(FillShape paint, int x, int y, int width, int height);

    void drawFrame(FillShape paint, float x, float y, float width, float height);

    void drawShape(FillShape paint, float x, float y, float width, float height);

    void drawEllipse(FillShape paint, float x, float y, float width, float height);

    void drawEllipse(FillShape paint, Bounds bounds);

    void drawOval(FillShape paint, float x, float y, float width, float height);

    void drawArc(FillShape paint, float x, float y, float width, float height, float startAngle, float sweepAngle);

    void drawArc(FillShape paint, Bounds bounds, float startAngle, float sweepAngle);

    void fillArc(FillShape paint, float x, float y, float width, float height, float startAngle, float sweepAngle);

    void fillBrush(FillShape paint, Bounds bounds);

    void fillBrush(FillShape paint, Path path);

    /** Draws plain text in bounds with the canvas's default font and colour. */
    void drawText(Bounds bounds, String text);

    void fillBrush(FillShape paint, float x, float y, float width, float height);

    void strokePolygon(FillShape paint, Point[] points);

    /** Strokes the open line through points; a null point breaks the line there. */
    void strokePolyline(FillShape paint, Point[] points);

    void strokeLine(FillShape paint, float x1, float y1, float x2, float y2);

    void strokeRect(FillShape paint, Rect rect);

    /** Draws the text of a comment in bounds. */
    void drawComment(Bounds bounds, String text);

    void strokeRect(FillShape paint, float x, float y, float width, float height);

    void strokeFrame(FillShape paint, float x, float y, float width, float height);

    void strokeOval(FillShape paint, float x, float y, float width, float height);

    void strokeArc(FillShape paint, float x, float y, float width, float height, float startAngle, float sweepAngle);

    void drawRect(FillShape paint, float x, float y, float width, float height);

    /** Draws a shadow of the rounded box at (x, y) with the corner radius, offset by depth. */
    void drawShadow(FillShape paint, float x, float y, float radius, float depth);

    Size measure(String text, Font font);

    void drawText(String text, Font font, SolidPaint paint, Bounds bounds);

    /** Draws the text from origin, in the size it takes laid out with the format. */
    default void drawText(String text, Font font, SolidPaint paint, Point origin, AnchorType format) {
        Size size = measureText(text, font, origin, format);
        drawString(text, font, paint, new Bounds(origin.getX(), origin.getY(), size.getWidth(), size.getHeight()), format);
    }
}
