package app.chart;

import app.biff.util.ByteUtil;

/**
 * Record 1083: a slicer as ObjectRecordReader.readRecord reads it: flags at byte 0 (0x1 visible, 0x2 a format
 * follows, 0x4 a value follows, 0x8 locked), the row index, scale index, font size and column index at 1, 5, 9
 * and 13, then the sheet name, the caption, the format and the value (its style's name).
 */
public class ChartItemRecord extends RecordWriter4 {
    public ChartItemRecord(ChartLayout3 slicer) throws Exception {
        this.rowIndex = 1083;
        String format = slicer.getFormat();
        String value = slicer.getText();
        this.data = new byte[17 + size(slicer.getSheetName()) + size(slicer.getCaption())
                + (format != null ? size(format) : 0) + (value != null ? size(value) : 0)];
        this.data[0] = (byte) ((slicer.isVisible() ? 0x1 : 0) | (format != null ? 0x2 : 0)
                | (value != null ? 0x4 : 0) | (slicer.isLocked() ? 0x8 : 0));
        System.arraycopy(ByteUtil.toBytes(slicer.getRowIndex()), 0, this.data, 1, 4);
        System.arraycopy(ByteUtil.toBytes(slicer.getScale()), 0, this.data, 5, 4);
        System.arraycopy(ByteUtil.toBytes(slicer.fontSize), 0, this.data, 9, 4);
        System.arraycopy(ByteUtil.toBytes(slicer.getIndex()), 0, this.data, 13, 4);
        int offset = BinaryRecords.writeString(this.data, 17, slicer.getSheetName());
        offset = BinaryRecords.writeString(this.data, offset, slicer.getCaption());
        if (format != null) {
            offset = BinaryRecords.writeString(this.data, offset, format);
        }
        if (value != null) {
            BinaryRecords.writeString(this.data, offset, value);
        }
    }

    /** Bytes of a string as BinaryRecords writes it: a 4-byte count, then two bytes a character. */
    private static int size(String s) {
        return 4 + (s == null ? 0 : 2 * s.length());
    }
}
