/*
 * Converts record strings to and from UTF-16 little-endian bytes through one shared instance, two
 * bytes for each character of the basic plane.
 */
package app.chart;

import java.nio.charset.StandardCharsets;

/** The two-byte little-endian text codec of the record strings. */
public class UnicodeCodec {
    private static final UnicodeCodec INSTANCE = new UnicodeCodec();

    public static UnicodeCodec getInstance() {
        return INSTANCE;
    }

    public String decode(byte[] bytes) {
        return decode(bytes, 0, bytes.length);
    }

    /**
     * offset and count are in bytes: offset 2 with count 6 reads three characters.
     */
    public String decode(byte[] bytes, int offset, int count) {
        return new String(bytes, offset, count, StandardCharsets.UTF_16LE);
    }

    public byte[] encode(String value) {
        return value.getBytes(StandardCharsets.UTF_16LE);
    }

    public byte[] encode(char[] chars, int start, int count) {
        return encode(new String(chars, start, count));
    }
}
