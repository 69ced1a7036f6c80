package app.chart.text.format;

/** Appends characters of a format code to the text being built. */
public class BuilderUtil {

    public static void appendChar(StringBuilder target, char c) {
        target.append(c);
    }

    /** Appends chars[from] up to, not including, chars[to]. */
    public static void appendChars(StringBuilder target, char[] chars, int from, int to) {
        target.append(chars, from, to - from);
    }
}
