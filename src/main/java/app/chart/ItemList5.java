/*
 * Typed list of RenderOptions on top of the ItemList11 base list; addItem reports the new
 * element's position as size minus one, and get routes through the casting getItem.
 */
package app.chart;

import app.util.collections.ListUtils;

public class ItemList5 extends ItemList11 {

    public int addItem(RenderOptions element) {
        ListUtils.addAndIndex(items, element);
        return items.size() - 1;
    }

    public RenderOptions getItem(int index) {
        return (RenderOptions)items.get(index);
    }

    public void addAll(ItemList5 collection) {
        ListUtils.addAllFrom(items, collection);
    }

    @Override
    public Object get(int index) {
        return getItem(index);
    }

    
}
