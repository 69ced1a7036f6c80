package app.common.util.io;

import app.biff.util.io.SeekableInput;

import java.io.EOFException;

/** Reads little-endian values from a seekable stream, from its current position on. */
public class StreamReader {
    public SeekableInput stream;

    public StreamReader(SeekableInput stream) {
        this.stream = stream;
    }

    /** Exactly count bytes; throws EOFException when the stream ends first. */
    public byte[] readBytes(int count) throws EOFException {
        byte[] buffer = new byte[count];
        int done = 0;
        while (done < count) {
            int n = stream.read(buffer, done, count - done);
            if (n <= 0) {
                throw new EOFException("Stream ended after " + done + " of " + count + " bytes");
            }
            done += n;
        }
        return buffer;
    }

    public byte readByte() throws EOFException {
        return readBytes(1)[0];
    }

    public int readInt() throws EOFException {
        byte[] b = readBytes(4);
        return (b[0] & 0xFF) | (b[1] & 0xFF) << 8 | (b[2] & 0xFF) << 16 | (b[3] & 0xFF) << 24;
    }

    public float readFloat() throws EOFException {
        return Float.intBitsToFloat(readInt());
    }

    /** A 16.16 fixed-point number: a 32-bit value in 1/65536 units. */
    public float readFixed() throws EOFException {
        return readInt() / 65536f;
    }
}
