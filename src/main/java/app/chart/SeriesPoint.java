/*
 * Holds one chart point's series and row index, visibility and selection flags, format and lookup
 * key. It is built either from a level and series index alone or from a source cell and binding.
 */
package app.chart;

import java.util.ArrayList;
import java.util.HashMap;

public class SeriesPoint {
    public int index = -1;
    public boolean visible = false;
    public boolean selected = false;
    public int weight = 1;
    public int level = 1;
    public CommentText format = null;
    public Cell owner = null;
    public int rowIndex = -1;
    public CellFormat3 style = null;
    public boolean hidden = false;
    public ArrayList children = null;
    public String key = null;
    public HashMap lookup;
    public Binding binding = null;

    public SeriesPoint(int level, int seriesIndex) {
        this.level = level;
        index = seriesIndex;
    }

    /**
     * With a null cell, every field keeps its default: index and rowIndex stay -1 and the binding
     * is not stored.
     */
    public SeriesPoint(Cell cell, Binding binding) {
        if (cell != null) {
            owner = cell;
            cell.getName();
            index = cell.getSeriesIndex();
            rowIndex = cell.getRowIndex();
            style = cell.getFormat();
            this.binding = binding;
            // The key is looked up under the book id, series index and cell name joined by '#'.
            key = (String) binding.entries.get(cell.getBook().getId() + "#" + cell.getSeriesIndex() + "#" + cell.getName());
        }
    }
}
