/*
 * Builds the bytes of a file-sharing record from SharingSettings: the item count in bytes 0-1, a
 * read-only byte at 2, a recommended byte at 6, then name, description and comment written one
 * after another from offset 10.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class FileSharingRecord extends RecordWriter4 {
    public FileSharingRecord(SharingSettings sharing) throws Exception {
        this.rowIndex = 502;
        int i = 0;
        // Sizes allow two bytes per character plus four per string, and a null string still
        // reserves its four: a 2-character name with no description or comment gives 18, then 22,
        // then a 26-byte buffer.
        int length = (sharing.name == null ? 0 : sharing.name.length() * 2) + 4 + 10;
        int length2 = length + (sharing.getDescription() == null ? 0 : sharing.getDescription().length() * 2) + 4;
        if (sharing.getComment() != null) {
            i = sharing.getComment().length() * 2;
        }
        this.data = new byte[length2 + i + 4];
        System.arraycopy(ByteUtil.getBytes(sharing.getItems().getCount()), 0, this.data, 0, 2);
        this.data[2] = (byte) (sharing.isReadOnly() ? 1 : 0);
        this.data[6] = (byte) (sharing.isRecommended() ? 1 : 0);
        // each write returns the offset just past the written string
        int writeString = BinaryRecords.writeString(this.data, 10, sharing.name);
        int writeString2 = BinaryRecords.writeString(this.data, writeString, sharing.getDescription());
        BinaryRecords.writeString(this.data, writeString2, sharing.getComment());
    }
}
