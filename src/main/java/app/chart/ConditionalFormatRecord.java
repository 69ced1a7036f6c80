/*
 * Builds the body of record 0x01b0, which lists the cell ranges of one conditional format. The
 * body is a 14-byte header holding the format index, flags, bounding box and range count, followed
 * by 8 bytes per range.
 */
package app.chart;

import app.biff.util.ByteUtil;
import com.aspose.cells.CellsException;

public class ConditionalFormatRecord extends SubRecord {
    public ConditionalFormatRecord() {
        setRecordId(0x01b0);
    }

    /**
     * Writes the four bounds as consecutive 2-byte values starting at offset and returns 8, the
     * bytes used, so the caller can advance its cursor.
     */
    public static int writeRange(byte[] data, int offset, Rectangle range) {
        int e8 = 0;
        System.arraycopy(ByteUtil.toBytes(range.firstRow), 0, data, offset + e8, 2);
        e8 = 0 + 2;
        System.arraycopy(ByteUtil.toBytes(range.lastRow), 0, data, offset + e8, 2);
        e8 += 2;
        System.arraycopy(ByteUtil.toBytes(range.firstCol), 0, data, offset + e8, 2);
        e8 += 2;
        System.arraycopy(ByteUtil.toBytes(range.lastCol), 0, data, offset + e8, 2);
        e8 += 2;
        return e8;
    }

    public void fillRecord(Chunk chunk, int formatIndex, int descr) {
        int len = 14;
        int count = chunk.getRangeCount();
        // Each range costs 8 bytes after the 14-byte header; e.g. 3 ranges give 38 bytes, and the
        // 8224 limit allows at most 1026 ranges.
        len += count * 8;

        if (len > 8224) {
            throw new CellsException(10, "There are too much ranges in one conditional formatting.");
        }

        setDataLength((short) len);
        data = new byte[getDataSize()];
        System.arraycopy(ByteUtil.toBytes((short) formatIndex), 0, data, 0, 2);
        int flag = 0;

        if (chunk.relative) {
            flag |= 1;
        }

        // Bit 0 marks a relative chunk; descr fills the bits above it.
        flag |= descr << 1;
        System.arraycopy(ByteUtil.toBytes((short) flag), 0, data, 2, 2);
        System.arraycopy(ByteUtil.toBytes(count), 0, data, 12, 2);
        // The seeds start at the extreme values so the first range always replaces them; with no
        // ranges the header keeps 65535, 0, 255 and 0.
        int min_row = 65535;
        int max_row = 0;
        int min_col = 255;
        int max_col = 0;
        // ranges start right after the 14-byte header
        int idx = 14;

        for (int i = 0; i < count; i++) {
            Rectangle range = (Rectangle) chunk.ranges.get(i);

            if (range.firstRow < min_row) {
                min_row = range.firstRow;
            }

            if (range.lastRow > max_row) {
                max_row = range.lastRow;
            }

            if (range.firstCol < min_col) {
                min_col = range.firstCol;
            }

            if (range.lastCol > max_col) {
                max_col = range.lastCol;
            }

            idx += writeRange(data, idx, range);
        }

        System.arraycopy(ByteUtil.toBytes(min_row), 0, data, 4, 2);
        System.arraycopy(ByteUtil.toBytes(max_row), 0, data, 6, 2);
        System.arraycopy(ByteUtil.toBytes(min_col), 0, data, 8, 2);
        System.arraycopy(ByteUtil.toBytes(max_col), 0, data, 10, 2);
    }
}
