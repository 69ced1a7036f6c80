package app.chart.support.common;

import java.util.HashMap;

/**
 * The localized name lists of the engine, by name. No list ships with the app, so the table
 * loads empty and every lookup falls back to the built-in names.
 */
public final class LocaleData {
    private LocaleData() {
    }

    public static HashMap load() {
        return new HashMap();
    }
}
