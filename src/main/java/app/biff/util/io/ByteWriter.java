/*
 * Turns integers into fixed-width little-endian byte sequences and passes them, like raw byte
 * blocks, straight to the wrapped SeekableInput at its current position. Nothing is buffered, so
 * each call writes at once.
 */
package app.biff.util.io;

import app.chart.ByteEncoder;

/**
 * Writes little-endian numbers and byte blocks to a seekable stream.
 */
public class ByteWriter {

    private final SeekableInput stream;
    private final ByteEncoder encoding;

    public ByteWriter(SeekableInput stream, ByteEncoder encoding) {
        this.stream = stream;
        this.encoding = encoding;
    }

    public ByteWriter(SeekableInput stream) {
        this(stream, ByteEncoder.getDefault());
    }

    public SeekableInput getStream() {
        return stream;
    }

    public void writeBytes(byte[] data) {
        stream.write(data, 0, data.length);
    }

    private void writeLE(long value, int size) {
        byte[] b = new byte[size];
        for (int i = 0; i < size; i++) {
            // The unsigned shift takes byte i from the low end: writeUInt16(0x1234) writes 34 12,
            // and bits above the width are dropped, so writeUInt32(0x100000001L) writes 01 00 00
            // 00.
            b[i] = (byte) (value >>> (8 * i));
        }
        writeBytes(b);
    }

    public void write(byte[] data, int offset, int count) {
        stream.write(data, offset, count);
    }

    public void writeByte(byte value) {
        stream.write(new byte[] {value}, 0, 1);
    }

    public void writeLong(long value) {
        writeLE(value, 8);
    }

    public void writeUInt16(int value) {
        writeLE(value, 2);
    }

    public void writeInt32(int value) {
        writeLE(value, 4);
    }

    public void writeInt(int value) {
        writeLE(value, 4);
    }

    public void writeUInt32(long value) {
        writeLE(value, 4);
    }
}
