package app.chart;

/** Compares byte arrays. */
public final class ByteCompare {
    private ByteCompare() {
    }

    /** True when the first count bytes of a and b are equal. */
    public static boolean equal(byte[] a, byte[] b, int count) {
        for (int i = 0; i < count; i++) {
            if (a[i] != b[i]) {
                return false;
            }
        }
        return true;
    }
}
