/*
 * Holds a SettingsStore created at construction, a SourceData reference and two boolean flags,
 * each read and written through plain getters and setters.
 */
package app.chart;

public class SettingsHolder {
    public SettingsStore store;
    /**
     * Stays null until setSource is called.
     */
    public SourceData source;
    public boolean flagB;
    public boolean flagA;

    public SettingsHolder(CellRangeList recs) {
        // Each holder gets its own store, and no setter replaces it.
        store = new SettingsStore();
    }

    public void setSource(SourceData src) {
        source = src;
    }

    public void setFlagB(boolean b) {
        flagB = b;
    }

    public boolean isFlagB() {
        return flagB;
    }

    public SourceData getSource() {
        return source;
    }

    public void setFlagA(boolean b) {
        flagA = b;
    }

    public boolean isFlagA() {
        return flagA;
    }

    public SettingsStore getStore() {
        return store;
    }
}
