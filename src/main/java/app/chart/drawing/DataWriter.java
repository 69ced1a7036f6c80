/*
 * Thin wrapper over ByteWriter. Bytes pass through unchanged, while ints, unsigned ints and
 * unsigned shorts first go through ByteOrder conversions, and shorts go through
 * ShortBytes.toBytes.
 */
package app.chart.drawing;

import app.common.util.io.ByteWriter;
import app.biff.util.io.SeekableInput;

public class DataWriter {
    public ByteWriter out;

    public DataWriter(SeekableInput stream) throws Exception {
        this.out = new ByteWriter(stream);
    }

    public SeekableInput getStream() throws Exception {
        return this.out.getStream();
    }

    public void writeByte(byte value) throws Exception {
        this.out.writeByte(value);
    }

    public void writeBytes(byte[] data, int index, int length) throws Exception {
        this.out.writeBytes(data, index, length);
    }

    public void writeInt(int value) throws Exception {
        this.out.writeInt(ByteOrder.toLittleEndian(value));
    }

    public void writeUnsignedInt(long value) throws Exception {
        // After conversion the value is masked to its low 32 bits, so a converted -1 is written as
        // 4294967295.
        this.out.writeUnsignedInt(((long)ByteOrder.toLittleEndian(value)) & 0xFFFFFFFFL);
    }

    public void flush() throws Exception {
        this.out.flush();
    }

    public void writeShort(int value) throws Exception {
        // The cast keeps only the low 16 bits, so 0x12345 is written as 0x2345.
        this.out.writeBytes(ShortBytes.toBytes((short)value));
    }

    public void writeUnsignedShort(int value) throws Exception {
        this.out.writeUnsignedShort(ByteOrder.toLittleEndianShort(value) & 0xFFFF);
    }
}
