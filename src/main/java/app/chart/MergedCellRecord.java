package app.chart;

import app.biff.util.ByteUtil;

/** Record 176, one merged area of a sheet: first row, last row, first column, last column (4 bytes each). */
public class MergedCellRecord extends RecordWriter4 {
    public MergedCellRecord(Bounds area) {
        this.rowIndex = 176;
        this.data = new byte[16];
        System.arraycopy(ByteUtil.toBytes(area.firstRow), 0, this.data, 0, 4);
        System.arraycopy(ByteUtil.toBytes(area.lastRow), 0, this.data, 4, 4);
        System.arraycopy(ByteUtil.toBytes(area.firstColumn), 0, this.data, 8, 4);
        System.arraycopy(ByteUtil.toBytes(area.lastColumn), 0, this.data, 12, 4);
    }
}
