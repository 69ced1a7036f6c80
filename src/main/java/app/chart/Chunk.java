package app.chart;

import java.util.ArrayList;

/**
 * The conditional format rules that share a set of cell ranges: the ranges (Rectangle), the
 * rectangles of its extension block (areas), its id, flags and rules (items, FormatCondition).
 */
public class Chunk {
    public ArrayList ranges = new ArrayList();
    public ArrayList areas = new ArrayList();
    public ArrayList items = new ArrayList();
    public int id;
    public boolean active;
    public boolean relative;

    public int getId() {
        return id;
    }

    public int getRangeCount() {
        return ranges.size();
    }

    public int getCount() {
        return items.size();
    }

    public FormatCondition getItem(int index) {
        return (FormatCondition) items.get(index);
    }

    /** Whether there is nothing to write: no ranges, or, for the extension block, no areas. */
    public boolean isEmpty(boolean extension) {
        return extension ? areas.isEmpty() : ranges.isEmpty();
    }
}
