package app.chart;

/** Revision record of type 3: a dated entry with a count and an index. */
public class PaletteRecord extends Record {
    public int level;
    public CalendarDate date;
    public int count;
    public int index;
    /** Fields of the binary (XLSB) form of the record. */
    public int firstCell;
    public int height;
    public CellRange2 extra;

    @Override
    public int getRecordType() {
        return 3;
    }
}
