package app.chart;

import app.biff.util.ByteUtil;

/**
 * Record 4116 (0x1014), the start of a chart group: 16 reserved bytes, the flags (bit 0 colours
 * vary by point) and the group's drawing order.
 */
public class TrendRecord extends SubRecord {
    public TrendRecord() {
        setRecordType(4116);
        allocate(20);
    }

    public void setCode(int drawingOrder) {
        System.arraycopy(ByteUtil.toBytes((short) drawingOrder), 0, this.data, 18, 2);
    }

    public void setFlagSet() {
        this.data[16] |= 1;
    }
}
