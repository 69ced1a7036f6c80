/*
 * Builds record 550, sized at two bytes per character plus four and filled by
 * BinaryRecords.writeString.
 */
package app.chart;

public class StringRecord5 extends RecordWriter4
{
    public StringRecord5(String s) throws Exception
    {
        this.rowIndex = 550;
        this.data = new byte[s.length() * 2 + 4];
        BinaryRecords.writeString(this.data, 0, s);
    }
}
