package app.chart;

import app.biff.util.io.ByteStream;

/**
 * A BIFF record: a 16-bit type, a 16-bit length and its data bytes. Subclasses fill the data
 * under one of the buffer names (data, body, recordData, payload, rawData); the first one set is
 * what gets written after the header.
 * <p>
 * Writing goes write(RecordOutput) -> write(BinaryWriter) -> writeTo(RecordOutput) ->
 * writeTo(BinaryWriter), so a subclass can override any one of the four.
 */
public class SubRecord {
    public byte[] data;
    public byte[] body;
    public byte[] recordData;
    public byte[] payload;
    public byte[] rawData;
    public int type;
    public int length;

    public SubRecord() {
    }

    public int getType() {
        return type;
    }

    public short getRecordType() {
        return (short) type;
    }

    public int getOpcode() {
        return type;
    }

    public int getId() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRecordType(int type) {
        this.type = type;
    }

    public void setTypeId(int type) {
        this.type = type;
    }

    public void setRecordId(int type) {
        this.type = type;
    }

    public void setOpcode(int type) {
        this.type = type;
    }

    public void setId(int type) {
        this.type = type;
    }

    public short getLength() {
        return (short) length;
    }

    public int getSize() {
        return length;
    }

    public int getDataSize() {
        return length;
    }

    public int getDataLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setSize(int length) {
        this.length = length;
    }

    public void setDataSize(int length) {
        this.length = length;
    }

    public void setDataLength(int length) {
        this.length = length;
    }

    /** Sets the length and gives the record a zeroed data buffer of that size. */
    public void allocate(int length) {
        this.length = length;
        this.data = new byte[length];
    }

    public byte[] getPayload() {
        return data != null ? data : body != null ? body : recordData != null ? recordData : payload != null ? payload : rawData;
    }

    public void write(RecordOutput out) throws Exception {
        write((BinaryWriter) out);
    }

    public void write(BinaryWriter out) throws Exception {
        if (out instanceof RecordOutput) {
            writeTo((RecordOutput) out);
        } else {
            writeTo(out);
        }
    }

    public void write(ByteStream stream) throws Exception {
        write(new RecordOutput(stream));
    }

    public void writeTo(RecordOutput out) throws Exception {
        writeTo((BinaryWriter) out);
    }

    /** The header (type, length), then the first getLength() bytes of the data. */
    public void writeTo(BinaryWriter out) throws Exception {
        out.writeTruncatedShort(type);
        out.writeTruncatedShort(length);
        byte[] content = getPayload();
        if (content != null) {
            out.writeBytesRange(content, 0, Math.min(content.length, length & 0xFFFF));
        }
    }

    public void writeTo(ByteStream stream) throws Exception {
        writeTo(new RecordOutput(stream));
    }
}
