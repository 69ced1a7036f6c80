package app.chart;

import app.biff.util.geom.Size;
import app.biff.util.graphics.Font;

/** Text measuring for the chart painters, at 96 pixels an inch. */
public class TextMetrics {

    /** The line height of the font in pixels: its size in points times 96/72. */
    public float measure(Font font) {
        return font == null ? 0.0F : font.getSize() * 96.0F / 72.0F;
    }

    public float measureText(Font font) {
        return measure(font);
    }

    /**
     * The string alignment (0 near, 1 centre, 2 far) of a chart text alignment code: 1 centre,
     * 7 left and 9 top near, 8 right and 0 bottom far; other codes are near.
     */
    public static int toAlignment(int code) {
        return code == 1 ? 1 : code == 8 || code == 0 ? 2 : 0;
    }

    /** The width of the text on one line; trailing spaces count only when measureTrailing is set. */
    public static float textWidth(Canvas3 canvas, String text, Font font, boolean measureTrailing) {
        if (text == null || font == null) {
            return 0.0F;
        }
        if (!measureTrailing) {
            int end = text.length();
            while (end > 0 && text.charAt(end - 1) == ' ') {
                end--;
            }
            text = text.substring(0, end);
        }
        return LabelDrawer.lineWidth(text, font);
    }

    /** The width and line height of the text on one line. */
    public static Size stringSize(Canvas3 canvas, String text, Font font) {
        if (text == null || font == null) {
            return new Size(0, 0);
        }
        return new Size(LabelDrawer.lineWidth(text, font), LabelDrawer.lineHeight(font));
    }

    /** The size the text takes in the layout box, rotated by flags 255 (stacked) or not, wrapped as wrap says. */
    public static Size measure(Canvas3 canvas, String text, int flags, Font font, Size layoutBox, int hAlign, int vAlign,
            int wrap) {
        return LabelDrawer.measureText(canvas, text, flags, font, layoutBox, hAlign, vAlign, wrap);
    }

    /** The size the text takes in the layout box on one line or wrapped to it (wrap 1). */
    public static Size measure(Canvas3 canvas, String text, int flags, Font font, Size layoutBox, int hAlign, int vAlign) {
        return LabelDrawer.measureText(canvas, text, flags, font, layoutBox, hAlign, vAlign, 1);
    }

    /**
     * Draws the text in the box at (x, y) of the given size in the colour, stacked when the
     * writing mode is not 0, inset by the given margin on each side.
     */
    public static void drawText(Canvas3 canvas, String text, Font font, Color color, float x, float y, float width,
            float height, int writingMode, int inset) {
        LabelDrawer.drawText(canvas, new app.biff.util.geom.Bounds(x + inset, y + inset, width - 2 * inset, height - 2 * inset),
                text, writingMode != 0 ? 255 : 0, font, new app.biff.util.graphics.SolidPaint(color), 2, 2, 1, 0);
    }
}
