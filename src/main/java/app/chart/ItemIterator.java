/*
 * Walks a list from index 0 upward, re-reading its size on each hasNext, so items appended during
 * the walk are still reached.
 */
package app.chart;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/** Iterator over a list in index order. */
public class ItemIterator<T> implements Iterator<T> {
    public List<T> items;
    /**
     * Position of the next item to hand out; next() advances it by one.
     */
    public int index;

    public ItemIterator(List<T> items) {
        this.items = items;
    }

    @Override
    public boolean hasNext() {
        return index < items.size();
    }

    @Override
    public T next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return items.get(index++);
    }
}
