package app.chart;

import java.util.Comparator;
import java.util.Objects;

/**
 * Values differ when their types differ or, for the same type, when they are unequal. Text is
 * compared with the comparer when one is given.
 */
public class TypeMatchImpl implements TypeMatcher {

    public Comparator comparer;

    public TypeMatchImpl(Comparator comparer) {
        this.comparer = comparer;
    }

    @Override
    public boolean differs(int type1, Object value1, int type2, Object value2) {
        if (type1 != type2) {
            return true;
        }
        if (comparer != null && value1 instanceof String && value2 instanceof String) {
            return comparer.compare(value1, value2) != 0;
        }
        return !Objects.equals(value1, value2);
    }
}
