/*
 * Builds a 12-byte sub-record of type 2134, which writeHeader fills with fixed bytes and an end
 * index.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class PacketHeader extends SubRecord {
    public PacketHeader() {
        this.setType(2134);
        this.setSize(12);
        this.data = new byte[12];
    }

    public void writeHeader(int endIndex, boolean flag) {
        byte[] data1 = this.data;
        data1[0] = 86;
        data1[1] = 8;
        System.arraycopy(ByteUtil.toBytes(endIndex), 0, this.data, 4, 2);
        byte[] data = this.data;
        data[6] = 2;
        byte type;
        // flag selects -7 or -8 for byte 8; bytes that are never written stay zero.
        if (flag)  type = -7;
        else  type = -8;
        data[8] = type;
        this.data[9] = -125;
    }
}
