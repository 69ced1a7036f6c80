package app.chart;

/** Record 552: the relationship id of the legacy drawing part of the sheet's headers and footers, as a character count and its UTF-16 bytes. */
public class LegacyDrawingHeaderRecord extends RecordWriter4 {
    public LegacyDrawingHeaderRecord(String relationshipId) throws Exception {
        this.rowIndex = 552;
        this.data = new byte[4 + 2 * relationshipId.length()];
        BinaryRecords.writeString(this.data, 0, relationshipId);
    }
}
