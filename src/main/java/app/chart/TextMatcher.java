package app.chart;

/**
 * MIN (SUBTOTAL/AGGREGATE function 5): the smallest number walked, 0 without numbers. The first
 * switch is false in every use.
 */
public class TextMatcher extends NumericCollector {

    public TextMatcher(boolean flag, boolean skipErrors) {
        super(7, flag, false, skipErrors);
    }

    @Override
    public Value createValue() {
        double min = count == 0 ? 0 : values[0];
        for (int i = 1; i < count; i++) {
            min = Math.min(min, values[i]);
        }
        return new NumberValue(min);
    }
}
