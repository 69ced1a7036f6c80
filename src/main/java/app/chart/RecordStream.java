package app.chart;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a binary (BIFF12) record stream: each record is its type as a variable-length integer
 * (7 bits a byte, high bit set while more bytes follow), its payload length in the same form,
 * then the payload. Positions are relative to the base set by setBase.
 */
public class RecordStream {
    private final byte[] data;
    private int base;
    private int pos;

    public RecordStream(byte[] data) {
        this.data = data;
    }

    public RecordStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        this.data = out.toByteArray();
    }

    private int readVarInt(int maxBytes) {
        int value = 0;
        for (int i = 0; i < maxBytes; i++) {
            if (pos >= data.length) {
                throw new IllegalStateException("Unexpected end of record stream");
            }
            int b = data[pos++] & 0xFF;
            value |= (b & 0x7F) << (7 * i);
            if ((b & 0x80) == 0) {
                break;
            }
        }
        return value;
    }

    /** The type of the next record. */
    public int nextId() {
        return readVarInt(2);
    }

    public int readRecordType() {
        return nextId();
    }

    public int readType() {
        return nextId();
    }

    public int nextRecordType() {
        return nextId();
    }

    public int readOpcode() {
        return nextId();
    }

    /** The payload length of the record whose type was just read. */
    public int payloadSize() {
        return readVarInt(4);
    }

    public int readLength() {
        return payloadSize();
    }

    public int recordLength() {
        return payloadSize();
    }

    /** Reads the length and then the payload of the record whose type was just read. */
    public byte[] readPayload() {
        int length = payloadSize();
        if (length > data.length - pos) {
            throw new IllegalStateException("Record longer than the stream");
        }
        byte[] payload = new byte[length];
        System.arraycopy(data, pos, payload, 0, length);
        pos += length;
        return payload;
    }

    public byte[] readBytes() {
        return readPayload();
    }

    public byte[] readData() {
        return readPayload();
    }

    public byte[] readRecord() {
        return readPayload();
    }

    public void skip(int count) {
        pos = Math.min(data.length, pos + count);
    }

    public void skip(long count) {
        skip((int) count);
    }

    public int position() {
        return pos - base;
    }

    public void seek(int position) {
        pos = base + position;
    }

    public void seek(long position) {
        seek((int) position);
    }

    public void setBase(int base) {
        this.base = base;
    }
}
