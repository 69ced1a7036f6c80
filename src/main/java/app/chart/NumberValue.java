package app.chart;

import app.biff.util.NumberFormatter;

/**
 * A number in a formula (value type 3). EMPTY is the number read from a blank cell: zero, but
 * marked blank. GENERIC stands for a number not yet known.
 */
public class NumberValue extends FormulaToken2 {

    public static final NumberValue ZERO = new NumberValue(0.0);
    public static final NumberValue ONE = new NumberValue(1.0);
    public static final NumberValue EMPTY = new NumberValue(0.0, 1);
    public static final NumberValue DEFAULT = EMPTY;
    public static final NumberValue GENERIC = new NumberValue(Double.NaN, 2);
    public static final NumberValue NORMALIZED = new NumberValue(0.0, 4);

    public final double value;

    /** 1 blank, 2 generic, 4 normalized. */
    public final int flags;

    public NumberValue(double value) {
        this(value, 0);
    }

    private NumberValue(double value, int flags) {
        this.value = value;
        this.flags = flags;
    }

    public double doubleValue() {
        return value;
    }

    public double getValue() {
        return value;
    }

    public double getNumber() {
        return value;
    }

    /** NaN or infinite: no valid number. */
    public boolean isInvalid() {
        return Double.isNaN(value) || Double.isInfinite(value);
    }

    public boolean isGeneric() {
        return (flags & 2) != 0;
    }

    public boolean isBlank() {
        return (flags & 1) != 0;
    }

    public boolean isUnset() {
        return flags != 0;
    }

    /** A number marked normalized: evaluation hands on the shared NORMALIZED. */
    public boolean shouldNormalize() {
        return (flags & 4) != 0;
    }

    /** A number read from a blank: evaluation hands on the shared DEFAULT. */
    public boolean isDefault() {
        return (flags & 1) != 0;
    }

    /** A marked zero (blank or normalized), handed on as plain ZERO. */
    public boolean isRounded() {
        return flags != 0 && value == 0.0;
    }

    /** -1, 0 or 1 comparing the number with TRUE taken as 1. */
    public int compareWithTrue() {
        return Double.compare(value, 1.0);
    }

    /** -1, 0 or 1 comparing the number with FALSE taken as 0. */
    public int compareWithFalse() {
        return Double.compare(value, 0.0);
    }

    @Override
    public byte getKind() {
        return 3;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Object getTag() {
        return value;
    }

    @Override
    public boolean isResolved() {
        return true;
    }

    @Override
    public NumberValue getAt(CellCalc column, int index) {
        return this;
    }

    @Override
    public void appendDescription(StringBuilder dst, NameResolver2 resolver) {
        dst.append(NumberFormatter.format(value));
    }

    /** A number orders before any text. */
    public int compareToText() {
        return -1;
    }

    /** A number never equals text. */
    public boolean equalsText() {
        return false;
    }
}
