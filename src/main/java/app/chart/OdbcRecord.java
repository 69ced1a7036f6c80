package app.chart;

/**
 * Record 0x00CB: a database connection's style and texts as BiffRecordReader.readExtendedRecord reads
 * them: the style code at byte 0, the text flags at 4 (0x02 a label follows, 0x01 a detail follows),
 * then the source text, the label and the detail.
 */
public class OdbcRecord extends RecordWriter4 {
    public OdbcRecord(OdbcConnection connection) throws Exception {
        this.rowIndex = 203;
        String label = connection.labelText;
        String detail = connection.detailText;
        int size = 9 + 2 * connection.titleText.length();
        if (label != null) {
            size += 4 + 2 * label.length();
        }
        if (detail != null) {
            size += 4 + 2 * detail.length();
        }
        this.data = new byte[size];
        this.data[0] = (byte) RecordFactory.toStyle(connection.style);
        this.data[4] = (byte) ((label != null ? 0x02 : 0) | (detail != null ? 0x01 : 0));
        int offset = BinaryRecords.writeString(this.data, 5, connection.titleText);
        if (label != null) {
            offset = BinaryRecords.writeString(this.data, offset, label);
        }
        if (detail != null) {
            BinaryRecords.writeString(this.data, offset, detail);
        }
    }
}
