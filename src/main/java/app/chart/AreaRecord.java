package app.chart;

/**
 * Record 4160 (0x1040), the filled radar chart group (type 59): flags (bit 0 category labels
 * shown, bit 1 shadow) and two unused bytes.
 */
public class AreaRecord extends SubRecord {
    public AreaRecord(ChartKind group) {
        setRecordType(4160);
        allocate(4);
        this.data[0] = (byte) (group.isHighlighted() ? 3 : 1);
    }
}
