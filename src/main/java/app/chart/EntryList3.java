package app.chart;

import java.util.ArrayList;

/**
 * Holds an untyped list, and callers cast its entries, such as to AdjustValue.
 */
public class EntryList3 {
    public ArrayList items;

    public EntryList3() {
        items = new ArrayList();
    }
}
