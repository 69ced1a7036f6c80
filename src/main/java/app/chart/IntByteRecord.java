/*
 * Builds a 5-byte body, a 4-byte int at offset 0 and one byte at offset 4, with rowIndex set to
 * 370.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class IntByteRecord extends RecordWriter4 {
    public IntByteRecord() {
        this.rowIndex = 370;
    }

    public void writeIntAndByte(int i, byte b) {
        this.data = new byte[5];
        System.arraycopy(ByteUtil.toBytes(i), 0, this.data, 0, 4);
        this.data[4] = b;
    }
}
