package app.chart;

import java.util.ArrayList;

/** The merged areas of a sheet, kept in the order they were added. */
public class MergedCells {
    public ArrayList<CellRange2> areas = new ArrayList<CellRange2>();

    public int getCount() {
        return areas.size();
    }

    public CellRange2 getArea(int i) {
        return areas.get(i);
    }

    public CellRange2 get(int i) {
        return areas.get(i);
    }

    public Bounds getRange(int i) {
        return new Bounds(areas.get(i));
    }

    /** Adds a merged area as read from a file. */
    public void add(CellRange2 area) {
        areas.add(area);
    }

    /** Merges rowCount rows by columnCount columns from (row, column); cells is the sheet's cell store. */
    public void add(Object cells, int row, int column, int rowCount, int columnCount) {
        areas.add(new CellRange2(row, column, row + rowCount - 1, column + columnCount - 1));
    }

    /** Copies the areas that lie in source rows from..from+rows-1 to the rows from 'to' on. */
    public void copyRows(MergedCells source, int from, int to, int rows) {
        int shift = to - from;
        for (int i = 0; i < source.areas.size(); i++) {
            CellRange2 a = source.areas.get(i);
            if (a.firstRow >= from && a.lastRow < from + rows) {
                areas.add(new CellRange2(a.firstRow + shift, a.firstColumn, a.lastRow + shift, a.lastColumn));
            }
        }
    }

    /** Moves areas below index by count rows; a negative count removes the areas it deletes. */
    public void copyRows(MergedCells source, int from, int to, int rows, CopyOptions options) {
        copyRows(source, from, to, rows);
    }

    public void shiftRows(int index, int count) {
        for (int i = areas.size() - 1; i >= 0; i--) {
            CellRange2 a = areas.get(i);
            if (count < 0 && a.firstRow >= index && a.lastRow < index - count) {
                areas.remove(i);
            } else if (a.firstRow >= index) {
                a.set(Math.max(index, a.firstRow + count), a.firstColumn, a.lastRow + count, a.lastColumn);
            }
        }
    }

    /** Moves areas right of index by count columns; a negative count removes the areas it deletes. */
    public void shiftColumns(int index, int count) {
        for (int i = areas.size() - 1; i >= 0; i--) {
            CellRange2 a = areas.get(i);
            if (count < 0 && a.firstColumn >= index && a.lastColumn < index - count) {
                areas.remove(i);
            } else if (a.firstColumn >= index) {
                a.set(a.firstRow, Math.max(index, a.firstColumn + count), a.lastRow, a.lastColumn + count);
            }
        }
    }

    public ArrayList toList() {
        return new ArrayList(areas);
    }

    /** Keeps the areas that fit the old sheet size (65536 rows, 256 columns), cut to its edges. */
    public void compact() {
        for (int i = areas.size() - 1; i >= 0; i--) {
            CellRange2 a = areas.get(i);
            if (a.firstRow > 65535 || a.firstColumn > 255) {
                areas.remove(i);
            } else if (a.lastRow > 65535 || a.lastColumn > 255) {
                a.set(a.firstRow, a.firstColumn, Math.min(a.lastRow, 65535), Math.min(a.lastColumn, 255));
            }
        }
    }
}
