package app.chart;

import app.biff.util.graphics.Font;

/** Measures text of chart elements. */
public class ShapeTextMeasurer {
    /** The line height of the font, ascent plus descent, in the font's size unit. */
    public double fontFrom(Font font) {
        Font.Metrics m = font.getMetrics();
        return (m.getAscent(' ') + m.getDescent(' ')) * (double) font.getSize() / m.getUnitsPerEm(' ');
    }
}
