package app.chart.lib.text;

/** Two-digit upper-case hex text of bytes. */
public final class HexUtil {
    private HexUtil() {
    }

    public static String byteToHex(int value) {
        String digits = "0123456789ABCDEF";
        return "" + digits.charAt((value >> 4) & 15) + digits.charAt(value & 15);
    }
}
