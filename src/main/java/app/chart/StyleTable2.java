package app.chart;

import java.util.ArrayList;

/**
 * The autofilter of a sheet or of a table (value: the Worksheet or the Row that owns it): the
 * filtered range and its filter columns. items holds the path states of an element when an
 * ElementState owns the table.
 */
public class StyleTable2 {
    public Worksheet sheet;
    public Object value;
    public ArrayList items = new ArrayList();
    public RecordTable columns = new RecordTable(this);
    public ArrayList<RecordOwner> records = columns.items;
    public CellRange2 range = new CellRange2();

    public StyleTable2(Worksheet sheet, Object value) {
        this.sheet = sheet;
        this.value = value;
    }

    public int getCount() {
        return items.size();
    }

    /** The filtered range, as read from record 161: first row, last row, first column, last column. */
    public void setValues(int firstRow, int lastRow, int firstColumn, int lastColumn) {
        range.set(firstRow, firstColumn, lastRow, lastColumn);
    }

    /** Sets the filtered range from an A1 reference such as "A1" or "B2:D9". */
    public void setReference(String reference) {
        range = CellRange2.parse(reference);
    }

    /** Moves the filtered range with rows inserted (count > 0) or deleted (count < 0) at index. */
    public void shiftRows(int index, int count) {
        range.set(shift(range.firstRow, index, count), range.firstColumn, shift(range.lastRow, index, count), range.lastColumn);
    }

    public void shiftColumns(int index, int count) {
        range.set(range.firstRow, shift(range.firstColumn, index, count), range.lastRow, shift(range.lastColumn, index, count));
    }

    static int shift(int at, int index, int count) {
        return at < index ? at : Math.max(index, at + count);
    }

    /** Rows inserted (count > 0) or deleted (count < 0) at index, as a table passes them on. */
    public void insertRows(int index, int count) {
        if (range != null) {
            shiftRows(index, count);
        }
    }

    /** Columns inserted or deleted at index (the table's second shift). */
    public void removeRows(int index, int count) {
        if (range != null) {
            shiftColumns(index, count);
        }
    }

    /** The filtered range from an A1 reference; null leaves the table without one. */
    public void setRange(String reference) {
        range = reference == null ? null : CellRange2.parse(reference);
    }

    /** Takes the range, the items and the filter columns of other. */
    public void copyFrom(StyleTable2 other) {
        CellRange2 r = other.range;
        range = r == null ? null : new CellRange2(r.firstRow, r.firstColumn, r.lastRow, r.lastColumn);
        items = new ArrayList(other.items);
        for (RecordOwner o : other.records) {
            RecordOwner copy = new RecordOwner(columns, o.value, o.enabled, o.locked);
            copy.kind = o.kind;
            copy.children = o.children;
            columns.addOwner(copy);
        }
    }

    public CellRange2 getRange() {
        return range;
    }

    public CellRange2 getBounds() {
        return range;
    }

    public RecordTable getTable() {
        return columns;
    }
}
