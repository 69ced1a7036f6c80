package app.chart;

import app.chart.drawing.ChartContext2;

/** A shape's style references into the theme: its font reference, fill scheme and the style text they were read from. */
public class ContextCache {
    public Theme theme;
    public SchemeInfo scheme;
    /** The style as read, kept to write it back; also its key in the string table. */
    public String data;
    /** The text style the font reference gives. */
    public Cell2 text;

    /** The width (EMU) of the line the style's line reference gives; 9525, the theme's thinnest line, unless read. */
    public int lineWidth = 9525;

    public int getDefaultOffset() {
        return lineWidth;
    }

    /** The fill colour the style's fill reference gives. */
    public ChartContext2.SolidFill fill;

    public String getKey() {
        return data;
    }
}
