package app.chart;

/**
 * Copies stored formula and record bytes when cells, validations or tiles are copied. The bytes
 * keep their relative references, so a copy at another place reads relative to that place.
 */
public final class ByteRangeCopier {
    private ByteRangeCopier() {
    }

    public static byte[] copy(byte[] data, int sheetIndex, int rowOffset, int columnOffset, CopyOptions options) {
        return data == null ? null : data.clone();
    }

    public static byte[] copyRange(byte[] data, int sheetIndex, int rowOffset, int columnOffset, CopyOptions options) {
        return copy(data, sheetIndex, rowOffset, columnOffset, options);
    }
}
