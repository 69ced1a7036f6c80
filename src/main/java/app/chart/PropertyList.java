/*
 * Keeps cell entries in insertion order in a private list that add appends to.
 */
package app.chart;

import java.util.ArrayList;

/** The cell entries of a group container. */
public class PropertyList {
    private final ArrayList<CellEntry2> items = new ArrayList<CellEntry2>();

    public int getCount() {
        return items.size();
    }

    public void add(CellEntry2 entry) {
        items.add(entry);
    }

    /**
     * getItem, get and getEntry are the same lookup; an index outside 0 to getCount() - 1 throws
     * from the list.
     */
    public CellEntry2 getItem(int index) {
        return items.get(index);
    }

    public CellEntry2 get(int index) {
        return items.get(index);
    }

    public CellEntry2 getEntry(int index) {
        return items.get(index);
    }
}
