package app.chart;

import app.biff.util.ByteUtil;

/**
 * Record 394, the start of the column page breaks: the number of breaks, then the number of
 * manual breaks (every break written by record 396 is manual, so both are the count). 8 bytes.
 */
public class ColumnBreakRecord extends RecordWriter4 {
    public ColumnBreakRecord(ColumnBreakList breaks) {
        this.rowIndex = 394;
        this.data = new byte[8];
        System.arraycopy(ByteUtil.toBytes(breaks.getCount()), 0, this.data, 0, 4);
        System.arraycopy(ByteUtil.toBytes(breaks.getCount()), 0, this.data, 4, 4);
    }
}
