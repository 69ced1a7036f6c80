package app.chart;

/**
 * Record 4122 (0x101A), the area chart group: two flag bytes, stacked (bit 0) for the stacked
 * area types 1 and 4, 100% (bit 1) for types 2 and 5.
 */
public class TypedValueRecord extends SubRecord {
    public TypedValueRecord() {
        setRecordType(4122);
        allocate(2);
    }

    /** Takes the chart type (0-5), not a record type. */
    @Override
    public void setType(int chartType) {
        int flags = 0;
        if (chartType == 1 || chartType == 4) {
            flags = 1;
        } else if (chartType == 2 || chartType == 5) {
            flags = 3;
        }
        this.data[0] = (byte) flags;
    }
}
