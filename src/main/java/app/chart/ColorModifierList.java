package app.chart;

import java.util.ArrayList;
import java.util.Iterator;

/** Base of the engine's item lists: an ordered list of items with index access, iterable in order. */
public class ColorModifierList<T> implements Iterable<T> {

    protected ArrayList<T> items = new ArrayList<T>();

    /** The same list as items, under the name some lists use. */
    protected ArrayList<T> entries = items;

    /** The same list again, under the name the series lists use. */
    protected ArrayList<T> elements = items;

    public int getCount() {
        return items.size();
    }

    public T get(int index) {
        return items.get(index);
    }

    public void removeAt(int index) {
        items.remove(index);
    }

    public void clear() {
        items.clear();
    }

    @Override
    public Iterator<T> iterator() {
        return items.iterator();
    }
}
