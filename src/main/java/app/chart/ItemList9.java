/*
 * A ShapeProperties2 list built on ColorModifierList. addItem appends an item and reports its
 * index as size minus one; get casts items back.
 */
package app.chart;

import app.util.collections.ListUtils;

public class ItemList9 extends ColorModifierList {

    public int addItem(ShapeProperties2 shapePr) {
        ListUtils.addAndIndex(items, shapePr);
        return items.size() - 1;
    }

    @Override
    public ShapeProperties2 get(int index) {
        return (ShapeProperties2) items.get(index);
    }
}
