/*
 * Six-byte record with rowIndex 534. The holder's length goes in the first two bytes, and byte 4
 * gets value 1 when modified and 2 when new, so 3 for both.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class FlagsRecord extends RecordWriter4 {
    public FlagsRecord(OptionsHolder holder) {
        this.rowIndex = 534;
        this.data = new byte[6];
        System.arraycopy(ByteUtil.toBytes(holder.getLength()), 0, this.data, 0, 2);
        if (holder.isModified) {
            this.data[4] |= 1;
        }
        if (holder.isNew) {
            this.data[4] |= 2;
        }
    }
}
