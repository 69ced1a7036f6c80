package app.chart;

import app.biff.util.ByteUtil;

/**
 * A future record kept as read: its body starts with its own record type, which the record is
 * written under.
 */
public class DataRecord extends BiffRecord {
    public void setData(byte[] body) {
        this.data = body;
        setLength(body.length);
        setType(ByteUtil.readShort(body, 0) & 0xFFFF);
    }
}
