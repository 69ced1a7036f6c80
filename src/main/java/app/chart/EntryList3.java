/*
 * Exposes one ArrayList under five public field names; the constructor aliases them, so a change
 * through any field shows in all.
 */
package app.chart;

import java.util.ArrayList;

public class EntryList3<T> {
    public ArrayList<T> items;
    public ArrayList<T> values;
    public ArrayList<T> list;
    public ArrayList<T> entries;
    public ArrayList<T> elements;

    public EntryList3() {
        items = new ArrayList();
        values = list = entries = elements = items;
    }
}
