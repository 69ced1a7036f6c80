package app.chart;

/**
 * Collects the numbers of a function's data (LARGE, PERCENTILE, AGGREGATE ...) while a cursor or
 * argument list is walked: a number from a reference is kept and other values there are passed
 * over; a value given directly must read as a number (getAt in mode), else #VALUE!. An error value
 * ends the walk with that error, unless errors are skipped. getValues() holds the getCount()
 * numbers first.
 */
public class NumericCollector implements ValueMatcher {

    public int mode;
    /** Two further switches, false in every use; what they would change isn't shown. */
    public boolean flagA;
    public boolean flagB;
    public boolean skipErrors;
    public double[] values = new double[16];
    public int count;

    public NumericCollector(int mode, boolean flagA, boolean flagB, boolean skipErrors) {
        this.mode = mode;
        this.flagA = flagA;
        this.flagB = flagB;
        this.skipErrors = skipErrors;
    }

    public double[] getValues() {
        return values;
    }

    public int getCount() {
        return count;
    }

    /** The number of values collected. */
    @Override
    public Value createValue() {
        return new NumberValue(count);
    }

    public void add(double d, int times) {
        if (count + times > values.length) {
            values = java.util.Arrays.copyOf(values, Math.max(values.length * 2, count + times));
        }
        java.util.Arrays.fill(values, count, count + times, d);
        count += times;
    }

    @Override
    public Value match(Value value, CellCalc context, boolean fromReference) {
        return matchCount(value, context, fromReference, 1);
    }

    @Override
    public Value matchCount(Value value, CellCalc context, boolean fromReference, int times) {
        value = value.expand(context);
        switch (value.getCount()) {
            case 3:
                add(((NumberValue) value).getValue(), times);
                return null;
            case 0:
                return skipErrors ? null : value;
            default:
                if (fromReference) {
                    return null;
                }
                NumberValue number = value.getAt(context, mode);
                if (number == null) {
                    return ErrorValue.VALUE;
                }
                add(number.getValue(), times);
                return null;
        }
    }

    /** Cells that hold nothing add nothing, so a walk may pass over them. */
    @Override
    public boolean isTerminal(Value value, boolean fromReference) {
        return fromReference && value == EmptyValue.INSTANCE;
    }
}
