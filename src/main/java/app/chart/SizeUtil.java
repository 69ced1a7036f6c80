package app.chart;

/** Byte counts of sizes written seven bits a byte (a variable-length prefix). */
public final class SizeUtil {
    private SizeUtil() {
    }

    /** Bytes needed for value: 1 up to 127, 4 for 268435455 (28 bits). */
    public static int capacityFor(int value) {
        int n = 1;
        while ((value >>>= 7) != 0) {
            n++;
        }
        return n;
    }

    /** Length of the prefix that holds size. */
    public static int lengthFor(int size) {
        return capacityFor(size);
    }
}
