package app.chart.codec;

/** Two-digit upper-case hex text of a character code below 256. */
public final class HexEncoder {
    private HexEncoder() {
    }

    public static String toHex(char c) {
        String digits = "0123456789ABCDEF";
        return "" + digits.charAt((c >> 4) & 15) + digits.charAt(c & 15);
    }
}
