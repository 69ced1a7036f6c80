package app.chart;

import app.biff.util.AngleConverter;
import app.biff.util.NumberFormatter;
import java.util.Comparator;
import java.util.HashMap;

public class SortComparator
implements Comparator {
    /**
     * When false, every result is reversed, including where nulls and the different types fall.
     */
    public boolean ascending;
    /**
     * Maps strings to Integer ranks; the values are cast to Integer, and an empty map skips
     * ranking entirely.
     */
    public HashMap order;

    public SortComparator(boolean ascending, HashMap order) {
        this.ascending = ascending;
        this.order = order;
    }

    /**
     * Used for every Integer or Long operand that is compared as a double.
     */
    public final double toDouble(int n) {
        return FeatureFlags.toDouble(FeatureFlags.fromInt(n));
    }

    public final double toDouble(long l) {
        return FeatureFlags.toDouble(FeatureFlags.fromLong(l));
    }

    @Override
    public int compare(Object first, Object second) {
        if (first instanceof String) {
            if (second instanceof String) {
                if (this.order.size() != 0) {
                    // strings with an explicit rank in the order map come before unranked ones
                    Object firstRank = this.order.get(first);
                    Object secondRank = this.order.get(second);
                    // Both ranked: compare the ranks, so ranks 2 and 5 give a negative result when
                    // ascending; equal ranks give 0 without looking at the text.
                    if (firstRank != null && secondRank != null) {
                        return this.ascending
                                ? AngleConverter.compare(((Integer) firstRank).intValue(), ((Integer) secondRank).intValue())
                                : AngleConverter.compare(((Integer) secondRank).intValue(), ((Integer) firstRank).intValue());
                    }
                    if (firstRank != null && secondRank == null) {
                        return this.ascending ? -1 : 1;
                    }
                    if (firstRank == null && secondRank != null) {
                        return this.ascending ? 1 : -1;
                    }
                }
                // Reached when the map is empty or neither string is ranked; String.compareTo is
                // case-sensitive.
                return this.ascending ? ((String) first).compareTo((String) second) : ((String) second).compareTo((String) first);
            }
            // Numbers come before strings when ascending, so a string against any number returns
            // 1.
            if (second instanceof Double) {
                return this.ascending ? 1 : -1;
            }
            if (second instanceof Integer || second instanceof Long) {
                return this.ascending ? 1 : -1;
            }
            // Strings come before Segments and null when ascending.
            if (second instanceof Segment) {
                return this.ascending ? -1 : 1;
            }
            if (second == null) {
                return this.ascending ? -1 : 1;
            }
        } else if (first instanceof Double) {
            if (second instanceof String) {
                return this.ascending ? -1 : 1;
            }
            if (second instanceof Double) {
                // Two Doubles compare through NumberFormatter.compare; descending swaps the
                // operands rather than negating.
                return this.ascending
                        ? NumberFormatter.compare((Double) first, (Double) second)
                        : NumberFormatter.compare((Double) second, (Double) first);
            }
            if (second instanceof Integer) {
                return this.ascending
                        ? NumberFormatter.compare((Double) first, this.toDouble(((Integer) second).intValue()))
                        : NumberFormatter.compare(this.toDouble(((Integer) second).intValue()), (Double) first);
            }
            if (second instanceof Long) {
                return this.ascending
                        ? NumberFormatter.compare((Double) first, this.toDouble(((Long) second).longValue()))
                        : NumberFormatter.compare(this.toDouble(((Long) second).longValue()), (Double) first);
            }
            if (second instanceof Segment) {
                return this.ascending ? -1 : 1;
            }
            if (second == null) {
                return this.ascending ? -1 : 1;
            }
        } else if (first instanceof Long) {
            if (second instanceof String) {
                return this.ascending ? -1 : 1;
            }
            if (second instanceof Double) {
                return this.ascending
                        ? NumberFormatter.compare(this.toDouble(((Long) first).longValue()), (Double) second)
                        : NumberFormatter.compare((Double) second, this.toDouble(((Long) first).longValue()));
            }
            if (second instanceof Long) {
                // Two Longs also go through double conversion, not a direct long comparison.
                return this.ascending
                        ? NumberFormatter.compare(this.toDouble(((Long) first).longValue()), this.toDouble(((Long) second).longValue()))
                        : NumberFormatter.compare(this.toDouble(((Long) second).longValue()), this.toDouble(((Long) first).longValue()));
            }
            if (second instanceof Integer) {
                return this.ascending
                        ? NumberFormatter.compare(this.toDouble(((Long) first).longValue()), this.toDouble(((Integer) second).intValue()))
                        : NumberFormatter.compare(this.toDouble(((Integer) second).intValue()), this.toDouble(((Long) first).longValue()));
            }
            if (second instanceof Segment) {
                return this.ascending ? -1 : 1;
            }
            if (second == null) {
                return this.ascending ? -1 : 1;
            }
        } else if (first instanceof Integer) {
            if (second instanceof String) {
                return this.ascending ? -1 : 1;
            }
            if (second instanceof Double) {
                return this.ascending
                        ? NumberFormatter.compare(this.toDouble(((Integer) first).intValue()), (Double) second)
                        : NumberFormatter.compare((Double) second, this.toDouble(((Integer) first).intValue()));
            }
            if (second instanceof Long) {
                return this.ascending
                        ? NumberFormatter.compare(this.toDouble(((Integer) first).intValue()), this.toDouble(((Long) second).longValue()))
                        : NumberFormatter.compare(this.toDouble(((Long) second).longValue()), this.toDouble(((Integer) first).intValue()));
            }
            if (second instanceof Integer) {
                // Two Integers are the only numeric pair compared without conversion to double.
                return this.ascending
                        ? AngleConverter.compare(((Integer) first).intValue(), ((Integer) second).intValue())
                        : AngleConverter.compare(((Integer) second).intValue(), ((Integer) first).intValue());
            }
            if (second instanceof Segment) {
                return this.ascending ? -1 : 1;
            }
            if (second == null) {
                return this.ascending ? -1 : 1;
            }
        } else if (first instanceof Segment) {
            // Segments sort after strings and all numbers when ascending, but before null.
            if (second instanceof String) {
                return this.ascending ? 1 : -1;
            }
            if (second instanceof Double) {
                return this.ascending ? 1 : -1;
            }
            if (second instanceof Long) {
                return this.ascending ? 1 : -1;
            }
            if (second instanceof Integer) {
                return this.ascending ? 1 : -1;
            }
            if (second instanceof Segment) {
                // Segments delegate to compareWith, with the operands swapped for descending.
                return this.ascending ? ((Segment) first).compareWith((Segment) second) : ((Segment) second).compareWith((Segment) first);
            }
            if (second == null) {
                return this.ascending ? -1 : 1;
            }
        } else if (first == null) {
            // Two nulls are equal, giving 0 in either direction.
            if (second == null) {
                return 0;
            }
            // A null first value sorts last when ascending, whatever the type of a non-null second value.
            return this.ascending ? 1 : -1;
        }
        // Any pairing not handled above, such as an object of another type, gives 1 when ascending
        // and -1 when descending.
        return this.ascending ? 1 : -1;
    }
}
