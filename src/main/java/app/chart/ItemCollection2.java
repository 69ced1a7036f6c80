/*
 * Iterable wrapper over the public items list, iterated through a new ItemIterator over that list
 * on each call.
 */
package app.chart;

import java.util.ArrayList;
import java.util.Iterator;

public class ItemCollection2<T> implements Iterable<T> {
    public ArrayList<T> items = new ArrayList<>();

    @Override
    public Iterator<T> iterator() {
        return new ItemIterator<>(items);
    }
}
