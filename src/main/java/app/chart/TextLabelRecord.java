package app.chart;

/**
 * Record 4159 (0x103F), the surface chart group: two flag bytes, filled (bit 0) for the surface
 * types 69 and 71, unfilled for the wire frames 70 and 72.
 */
public class TextLabelRecord extends SubRecord {
    public TextLabelRecord() {
        setRecordType(4159);
        allocate(2);
    }

    public void setLabel(int chartType, ChartKind group) {
        this.data[0] = (byte) (chartType == 69 || chartType == 71 ? 1 : 0);
    }
}
