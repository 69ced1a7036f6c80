/*
 * Builds a 32-byte record body with rowIndex 1147 from a descriptor. The first chunk item's
 * 16-byte id goes at offset 4 when present. The encoded type, encoded size and count follow as
 * 4-byte ints at 20, 24 and 28.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class DigestRecord extends RecordWriter4 {
    public DigestRecord(Descriptor descriptor) {
        this.rowIndex = 1147;
        this.data = new byte[32];
        Chunk chunk = descriptor.getChunk();
        if (chunk != null && chunk.getCount() > 0) {
            System.arraycopy(chunk.getItem(0).getId().toBytes(), 0, this.data, 4, 16);
        }
        System.arraycopy(ByteUtil.intToBytes(BitUtils.encodeType(descriptor.type)), 0, this.data, 20, 4);
        System.arraycopy(ByteUtil.intToBytes(BitUtils.encodeSize(descriptor.size)), 0, this.data, 24, 4);
        System.arraycopy(ByteUtil.intToBytes(descriptor.count), 0, this.data, 28, 4);
    }
}
