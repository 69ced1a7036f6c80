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
