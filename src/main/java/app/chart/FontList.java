package app.chart;

import java.util.ArrayList;
import java.util.Iterator;

/** The fonts of a workbook, by position and by id. */
public class FontList implements Iterable<Cell2> {
    private final ArrayList<Cell2> fonts = new ArrayList<Cell2>();

    public int getCount() {
        return fonts.size();
    }

    public void add(Cell2 font) {
        fonts.add(font);
    }

    /** Adds a loaded font and gives it its BIFF font index (index 4 is never used, as lookup reads it). */
    public void addCell(Cell2 font) {
        int position = fonts.size();
        fonts.add(font);
        font.setIndex((short) (position >= 4 ? position + 1 : position));
    }

    /** The name of the workbook's font (its first); null when it has none. */
    public String getDefaultFontName() {
        return fonts.isEmpty() ? null : fonts.get(0).getFontName();
    }

    public Cell2 getAt(int index) {
        return fonts.get(index);
    }

    /** The font at a BIFF font index: index 4 is never stored, so later indexes sit one lower; past the end, font 0. */
    public Cell2 findFont(int index) {
        int position = index > 4 ? index - 1 : index;
        return position >= 0 && position < fonts.size() ? fonts.get(position) : getByIndex(0);
    }

    public Iterator<Cell2> iterator() {
        return fonts.iterator();
    }

    public Cell2 getByIndex(int index) {
        return index >= 0 && index < fonts.size() ? fonts.get(index) : null;
    }

    public Cell2 getFont(int index) {
        return getByIndex(index);
    }

    /** By BIFF font index: index 4 is not used, so indices above 4 are one past their position. */
    public Cell2 lookup(int index) {
        return getByIndex(index > 4 ? index - 1 : index);
    }

    public Cell2 findById(int id) {
        for (Cell2 font : fonts) {
            if (font.getId() == id) {
                return font;
            }
        }
        return null;
    }
}
