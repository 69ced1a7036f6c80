package app.biff.util;

import app.chart.CellRange2;
import app.chart.Record;

/**
 * Revision record of type 9: a reference token the revision log keeps (token type, whether it is
 * external and relative, the cell range, then either the book index with the first and last sheet
 * or the book index with a name).
 */
public class CellRecord extends Record {
    public int id;
    public byte tokenType;
    public boolean external;
    public boolean relative;
    public CellRange2 range;
    /** The cell of a single-cell reference. */
    public int row;
    public int column;
    public int bookIndex;
    public int firstSheet;
    public int lastSheet;
    public byte option;
    public String name;

    @Override
    public int getRecordType() {
        return 9;
    }
}
