package app.chart;

/** Protection and alignment settings of a range: font and number format index, alignment, wrapping, lock and border style. */
public class ColorProfile {
    public int fontIndex;
    public int formatIndex;
    public int horizontal;
    public int vertical;
    public boolean wrapped;
    public boolean locked = true;
    public int borderStyle;

    public int getFontIndex() {
        return fontIndex;
    }

    public int getFormatIndex() {
        return formatIndex;
    }

    public boolean isWrapped() {
        return wrapped;
    }

    public boolean isLocked() {
        return locked;
    }

    public int getBorderStyle() {
        return borderStyle;
    }
}
