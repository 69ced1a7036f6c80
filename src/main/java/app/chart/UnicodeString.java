/*
 * A record with rowIndex 562 whose data holds the string written by BinaryRecords.writeString. The
 * data is sized at two bytes per char plus four, so "abc" gets 10 bytes.
 */
package app.chart;

public class UnicodeString extends RecordWriter4 {
    public UnicodeString(String str) throws Exception {
        super();
        this.rowIndex = 562;
        this.data = new byte[str.length() * 2 + 4];
        BinaryRecords.writeString(this.data, 0, str);
    }
}
