package app.chart;

import app.biff.util.ByteUtil;

public class NumberRecord extends RecordWriter4
{

    /**
     * obj must be a Double. Its 8 bytes are the payload of record 21.
     */
    public NumberRecord(Object obj)
    {
        rowIndex = 21;
        data = new byte[8];
        System.arraycopy(ByteUtil.doubleToBytes(((Double)obj).doubleValue()), 0, data, 0, 8);
    }

    /** A number value: id 21 with 8 bytes, or id 28 with 6 more bytes whose first holds the flags. */
    public NumberRecord(ValueHolder item)
    {
        boolean flagged = item.enabled || item.visible;
        rowIndex = flagged ? 28 : 21;
        data = new byte[flagged ? 14 : 8];
        System.arraycopy(ByteUtil.doubleToBytes(((Number)item.value).doubleValue()), 0, data, 0, 8);
        if (item.enabled) {
            data[8] = 2;
        }
        if (item.visible) {
            data[8] |= 1;
        }
    }
}
