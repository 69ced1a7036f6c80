/*
 * Builds a six-byte record with rowIndex 163. Bytes 0 to 3 take the first four bytes of the
 * builder's value, and byte 4 sets bit 0x1 when the builder is enabled and 0x2 when it is not
 * locked, while byte 5 stays zero.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class StatusPacket extends RecordWriter4 {
    public StatusPacket(RecordBuilder builder) {
        this.rowIndex = 163;
        this.data = new byte[6];
        byte[] bytes = ByteUtil.toBytes(builder.value);
        System.arraycopy(bytes, 0, this.data, 0, 4);
        byte flags = 0;
        if (builder.isEnabled())
            flags = (byte) (flags | 0x1);
        if (!builder.isLocked())
            flags = (byte) (flags | 0x2);
        this.data[4] = flags;
    }
}
