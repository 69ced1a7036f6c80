package app.chart;

import java.util.ArrayList;

/** The fonts of a workbook, by position and by id. */
public class FontList {
    private final ArrayList<Cell2> fonts = new ArrayList<Cell2>();

    public int getCount() {
        return fonts.size();
    }

    public void add(Cell2 font) {
        fonts.add(font);
    }

    public Cell2 getAt(int index) {
        return fonts.get(index);
    }

    public Cell2 getByIndex(int index) {
        return index >= 0 && index < fonts.size() ? fonts.get(index) : null;
    }

    public Cell2 getFont(int index) {
        return getByIndex(index);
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
