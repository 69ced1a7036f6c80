/*
 * A typed list of RecordEntry items. copyFrom appends a fresh entry for each source entry,
 * assigning the same mapping, data and extra values directly.
 */
package app.chart;

import app.util.collections.ListUtils;

public class RecordList2 extends ItemList11 {
    public RecordEntry getItem(int index) {
        return (RecordEntry) items.get(index);
    }

    public void addItem(RecordEntry slic) {
        ListUtils.addAndIndex(items, slic);
    }

    public void copyFrom(RecordList2 src, CopyOptions opts) {
        for (RecordEntry entry_ : (Iterable<RecordEntry>) src) {
            RecordEntry destEntry = new RecordEntry();
            destEntry.mapping = entry_.mapping;
            destEntry.data = entry_.data;
            destEntry.extra = entry_.extra;
            addItem(destEntry);
        }
    }

    @Override
    public Object get(int index) {
        return getItem(index);
    }
}
