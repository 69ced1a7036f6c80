/*
 * TextRecord builds record 355 holding s, in a buffer of two bytes per character plus four.
 */
package app.chart;

public class TextRecord extends RecordWriter4
{
    public TextRecord(final String s) throws Exception {
        this.rowIndex = 355;
        this.data = new byte[s.length() * 2 + 4];
        BinaryRecords.writeString(this.data, 0, s);
    }
}
