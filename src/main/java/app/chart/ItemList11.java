/*
 * Generic base for list wrappers: a public ArrayList with index access, removal, clearing,
 * counting and iteration, all handed straight to that list.
 */
package app.chart;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class ItemList11<T> implements Iterable<T> {
    public ArrayList<T> items = new ArrayList<>();

    public void removeAt(int index) {
        this.items.remove(index);
    }

    public void clear() {
        this.items.clear();
    }

    /**
     * get and getItem behave the same; both throw IndexOutOfBoundsException for an index outside 0
     * to count minus one.
     */
    public T get(int i) {
        return this.items.get(i);
    }

    public T getItem(int i) {
        return this.items.get(i);
    }

    public int getCount() {
        return this.items.size();
    }

    @Override
    public Iterator<T> iterator() {
        return this.items.iterator();
    }
}
