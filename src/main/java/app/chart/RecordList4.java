/*
 * Collects entries and keeps a bit mask whose sense is inverted: setBits with true clears the
 * given bits.
 */
package app.chart;

import app.util.collections.ListUtils;
import java.util.ArrayList;

public class RecordList4 {
    public ArrayList entries = new ArrayList();
    public int bits;

    public int addEntry(CellRange2 record) {
        ListUtils.addAndIndex(entries, record);
        // Returns entries.size() - 1, the new entry's index when it is appended at the end.
        return entries.size() - 1;
    }

    public void setBits(int flags, boolean val) {
        if (val) {
            bits &= flags ^ -1;
        } else {
            bits |= flags;
        }
    }

    public boolean hasNoBits(int flags) {
        // True when none of the given bits are set, i.e. all were last set to true.
        return (bits & flags) == 0;
    }
}
