/*
 * Keeps a tree node's children in one list, where create builds a CellState with owner as its
 * parent and appends it, and insert and insertAll place models built elsewhere at a given
 * position.
 */
package app.chart;

import java.util.ArrayList;
import java.util.Collection;

/** The child list of a tree node; created children get the owner as their parent. */
public class StoreImpl implements Store {
    public CellState owner;
    public ArrayList items = new ArrayList();

    public StoreImpl(CellState owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        return items.get(index);
    }

    @Override
    public ShapeModel create(Object value) {
        // The child gets owner at construction and goes to the end of the list, so after create it
        // is at index getCount() - 1.
        CellState child = new CellState(owner, value);
        items.add(child);
        return child;
    }

    @Override
    public void removeAt(int index) {
        items.remove(index);
    }

    @Override
    public void removeRange(int index, int count) {
        app.util.collections.ListUtils.removeRange(items, index, count);
    }

    @Override
    public void insert(int index, ShapeModel model) {
        items.add(index, model);
    }

    @Override
    public void insertAll(int index, Collection models) {
        items.addAll(index, models);
    }

    @Override
    public ShapeModel getModel(int index) {
        // getItem gives the stored element as it is, while this casts it to ShapeModel.
        return (ShapeModel) items.get(index);
    }
}
