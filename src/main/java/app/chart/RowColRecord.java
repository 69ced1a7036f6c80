/*
 * Builds a six-byte record body: the selector's index cast to a short in the first two bytes, then
 * its value in four bytes.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class RowColRecord extends RecordWriter4 {
    public RowColRecord(ItemSelector shape2) {
        this.rowIndex = 303;
        this.data = new byte[6];
        System.arraycopy(ByteUtil.toBytes((short) shape2.index), 0, this.data, 0, 2);
        System.arraycopy(ByteUtil.toBytes(shape2.value), 0, this.data, 2, 4);
    }
}
