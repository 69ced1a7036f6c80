/*
 * Builds a record with rowIndex 171 and a 21-byte body: a 4-byte encoded type, a byte set to 1
 * when an upper bound exists, the lower bound at 5-12, and the upper bound at 13-20.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class WindowRecord extends RecordWriter4 {
    public WindowRecord() {
        rowIndex = 171;
    }

    public void encodeWindow(Criterion window) {
        this.data = new byte[21];
        System.arraycopy(ByteUtil.toBytes(BitUtils.encodeType(window.getType())), 0, this.data, 0, 4);
        if (window.getUpperBound() != null) {
            this.data[4] = 1;
        }
        // The lower bound must be a Double; the cast throws otherwise.
        System.arraycopy(ByteUtil.toBytes(((Double) window.getLowerBound()).doubleValue()), 0, this.data, 5, 8);
        // Without an upper bound, bytes 13-20 stay zero.
        if (window.getUpperBound() != null) {
            System.arraycopy(ByteUtil.toBytes(((Double) window.getUpperBound()).doubleValue()), 0, this.data, 13, 8);
        }
    }
}
