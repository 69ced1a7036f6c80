package app.chart;

import app.biff.util.ByteUtil;

public class ExternalBookRecord extends SubRecord {

    /**
     * Builds an 8-byte record of type 242 from four 2-byte fields.
     */
    public ExternalBookRecord(CellFormatFlags info) {
        // Layout: flags at 0, indexBits at 2, packFlags at 4, extra record count at 6. Only the
        // first two bytes of each conversion are copied.
        setRecordType(242);
        setDataLength(8);

        data = new byte[getDataLength()];

        System.arraycopy(ByteUtil.toBytes(info.flags), 0, data, 0,
            2);

        System.arraycopy(ByteUtil.toBytes(info.indexBits), 0, data, 2,
            2);

        System.arraycopy(ByteUtil.toBytes(info.packFlags()), 0, data, 4, 2);

        System.arraycopy(ByteUtil.toBytes(info.extraRecords.size()), 0,
            data, 6, 2);
    }
}
