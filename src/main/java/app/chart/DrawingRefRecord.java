package app.chart;

/** Record 550: the relationship id of the sheet's drawing part, as a character count and its UTF-16 bytes. */
public class DrawingRefRecord extends RecordWriter4 {
    public DrawingRefRecord(String relationshipId) throws Exception {
        this.rowIndex = 550;
        this.data = new byte[4 + 2 * relationshipId.length()];
        BinaryRecords.writeString(this.data, 0, relationshipId);
    }
}
