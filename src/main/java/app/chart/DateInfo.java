package app.chart;

/** A date setting: its value and whether it is in use. */
public class DateInfo {
    public int value;
    public boolean enabled;

    public int getValue() {
        return value;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
