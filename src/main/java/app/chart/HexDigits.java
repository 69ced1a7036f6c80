/*
 * Both methods use Character.digit with radix 16, so hexValue returns 0..15 for a hex digit and -1
 * otherwise.
 */
package app.chart;

/** Hex digit tests and values. */
public final class HexDigits {
    private HexDigits() {
    }

    public static boolean isHexDigit(char c) {
        return Character.digit(c, 16) >= 0;
    }

    public static int hexValue(char c) {
        return Character.digit(c, 16);
    }
}
