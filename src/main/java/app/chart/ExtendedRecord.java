/*
 * A type-11 record that holds state flags, offset, count, length, a source range and a detail
 * ObjectList.
 */
package app.chart;

public class ExtendedRecord extends Record {
    @Override
    public int getType() {
        return 11;
    }

    public ObjectList getDetail() {
        // The detail list is created once, bound to this record, and then reused.
        if (detail == null) {
            detail = new ObjectList(this);
        }

        return detail;
    }

    public boolean active;

    public boolean hidden;

    public boolean enabled;

    public int offset;

    public int count;

    public ObjectList detail;

    public int length;

    public boolean readOnly;

    public CellRange2 source;

}
