package app.chart;

import app.biff.util.ByteUtil;

/** Record 4157 (0x103D), an up or down bar of a chart group: its gap width in two bytes. */
public class SeriesBlockRecord extends SubRecord {
    public SeriesBlockRecord(int gapWidth) {
        setRecordType(4157);
        allocate(2);
        System.arraycopy(ByteUtil.toBytes((short) gapWidth), 0, this.data, 0, 2);
    }
}
