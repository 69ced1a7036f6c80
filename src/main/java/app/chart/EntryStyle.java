package app.chart;

/** The style flags of an EntryStore entry. */
public class EntryStyle {
    public int flags;

    public EntryStyle(int flags) {
        this.flags = flags;
    }
}
