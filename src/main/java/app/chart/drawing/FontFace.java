package app.chart.drawing;

import app.biff.util.graphics.Font;

/** A font face found by name and style, with the glyph metrics text is measured with. */
public class FontFace {
    public final String name;
    public final int style;
    public final Font.Metrics metrics;

    public FontFace(String name, int style) {
        this.name = name;
        this.style = style;
        this.metrics = new Font(name, 1f, style).getMetrics();
    }

    /** Advance width of the text at the given size, in the size's unit. */
    public double width(String text, float size) {
        return metrics.stringWidth(text, size);
    }
}
