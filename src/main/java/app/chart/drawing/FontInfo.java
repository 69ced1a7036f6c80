package app.chart.drawing;

import app.biff.util.graphics.Font;

/**
 * The metrics of a font at a size (points) and style (1 bold, 2 italic): ascent, descent and
 * advance widths, scaled from the font's design units.
 */
public class FontInfo {
    public String name;
    public float size;
    public int style;
    public Font.Metrics metrics;

    public FontInfo(String name, float size, int style) {
        this.name = name;
        this.size = size;
        this.style = style;
        this.metrics = new Font(name, size, style).getMetrics();
    }

    public String getName() {
        return name;
    }

    public float getSize() {
        return size;
    }

    public int getStyle() {
        return style;
    }

    private float perUnit(float atSize) {
        return atSize / metrics.getUnitsPerEm(' ');
    }

    public float getAscent(float atSize) {
        return metrics.getAscent(' ') * perUnit(atSize);
    }

    public float getDescent(float atSize) {
        return metrics.getDescent(' ') * perUnit(atSize);
    }

    /** Ascent plus descent, in points, at the given size. */
    public float getLineHeight(float atSize) {
        return getAscent(atSize) + getDescent(atSize);
    }

    public float measure(String text, float atSize) {
        return metrics.stringWidth(text, atSize);
    }

    /** The width of text at this font's own size; style 1 (bold) widens it like a bold face. */
    public float measure(String text, int style) {
        if ((style & Font.BOLD) != 0 && (this.style & Font.BOLD) == 0)
            return new FontInfo(name, size, this.style | Font.BOLD).measure(text, size);
        return measure(text, size);
    }
}
