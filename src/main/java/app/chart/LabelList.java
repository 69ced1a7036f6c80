package app.chart;

import app.biff.util.graphics.Font;

/** The text runs of a label, in order: each a text with its font, colour and style. */
public class LabelList implements EntryStore {
    public java.util.ArrayList items = new java.util.ArrayList();

    public int getCount() {
        return items.size();
    }

    /** Inserts the run at index; an index outside the list appends it. */
    @Override
    public StoreEntry addEntry(String name, Font font, Color color, EntryStyle style, int index) {
        StoreEntry entry = new StoreEntry(name, font, color, style);
        if (index >= 0 && index <= items.size()) {
            items.add(index, entry);
        } else {
            items.add(entry);
        }
        return entry;
    }

    @Override
    public StoreEntry getEntry(int index) {
        return (StoreEntry) items.get(index);
    }

    @Override
    public void clear() {
        items.clear();
    }
}
