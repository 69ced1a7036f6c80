package app.chart;

import java.util.Comparator;

/** Orders entry names of a storage: shorter names first, names of one length by their upper-case characters. */
public class ContextKeyComparator implements Comparator<Object> {

    @Override
    public int compare(Object a, Object b) {
        String x = String.valueOf(a);
        String y = String.valueOf(b);
        if (x.length() != y.length()) {
            return x.length() - y.length();
        }
        return x.toUpperCase(java.util.Locale.ROOT).compareTo(y.toUpperCase(java.util.Locale.ROOT));
    }
}
