/*
 * Fills a fresh 20-byte data array for a writer with rowIndex 396. Value, start and end take four
 * bytes each from ByteUtil.toBytes, at offsets 0, 4 and 8; byte 12 is set to 1 and the rest stay
 * zero. Both overloads work alike.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class HeaderBuilder extends RecordWriter4 {
    public HeaderBuilder() {
        rowIndex = 396;
    }

    public void fillHeader(IndexSpan span) {
        this.data = new byte[20];
        System.arraycopy(ByteUtil.toBytes(span.getValue()), 0, this.data, 0, 4);
        System.arraycopy(ByteUtil.toBytes(span.getStart()), 0, this.data, 4, 4);
        System.arraycopy(ByteUtil.toBytes(span.getEnd()), 0, this.data, 8, 4);
        this.data[12] = 1;
    }

    public void fillHeader(RowBreakEntry lsoCategory) {
        data = new byte[20];
        System.arraycopy(ByteUtil.toBytes(lsoCategory.getValue()), 0, data, 0, 4);
        System.arraycopy(ByteUtil.toBytes(lsoCategory.getStart()), 0, data, 4, 4);
        System.arraycopy(ByteUtil.toBytes(lsoCategory.getEnd()), 0, data, 8, 4);
        data[12] = 1;
    }
}
