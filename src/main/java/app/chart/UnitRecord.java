package app.chart;

/**
 * Record 4120 (0x1018), the line chart group: two flag bytes, stacked (bit 0) for the stacked
 * line types 38 and 41, 100% (bit 1) for types 39 and 42.
 */
public class UnitRecord extends SubRecord {
    public UnitRecord() {
        setRecordType(4120);
        allocate(2);
    }

    public void setCode(int chartType) {
        int flags = 0;
        if (chartType == 38 || chartType == 41) {
            flags = 1;
        } else if (chartType == 39 || chartType == 42) {
            flags = 3;
        }
        this.data[0] = (byte) flags;
    }
}
