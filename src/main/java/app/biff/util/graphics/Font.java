package app.biff.util.graphics;

/**
 * A font: family name, size, style bits (1 bold, 2 italic, 4 underline, 8 strikeout) and the
 * unit of its size. Its metrics are estimated from the character classes, as no font files are read.
 */
public class Font {

    public static final int BOLD = 1;
    public static final int ITALIC = 2;

    private final String name;
    private final float size;
    private final int style;
    private final int unit;
    private boolean disposed;

    public Font(String name, float size) {
        this(name, size, 0, 3);
    }

    public Font(String name, float size, int style) {
        this(name, size, style, 3);
    }

    public Font(String name, float size, int style, int unit) {
        this.name = name;
        this.size = size;
        this.style = style;
        this.unit = unit;
    }

    public String getName() {
        return name;
    }

    public String getFamily() {
        return name;
    }

    /** The line height in whole pixels at 96 dpi: the size in points times 1.2. */
    public int getHeight() {
        return (int) Math.ceil(getSize() * 1.2F * 96.0F / 72.0F);
    }

    public float getSize() {
        return size;
    }

    public int getStyle() {
        return style;
    }

    public boolean isBold() {
        return (style & BOLD) != 0;
    }

    public int getUnit() {
        return unit;
    }

    /** The character whose metrics stand for the font: the em-wide 'M'. */
    public int getCharCode() {
        return 'M';
    }

    /** The glyph index of getCharCode(). */
    public int getIndex() {
        return getCharCode();
    }

    public Object getHandle() {
        return this;
    }

    public Metrics getMetrics() {
        return new Metrics((style & BOLD) != 0);
    }

    public void dispose() {
        disposed = true;
    }

    public void release() {
        dispose();
    }

    public boolean isDisposed() {
        return disposed;
    }

    /** Glyph metrics in font units of a 2048-unit em. */
    public static class Metrics {

        private final boolean bold;

        Metrics(boolean bold) {
            this.bold = bold;
        }

        public int getUnitsPerEm(int code) {
            return 2048;
        }

        public int getAdvance(int code) {
            int w;
            if (code == ' ' || code == 'i' || code == 'l' || code == 'j' || code == '.' || code == ',' || code == '\'') {
                w = 569;
            } else if (code == 'm' || code == 'w' || code == 'M' || code == 'W') {
                w = 1706;
            } else if (Character.isUpperCase(code) || Character.isDigit(code)) {
                w = 1366;
            } else {
                w = 1139;
            }
            return bold ? w + w / 16 : w;
        }

        public int getLeftBearing(int code) {
            return getAdvance(code) / 16;
        }

        public int getRightBearing(int code) {
            return getAdvance(code) / 16;
        }

        public int getAscent(int code) {
            return 1854;
        }

        public int getDescent(int code) {
            return 434;
        }

        /** The advance width of the text at the given font size, in the size's unit. */
        public float stringWidth(String text, float size) {
            long units = 0;
            for (int i = 0; i < text.length(); i++)
                units += getAdvance(text.charAt(i));
            return units * size / getUnitsPerEm(' ');
        }
    }
}
