/*
 * Builds a 29-byte body from a ChartPoints pane. Split X and Y go at 0 and 8 as doubles, top row
 * and left column at 16 and 20 as ints, the active pane at 24, and option bits at 28.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class ChartPointRecord extends RecordWriter4 {
    public ChartPointRecord() {
        this.rowIndex = 151;
    }

    public void writePointData(ChartPoints pane, boolean z, boolean z2) {
        this.data = new byte[29];
        System.arraycopy(ByteUtil.toBytes((double) pane.getSplitX()), 0, this.data, 0, 8);
        System.arraycopy(ByteUtil.toBytes((double) pane.getSplitY()), 0, this.data, 8, 8);
        System.arraycopy(ByteUtil.toBytes(pane.getTopRow()), 0, this.data, 16, 4);
        System.arraycopy(ByteUtil.toBytes(pane.getLeftColumn()), 0, this.data, 20, 4);
        this.data[24] = pane.getActivePane();
        if (z) {
            byte[] bArr = this.data;
            // Bit 1 is set when z is true, and bit 2 only when z is true and z2 is false.
            bArr[28] = (byte) (bArr[28] | 1);
            if (!z2) {
                bArr[28] = (byte) (bArr[28] | 2);
            }
        }
    }
}
