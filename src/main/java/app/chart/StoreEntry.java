package app.chart;

import app.biff.util.graphics.Font;

/** One entry of an EntryStore: a name with its font, colour and style. */
public class StoreEntry {
    public String name;
    public Font font;
    public Color color;
    public EntryStyle style;

    public StoreEntry(String name, Font font, Color color, EntryStyle style) {
        this.name = name;
        this.font = font;
        this.color = color;
        this.style = style;
    }
}
