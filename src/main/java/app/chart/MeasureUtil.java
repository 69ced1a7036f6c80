package app.chart;

import app.biff.util.graphics.Font;

/** Text width from font metrics. */
public class MeasureUtil {
    /**
     * The width in pixels (96 dpi) of text in the font, times scale; flags 1 leaves out the left
     * bearing of the first character.
     */
    public static int measure(String text, Cell2 font, double scale, int flags) {
        Font.Metrics metrics = new Font(font.getName(), (float) font.getSize(), font.isBold() ? Font.BOLD : 0).getMetrics();
        double units = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            units += metrics.getAdvance(c);
            if (i == 0 && (flags & 1) != 0)
                units -= metrics.getLeftBearing(c);
        }
        double points = units * font.getSize() / metrics.getUnitsPerEm(' ');
        return (int) Math.round(points * 96.0 / 72.0 * scale);
    }
}
