package app.chart.base.util;

/** Character classes. */
public class CharUtil {
    /** True for Unicode space, line and paragraph separators. */
    public static boolean isSeparator(char c) {
        return Character.isSpaceChar(c);
    }
}
