package app.chart;

import app.biff.util.ByteUtil;

/**
 * A continuation record (0x087F) written after an AUTOFILTER12 record (ComplexRecord): the future
 * record header with the filter's range, then one criterion of the values filter (a string, or
 * blanks) or one date group (laid out as the binary reader reads record 175).
 */
public class SubRecordWriter extends BiffRecord {
    public SubRecordWriter() {
        this.setRecordType(0x087f);
    }

    /**
     * A string value to show: an operand of type 6 (string) compared with "equal" (2), its 1-byte
     * character count at byte 6, then the characters, one byte each unless any needs two.
     */
    public void populate(RecordOwner writable, Object value) {
        String text = value == null ? "" : String.valueOf(value);
        if (text.length() > 255) {
            text = text.substring(0, 255);
        }
        boolean wide = false;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) > 0xFF) {
                wide = true;
            }
        }
        int offset = this.writeHeader(writable, 10 + 1 + text.length() * (wide ? 2 : 1));
        this.rawData[offset] = 6;
        this.rawData[offset + 1] = 2;
        this.rawData[offset + 6] = (byte) text.length();
        offset += 10;
        this.rawData[offset++] = (byte) (wide ? 1 : 0);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            this.rawData[offset++] = (byte) c;
            if (wide) {
                this.rawData[offset++] = (byte) (c >> 8);
            }
        }
    }

    /** Blanks are shown too: an operand of type 12 (blanks) compared with "equal" (2). */
    public void populate(RecordOwner writable) {
        int offset = this.writeHeader(writable, 10);
        this.rawData[offset] = 12;
        this.rawData[offset + 1] = 2;
    }

    /**
     * A date group: year and month (2 bytes each), day (4), hour, minute and second (2 each), six
     * unused bytes and the grouping (4).
     */
    public void populate(RecordOwner writable, TerminalNode group) {
        int offset = this.writeHeader(writable, 24);
        System.arraycopy(ByteUtil.toBytes((short) group.first), 0, this.rawData, offset, 2);
        System.arraycopy(ByteUtil.toBytes((short) group.second), 0, this.rawData, offset + 2, 2);
        System.arraycopy(ByteUtil.toBytes(group.third), 0, this.rawData, offset + 4, 4);
        System.arraycopy(ByteUtil.toBytes((short) group.fourth), 0, this.rawData, offset + 8, 2);
        System.arraycopy(ByteUtil.toBytes((short) group.fifth), 0, this.rawData, offset + 10, 2);
        System.arraycopy(ByteUtil.toBytes((short) group.sixth), 0, this.rawData, offset + 12, 2);
        System.arraycopy(ByteUtil.toBytes(group.seventh), 0, this.rawData, offset + 20, 4);
    }

    /** Sizes the record for a body of bodySize bytes and writes the 12-byte header; returns the body's offset. */
    private int writeHeader(RecordOwner writable, int bodySize) {
        this.setSize(12 + bodySize);
        this.rawData = new byte[this.getSize()];
        System.arraycopy(ByteUtil.toBytes((short) 0x087f), 0, this.rawData, 0, 2);
        this.rawData[2] = 1;
        CellRange2 range = writable.getCurrentRecord().getHeader().getBounds();
        System.arraycopy(ByteUtil.toBytes((short) range.firstRow), 0, this.rawData, 4, 2);
        System.arraycopy(ByteUtil.toBytes((short) range.lastRow), 0, this.rawData, 6, 2);
        System.arraycopy(ByteUtil.toBytes((short) range.firstCol), 0, this.rawData, 8, 2);
        System.arraycopy(ByteUtil.toBytes((short) range.lastCol), 0, this.rawData, 10, 2);
        return 12;
    }
}
