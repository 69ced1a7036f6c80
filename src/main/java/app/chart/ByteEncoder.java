/*
 * Wraps a java.nio Charset so text can be turned into bytes and back. It keeps shared instances
 * for UTF-16LE, UTF-8 and ISO-8859-1, and builds a new wrapper for any other charset name or
 * Windows code page. Separately, the static write helpers store short, int and double values
 * little-endian into a caller's array. Each returns how many bytes it wrote, so the caller can
 * advance its offset.
 */
package app.chart;

import java.nio.charset.Charset;

/**
 * A character encoding (text to bytes and back), with the encodings the records use: UTF-16LE
 * for BIFF unicode strings, ISO-8859-1 for single-byte names, UTF-8 for XML and as the default,
 * and Windows code pages. The static helpers put numbers into byte arrays, little-endian.
 */
public final class ByteEncoder {
    /**
     * getInstance, getUnicode and unicode all hand out this one instance; getDefault and
     * xmlEncoding likewise share UTF8.
     */
    private static final ByteEncoder UNICODE = new ByteEncoder(Charset.forName("UTF-16LE"));
    private static final ByteEncoder UTF8 = new ByteEncoder(Charset.forName("UTF-8"));
    private static final ByteEncoder SINGLE_BYTE = new ByteEncoder(Charset.forName("ISO-8859-1"));

    private final Charset charset;

    private ByteEncoder(Charset charset) {
        this.charset = charset;
    }

    public static ByteEncoder getInstance() {
        return UNICODE;
    }

    public static ByteEncoder getUnicode() {
        return UNICODE;
    }

    public static ByteEncoder unicode() {
        return UNICODE;
    }

    public static ByteEncoder getDefault() {
        return UTF8;
    }

    public static ByteEncoder xmlEncoding() {
        return UTF8;
    }

    public static ByteEncoder getSingleByte() {
        return SINGLE_BYTE;
    }

    public static ByteEncoder forName(String name) {
        // Charset.forName throws for a name the runtime does not know, and each call returns a new
        // wrapper.
        return new ByteEncoder(Charset.forName(name));
    }

    /** The encoding of a Windows code page number (1252, 1200 = UTF-16LE, 65001 = UTF-8, ...). */
    public static ByteEncoder forCodepage(int codepage) {
        switch (codepage) {
            case 1200:
                return UNICODE;
            case 65001:
                return UTF8;
            case 20127:
                return forName("US-ASCII");
            case 28591:
                return SINGLE_BYTE;
            case 10000:
                return forName("x-MacRoman");
            case 932:
                return forName("Shift_JIS");
            case 936:
                return forName("GBK");
            case 949:
                return forName("EUC-KR");
            case 950:
                return forName("Big5");
            default:
                // && binds tighter than ||, so this accepts 1250 to 1258 or 874. For example, 1252
                // becomes "windows-1252", while 437 falls through to "Cp437"; either lookup throws
                // if the runtime lacks that charset.
                if (codepage >= 1250 && codepage <= 1258 || codepage == 874) {
                    return forName("windows-" + codepage);
                }
                return forName("Cp" + codepage);
        }
    }

    public String getCharset() {
        return charset.name();
    }

    public byte[] getBytes(String s) {
        return s.getBytes(charset);
    }

    public byte[] encode(String s) {
        return getBytes(s);
    }

    public String getString(byte[] bytes, int offset, int count) {
        return new String(bytes, offset, count, charset);
    }

    public String decode(byte[] bytes, int offset, int count) {
        return getString(bytes, offset, count);
    }

    public String decode(byte[] bytes) {
        return getString(bytes, 0, bytes.length);
    }

    public static double toDouble(Object value) {
        // A Number converts directly; anything else is parsed from its trimmed text, so " 2.5 "
        // gives 2.5. Null throws NullPointerException and non-numeric text throws
        // NumberFormatException.
        return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString().trim());
    }

    /** Writes value at offset, little-endian; returns the number of bytes written. */
    public static int write(byte[] buffer, int offset, short value) {
        // Low byte first: 0x1234 is stored as 0x34 then 0x12. The caller must leave offset + 2
        // within the array.
        buffer[offset] = (byte) value;
        buffer[offset + 1] = (byte) (value >> 8);
        return 2;
    }

    public static int write(byte[] buffer, int offset, int value) {
        for (int i = 0; i < 4; i++) {
            // Byte i takes bits 8i to 8i+7, so 0x01020304 is stored as 04 03 02 01.
            buffer[offset + i] = (byte) (value >> (8 * i));
        }
        return 4;
    }

    public static int write(byte[] buffer, int offset, double value) {
        // doubleToLongBits gives the IEEE 754 bit pattern, with every NaN folded to one canonical
        // value, and it is then stored low byte first.
        long bits = Double.doubleToLongBits(value);
        for (int i = 0; i < 8; i++) {
            buffer[offset + i] = (byte) (bits >> (8 * i));
        }
        return 8;
    }

    public static int putShort(byte[] buffer, int offset, short value) {
        return write(buffer, offset, value);
    }

    public static int writeShort(byte[] buffer, int offset, short value) {
        return write(buffer, offset, value);
    }

    public static int writeInt(byte[] buffer, int offset, int value) {
        return write(buffer, offset, value);
    }

    public static int putDouble(byte[] buffer, int offset, double value) {
        return write(buffer, offset, value);
    }

    public static int writeDouble(byte[] buffer, int offset, double value) {
        return write(buffer, offset, value);
    }
}
