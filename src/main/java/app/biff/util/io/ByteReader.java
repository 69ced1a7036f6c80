/*
 * Pulls exact byte counts from a SeekableInput and assembles them into signed or unsigned
 * little-endian integers. readBytes is the only place bytes are taken from the stream, so each
 * number read advances the stream by its width or throws.
 */
package app.biff.util.io;

import app.chart.ByteEncoder;

/**
 * Reads little-endian numbers and byte blocks from a seekable stream.
 */
public class ByteReader {

    private final SeekableInput stream;
    private final ByteEncoder encoding;

    public ByteReader(SeekableInput stream, ByteEncoder encoding) {
        this.stream = stream;
        this.encoding = encoding;
    }

    public SeekableInput getBaseStream() {
        return stream;
    }

    public byte[] readBytes(int count) {
        byte[] b = new byte[count];
        int done = 0;
        // Loops because one read may return fewer bytes than asked; a zero or negative count is
        // taken as the end of the stream.
        while (done < count) {
            int n = stream.read(b, done, count - done);
            if (n <= 0) {
                throw new IllegalStateException("Unexpected end of stream.");
            }
            done += n;
        }
        return b;
    }

    private long readLE(int size) {
        byte[] b = readBytes(size);
        long v = 0;
        // Walks from the last byte down so the first byte ends up lowest: bytes 0x34 0x12 give
        // 0x1234.
        for (int i = size - 1; i >= 0; i--) {
            v = (v << 8) | (b[i] & 0xFF);
        }
        return v;
    }

    public short readInt16() {
        return (short) readLE(2);
    }

    public short readShort() {
        return readInt16();
    }

    public int readInt32() {
        return (int) readLE(4);
    }

    public int readInt() {
        return readInt32();
    }

    /**
     * Kept as a long so bytes FF FF FF FF read as 4294967295 rather than -1.
     */
    public long readUInt32() {
        return readLE(4);
    }
}
