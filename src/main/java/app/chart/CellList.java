/*
 * Keeps an ordered list of OleShape items tied to a ShapeCollection. add and remove change only
 * the local list, while removeAt and clear also go through the collection. allReady checks every
 * item's ready state.
 */
package app.chart;

import app.util.collections.ListUtils;

public class CellList extends ColorModifierList<OleShape> {
    public ShapeCollection collection;

    public CellList(ShapeCollection _collection) {
        collection = _collection;
    }

    public void add(OleShape vo) {
        ListUtils.addAndIndex(items, vo);
    }

    public void remove(OleShape vo) {
        items.remove(vo);
    }

    /**
     * Returns true on an empty list, because the loop never runs.
     */
    public boolean allReady() {
        for (OleShape cell : (Iterable<OleShape>) this) {
            if (!cell.isReady()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void removeAt(int _Idx) {
        // The item at _Idx is not removed from items here; it is handed to
        // collection.deleteGuarded instead.
        collection.deleteGuarded(get(_Idx));
    }

    @Override
    public void clear() {
        // Each item is first removed from the collection's list, and the local list is emptied
        // only after the loop, so the indexes stay stable while the loop walks them.
        for (int i = 0; i < getCount(); i++) {
            collection.removeFromList(get(i));
        }
        items.clear();
    }

    @Override
    public OleShape get(int _Idx) {
        return items.get(_Idx);
    }
}
