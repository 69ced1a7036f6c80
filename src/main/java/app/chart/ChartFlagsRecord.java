/*
 * Builds a record of type 4189 with a two-byte body whose first byte packs three booleans as bit
 * flags.
 */
package app.chart;

public class ChartFlagsRecord extends BiffRecord
{

    public ChartFlagsRecord(boolean flag, boolean flag1, boolean flag2)
    {
        setRecordType(4189);
        setLength(2);
        data = new byte[2];
        // The bit order does not follow the argument order: the second argument sets bit 4 and the
        // third sets bit 2, so (true, false, true) gives 0x03.
        if (flag)
        {
            data[0] = (byte)(data[0] | 1);
        }
        if (flag2)
        {
            data[0] = (byte)(data[0] | 2);
        }
        if (flag1)
        {
            data[0] = (byte)(data[0] | 4);
        }
    }
}
