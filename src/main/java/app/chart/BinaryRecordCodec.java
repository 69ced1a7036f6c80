package app.chart;

import app.biff.util.ByteUtil;

import java.nio.charset.StandardCharsets;

/**
 * Formula bytes in the BIFF8 layout: the token length in two bytes, then the tokens (rows two
 * bytes wide, text with a one-byte length and a flags byte). LegacyRecordCodec passes large = true
 * for the large layout: four-byte length, four-byte rows, text with a two-byte length in UTF-16.
 */
public class BinaryRecordCodec {

    /** The value of a formula that is one constant (Double, String or Boolean), else null. */
    public static Object readObject(byte[] data, int offset) {
        return readObject(data, offset, false);
    }

    /** The bytes of a formula that is the constant value (a number, text or a boolean); null for any other value. */
    public static byte[] toBytes(Object value) {
        return toBytes(value, false);
    }

    /** Moves sheet's row references in the formula: rows inserted (count > 0) or deleted at index. */
    public static void writeRecord(Worksheet sheet, boolean local, int index, int count, int row, int column, int start, int end, byte[] data) {
        new ByteData(0, 0, data).shiftRows(index, count, sheet, local);
    }

    /** Moves sheet's column references in the formula. */
    public static void writeRecordAlt(Worksheet sheet, boolean local, int index, int count, int row, int column, int start, int end, byte[] data) {
        new ByteData(0, 0, data).shiftColumns(index, count, sheet, local);
    }

    /** The formula for a book kept to BIFF8 limits: BIFF8 formulas are small already, so a copy. */
    public static byte[] fromBytes(byte[] data, int row, int column, Worksheet sheet) {
        return data == null ? null : data.clone();
    }


    // Stand-ins: no file calls these operations or says what they do (FormatDispatcher's only callers of them are
    // its own dispatch methods, which nothing calls), so they are not written; reaching one is reported.
    public static void writeBlock(int newLeft, int columnMove, int oldLeft, int newTop, int rowMove, int oldTop,
            byte[] data, int a, int b) {
        throw notKnown("writeBlock");
    }

    public static void writeBytes(byte[] data, int offset, int length, int a, int b) {
        throw notKnown("writeBytes");
    }

    public static void writeMapped(byte[] data, int offset, int length, java.util.HashMap map, Workbook4 book) {
        throw notKnown("writeMapped");
    }

    public static boolean readRecord(byte[] data, int a, int b, Workbook4 book) {
        throw notKnown("readRecord");
    }

    public static boolean readRecordMapped(byte[] data, int offset, int a, Workbook4 book, java.util.HashMap map,
            java.util.HashMap pairs) {
        throw notKnown("readRecordMapped");
    }

    static com.aspose.cells.CellsException notKnown(String operation) {
        return new com.aspose.cells.CellsException(5, "Formula operation not known: " + operation);
    }

    /** offset < 0: the data starts with the length; else the length starts at offset. */
    static Object readObject(byte[] data, int offset, boolean large) {
        int at = Math.max(offset, 0);
        int head = large ? 4 : 2;
        if (data == null || data.length < at + head + 1) {
            return null;
        }
        int size = large ? ByteUtil.readInt(data, at) : ByteUtil.readUShort(data, at);
        int p = at + head;
        int end = Math.min(data.length, p + size);
        Object value;
        int tokenSize;
        switch (data[p]) {
            case 0x17: {
                int cch = large ? ByteUtil.readUShort(data, p + 1) : data[p + 1] & 0xFF;
                boolean wide = large || (data[p + 2] & 1) != 0;
                int text = p + 3;
                tokenSize = 3 + (wide ? cch * 2 : cch);
                if (p + tokenSize > end) {
                    return null;
                }
                value = new String(data, text, wide ? cch * 2 : cch,
                        wide ? StandardCharsets.UTF_16LE : StandardCharsets.ISO_8859_1);
                break;
            }
            case 0x1D:
                tokenSize = 2;
                value = data[p + 1] != 0;
                break;
            case 0x1E:
                tokenSize = 3;
                value = (double) ByteUtil.readUShort(data, p + 1);
                break;
            case 0x1F:
                tokenSize = 9;
                value = ByteUtil.readDouble(data, p + 1);
                break;
            default:
                return null;
        }
        return p + tokenSize == end ? value : null;
    }

    static byte[] toBytes(Object value, boolean large) {
        byte[] token;
        if (value instanceof Number) {
            token = new byte[9];
            token[0] = 0x1F;
            ByteEncoder.writeDouble(token, 1, ((Number) value).doubleValue());
        } else if (value instanceof Boolean) {
            token = new byte[] {0x1D, (byte) (((Boolean) value) ? 1 : 0)};
        } else if (value instanceof String) {
            String s = (String) value;
            boolean wide = large || !s.chars().allMatch(c -> c < 256);
            byte[] chars = s.getBytes(wide ? StandardCharsets.UTF_16LE : StandardCharsets.ISO_8859_1);
            token = new byte[3 + chars.length];
            token[0] = 0x17;
            if (large) {
                ByteEncoder.writeShort(token, 1, (short) s.length());
            } else {
                token[1] = (byte) s.length();
                token[2] = (byte) (wide ? 1 : 0);
            }
            System.arraycopy(chars, 0, token, 3, chars.length);
        } else {
            return null;
        }
        int head = large ? 4 : 2;
        byte[] out = new byte[head + token.length];
        if (large) {
            ByteEncoder.writeInt(out, 0, token.length);
        } else {
            ByteEncoder.writeShort(out, 0, (short) token.length);
        }
        System.arraycopy(token, 0, out, head, token.length);
        return out;
    }
}
