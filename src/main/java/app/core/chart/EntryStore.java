package app.core.chart;

import app.biff.util.graphics.Font;
import app.chart.Color;
import app.chart.EntryStyle;
import app.chart.StoreEntry;
import java.util.ArrayList;

/** The extra named entries of a chart context, kept by index. */
public class EntryStore implements app.chart.EntryStore, EntrySource {
    public ArrayList entries = new ArrayList();

    /** Puts the new entry at index (appended when index is past the end) and returns it. */
    @Override
    public StoreEntry addEntry(String name, Font font, Color color, EntryStyle style, int index) {
        StoreEntry entry = new StoreEntry(name, font, color, style);
        if (index < 0 || index >= entries.size())
            entries.add(entry);
        else
            entries.add(index, entry);
        return entry;
    }

    @Override
    public StoreEntry getEntry(int index) {
        return (StoreEntry) entries.get(index);
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public void clear() {
        entries.clear();
    }
}
