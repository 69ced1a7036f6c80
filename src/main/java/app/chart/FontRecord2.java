package app.chart;

/** Revision record of type 10: a cell area with one value. */
public class FontRecord2 extends Record {
    public int length;
    public int level;
    public CellRange2 area;
    public int value;

    @Override
    public int getRecordType() {
        return 10;
    }
}
