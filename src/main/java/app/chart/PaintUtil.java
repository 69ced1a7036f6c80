package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.FillShape;
import app.biff.util.geom.graphics.Matrix;
import app.biff.util.geom.path.Path;
import app.biff.util.graphics.Font;
import app.biff.util.graphics.SolidPaint;
import app.chart.drawing.BrushPaint;

/**
 * Paints and pens for the shape painters, made from a shape's fill (AreaFormat) and line
 * (LineFormat), unit conversions of text sizes (points to pixels at 96 dpi), and shape text drawing.
 */
public final class PaintUtil {

    private PaintUtil() {
    }

    // ---- fills from a fill format

    /** The fill's colour with its transparency applied, or a transparent colour for no fill. */
    public static Color fillColor(AreaFormat fill) {
        if (fill == null || fill.isNone() || fill.getColor() == null) {
            return Color.transparent();
        }
        Color c = fill.getColor();
        return Color.fromArgb(Math.round((c.getAlpha() & 0xFF) * Math.max(0, Math.min(1, fill.getAlpha()))), c);
    }

    public static FillShape createFill(AreaFormat fill, Path path) {
        return new SolidPaint(fillColor(fill));
    }

    public static FillShape toFill(AreaFormat fill, Path path) {
        return createFill(fill, path);
    }

    public static FillShape createFillShape(AreaFormat fill, Path path) {
        return createFill(fill, path);
    }

    public static FillShape createBrush(AreaFormat fill, Path path) {
        return createFill(fill, path);
    }

    /** A pen of width 1 in the fill's colour. */
    public static BrushPaint createBrush(AreaFormat fill) {
        return new BrushPaint(fillColor(fill), 1.0F);
    }

    public static BrushPaint toBrushPaint(AreaFormat fill) {
        return createBrush(fill);
    }

    /** The fill's colour with each colour channel raised by offset, kept in 0 to 255, then scaled by brightness; alpha is kept. */
    public static Color shade(Color c, float brightness, float offset) {
        return Color.fromArgb(c.getAlpha() & 0xFF, channel(c.getRed(), brightness, offset), channel(c.getGreen(), brightness, offset),
                channel(c.getBlue(), brightness, offset));
    }

    private static int channel(int value, float brightness, float offset) {
        return (int) (Math.max(0.0F, Math.min((value & 0xFF) + (int) offset, 255.0F)) * brightness);
    }

    public static FillShape createShadedFill(AreaFormat fill, Path path, float brightness, float offset) {
        return new SolidPaint(shade(fillColor(fill), brightness, offset));
    }

    public static FillShape createShadedFill(AreaFormat fill, Bounds bounds, float brightness, float offset) {
        return new SolidPaint(shade(fillColor(fill), brightness, offset));
    }

    public static FillShape createShadedBoundsFill(AreaFormat fill, Bounds bounds, float brightness, float offset) {
        return createShadedFill(fill, bounds, brightness, offset);
    }

    // ---- pens and paints from a line format

    /** The line's colour, or a transparent colour for no line. */
    public static Color lineColor(LineFormat line) {
        return line == null || line.isNone() || line.getColor() == null ? Color.transparent() : line.getColor();
    }

    /** A pen of the line's colour, width and dash style. */
    public static BrushPaint createPen(LineFormat line) {
        BrushPaint pen = new BrushPaint(lineColor(line), line == null ? 1.0F : line.getWidth());
        if (line != null) {
            pen.setDashStyle(line.dashStyle);
        }
        return pen;
    }

    public static BrushPaint createBrush(LineFormat line) {
        return createPen(line);
    }

    public static BrushPaint createStroke(LineFormat line) {
        return createPen(line);
    }

    public static BrushPaint toBrush(LineFormat line) {
        return createPen(line);
    }

    public static BrushPaint createBrushPaint(LineFormat line) {
        return createPen(line);
    }

    public static BrushPaint fromLineFormat(LineFormat line) {
        return createPen(line);
    }

    /** A paint of the line's colour, for areas drawn in the line's colour. */
    public static FillShape createFillShape(LineFormat line, Path path) {
        return new SolidPaint(lineColor(line));
    }

    public static FillShape toFillShape(LineFormat line, Path path) {
        return createFillShape(line, path);
    }

    public static FillShape createShape(LineFormat line, Path path) {
        return createFillShape(line, path);
    }

    public static FillShape createLine(LineFormat line, Path path) {
        return createFillShape(line, path);
    }

    public static FillShape buildFillShape(LineFormat line, Path path) {
        return createFillShape(line, path);
    }

    public static FillShape createScaledFillShape(LineFormat line, Path path, float brightness, float offset) {
        return new SolidPaint(shade(lineColor(line), brightness, offset));
    }

    public static FillShape toFillShape(LineFormat line, Path path, float brightness, float offset) {
        return createScaledFillShape(line, path, brightness, offset);
    }

    public static FillShape toFillShape(LineFormat line, Bounds bounds, float brightness, float offset) {
        return new SolidPaint(shade(lineColor(line), brightness, offset));
    }

    /** The outline of bounds turned by angle degrees about the centre of outer (or of bounds when outer is null). */
    public static Path rotatedBounds(Bounds bounds, float angle, Bounds outer) {
        Bounds c = outer != null ? outer : bounds;
        float cx = c.getX() + c.getWidth() / 2;
        float cy = c.getY() + c.getHeight() / 2;
        Path path = new Path();
        path.addRect(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
        Matrix m = new Matrix();
        m.translate(cx, cy);
        m.rotate(angle);
        m.translate(-cx, -cy);
        path.transform(m);
        return path;
    }

    // ---- units

    /** Points to pixels at 96 dpi. */
    public static float toPixels(float points) {
        return points * 96.0F / 72.0F;
    }

    public static float convertUnits(float points) {
        return toPixels(points);
    }

    public static float getIndent(float points) {
        return toPixels(points);
    }

    public static float getMargin(float points) {
        return toPixels(points);
    }

    public static float measure(float points) {
        return toPixels(points);
    }

    public static float scaleOf(float points) {
        return toPixels(points);
    }

    public static float toFloat(double value) {
        return (float) value;
    }

    // ---- text

    /**
     * Draws the shape's text in bounds with the shape's font and text colour; a Font or Color among
     * the other arguments takes the place of the shape's own. Nothing is drawn for empty text.
     */
    public static void drawText(Canvas3 canvas, CalloutModel element, Bounds bounds, String text, Object a, Object b, Object c, Object d, Object e) {
        if (text == null || text.isEmpty() || bounds.getWidth() <= 0 || bounds.getHeight() <= 0) {
            return;
        }
        Font font = element.getFont();
        Color color = element.getTextColor();
        for (Object o : new Object[]{a, b, c, d, e}) {
            if (o instanceof Font) {
                font = (Font) o;
            } else if (o instanceof Color) {
                color = (Color) o;
            }
        }
        canvas.drawText(text, font, new SolidPaint(color == null ? Color.getDefaultTextColor() : color), bounds);
    }

    public static void paintText(Canvas3 canvas, CalloutModel element, Bounds bounds, String text, Object a, Object b, Object c, Object d, Object e) {
        drawText(canvas, element, bounds, text, a, b, c, d, e);
    }
}
