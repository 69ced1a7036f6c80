package app.chart;

import app.biff.util.io.SeekableInput;

/**
 * Writes BIFF records to a stream: the header fields (record type and length) and the 16-bit
 * fields as two little-endian bytes, on top of the plain writes of BinaryWriter.
 */
public class RecordOutput extends BinaryWriter {
    public RecordOutput(SeekableInput stream) {
        super(stream);
    }

    public long position() throws Exception {
        return getPosition();
    }

    /** A record with no data: its type and a zero length. */
    public void writeEmptyRecord(int type) throws Exception {
        writeTruncatedShort(type);
        writeTruncatedShort(0);
    }

    public void writeRecordId(int type) throws Exception {
        writeTruncatedShort(type);
    }

    public void writeHeaderField(int value) throws Exception {
        writeTruncatedShort(value);
    }

    public void writeField(int value) throws Exception {
        writeTruncatedShort(value);
    }

    public void writeShort(int value) throws Exception {
        writeTruncatedShort(value);
    }

    public void writeInt16(short value) throws Exception {
        writeShort(value);
    }

    public void writeUShort(int value) throws Exception {
        writeUnsignedShort(value);
    }

    public void writeUInt16(int value) throws Exception {
        writeUnsignedShort(value);
    }

    public void writeBytes(byte[] b, int offset, int count) throws Exception {
        writeBytesRange(b, offset, count);
    }
}
