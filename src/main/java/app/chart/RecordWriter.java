/*
 * Serialises a sub-record of type 2204 from four DialogSheet strings. writeRecord sizes the buffer
 * and writes a 38-byte header holding the flags and each string's length. It then appends each
 * non-empty string through writeString, which advances a shared one-element cursor.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class RecordWriter extends SubRecord {
    public RecordWriter() {
        setRecordType(2204);
    }

    public void writeRecord(DialogSheet d, byte[] bytes) throws Exception {
        String firstRaw = d.getString(true, DialogSheet.EVEN);
        // Empty strings become null and are left out entirely, so their header length stays zero
        // and nothing is appended for them.
        String first = "".equals(firstRaw) ? null : firstRaw;
        String secondRaw = d.getString(false, DialogSheet.EVEN);
        String second = "".equals(secondRaw) ? null : secondRaw;
        String thirdRaw = d.getString(true, DialogSheet.FIRST);
        String third = "".equals(thirdRaw) ? null : thirdRaw;
        String fourthRaw = d.getString(false, DialogSheet.FIRST);
        String fourth = "".equals(fourthRaw) ? null : fourthRaw;
        // All sizes must be added before the buffer is allocated. Each present string costs
        // 2*length+3 bytes, so a first string "AB" alone gives 38+7=45.
        int p = 38;
        setLength(38);
        if (first != null) {
            setLength(getLength() + ((short) ((first.length() * 2) + 3)));
        }
        if (second != null) {
            setLength(getLength() + ((short) ((second.length() * 2) + 3)));
        }
        if (third != null) {
            setLength(getLength() + ((short) ((third.length() * 2) + 3)));
        }
        if (fourth != null) {
            setLength(getLength() + ((short) ((fourth.length() * 2) + 3)));
        }
        this.data = new byte[getLength()];
        byte[] buffer = this.data;
        // -100 and 8 are 0x9C and 0x08, which is the record type 2204 (0x089C) written low byte
        // first.
        buffer[0] = -100;
        buffer[1] = 8;
        if (bytes != null) {
            // When present, bytes must hold at least 16 entries; they fill offsets 12 to 27.
            System.arraycopy(bytes, 0, buffer, 12, 16);
        }
        this.data[28] = d.getFlags();
        if (first != null) {
            System.arraycopy(ByteUtil.toBytes(first.length()), 0, this.data, 30, 2);
        }
        if (second != null) {
            System.arraycopy(ByteUtil.toBytes(second.length()), 0, this.data, 32, 2);
        }
        if (third != null) {
            System.arraycopy(ByteUtil.toBytes(third.length()), 0, this.data, 34, 2);
        }
        if (fourth != null) {
            System.arraycopy(ByteUtil.toBytes(fourth.length()), 0, this.data, 36, 2);
        }
        if (first != null) {
            // Strings are appended in order starting at 38, and p carries the end of one string
            // into the next call.
            int[] pos = {38};
            writeString(pos, first);
            p = pos[0];
        }
        if (second != null) {
            int[] pos = {p};
            writeString(pos, second);
            p = pos[0];
        }
        if (third != null) {
            int[] pos = {p};
            writeString(pos, third);
            p = pos[0];
        }
        if (fourth != null) {
            int[] pos = {p};
            writeString(pos, fourth);
            int end = pos[0];
        }
    }

    public void writeString(int[] p, String name) throws Exception {
        // Each string is a two-byte character count, a flag byte of 1, then length*2 encoded
        // bytes, which is where the +3 in writeRecord comes from.
        System.arraycopy(ByteUtil.toBytes(name.length()), 0, this.data, p[0], 2);
        p[0] = p[0] + 2;
        byte[] buffer = this.data;
        int index = p[0];
        p[0] = index + 1;
        buffer[index] = 1;
        System.arraycopy(ByteEncoder.getInstance().encode(name), 0, this.data, p[0], name.length() * 2);
        p[0] = p[0] + (name.length() * 2);
    }
}
