package app.chart;

import app.biff.util.ByteUtil;

/** Record 4107 (0x100B), the pie format of a series format: the explosion in percent, two bytes. */
public class ImageRecord extends SubRecord {
    public ImageRecord() {
        setRecordType(4107);
        allocate(2);
    }

    public void setData(Integer explosion) {
        System.arraycopy(ByteUtil.toBytes(explosion.shortValue()), 0, this.data, 0, 2);
    }
}
