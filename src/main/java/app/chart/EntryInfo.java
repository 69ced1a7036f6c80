package app.chart;

/** A stream packed into the "encryption" stream: its name, whether it is a stream (or a storage), its key, offset and size. */
public class EntryInfo {
    public String name;
    public boolean stream;
    public int key;
    public int offset;
    public int size;
}
