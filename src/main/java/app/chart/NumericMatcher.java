package app.chart;

/**
 * MAX (SUBTOTAL/AGGREGATE function 4): the largest number walked, 0 without numbers. The first
 * switch is false in every use.
 */
public class NumericMatcher extends NumericCollector {

    public NumericMatcher(boolean flag, boolean skipErrors) {
        super(7, flag, false, skipErrors);
    }

    @Override
    public Value createValue() {
        double max = count == 0 ? 0 : values[0];
        for (int i = 1; i < count; i++) {
            max = Math.max(max, values[i]);
        }
        return new NumberValue(max);
    }
}
