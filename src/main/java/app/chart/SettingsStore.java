package app.chart;

import java.util.HashMap;

/** Named settings of a SettingsHolder. */
public class SettingsStore extends HashMap<String, Object> {
}
