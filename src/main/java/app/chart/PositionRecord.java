/*
 * Builds an 8-byte record body holding the position's x in bytes 0-3 and y in bytes 4-7, with
 * rowIndex set to 542.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class PositionRecord extends RecordWriter4 {
    public PositionRecord(PositionData position) {
        super();
        this.rowIndex = 542;
        this.data = new byte[8];
        System.arraycopy(ByteUtil.toBytes(position.x), 0, this.data, 0, 4);
        System.arraycopy(ByteUtil.toBytes(position.y), 0, this.data, 4, 4);
    }
}
