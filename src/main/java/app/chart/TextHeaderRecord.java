package app.chart;

/**
 * Record 4146 (0x1032), the frame of a chart element: its border kind in two bytes (0 plain, 4
 * with a shadow, which a SheetObject2 keeps as its locked flag), then the flags given at creation
 * (bit 0 automatic size, bit 1 automatic position).
 */
public class TextHeaderRecord extends SubRecord {
    public TextHeaderRecord(byte flags) {
        setRecordType(4146);
        allocate(4);
        this.data[2] = flags;
    }

    public void setFrame(SheetObject2 frame) {
        this.data[0] = (byte) (frame.isLocked() ? 4 : 0);
    }
}
