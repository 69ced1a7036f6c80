package app.chart;

/**
 * Writes and reads the row and column fields of a cell reference in a formula's bytes: a row is a
 * 32-bit little-endian number, a column 16 bits whose low 14 bits are the column and whose bits 14
 * and 15 flag a relative column and a relative row.
 */
public final class ByteReader {

    private ByteReader() {
    }

    /**
     * Writes the row at offset. When relative, the row is stored as its distance from base.
     */
    public static void writeRow(byte[] data, int offset, int row, int base, boolean absolute, boolean relative) {
        int v = relative ? row - base : row;
        data[offset] = (byte) v;
        data[offset + 1] = (byte) (v >> 8);
        data[offset + 2] = (byte) (v >> 16);
        data[offset + 3] = (byte) (v >> 24);
    }

    /**
     * Writes the column at offset with its flags: bit 14 when the column is not absolute, bit 15
     * when the row is relative. When relative, the column is stored as its distance from base.
     */
    public static void writeColumn(byte[] data, int offset, int column, int base, boolean absolute, boolean relative) {
        int v = (relative ? column - base : column) & 0x3FFF;
        if (!absolute) {
            v |= 0x4000;
        }
        if (relative) {
            v |= 0x8000;
        }
        data[offset] = (byte) v;
        data[offset + 1] = (byte) (v >> 8);
    }

    /** Reads the column number at offset, without its flags. */
    public static int readColumn(byte[] data, int offset) {
        return ((data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8)) & 0x3FFF;
    }
}
