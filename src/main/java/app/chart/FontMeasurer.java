package app.chart;

import app.chart.drawing.FontInfo;

/** Sizes of text in a workbook font, in screen pixels (rounded up), from the font's metrics. */
public class FontMeasurer {

    /** The height of one line of text in the font (ascent plus descent). */
    public static int lineHeight(Cell2 font) {
        return lineHeight(font.getName(), font.getSize(), font.getStyle());
    }

    /** The line height of the family at size points, style 1 bold and 2 italic. */
    public static int lineHeight(String name, double size, int style) {
        FontInfo info = FontMetricsRegistry.getInstance().getFont(name, (style & 1) != 0, (style & 2) != 0);
        return toPixels(info.getLineHeight((float) size));
    }

    /** The width of text in the font scaled by scale. */
    public static int textWidth(String text, Cell2 font, double scale) {
        FontInfo info = FontMetricsRegistry.getInstance().getFont(font.getName(), font.isBold(), font.isItalic());
        return toPixels(info.measure(text, (float) (font.getSize() * scale)));
    }

    public static int toPixels(double points) {
        return (int) Math.ceil(points * UnitConverter.getScreenDpi() / 72.0);
    }
}
