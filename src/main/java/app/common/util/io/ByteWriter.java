/*
 * Every write goes straight to the wrapped stream at its current position. Numbers are serialized
 * by writeBE, most significant byte first.
 */
package app.common.util.io;

import app.biff.util.io.SeekableInput;

/** Writes big-endian numbers and byte blocks to a stream. */
public class ByteWriter {
    private final SeekableInput stream;

    public ByteWriter(SeekableInput stream) {
        this.stream = stream;
    }

    public SeekableInput getStream() {
        return stream;
    }

    public void writeByte(byte value) {
        stream.write(new byte[] {value}, 0, 1);
    }

    public void writeBytes(byte[] data) {
        stream.write(data, 0, data.length);
    }

    public void writeBytes(byte[] data, int index, int length) {
        stream.write(data, index, length);
    }

    /**
     * Keeps only the low size bytes: writeBE(0x01020304, 4) writes 01 02 03 04, and
     * writeUnsignedShort(0x12345) writes 23 45.
     */
    private void writeBE(long value, int size) {
        byte[] b = new byte[size];
        for (int i = 0; i < size; i++) {
            b[size - 1 - i] = (byte) (value >>> (8 * i));
        }
        writeBytes(b);
    }

    public void writeInt(int value) {
        writeBE(value, 4);
    }

    public void writeUnsignedInt(long value) {
        writeBE(value, 4);
    }

    public void writeUnsignedShort(int value) {
        writeBE(value, 2);
    }

    public void flush() {
        stream.flush();
    }
}
