/*
 * Builds a 21-byte record with rowIndex 1062. Byte 4 holds flags: 16 when the visitor is not
 * visible, plus 4 when it is selected. Bytes 9 to 20 are set to -1, that is 0xFF.
 */
package app.chart;

public class WindowFlagsWriter extends RecordWriter4 {
    public WindowFlagsWriter(Visitor visitor) {
        this.rowIndex = 1062;
        this.data = new byte[21];
        byte b = 0;
        if (!visitor.visible) {
            b = 0 | 16;
        }
        if (visitor.isSelected()) {
            b |= 4;
        }
        this.data[4] = b;
        for (int i = 9; i < 21; i++) {
            this.data[i] = -1;
        }
    }
}
