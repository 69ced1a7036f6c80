package app.chart;

import java.util.ArrayList;

/** Revision record of type 6: a list of cell ranges with an optional formula object. */
public class MergeRecord extends Record {
    public int level;
    public boolean hidden;
    public boolean locked;
    public int size;
    public int count;
    public ArrayList ranges;
    public ObjectData data;

    @Override
    public int getRecordType() {
        return 6;
    }
}
