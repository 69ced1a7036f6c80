package app.chart;

import app.biff.util.ByteUtil;

/**
 * Record 0x0853 (2131), the end of a block that a start block record (0x0852, PageMarginsRecord)
 * opened: the record type and a zero flag word, then the block's object kind and three words. 12 bytes.
 */
public class EndObjectRecord extends BiffRecord {
    public EndObjectRecord() {
        setType(2131);
        setLength(12);
        this.data = new byte[12];
        this.data[0] = 0x53;
        this.data[1] = 0x08;
    }

    public void set(int kind, int first, int second, int third) {
        System.arraycopy(ByteUtil.toBytes(kind), 0, this.data, 4, 2);
        System.arraycopy(ByteUtil.toBytes(first), 0, this.data, 6, 2);
        System.arraycopy(ByteUtil.toBytes(second), 0, this.data, 8, 2);
        System.arraycopy(ByteUtil.toBytes(third), 0, this.data, 10, 2);
    }
}
