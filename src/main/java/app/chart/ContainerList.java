/*
 * Wraps ContainerProperties in insertion order; getItem and get are the same lookup by an index
 * from 0.
 */
package app.chart;

import java.util.ArrayList;

/** The group containers of a cache field. */
public class ContainerList {
    private final ArrayList<ContainerProperties> items = new ArrayList<ContainerProperties>();

    public int getCount() {
        return items.size();
    }

    public ContainerProperties getItem(int index) {
        return items.get(index);
    }

    public ContainerProperties get(int index) {
        return items.get(index);
    }

    /**
     * Duplicates and nulls are not checked.
     */
    public void add(ContainerProperties item) {
        items.add(item);
    }
}
