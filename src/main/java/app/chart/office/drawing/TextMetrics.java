package app.chart.office.drawing;

import app.biff.util.geom.Size;
import app.biff.util.graphics.Font;

/** Measures a text in a font family with the font's glyph metrics. */
public class TextMetrics {
    /** The advance width of text and the height of its tallest glyph (ascent plus descent), in the size's unit. */
    public static Size measure(String family, float size, String text, int style) {
        Font.Metrics metrics = new Font(family, size, style).getMetrics();
        float height = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            height = Math.max(height, (metrics.getAscent(c) + metrics.getDescent(c)) * size / metrics.getUnitsPerEm(c));
        }
        return new Size(metrics.stringWidth(text, size), height);
    }
}
