package app.chart.biff;

import app.biff.util.ByteUtil;
import app.chart.BiffRecord;

/**
 * Record 2131 (0x0853), the end of a block opened by record 2130 (PageMarginsRecord): the record
 * type again, two zero bytes, then the block's object kind and three more two-byte values.
 */
public class FlagRecord extends BiffRecord {
    public FlagRecord() {
        setType(2131);
        setLength(12);
        data = new byte[12];
        data[0] = (byte) 0x53;
        data[1] = 0x08;
    }

    public void setValues(int kind, int context, int first, int second) {
        System.arraycopy(ByteUtil.toBytes(kind), 0, data, 4, 2);
        System.arraycopy(ByteUtil.toBytes(context), 0, data, 6, 2);
        System.arraycopy(ByteUtil.toBytes(first), 0, data, 8, 2);
        System.arraycopy(ByteUtil.toBytes(second), 0, data, 10, 2);
    }
}
