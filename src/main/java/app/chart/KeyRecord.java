/*
 * Record 1163 of 8 bytes, with the given int at offset 4 and the first four bytes zero.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class KeyRecord extends RecordWriter4
{

    public KeyRecord(int i)
    {
        rowIndex = 1163;
        data = new byte[8];
        System.arraycopy(ByteUtil.toBytes(i), 0, data, 4, 4);
    }
}
