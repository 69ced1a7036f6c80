package app.chart;

import java.util.HashMap;
import java.util.Map;

/** The font names of a rich-text run by script, keyed as StyleIndexMap.toKey gives: 0 Latin, 1 East Asian, 2 complex script. */
public class FontNameTable {
    public static final int SCRIPT_COUNT = 3;

    private final HashMap<Integer, ChartText> entries = new HashMap<Integer, ChartText>();

    public ChartText get(int key) {
        return entries.get(key);
    }

    public void put(int key, String fontName) {
        entries.put(key, new ChartText(fontName));
    }

    /** The same name for every script. */
    public void setAll(String fontName) {
        for (int key = 0; key < SCRIPT_COUNT; key++) {
            put(key, fontName);
        }
    }

    public void clear() {
        entries.clear();
    }

    public void copyFrom(FontNameTable other) {
        entries.clear();
        for (Map.Entry<Integer, ChartText> e : other.entries.entrySet()) {
            entries.put(e.getKey(), new ChartText(e.getValue().fontName));
        }
    }
}
