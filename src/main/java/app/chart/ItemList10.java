/*
 * Typed view of the inherited items list that holds ItemEntry10 entries.
 */
package app.chart;

import app.util.collections.ListUtils;

public class ItemList10 extends ColorModifierList {
    public int addItem(ItemEntry10 element10ItemEntry) {
        ListUtils.addAndIndex(this.items, element10ItemEntry);

        // The returned index assumes the entry was appended at the end.
        return this.items.size() - 1;
    }

    public ItemEntry10 getItem(int paramInt) {
        return (ItemEntry10) items.get(paramInt);
    }

    @Override
    public Object get(int paramInt) {
        return getItem(paramInt);
    }
}
