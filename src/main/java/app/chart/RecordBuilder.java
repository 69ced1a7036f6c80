package app.chart;

/** The state a status record (163) is built from: a value (the column) and its enabled and locked flags. */
public class RecordBuilder {
    public int value;
    public boolean enabled;
    public boolean locked = true;

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isLocked() {
        return locked;
    }
}
