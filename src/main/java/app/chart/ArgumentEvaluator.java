package app.chart;

/**
 * Rules for reading formula arguments as numbers. A read mode is a set of flags: 1 lets a blank
 * read as a number, 2 lets text and logical values convert, 4 asks for a number.
 */
public final class ArgumentEvaluator {

    private ArgumentEvaluator() {
    }

    /** True when the read mode lets a blank read as the blank number. */
    public static boolean allowsEmpty(int mode) {
        return (mode & 1) != 0;
    }

    /** The number as a value; a number that is not finite gives #NUM!. */
    public static Value of(double d) {
        return Double.isNaN(d) || Double.isInfinite(d) ? ErrorValue.NUM : new NumberValue(d);
    }

    /** A count as a number value. */
    public static NumberValue valueOf(int count) {
        return new NumberValue(count);
    }
}
