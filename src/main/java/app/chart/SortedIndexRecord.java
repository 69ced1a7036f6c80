package app.chart;

import app.biff.util.ByteUtil;
import app.util.collections.SortedArrayMap;

/**
 * Builds a type-26 record body listing break entries in comparator order. The body is a two-byte
 * count followed by six bytes per entry, holding its index, start and end, each taken as the first
 * two bytes of ByteUtil.toBytes.
 */
public class SortedIndexRecord extends SubRecord
{
    public SortedIndexRecord() {
        super();
        this.setRecordType(26);
    }
    
    public void writeRecords(final ColumnBreakList list) {
        final int count = list.getCount();
        // Two count bytes plus six per entry: three entries give 20 bytes. The length is cast to
        // short, which holds this value for at most 5460 entries.
        this.setLength((short)(count * 6 + 2));
        this.data = new byte[this.getLength()];
        System.arraycopy(ByteUtil.toBytes(count), 0, this.data, 0, 2);
        // The map orders the entries with BreakEntryComparator before they are written.
        final SortedArrayMap<RowBreakEntry, RowBreakEntry> sortedArrayMap = new SortedArrayMap<>(new BreakEntryComparator());
        for (int i = 0; i < count; ++i) {
            final RowBreakEntry breakEntry = list.get(i);
            sortedArrayMap.put(breakEntry, breakEntry);
        }
        int index = 0;
        for (final RowBreakEntry rowBreakEntry : sortedArrayMap.valueIterable()) {
            // The entry written in position k starts at byte 2 + 6 * k.
            System.arraycopy(ByteUtil.toBytes(rowBreakEntry.getIndex()), 0, this.data, index * 6 + 2, 2);
            System.arraycopy(ByteUtil.toBytes(rowBreakEntry.getStart()), 0, this.data, index * 6 + 4, 2);
            System.arraycopy(ByteUtil.toBytes(rowBreakEntry.getEnd()), 0, this.data, index * 6 + 6, 2);
            ++index;
        }
    }
}
