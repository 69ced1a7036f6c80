package app.chart;

/** Record 551: the relationship id of the sheet's legacy (VML) drawing part, as a character count and its UTF-16 bytes. */
public class LegacyDrawingRecord extends RecordWriter4 {
    public LegacyDrawingRecord(String relationshipId) throws Exception {
        this.rowIndex = 551;
        this.data = new byte[4 + 2 * relationshipId.length()];
        BinaryRecords.writeString(this.data, 0, relationshipId);
    }
}
