/*
 * Encodes a boolean either as a one-byte record with rowIndex 22 or, when the holder is enabled or
 * visible, as a seven-byte record with rowIndex 29 whose second byte carries those two flags.
 */
package app.chart;

public class BooleanRecord extends RecordWriter4 {
    /** A plain boolean value: id 22, one byte. */
    public BooleanRecord(Object value) {
        this.rowIndex = 22;
        this.data = new byte[1];
        if (((Boolean) value).booleanValue()) {
            this.data[0] = 1;
        }
    }

    public BooleanRecord(ValueHolder bool) {
        short s;
        // Either flag selects the longer form. Byte 1 is then set to 2 for enabled and ORed with 1
        // for visible, so both flags together give 3.
        this.rowIndex = (bool.enabled || bool.visible) ? 29 : 22;
        if (bool.enabled || bool.visible) {
            s = 7;
        } else {
            s = 1;
        }
        this.data = new byte[s];
        if (((Boolean) bool.value).booleanValue()) {
            this.data[0] = 1;
        }
        if (bool.enabled) {
            this.data[1] = 2;
        }
        if (bool.visible) {
            this.data[1] |= 1;
        }
    }
}
