package app.biff.util.io;

import app.chart.ByteEncoder;

/** Reads the characters of a byte stream, decoded with an encoder's charset, one at a time. */
public class DecodingReader {
    public String text;
    public int position;

    /** Decodes the stream from its current position to its end. */
    public DecodingReader(SeekableInput input, ByteEncoder encoder) {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = input.read(chunk, 0, chunk.length)) > 0) {
            bytes.write(chunk, 0, n);
        }
        byte[] data = bytes.toByteArray();
        text = encoder.decode(data, 0, data.length);
    }

    /** The next character, or -1 at the end. */
    public int read() {
        return position < text.length() ? text.charAt(position++) : -1;
    }

    /** The next character without moving past it, or -1 at the end. */
    public int peek() {
        return position < text.length() ? text.charAt(position) : -1;
    }
}
