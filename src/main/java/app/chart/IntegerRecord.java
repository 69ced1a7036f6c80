package app.chart;

import app.biff.util.ByteUtil;

/** A cached integer value, written as a number record (id 21, 8-byte double). */
public class IntegerRecord extends RecordWriter4 {
    public IntegerRecord(Object obj) {
        rowIndex = 21;
        data = new byte[8];
        System.arraycopy(ByteUtil.doubleToBytes(((Integer) obj).doubleValue()), 0, data, 0, 8);
    }
}
