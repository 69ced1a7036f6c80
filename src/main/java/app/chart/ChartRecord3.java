/*
 * Builds a record with rowIndex 476 and a 48-byte body. The body holds six 8-byte margin values
 * from a DialogSheet, in the order left, right, top, bottom, header, footer.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class ChartRecord3 extends RecordWriter4 {
    public ChartRecord3(DialogSheet s) {
        this.rowIndex = 476;
        this.data = new byte[48];
        System.arraycopy(ByteUtil.toBytes(s.getLeftMargin()), 0, this.data, 0, 8);
        System.arraycopy(ByteUtil.toBytes(s.getRightMargin()), 0, this.data, 8, 8);
        System.arraycopy(ByteUtil.toBytes(s.getTopMargin()), 0, this.data, 16, 8);
        System.arraycopy(ByteUtil.toBytes(s.getBottomMargin()), 0, this.data, 24, 8);
        System.arraycopy(ByteUtil.toBytes(s.getHeaderMargin()), 0, this.data, 32, 8);
        System.arraycopy(ByteUtil.toBytes(s.getFooterMargin()), 0, this.data, 40, 8);
    }
}
