package app.chart;

import app.biff.util.ByteUtil;

public class ExternalBookRecord extends SubRecord {

    /**
     * Builds an 8-byte record of type 242 from four 2-byte fields.
     */
    public ExternalBookRecord(CellFormatFlags info) {
        // Layout: flagBits at 0, packedXf at 2, packFlags at 4, extra record count at 6. Only the
        // first two bytes of each conversion are copied.
        setRecordType(242);
        setDataLength(8);

        data = new byte[getDataLength()];

        System.arraycopy(ByteUtil.toBytes(info.flagBits), 0, data, 0,
            2);

        System.arraycopy(ByteUtil.toBytes(info.packedXf), 0, data, 2,
            2);

        System.arraycopy(ByteUtil.toBytes(info.packFlags()), 0, data, 4, 2);

        System.arraycopy(ByteUtil.toBytes(info.extraRecords.size()), 0,
            data, 6, 2);
    }
}
