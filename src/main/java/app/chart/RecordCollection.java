/*
 * Typed view of ItemList11's items as DefinedName2 records. get and getItem cast each element, so
 * any other element type throws ClassCastException.
 */
package app.chart;

import app.util.collections.ListUtils;

public class RecordCollection extends ItemList11 {
    public DefinedName2 getItem(int index) {
        return (DefinedName2) items.get(index);
    }

    public void addItem(DefinedName2 record) {
        ListUtils.addAndIndex(items, record);
    }

    @Override
    public Object get(int i) {
        return getItem(i);
    }
}
