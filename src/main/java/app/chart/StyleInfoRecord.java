package app.chart;

/**
 * Record 0x042C: a connection's label as BiffRecordReader.readTextLabelRecord reads it: the text
 * from byte 4, then the detail. Bytes 0 to 3, which the reader passes over, stay zero.
 */
public class StyleInfoRecord extends RecordWriter4 {
    public StyleInfoRecord(TextLabel label) throws Exception {
        this.rowIndex = 1068;
        this.data = new byte[12 + 2 * length(label.text) + 2 * length(label.detail)];
        int offset = BinaryRecords.writeString(this.data, 4, label.text);
        BinaryRecords.writeString(this.data, offset, label.detail);
    }

    private static int length(String s) {
        return s == null ? 0 : s.length();
    }
}
