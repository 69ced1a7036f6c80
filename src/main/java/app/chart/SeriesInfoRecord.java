package app.chart;

/**
 * Record 0x083D: the start of a connection's text group as BiffRecordReader.readTextGroupRecord reads
 * it: the kind at byte 4 and the name from byte 5. Bytes 0 to 3, which the reader passes over, stay zero.
 */
public class SeriesInfoRecord extends RecordWriter4 {
    public SeriesInfoRecord(TextGroup group) throws Exception {
        this.rowIndex = 2109;
        this.data = new byte[9 + (group.name == null ? 0 : 2 * group.name.length())];
        this.data[4] = group.kind;
        BinaryRecords.writeString(this.data, 5, group.name);
    }
}
