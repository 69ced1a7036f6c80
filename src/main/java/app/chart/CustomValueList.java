package app.chart;

import java.util.ArrayList;
import java.util.Iterator;

/** Named values carried by a text run, in the order they were added. */
public class CustomValueList implements Iterable<CustomValue> {
    private final ArrayList<CustomValue> values = new ArrayList<CustomValue>();

    public int getCount() {
        return values.size();
    }

    public void add(Object key, Object value) {
        values.add(new CustomValue(key, value));
    }

    @Override
    public Iterator<CustomValue> iterator() {
        return values.iterator();
    }
}
