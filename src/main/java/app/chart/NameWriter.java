/*
 * Builds a name record with rowIndex 413 during construction. It writes a header serialized from
 * the record, then the name string, then the comment string.
 */
package app.chart;

import com.aspose.cells.Workbook;

public class NameWriter extends RecordWriter4 {
    public NameRecord nameInfo;
    public Workbook workbook;

    public NameWriter(NameRecord nameRecord, Workbook workbook2) throws Exception {
        this.rowIndex = 413;
        this.workbook = workbook2;
        this.nameInfo = nameRecord;
        writeName();
    }

    public final void writeName() throws Exception {
        // The buffer is 22 fixed bytes plus two bytes per character of the name and the comment.
        // For example, a 3-character name and a 5-character comment give 22 + 6 + 10 = 38 bytes.
        this.data = new byte[(this.nameInfo.comment.length() * 2) + 22 + (this.nameInfo.name.length() * 2)];
        int serialize = new RecordHeader(this.nameInfo).serialize(this.data);
        BinaryRecords.writeString(this.data, serialize, this.nameInfo.name);
        // The comment starts 4 bytes after the name's characters, counted from where the header
        // ended.
        int length = serialize + (this.nameInfo.name.length() * 2) + 4;
        BinaryRecords.writeString(this.data, length, this.nameInfo.comment);
        this.nameInfo.comment.length();
    }
}
