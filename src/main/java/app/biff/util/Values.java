package app.biff.util;

/**
 * Turns values into display strings and compares values with null allowed.
 */
public class Values {

    public static String formatValue(Object value) {
        // Double and Float go to their own formatters; a null value throws NullPointerException at
        // toString.
        if (value instanceof Double)
            return NumberFormatter.format(((Double)value).doubleValue());
        else if (value instanceof Float)
            return FloatFormatter.format((Float)value);
        else
            return value.toString();
    }

    public static boolean areEqual(Object v1, Object v2) {
        // Two nulls count as equal, one null as unequal; anything else defers to v1.equals.
        if (v1 == v2)
            return true;

        if (v1 == null || v2 == null)
            return false;

        return v1.equals(v2);
    }

    /** The text of a value, as formatValue gives it. */
    public static String asString(Object value) {
        return formatValue(value);
    }

    /** The text a held value stands for (a category value as its number text, e.g. 43000.0 as "43000"). */
    public static String unwrap(Object value) {
        return formatValue(value);
    }
}
