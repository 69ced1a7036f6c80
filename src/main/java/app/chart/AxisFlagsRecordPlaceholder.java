package app.chart;

/**
 * Record 4124 (0x101C), the kind of chart-group line whose line format follows: 0 drop lines, 1
 * high-low lines, 2 series lines, 3 leader lines.
 */
public class AxisFlagsRecordPlaceholder extends SubRecord {
    public AxisFlagsRecordPlaceholder(byte kind) {
        setRecordType(4124);
        allocate(2);
        this.data[0] = kind;
    }
}
