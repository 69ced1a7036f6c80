package app.chart.util;

/** Case folding of characters for case-insensitive order: upper case first, then lower case. */
public final class CharFolding {
    private CharFolding() {
    }

    public static char fold(char c) {
        return Character.toUpperCase(c);
    }

    public static char foldAlt(char c) {
        return Character.toLowerCase(c);
    }
}
