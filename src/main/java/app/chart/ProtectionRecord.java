/*
 * Builds the fixed-length payload of a sub-record from sheet options. fillData sizes a 23-byte
 * array and sets a few constant bytes. It then ORs one bit into byte 19 or byte 20 for each option
 * that is on.
 */
package app.chart;

public class ProtectionRecord extends SubRecord {
    public ProtectionRecord() {
        setRecordId(2151);
    }

    public void fillData(SheetOptions options) {
        // The length must be set before allocating, because the array size is read back through
        // getLength; each call replaces data, so flags from an earlier call never carry over.
        setLength(23);
        this.data = new byte[getLength()];
        this.data[0] = 103;
        this.data[1] = 8;
        this.data[12] = 2;
        this.data[14] = 1;
        this.data[15] = -1;
        this.data[16] = -1;
        this.data[17] = -1;
        this.data[18] = -1;
        // Byte 20 takes protected 4, border 64, hidden 1, locked 2, tab selected 8, collapsed 16
        // and fill 32; byte 19 takes the other eight options. Example: protected and border both
        // on give byte 20 = 4 | 64 = 68.
        if (options.isProtected()) {
            byte[] bytes = this.data;
            bytes[20] = (byte) (bytes[20] | 4);
        }
        if (options.hasBorder()) {
            byte[] bytes = this.data;
            bytes[20] = (byte) (bytes[20] | 64);
        }
        if (options.isSelected()) {
            byte[] bytes = this.data;
            bytes[19] = (byte) (bytes[19] | 1);
        }
        if (options.isFiltered()) {
            byte[] bytes = this.data;
            bytes[19] = (byte) (bytes[19] | 2);
        }
        if (options.isSummaryBelow()) {
            byte[] bytes = this.data;
            bytes[19] = (byte) (bytes[19] | 4);
        }
        if (options.isSummaryRight()) {
            byte[] bytes = this.data;
            bytes[19] = (byte) (bytes[19] | 8);
        }
        if (options.isAutoFit()) {
            byte[] bytes = this.data;
            bytes[19] = (byte) (bytes[19] | 16);
        }
        if (options.isRightToLeft()) {
            byte[] bytes = this.data;
            bytes[19] = (byte) (bytes[19] | 32);
        }
        if (options.isZoomed()) {
            byte[] bytes = this.data;
            // 0x80 does not fit a signed byte, so the OR is cast back and the top bit reads as
            // -128 when the other bits are clear.
            bytes[19] = (byte) (bytes[19] | 0x80);
        }
        if (options.isPrinted()) {
            byte[] bytes = this.data;
            bytes[19] = (byte) (bytes[19] | 64);
        }
        if (options.isHidden()) {
            byte[] bytes = this.data;
            bytes[20] = (byte) (bytes[20] | 1);
        }
        if (options.isLocked()) {
            byte[] bytes = this.data;
            bytes[20] = (byte) (bytes[20] | 2);
        }
        if (options.isTabSelected()) {
            byte[] bytes = this.data;
            bytes[20] = (byte) (bytes[20] | 8);
        }
        if (options.isCollapsed()) {
            byte[] bytes = this.data;
            bytes[20] = (byte) (bytes[20] | 16);
        }
        if (options.hasFill()) {
            byte[] bytes = this.data;
            bytes[20] = (byte) (bytes[20] | 32);
        }
    }
}
