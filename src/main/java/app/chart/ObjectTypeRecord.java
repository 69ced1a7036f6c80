package app.chart;

/**
 * Record 4135 (0x1027), what a chart text belongs to: its object kind in two bytes (1 the chart
 * title, 2 the value axis, 3 the category axis, 7 the series axis), then two unused two-byte
 * values.
 */
public class ObjectTypeRecord extends SubRecord {
    public ObjectTypeRecord() {
        setRecordType(4135);
        allocate(6);
        this.data[0] = 1;
    }

    public void setShapeType(byte kind) {
        this.data[0] = kind;
    }

    /** The kind, then the two two-byte values: the series and the point index of a data label. */
    public void set(byte kind, int series, int point) {
        setShapeType(kind);
        System.arraycopy(app.biff.util.ByteUtil.toBytes((short) series), 0, this.data, 2, 2);
        System.arraycopy(app.biff.util.ByteUtil.toBytes((short) point), 0, this.data, 4, 2);
    }
}
