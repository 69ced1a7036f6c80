/*
 * Keeps picture entries in a list in the order they were added and answers ItemSource for them.
 * The count and indexed lookups work, while every row, store and item-creation call throws
 * UnsupportedOperationException. get goes through getEntry, which casts each element to ItemEntry.
 */
package app.core.chart;

import app.chart.Drawable3;
import app.chart.ItemEntry;
import app.chart.ItemSource;
import app.chart.Shape;
import app.chart.Store;
import java.util.ArrayList;

/** The pictures (item entries) of a chart context. Pictures are not series: they have no rows or stores. */
public class ItemStore implements ItemSource {
    public Shape context;
    public ChartContext owner;
    public ArrayList entries = new ArrayList();

    public ItemStore(Shape context, ChartContext owner) {
        this.context = context;
        this.owner = owner;
    }

    /**
     * Appends with no checks, so duplicate and null entries are kept as given.
     */
    public void add(ItemEntry entry) {
        entries.add(entry);
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object get(int index) {
        return getEntry(index);
    }

    /**
     * An index outside 0 to count minus one throws from the list.
     */
    public ItemEntry getEntry(int index) {
        return (ItemEntry) entries.get(index);
    }

    @Override
    public Store rowAt() {
        throw new UnsupportedOperationException("pictures have no rows");
    }

    @Override
    public Drawable3 rowAt(int index) {
        throw new UnsupportedOperationException("pictures have no rows");
    }

    @Override
    public Store getSecondaryStore() {
        throw new UnsupportedOperationException("pictures have no stores");
    }

    @Override
    public Drawable3 createItem(int type) {
        throw new UnsupportedOperationException("pictures are not series");
    }
}
