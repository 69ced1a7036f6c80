package app.chart;

/**
 * Record 4158 (0x103E), the radar chart group (types 57 and 58): flags (bit 0 category labels
 * shown, bit 1 shadow) and two unused bytes.
 */
public class ShapeRecord extends SubRecord {
    public ShapeRecord(ChartKind group) {
        setRecordType(4158);
        allocate(4);
        this.data[0] = (byte) (group.isHighlighted() ? 3 : 1);
    }
}
