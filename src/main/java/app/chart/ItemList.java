/*
 * Holds a list of NameTable items; getItems hands back that same list, so changes made by callers
 * land in it.
 */
package app.chart;

import java.util.ArrayList;
import java.util.List;

public class ItemList {
    public List<NameTable> items = new ArrayList<>();

    public void recordLabel(String str) {
    }

    public void recordId(Long val) {
    }

    public List<NameTable> getItems() {
        return this.items;
    }
}
