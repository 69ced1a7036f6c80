package app.chart;

/** A key/value pair of an IntObjectMap. */
public class IntEntry {
    public int key;
    public Object value;
}
