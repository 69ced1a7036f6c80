package app.chart;

/**
 * PRODUCT (SUBTOTAL/AGGREGATE function 6): the product of the numbers walked, 0 without numbers.
 */
public class LogicalMatcher extends NumericCollector {

    public LogicalMatcher(boolean skipErrors) {
        super(7, false, false, skipErrors);
    }

    @Override
    public Value createValue() {
        if (count == 0) {
            return NumberValue.ZERO;
        }
        double product = 1;
        for (int i = 0; i < count; i++) {
            product *= values[i];
        }
        return ArgumentEvaluator.of(product);
    }
}
