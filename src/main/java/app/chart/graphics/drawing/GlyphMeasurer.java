package app.chart.graphics.drawing;

import app.chart.drawing.FontInfo;

/** Measures the characters of one text in one font. */
public class GlyphMeasurer {
    public FontInfo font;
    public String text;

    public GlyphMeasurer(FontInfo font, String text) {
        this.font = font;
        this.text = text;
    }

    /** The advance of the character at index, at the given size. */
    public float measureIndex(int index, float size) {
        return font.measure(text.substring(index, index + 1), size);
    }

    public float measureText(String text, float size) {
        return font.measure(text, size);
    }
}
