package app.chart;

/** Character tests for text layout. */
public class CharHelper {
    /** True for characters set upright as a symbol in vertical text (see CharClass.isUpright). */
    public static boolean isSymbolChar(char c) {
        return CharClass.isUpright(c);
    }
}
