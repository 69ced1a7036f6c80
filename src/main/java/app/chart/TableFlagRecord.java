package app.chart;

/**
 * Record 4189 (0x105D), the series format flags of a default series format: bit 0 smoothed
 * lines, bit 1 3-D bubbles, bit 2 shadow.
 */
public class TableFlagRecord extends SubRecord {
    public TableFlagRecord(boolean smoothed, boolean bubbles3D, boolean shadow) {
        setRecordType(4189);
        allocate(2);
        this.data[0] = (byte) ((smoothed ? 1 : 0) | (bubbles3D ? 2 : 0) | (shadow ? 4 : 0));
    }
}
