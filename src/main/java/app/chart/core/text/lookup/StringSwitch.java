package app.chart.core.text.lookup;

/** A fixed list of strings to switch on: indexOf gives a string's position, -1 when it is not in the list. */
public class StringSwitch {
    private final String[] values;

    public StringSwitch(String... values) {
        this.values = values;
    }

    public int indexOf(String value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }
}
