/*
 * Parses whole numbers from text and writes them back. Every named parse entry passes style 7 to
 * parseValue, which does the work; compare and toText wrap the Integer methods.
 */
package app.biff.util;

/**
 * Whole-number parsing and formatting. Styles follow the number-style bits: 512 reads
 * hexadecimal digits, 1 and 2 allow white space around the number, 4 a leading sign.
 */
public class AngleConverter {

    public static final int HEX = 512;

    private AngleConverter() {
    }

    /**
     * Trimming and a leading plus sign are handled whatever the style, so only the HEX bit changes
     * the result. A null s throws NullPointerException; empty or malformed text throws
     * NumberFormatException.
     */
    public static int parseValue(String s, int style) {
        String t = s.trim();
        if ((style & HEX) != 0) {
            // Hex text is read as a long and cast, so only the low 32 bits stay: FFFFFFFF gives
            // -1, and 1FFFFFFFF gives -1 as well.
            return (int) Long.parseLong(t, 16);
        }
        return Integer.parseInt(t.startsWith("+") ? t.substring(1) : t);
    }

    public static int parseValue(String s) {
        return parseValue(s, 7);
    }

    public static int parseInt(String s, int style) {
        return parseValue(s, style);
    }

    public static int parseInt(String s) {
        return parseValue(s, 7);
    }

    public static int parse(String s) {
        return parseValue(s, 7);
    }

    public static int convert(String s) {
        return parseValue(s, 7);
    }

    public static int toInt(String s) {
        return parseValue(s, 7);
    }

    public static int toNumber(String s) {
        return parseValue(s, 7);
    }

    public static int toIndex(String s) {
        return parseValue(s, 7);
    }

    public static int parseIndex(String s) {
        return parseValue(s, 7);
    }

    public static int convertToIndex(String s) {
        return parseValue(s, 7);
    }

    public static int parseAngle(String s) {
        return parseValue(s, 7);
    }

    public static int toAngle(String s) {
        return parseValue(s, 7);
    }

    public static int compare(int a, int b) {
        return Integer.compare(a, b);
    }

    public static String toText(int value) {
        return Integer.toString(value);
    }
}
