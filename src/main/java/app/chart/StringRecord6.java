/*
 * Holds one string, 4 bytes plus 2 per character, filled by BinaryRecords.writeString.
 */
package app.chart;

public class StringRecord6 extends RecordWriter4 
{
    public StringRecord6(final String text) throws Exception 
    {
        this.rowIndex = 551;
        this.data = new byte[4 + 2 * text.length()];
        BinaryRecords.writeString(this.data, 0, text);
    }
}
