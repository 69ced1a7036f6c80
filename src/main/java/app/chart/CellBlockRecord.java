package app.chart;

/**
 * Revision record of type 2: a changed cell. The header part (length, level, hidden, locked) goes
 * into the record header; the rest is the cell's position, its old and new value, the ranges of
 * its formula objects and the sheets it names.
 */
public class CellBlockRecord extends Record {
    public int length;
    public int level;
    public boolean hidden;
    public boolean locked;

    public boolean outlined;
    public boolean collapsed;
    public boolean hasFirstRange;
    public boolean shared;
    public boolean enabled;
    public boolean hasLastRange;
    public int interval;
    public boolean expanded;
    public boolean selected;
    public boolean hiddenItem;
    public int row;
    public int column;
    public ObjectData firstRange;
    public ObjectData lastRange;
    public BorderStyle previousValue;
    public BorderStyle currentValue;
    public Cell2[] cells;

    @Override
    public int getRecordType() {
        return 2;
    }
}
