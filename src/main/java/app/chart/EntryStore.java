/*
 * Contract for an indexed collection of entries, each added with a name, font, color, style and
 * position.
 */
package app.chart;

import app.biff.util.graphics.Font;

public interface EntryStore {
    StoreEntry addEntry(String name, Font font, Color color, EntryStyle style, int index);

    StoreEntry getEntry(int index);

    int getCount();

    void clear();
}
