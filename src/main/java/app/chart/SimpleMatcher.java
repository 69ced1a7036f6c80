package app.chart;

/**
 * AVERAGE (SUBTOTAL/AGGREGATE function 1): the mean of the numbers walked; #DIV/0! without
 * numbers. The first switch is false in every use (what it would change isn't shown).
 */
public class SimpleMatcher extends NumericCollector {

    public SimpleMatcher(boolean flag, boolean skipErrors) {
        super(7, flag, false, skipErrors);
    }

    @Override
    public Value createValue() {
        return count == 0 ? ErrorValue.DIV0 : ArgumentEvaluator.of(Combinatorics.mean(values, 0, count));
    }
}
