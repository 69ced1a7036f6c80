package app.chart;

/** The state a status record is built from: a value and its enabled and locked flags. */
public class RecordBuilder {
    public int value;
    public boolean enabled;
    public boolean locked = true;

    public int getValue() {
        return value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isLocked() {
        return locked;
    }
}
