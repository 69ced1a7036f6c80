/*
 * Writes a 12-byte record, tagged 512, holding the line's mapped type, its value and its top field
 * as four-byte values. Before mapping, type 29 is written as if it were 10 and type 28 as if it
 * were 7; all other types are passed to BitUtils.mapType unchanged.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class TimeBlock extends RecordWriter4
{
    public TimeBlock(final SheetDrawing line)
    {
        this.rowIndex = 512;
        this.data = new byte[12];
        if (line.getType() == 29)
        {
            System.arraycopy(ByteUtil.toBytes(BitUtils.mapType(10)), 0, this.data, 0, 4);
        } else if (line.getType() == 28)
        {
            System.arraycopy(ByteUtil.toBytes(BitUtils.mapType(7)), 0, this.data, 0, 4);
        } else
        {
            System.arraycopy(ByteUtil.toBytes(BitUtils.mapType(line.getType())), 0, this.data, 0, 4);
        }
        System.arraycopy(ByteUtil.toBytes(line.getValue()), 0, this.data, 4, 4);
        System.arraycopy(ByteUtil.toBytes(line.top), 0, this.data, 8, 4);
    }
}
