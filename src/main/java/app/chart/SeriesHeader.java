package app.chart;

/**
 * Record 4125 (0x101D), the start of a chart axis: its kind in two bytes (0 category or X, 1
 * value, 2 series), then 16 reserved bytes.
 */
public class SeriesHeader extends SubRecord {
    public SeriesHeader(byte axisKind) {
        setRecordType(4125);
        allocate(18);
        this.data[0] = axisKind;
    }
}
