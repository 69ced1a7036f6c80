/*
 * Builds a record with rowIndex 461 whose payload holds a chunk's id, its active flag and its list
 * of area rectangles, filled in by encodeData.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class BinaryRecord extends RecordWriter4 {
    public BinaryRecord() {
        this.rowIndex = 461;
    }

    public void encodeData(Chunk chunk) {
        // The payload is a 12-byte head plus 16 bytes per area, so three areas give 60 bytes. The
        // id goes at offset 0, the flag byte at offset 4, and the area list is written from offset
        // 8.
        this.data = new byte[(chunk.areas.size() * 16) + 12];
        System.arraycopy(ByteUtil.intToBytes(chunk.getId()), 0, this.data, 0, 4);
        if (chunk.active) {
            this.data[4] = 1;
        }
        BinaryRecords.writeRectList(chunk.areas, this.data, 8);
    }
}
