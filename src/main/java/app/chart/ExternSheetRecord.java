package app.chart;

/** Revision record of type 7: an index with a name. version 0 or 1 gives header type 5 or 6. */
public class ExternSheetRecord extends Record {
    public int length;
    public int level;
    public boolean hidden;
    public boolean locked;
    public int version;
    public int index;
    public String name;

    @Override
    public int getRecordType() {
        return 7;
    }
}
