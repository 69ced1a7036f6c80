package app.chart;

import app.util.collections.ListUtils;

/** The cell-anchored objects of a sheet, in the order they were added. */
public class ChartObjectList extends ColorModifierList<ChartObject> {
    /** The shapes of the sheet, which hold the objects' shapes. */
    public ShapeCollection shapes;

    public ChartObjectList(ShapeCollection shapes) {
        this.shapes = shapes;
    }

    public void add(ChartObject object) {
        ListUtils.addAndIndex(items, object);
    }

    /** Adds a new object at the cell and returns its index. */
    public int addAt(int row, int column) {
        add(new ChartObject(this, row, column));
        return items.size() - 1;
    }

    public void remove(ChartObject object) {
        items.remove(object);
    }

    public void removeAll() {
        items.clear();
    }

    /** Moves the objects at or below row by count rows (up for a negative count, not above row). */
    public void shiftRows(int row, int count) {
        for (ChartObject object : items) {
            if (object.row >= row) {
                object.row = Math.max(row, object.row + count);
            }
        }
    }

    /** Moves the objects at or right of column by count columns (left for a negative count, not before column). */
    public void shiftColumns(int column, int count) {
        for (ChartObject object : items) {
            if (object.column >= column) {
                object.column = Math.max(column, object.column + count);
            }
        }
    }
}
