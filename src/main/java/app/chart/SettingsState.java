package app.chart;

/** Whether a frame's settings are fixed by the user or set from a source. */
public class SettingsState {
    public boolean fixed;
    public boolean set;

    public boolean isFixed() {
        return fixed;
    }

    public boolean isSet() {
        return set;
    }
}
