package app.chart;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * A text codec (UTF-16LE for the unicode names of records and OLE entries, UTF-8 by default, or a
 * named charset), and the raw Deflate compression that package entries get before encryption
 * (encode) and after decryption (decode).
 */
public final class ByteCodec {
    private static final ByteCodec UNICODE = new ByteCodec(Charset.forName("UTF-16LE"));
    private static final ByteCodec UTF8 = new ByteCodec(Charset.forName("UTF-8"));

    private final Charset charset;

    private ByteCodec(Charset charset) {
        this.charset = charset;
    }

    public static ByteCodec getInstance() {
        return UNICODE;
    }

    public static ByteCodec getUnicode() {
        return UNICODE;
    }

    public static ByteCodec createDefault() {
        return UTF8;
    }

    public static ByteCodec defaultCodec() {
        return UTF8;
    }

    /** The codec of a charset name; throws for a name that is unknown. */
    public static ByteCodec forName(String name) {
        return new ByteCodec(Charset.forName(name));
    }

    public byte[] getBytes(String s) {
        return s.getBytes(charset);
    }

    public byte[] encode(String s) {
        return getBytes(s);
    }

    public String getString(byte[] bytes) {
        return new String(bytes, charset);
    }

    public String decode(byte[] bytes, int offset, int count) {
        return new String(bytes, offset, count, charset);
    }

    /** Raw Deflate (no zlib header). */
    public static byte[] encode(byte[] data) {
        Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        while (!deflater.finished()) {
            out.write(chunk, 0, deflater.deflate(chunk));
        }
        deflater.end();
        return out.toByteArray();
    }

    /** Inflates raw Deflate data. */
    public static byte[] decode(byte[] data) {
        Inflater inflater = new Inflater(true);
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(chunk);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(chunk, 0, n);
            }
        } catch (DataFormatException e) {
            throw new IllegalArgumentException("Not valid Deflate data.", e);
        } finally {
            inflater.end();
        }
        return out.toByteArray();
    }
}
