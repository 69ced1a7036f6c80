package app.chart;

import app.biff.util.ByteUtil;

/**
 * Record 0x00CD: a database connection's properties as BiffRecordReader.readDetailRecord reads
 * them: the code at byte 0, the size at 1, a flag at 5 (1 when the text follows) and the text.
 */
public class ConnectionPropertiesRecord extends RecordWriter4 {
    public ConnectionPropertiesRecord(ConnectionProperties properties) throws Exception {
        this.rowIndex = 205;
        this.data = new byte[6 + (properties.text == null ? 0 : 4 + 2 * properties.text.length())];
        this.data[0] = (byte) properties.code;
        System.arraycopy(ByteUtil.toBytes(properties.size), 0, this.data, 1, 4);
        if (properties.text != null) {
            this.data[5] = 1;
            BinaryRecords.writeString(this.data, 6, properties.text);
        }
    }
}
