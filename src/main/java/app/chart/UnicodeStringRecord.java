/*
 * A record with rowIndex 361 whose body is the extern reference's name from offset 0, sized at two
 * bytes per character plus four.
 */
package app.chart;

public class UnicodeStringRecord extends RecordWriter4 {
    public UnicodeStringRecord(ExternRef ref) throws Exception {
        rowIndex = 361;
        this.data = new byte[((ref.getName().length() * 2) + 4)];
        BinaryRecords.writeString(this.data, 0, ref.getName());
    }
}
