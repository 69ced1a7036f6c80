package app.chart;

/**
 * Record 4129 (0x1021), the axis part the following line and area formats belong to: 0 the axis
 * line, 1 the major grid lines, 2 the minor grid lines, 3 the walls or floor.
 */
public class LinkHeader extends SubRecord {
    public LinkHeader(byte part) {
        setRecordType(4129);
        allocate(2);
        this.data[0] = part;
    }
}
