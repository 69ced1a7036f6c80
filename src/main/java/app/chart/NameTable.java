/*
 * Holds a list of ProductItem entries, a count and a key that may be null. The count is set on its
 * own and is not derived from the list size.
 */
package app.chart;

import java.util.ArrayList;
import java.util.List;

public class NameTable {
    public List<ProductItem> entries;
    public long count;
    /**
     * A boxed Long, so it stays null until setKey is called.
     */
    public Long key;

    public NameTable() {
        entries = new ArrayList<>();
    }

    public Long getKey() {
        return key;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public void setKey(Long key) {
        this.key = key;
    }

    public void ignore(String key) {
        // Intentionally does nothing.
    }

    public long getCount() {
        return count;
    }

    public List<ProductItem> getEntries() {
        return entries;
    }
}
