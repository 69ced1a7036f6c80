package app.chart;

import java.util.Comparator;

/** Orders shape properties by id, the order in which a property table is written. */
public class PropertyComparator implements Comparator<Object> {
    @Override
    public int compare(Object a, Object b) {
        return Integer.compare(((IndexedValue) a).getFlags() & 0x3FFF, ((IndexedValue) b).getFlags() & 0x3FFF);
    }
}
