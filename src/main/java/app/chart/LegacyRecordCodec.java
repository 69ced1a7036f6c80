package app.chart;

/** Formula bytes in the large layout (four-byte length and rows); see BinaryRecordCodec. */
public class LegacyRecordCodec {

    public static Object readObject(byte[] data, int offset) {
        return BinaryRecordCodec.readObject(data, offset, true);
    }

    public static byte[] toBytes(Object value) {
        return BinaryRecordCodec.toBytes(value, true);
    }

    /** Moves sheet's row references in the formula: rows inserted (count > 0) or deleted at index. */
    public static void writeRecord(Worksheet sheet, boolean local, int index, int count, int row, int column, int start, int end, byte[] data) {
        large(data).shiftRows(index, count, sheet, local);
    }

    /** Moves sheet's column references in the formula. */
    public static void writeRecordAlt(Worksheet sheet, boolean local, int index, int count, int row, int column, int start, int end, byte[] data) {
        large(data).shiftColumns(index, count, sheet, local);
    }

    /** The formula in the BIFF8 layout, for a book kept to BIFF8 limits (ByteData.toSmallLayout). */
    public static byte[] fromBytes(byte[] data, int row, int column, Worksheet sheet) {
        return ByteData.toSmallLayout(data);
    }

    static ByteData large(byte[] data) {
        ByteData formula = new ByteData(0, 0, data);
        formula.head = 4;
        return formula;
    }
}
