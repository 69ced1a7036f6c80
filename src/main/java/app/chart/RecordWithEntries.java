/*
 * Serializes a RangeList into a type-174 record. An 8-byte head holds the list's count, two ids
 * and the number of ranges, and 8 bytes follow for each range.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class RecordWithEntries extends SubRecord
{
    public RecordWithEntries(final RangeList rangeList) {
        this.setType(174);
        this.setLength(8);
        int rangeCount;
        // Null and empty range lists both give the bare 8-byte record with a range count of 0,
        // while three ranges give 8 + 24 = 32 bytes.
        if (rangeList.ranges != null && rangeList.ranges.size() > 0) {
            rangeCount = rangeList.ranges.size();
            this.setLength(this.getLength() + (short)(rangeCount * 8));
        }
        else {
            rangeCount = 0;
        }
        this.data = new byte[this.getLength()];
        System.arraycopy(ByteUtil.toBytes(rangeList.getCount()), 0, this.data, 0, 2);
        System.arraycopy(ByteUtil.toBytes(rangeList.firstId), 0, this.data, 2, 2);
        System.arraycopy(ByteUtil.toBytes(rangeList.secondId), 0, this.data, 4, 2);
        System.arraycopy(ByteUtil.toBytes(rangeCount), 0, this.data, 6, 2);
        if (rangeCount != 0) {
            int offset = 8;
            for (int i = 0; i < rangeCount; ++i) {
                // Every entry must be a Rectangle. Its left, top, right and bottom take 2 bytes
                // each, in blocks starting at 8, 16, 24 and so on.
                final Rectangle rectangle = (Rectangle)rangeList.ranges.get(i);
                System.arraycopy(ByteUtil.toBytes(rectangle.left), 0, this.data, offset + 0, 2);
                System.arraycopy(ByteUtil.toBytes(rectangle.top), 0, this.data, offset + 2, 2);
                System.arraycopy(ByteUtil.toBytes(rectangle.right), 0, this.data, offset + 4, 2);
                System.arraycopy(ByteUtil.toBytes(rectangle.bottom), 0, this.data, offset + 6, 2);
                offset += 8;
            }
        }
    }
}
