package app.chart;

/**
 * Revision record of type 8: two cell ranges and a section, with the records that belong to it
 * as children.
 */
public class PaneState extends Record {
    public int length;
    public int level;
    public boolean hidden;
    public boolean locked;
    public CellRange2 firstRange;
    public CellRange2 secondRange;
    public int section;
    public int activePane;
    public ObjectList children;

    /** children is created on first access, with this record as its owner. */
    public ObjectList getChildren() {
        if (children == null) {
            children = new ObjectList(this);
        }
        return children;
    }

    @Override
    public int getRecordType() {
        return 8;
    }
}
