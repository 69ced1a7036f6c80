package app.chart;

/** Revision record of type 12: a name with its comment. */
public class NameRecord extends Record {
    public int length;
    public int level;
    public boolean hidden;
    public boolean locked;
    public String name;
    public String comment;

    @Override
    public int getRecordType() {
        return 12;
    }
}
