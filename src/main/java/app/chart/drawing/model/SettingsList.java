package app.chart.drawing.model;

import app.chart.Settings;

import java.util.ArrayList;

/** The settings entries of a FormatSettings, in the order they were added; the last one is current. */
public class SettingsList {
    private final ArrayList<Settings> items = new ArrayList<>();

    public void add(Settings settings) {
        items.add(settings);
    }

    /** The last entry added, or null while the list is empty. */
    public Settings getLast() {
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }
}
