package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.Size;
import app.biff.util.graphics.Font;
import app.biff.util.graphics.SolidPaint;

/**
 * Draws and measures the single-format text of chart labels. Alignment codes: 1 near, 2 centre,
 * 3 far. Flags 255 stack the characters one under another (vertical text); 0 draws them in a line.
 */
public class LabelDrawer {

    /** 0 near, 1 centre, 2 far for alignment codes 1, 2 and 3; any other code centres. */
    public static int toAlignment(int code) {
        switch (code) {
            case 1:
                return 0;
            case 3:
                return 2;
            default:
                return 1;
        }
    }

    /** The width in pixels of a line of text in the font. */
    public static float lineWidth(String text, Font font) {
        float size = font.getSize() * 96.0F / 72.0F;
        return font.getMetrics() == null ? text.length() * size * 0.5F : font.getMetrics().stringWidth(text, size);
    }

    /** The height in pixels of a line of text in the font. */
    public static float lineHeight(Font font) {
        return font.getSize() * 96.0F / 72.0F * 1.2F;
    }

    /** The size the text takes, stacked (flags 255) or in one line, not wider than the layout box. */
    public static Size measureText(Canvas3 canvas, String text, int flags, Font font, Size layoutBox, int hAlign, int vAlign, int wrap) {
        if (text == null || font == null) {
            return new Size(0, 0);
        }
        if (flags == 255) {
            float width = 0;
            for (int i = 0; i < text.length(); i++) {
                width = Math.max(width, lineWidth(text.substring(i, i + 1), font));
            }
            return new Size(width, lineHeight(font) * text.length());
        }
        float width = lineWidth(text, font);
        float height = lineHeight(font);
        if (layoutBox != null && layoutBox.getWidth() > 0 && width > layoutBox.getWidth()) {
            int lines = (int) Math.ceil(width / layoutBox.getWidth());
            return new Size(layoutBox.getWidth(), height * lines);
        }
        return new Size(width, height);
    }

    /** Draws the text in the bounds with the brush, placed by the alignment codes. */
    public static void drawText(Canvas3 canvas, Bounds bounds, String text, int flags, Font font, SolidPaint brush, int hAlign, int vAlign, int wrap, int alignment) {
        if (canvas == null || text == null || font == null) {
            return;
        }
        Size size = measureText(canvas, text, flags, font, new Size(bounds.getWidth(), bounds.getHeight()), hAlign, vAlign, wrap);
        float x = bounds.getX() + (bounds.getWidth() - size.getWidth()) * toAlignment(hAlign) / 2.0F;
        float y = bounds.getY() + (bounds.getHeight() - size.getHeight()) * toAlignment(vAlign) / 2.0F;
        if (flags == 255) {
            float line = lineHeight(font);
            for (int i = 0; i < text.length(); i++) {
                canvas.drawString(text.substring(i, i + 1), font, brush, new Bounds(x, y + i * line, size.getWidth(), line));
            }
        } else {
            canvas.drawString(text, font, brush, new Bounds(x, y, size.getWidth(), size.getHeight()));
        }
    }
}
