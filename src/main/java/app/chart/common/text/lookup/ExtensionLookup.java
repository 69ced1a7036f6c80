package app.chart.common.text.lookup;

import java.util.HashMap;

/** A fixed list of strings and the position of each, looked up by exact match. */
public class ExtensionLookup {
    private final HashMap<String, Integer> positions = new HashMap<>();

    public ExtensionLookup(String... values) {
        for (int i = 0; i < values.length; i++) {
            if (!positions.containsKey(values[i])) {
                positions.put(values[i], i);
            }
        }
    }

    /** Position of the value in the list, or -1 when it is not listed (or null). */
    public int indexOf(String value) {
        Integer i = value == null ? null : positions.get(value);
        return i == null ? -1 : i;
    }
}
