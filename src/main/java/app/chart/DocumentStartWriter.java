package app.chart;

import app.biff.util.ByteUtil;

public class DocumentStartWriter extends RecordWriter4
{
    /**
     * Record 447, the frame header RecordReader reads first: flags at 0 (4 bytes), font size at 4
     * (2 bytes), sheet index at 6 (4 bytes), then the reference name as a counted string from 10.
     */
    public DocumentStartWriter(final ShapeProperties2 properties) throws Exception {
        super.rowIndex = 447;
        final String name = properties.refName == null ? "" : properties.refName;
        super.data = new byte[14 + 2 * name.length()];
        System.arraycopy(ByteUtil.toBytes(properties.flags), 0, this.data, 0, 4);
        System.arraycopy(ByteUtil.toBytes((short) properties.fontSize), 0, this.data, 4, 2);
        System.arraycopy(ByteUtil.toBytes(properties.sheetIndex), 0, this.data, 6, 4);
        BinaryRecords.writeString(this.data, 10, name);
    }
}
