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
}
