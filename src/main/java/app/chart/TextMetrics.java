package app.chart;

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
}
