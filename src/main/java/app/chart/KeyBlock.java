/*
 * Writes a 16-byte record, tagged 176, that holds the range's first row, first column, last row
 * and last column as four-byte values at offsets 0, 4, 8 and 12.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class KeyBlock extends RecordWriter4
{
    public KeyBlock(final CellRange2 rect)
    {
        this.rowIndex = 176;
        this.data = new byte[16];
        System.arraycopy(ByteUtil.toBytes(rect.firstRow), 0, this.data, 0, 4);
        System.arraycopy(ByteUtil.toBytes(rect.firstColumn), 0, this.data, 4, 4);
        System.arraycopy(ByteUtil.toBytes(rect.lastRow), 0, this.data, 8, 4);
        System.arraycopy(ByteUtil.toBytes(rect.lastColumn), 0, this.data, 12, 4);
    }
}
