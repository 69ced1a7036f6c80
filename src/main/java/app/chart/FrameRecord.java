/*
 * Fixes a subrecord of type 427 with a two-byte body holding 1 then 0.
 */
package app.chart;

public class FrameRecord extends SubRecord {
    public FrameRecord() {
        super();
        this.setRecordType(427);
        this.setLength(2);
        this.data = new byte[]{1, 0};
    }
}
