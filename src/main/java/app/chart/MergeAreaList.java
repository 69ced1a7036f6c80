package app.chart;

import java.util.ArrayList;

/**
 * The tables (list objects, Row) of a sheet. backup keeps the current list so that restore can
 * put it back after an export changed it.
 */
public class MergeAreaList extends ItemList11<Row> {
    public Worksheet sheet;
    public ArrayList<Row> saved;

    public MergeAreaList(Worksheet sheet) {
        this.sheet = sheet;
    }

    public Worksheet getSheet() {
        return sheet;
    }

    public Worksheet getWorksheet() {
        return sheet;
    }

    /** Moves the tables when count rows are inserted at index (deleted for a negative count); a table deleted whole goes. */
    public void shiftRows(int index, int count) {
        for (int i = getCount() - 1; i >= 0; i--) {
            if (get(i).insertRows(index, count)) {
                removeAt(i);
            }
        }
    }

    /** As shiftRows, for columns (Row.removeRows moves a table's columns). */
    public void shiftColumns(int index, int count) {
        for (int i = getCount() - 1; i >= 0; i--) {
            if (get(i).removeRows(index, count)) {
                removeAt(i);
            }
        }
    }

    /** Drops the tables that lie wholly inside the cleared cells firstRow..lastRow, firstCol..lastCol. */
    public void clearRange(int firstRow, int firstCol, int lastRow, int lastCol) {
        for (int i = getCount() - 1; i >= 0; i--) {
            Row t = get(i);
            if (t.startRow >= firstRow && t.endRow <= lastRow && t.startColumn >= firstCol && t.endColumn <= lastCol) {
                removeAt(i);
            }
        }
    }

    /** Copies source's tables that lie wholly inside from to the same place relative to to. */
    public void copyFrom(MergeAreaList source, CellRange2 from, CellRange2 to, CopyOptions options) {
        int rows = to.startRow - from.startRow;
        int columns = to.startColumn - from.startColumn;
        for (int i = 0; i < source.getCount(); i++) {
            Row t = source.get(i);
            if (t.startRow >= from.startRow && t.endRow <= from.endRow && t.startColumn >= from.startColumn
                    && t.endColumn <= from.endColumn) {
                Row copy = new Row(this);
                copy.copyFrom(t, options);
                copy.startRow = t.startRow + rows;
                copy.endRow = t.endRow + rows;
                copy.startColumn = t.startColumn + columns;
                copy.endColumn = t.endColumn + columns;
                items.add(copy);
            }
        }
    }

    /** Appends a table read from the file. */
    public void add(Row table) {
        items.add(table);
    }

    public void backup() {
        saved = new ArrayList<Row>(items);
    }

    public void restore() {
        if (saved != null) {
            items.clear();
            items.addAll(saved);
        }
    }

    /** (AreaReferencePtg) The table with this id (its row number); null when none has it. */
    public Row findById(int id) {
        for (Row table : items) {
            if (table.getRowNumber() == id) {
                return table;
            }
        }
        return null;
    }
}
