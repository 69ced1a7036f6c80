package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.FillShape;
import app.biff.util.geom.Size;
import app.biff.util.geom.path.Path;
import app.biff.util.graphics.Font;
import app.biff.util.graphics.SolidPaint;
import app.chart.drawing.BrushPaint;

/**
 * Paints, pens and text drawing for the preset-shape renderers (ShapeStyle), made from a shape's
 * fill (AreaFormat) and line (LineFormat) as PaintUtil makes them; text sizes convert from points
 * to pixels at 96 dpi.
 */
public final class ShapeFactory2 {

    /** The inset of wrapped text from the shape's edge: 0.1 inch. */
    private static final float TEXT_INSET = 9.6F;

    private ShapeFactory2() {
    }

    // ---- from a fill

    /** Whether the writer's line is a single (not compound) line. */
    public static boolean isSingleLine(ShapeWriter writer) {
        return writer != null && writer.getShapeStyle().compoundStyle == 0;
    }

    public static FillShape createFill(AreaFormat fill, Path path) {
        return PaintUtil.createFill(fill, path);
    }

    public static FillShape createFill(AreaFormat fill, Bounds bounds) {
        return new SolidPaint(PaintUtil.fillColor(fill));
    }

    public static FillShape createFill(AreaFormat fill, Bounds bounds, float brightness, float offset) {
        return PaintUtil.createShadedFill(fill, bounds, brightness, offset);
    }

    public static FillShape createFillShape(AreaFormat fill, Path path) {
        return PaintUtil.createFill(fill, path);
    }

    public static FillShape createBrush(AreaFormat fill, Path path) {
        return PaintUtil.createFill(fill, path);
    }

    public static FillShape createPaint(AreaFormat fill, Path path) {
        return PaintUtil.createFill(fill, path);
    }

    public static FillShape applyShape(AreaFormat fill, Path path) {
        return PaintUtil.createFill(fill, path);
    }

    public static BrushPaint createBrush(AreaFormat fill) {
        return PaintUtil.createBrush(fill);
    }

    public static BrushPaint createFillPaint(AreaFormat fill) {
        return PaintUtil.createBrush(fill);
    }

    public static BrushPaint create(AreaFormat fill) {
        return PaintUtil.createBrush(fill);
    }

    // ---- from a line

    public static BrushPaint createPen(LineFormat line) {
        return PaintUtil.createPen(line);
    }

    public static BrushPaint createBrush(LineFormat line) {
        return PaintUtil.createPen(line);
    }

    public static BrushPaint createStroke(LineFormat line) {
        return PaintUtil.createPen(line);
    }

    public static BrushPaint createPaint(LineFormat line) {
        return PaintUtil.createPen(line);
    }

    public static BrushPaint toBrushPaint(LineFormat line) {
        return PaintUtil.createPen(line);
    }

    public static BrushPaint applyLine(LineFormat line, Path path) {
        return PaintUtil.createPen(line);
    }

    public static FillShape createFillShape(LineFormat line, Path path) {
        return PaintUtil.createFillShape(line, path);
    }

    public static FillShape createLinePaint(LineFormat line, Path path) {
        return PaintUtil.createFillShape(line, path);
    }

    public static FillShape toFillShape(LineFormat line, Path path) {
        return PaintUtil.createFillShape(line, path);
    }

    public static FillShape create(LineFormat line, Path path) {
        return PaintUtil.createFillShape(line, path);
    }

    // ---- text sizes

    /** The font's size in pixels. */
    public static float fontHeight(Font font) {
        return PaintUtil.toPixels(font.getSize());
    }

    public static float getIndent(Font font) {
        return fontHeight(font);
    }

    public static float getTextIndent(Font font) {
        return fontHeight(font);
    }

    public static float getTextInset(Font font) {
        return fontHeight(font);
    }

    public static float getTextMargin(Font font) {
        return fontHeight(font);
    }

    /** Points to pixels. */
    public static float computeOffset(int points) {
        return PaintUtil.toPixels(points);
    }

    public static float getRotationOffset(int points) {
        return PaintUtil.toPixels(points);
    }

    /** The left inset of the text box. */
    public static float computeInset(ShapeBounds2 insets) {
        return (float) insets.getLeft();
    }

    /** Wrapped text keeps the default inset from the edge; unwrapped text none. */
    public static float getTextPadding(boolean wrap) {
        return wrap ? TEXT_INSET : 0.0F;
    }

    // ---- text

    /**
     * Draws the shape's text in bounds with the shape's font and text colour; a Font or Color among
     * the other arguments takes the place of the shape's own. Nothing is drawn for empty text.
     */
    public static void drawText(Canvas2 canvas, ShapeStyle shape, Bounds bounds, String text, Object... options) {
        if (text == null || text.isEmpty() || bounds.getWidth() <= 0 || bounds.getHeight() <= 0) {
            return;
        }
        Font font = shape.getFont();
        Color color = shape.getTextColor();
        for (Object o : options) {
            if (o instanceof Font) {
                font = (Font) o;
            } else if (o instanceof Color) {
                color = (Color) o;
            }
        }
        canvas.drawString(text, font, new SolidPaint(color == null ? Color.getDefaultTextColor() : color), bounds);
    }

    /** Draws the shape's text in bounds like drawText. */
    public static void drawLabel(Canvas2 canvas, ShapeStyle shape, Bounds bounds, String text, Object... options) {
        drawText(canvas, shape, bounds, text, options);
    }

    public static void drawShape(Canvas2 canvas, ShapeStyle shape, Bounds bounds, String text, int orientation, Font font, int v2, int fillIndex, int lineIndex, int effectIndex) {
        drawText(canvas, shape, bounds, text, font);
    }

    /** The size the text takes in the font. */
    public static Size measure(Canvas2 canvas, ShapeStyle shape, Bounds bounds, String text, int orientation, Font font, int v2, int fillIndex, int lineIndex, int effectIndex) {
        return canvas.measureString(text == null ? "" : text, font);
    }
}
