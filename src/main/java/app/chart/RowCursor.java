package app.chart;

import java.util.HashMap;

/**
 * While shared is true, data is the format table's own entry. detachShared copies it once so that
 * later edits stay local.
 */
public class RowCursor extends ValueProvider
{
    public int index;
    public CellFormat3 data;
    public CellFormat3 copy;
    public boolean shared;
    public Cell owner;
    public HashMap cache;
    
    public RowCursor() {
        this.copy = null;
        // -1 marks a cursor not yet bound to a format.
        this.index = -1;
        this.shared = true;
    }
    
    public RowCursor(final int formatIndex, final CalcContext worksheetCells) {
        this.initFrom(formatIndex, worksheetCells);
    }
    
    public void detachShared() {
        if (this.shared) {
            this.shared = false;
            final CellFormat3 data = new CellFormat3(this.data.getOwner());
            data.copyFrom(this.data);
            this.data = data;
        }
    }
    
    public void initFrom(final int formatIndex, final CalcContext worksheetCells) {
        this.shared = true;
        final StyleCollection formats = worksheetCells.getSettings().getFormats();
        // Indexes outside the format table fall back to format 15.
        this.index = ((formatIndex >= 0 && formatIndex < formats.getCount()) ? formatIndex : 15);
        this.data = formats.get(this.index);
        this.cache = null;
        this.owner = null;
    }

    // Walking rows, as the row sets' enumerators do: moveNext steps to the next row and
    // getEntry gives it. A cursor that walks no rows has none.

    public boolean moveNext() {
        return false;
    }

    public void skipTo(int row) {
    }

    public boolean canHaveRow() {
        return false;
    }

    public void rejectSetRowColumn(int row, int column) {
    }

    public Object acceptEntry() {
        return getEntry();
    }

    public int getIndex() {
        return this.index;
    }

    public CellRow getRow() {
        return null;
    }

    public Row2 getEntry() {
        return null;
    }

    public void loadMaintain() {
    }

    @Override
    public Object getValue() {
        return acceptEntry();
    }

    @Override
    public boolean isVisible() {
        return moveNext();
    }

    public boolean hasNext() {
        return moveNext();
    }

    public CellRow next() {
        return getRow();
    }

    public Row2 currentRow() {
        return getEntry();
    }

    // The same walk under the names the cell cursors use: getTable is the stored row, seek skips
    // to a row, and a read-only cursor is never flushed or rebounded.

    public NodeStream getTable() {
        return getRow();
    }

    public void seek(int row) {
        skipTo(row);
    }

    public boolean isReadOnly() {
        return canHaveRow();
    }

    public void flush() {
        loadMaintain();
    }

    public void setBounds(int row, int column) {
        rejectSetRowColumn(row, column);
    }
}
