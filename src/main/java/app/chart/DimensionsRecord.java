package app.chart;

/** Revision record of type 5: a defined name, with its GUID and the stream offsets it spans. */
public class DimensionsRecord extends Record {
    public String name;
    public int nameType;
    public int index;
    public int count;
    public boolean hidden;
    public boolean builtIn;
    public boolean global;
    public byte[] guid;
    public int startOffset;
    public int endOffset;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int getRecordType() {
        return 5;
    }
}
