package app.chart;

/** A record read from or written to a record list; parent is the list that holds it. */
public abstract class RecordResult {
    public Object parent;

    /** The record's kind, which tells the writer which class the record is. */
    public abstract int getType();
}
