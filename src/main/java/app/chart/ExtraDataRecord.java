package app.chart;

import app.biff.util.ByteUtil;

/**
 * An extra record of an axis kept as read: its body starts with its own record type, which the
 * record is written under.
 */
public class ExtraDataRecord extends BiffRecord {
    public void setData(byte[] body) {
        this.data = body;
        setLength(body.length);
        setType(ByteUtil.readShort(body, 0) & 0xFFFF);
    }
}
