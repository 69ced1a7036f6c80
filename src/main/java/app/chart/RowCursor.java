package app.chart;

import java.util.HashMap;

/**
 * While shared is true, data is the format table's own entry. detachShared copies it once so that
 * later edits stay local.
 */
public class RowCursor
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
    
    public RowCursor(final int n, final CalcContext worksheetCells) {
        this.initFrom(n, worksheetCells);
    }
    
    public void detachShared() {
        if (this.shared) {
            this.shared = false;
            final CellFormat3 data = new CellFormat3(this.data.getOwner());
            data.copyFrom(this.data);
            this.data = data;
        }
    }
    
    public void initFrom(final int n, final CalcContext worksheetCells) {
        this.shared = true;
        final FormatTable formats = worksheetCells.getSettings().getFormats();
        // Indexes outside the format table fall back to format 15.
        this.index = ((n >= 0 && n < formats.getCount()) ? n : 15);
        this.data = formats.get(this.index);
        this.cache = null;
        this.owner = null;
    }
}
