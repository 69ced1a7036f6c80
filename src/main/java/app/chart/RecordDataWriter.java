/*
 * prepare writes an empty 528 record, then a 15-byte body, then an empty 529 record. Bytes 0-1 are
 * fixed, 2-5 hold row, 6-9 the style position and 10-11 its size, 12-13 stay 0, and byte 14 is 1,
 * or 9 when styleProps is flagged.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class RecordDataWriter extends ArchiveEntry {
    public int row;

    public ByteData styleProps;

    public RecordDataWriter(int row2, ByteData styleProps) {
        row = row2;
        this.styleProps = styleProps;
    }

    @Override
    public void prepare() throws Exception {
        RecordWriter4.writeEmptyRecord(528, stream);
        byte[] data = new byte[15];
        data[0] = 63;
        data[1] = 13;
        System.arraycopy(ByteUtil.toBytes(row), 0, data, 2, 4);
        System.arraycopy(ByteUtil.toBytes(styleProps.position), 0, data, 6, 4);
        System.arraycopy(ByteUtil.toBytes(styleProps.size), 0, data, 10, 2);
        data[14] = 1;
        if (styleProps.isFlagged()) {
            data[14] = 9;
        }
        stream.write(data);
        RecordWriter4.writeEmptyRecord(529, stream);
    }
}
