/*
 * Holds start and end bounds beside a list of SettingsHolder entries; the refs argument is not
 * kept.
 */
package app.chart;

import app.util.collections.ListUtils;

public class CellRangeList extends ItemList11<SettingsHolder>
{
    public int start;
    public int end;

    public CellRangeList(final CellRefList refs, final int start, final int end) {
        this.start = start;
        this.end = end;
    }

    /**
     * Appends the entry and returns its position, read back as count minus one right after the
     * append.
     */
    public int addRange(final SettingsHolder cellRangeShape) {
        ListUtils.addAndIndex(this.items, cellRangeShape);
        return this.getCount() - 1;
    }

    public int getEnd() {
        return this.end;
    }

    public int getStart() {
        return this.start;
    }

    @Override
    public SettingsHolder get(final int index) {
        return this.items.get(index);
    }
}
