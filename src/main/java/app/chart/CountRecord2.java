/*
 * Writes an 18-byte record whose only set field is the 4-byte count at offset 14. Bytes 0 to 13
 * stay zero.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class CountRecord2 extends RecordWriter4 {
    public CountRecord2() {
        rowIndex = 573;
    }

    public void writeCount(CountRecord record)
    {
        data = new byte[18];
        System.arraycopy(ByteUtil.toBytes(record.getCount()), 0,
                data, 14, 4);
    }
}
