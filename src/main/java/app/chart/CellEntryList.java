/*
 * When constructed, wraps each record of a worksheet in a MapEntry paired with the string "0" and
 * collects them in an ArrayList.
 */
package app.chart;

import app.util.collections.ListUtils;
import app.util.collections.MapEntry;

import java.util.ArrayList;

public class CellEntryList {
    public ArrayList entries;
    public Worksheet source;

    public CellEntryList(Worksheet source) {
        this.source = source;
        buildEntries();
    }

    public final void buildEntries() {
        ItemList11 records = source.records;
        // With null or empty records, entries stays null rather than becoming an empty list.
        if (records != null && records.getCount() != 0) {
            entries = new ArrayList();
            for (Visitor item : (Iterable<Visitor>) source.records) {
                MapEntry e = new MapEntry(item, "0");
                ListUtils.addAndIndex(entries, e);
            }
        }
    }
}
