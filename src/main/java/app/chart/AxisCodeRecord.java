package app.chart;

/**
 * Record 4191 (0x105F), the shape of a 3-D bar group's bars: riser (0 box, 1 round) and taper
 * (0 none, 1 to a point): cones 21-27 are round and tapered, cylinders 28-34 round, pyramids 50-56
 * tapered boxes, every other type a box.
 */
public class AxisCodeRecord extends SubRecord {
    public AxisCodeRecord() {
        setRecordType(4191);
        allocate(2);
    }

    public void setCode(int chartType) {
        boolean cone = chartType >= 21 && chartType <= 27;
        boolean cylinder = chartType >= 28 && chartType <= 34;
        boolean pyramid = chartType >= 50 && chartType <= 56;
        this.data[0] = (byte) (cone || cylinder ? 1 : 0);
        this.data[1] = (byte) (cone || pyramid ? 1 : 0);
    }
}
