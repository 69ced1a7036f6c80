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


    // Stand-ins: no file calls these operations or says what they do (FormatDispatcher's only callers of them are
    // its own dispatch methods, which nothing calls), so they are not written; reaching one is reported.
    public static void writeBlock(int newLeft, int columnMove, int oldLeft, int newTop, int rowMove, int oldTop,
            byte[] data, int a, int b) {
        throw BinaryRecordCodec.notKnown("writeBlock");
    }

    public static void writeBytes(byte[] data, int offset, int length, int a, int b) {
        throw BinaryRecordCodec.notKnown("writeBytes");
    }

    public static void writeMapped(byte[] data, int offset, int length, java.util.HashMap map, Workbook4 book) {
        throw BinaryRecordCodec.notKnown("writeMapped");
    }

    public static boolean readRecord(byte[] data, int a, int b, Workbook4 book) {
        throw BinaryRecordCodec.notKnown("readRecord");
    }

    public static boolean readRecordMapped(byte[] data, int offset, int a, Workbook4 book, java.util.HashMap map,
            java.util.HashMap pairs) {
        throw BinaryRecordCodec.notKnown("readRecordMapped");
    }

    static ByteData large(byte[] data) {
        ByteData formula = new ByteData(0, 0, data);
        formula.head = 4;
        return formula;
    }
}
