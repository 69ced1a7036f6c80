/*
 * Builds a record with rowIndex 169 whose eight-byte data holds the range start encoded by
 * BitUtils, then the range end, four bytes each.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class PairKeyRecord extends RecordWriter4
{
    public PairKeyRecord()
    {
        this.rowIndex = 169;
    }

    public void setPairBytes(IndexRange key)
    {
        this.data = new byte[8];
        System.arraycopy(ByteUtil.toBytes(BitUtils.encode(key.getStart())), 0, this.data, 0, 4);
        System.arraycopy(ByteUtil.toBytes(key.getEnd()), 0, this.data, 4, 4);
    }
}
