/*
 * Record with rowIndex 249 whose four-byte payload is the item count of a PropertyFlags. getCount
 * reads that count back from offset 0.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class CountRecord extends RecordWriter4 {
    public CountRecord(PropertyFlags flags) {
        this.rowIndex = 249;
        this.data = new byte[4];
        System.arraycopy(ByteUtil.intToBytes(flags.items.size()), 0, this.data, 0, 4);
    }

    public int getCount() {
        return ByteUtil.readInt(this.data, 0);
    }
}
