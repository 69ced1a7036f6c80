/*
 * Keeps a sheet's stream shapes in the inherited items list; add goes through
 * ListUtils.addAndIndex, and remove takes the shape out of items directly.
 */
package app.chart;

import app.util.collections.ListUtils;

/** The stream shapes of a sheet. */
public class SheetStreamList extends ColorModifierList<SheetStream> {
    public void add(SheetStream shape) {
        ListUtils.addAndIndex(items, shape);
    }

    public void remove(SheetStream shape) {
        items.remove(shape);
    }
}
