package app.biff.util;

/** Byte array helpers. */
public class ByteArrays {
    /** A new array with the same bytes; null stays null. */
    public static byte[] copy(byte[] source) {
        return source == null ? null : source.clone();
    }
}
