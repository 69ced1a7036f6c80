package app.chart;

/** One entry of a RecordList2: its mapping, its data and an extra value. */
public class RecordEntry {
    public Object mapping;
    public Object data;
    public Object extra;
}
