package app.chart;

/** The key of a measured text width: font (by identity), text and, for fit counts, the width. */
public class WidthKey {
    public Cell2 font;
    public String text;
    public int maxWidth;

    public WidthKey(Cell2 font, String text) {
        this(font, text, -1);
    }

    public WidthKey(Cell2 font, String text, int maxWidth) {
        this.font = font;
        this.text = text;
        this.maxWidth = maxWidth;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof WidthKey))
            return false;
        WidthKey k = (WidthKey) o;
        return k.font == font && k.maxWidth == maxWidth && (text == null ? k.text == null : text.equals(k.text));
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(font) * 31 + (text == null ? 0 : text.hashCode()) * 7 + maxWidth;
    }
}
