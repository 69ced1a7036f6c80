package app.chart;

/** Record 167, one value of a values filter: the string as a character count and its UTF-16 bytes. */
public class StringItemRecord extends RecordWriter4 {
    public StringItemRecord(String value) throws Exception {
        this.rowIndex = 167;
        this.data = new byte[4 + 2 * value.length()];
        BinaryRecords.writeString(this.data, 0, value);
    }
}
