package app.chart;

/**
 * SUM (SUBTOTAL/AGGREGATE function 9, SUMPRODUCT of one area): the sum of the numbers walked
 * (NumericCollector's rules; a direct logical value or number text counts). 0 without numbers.
 */
public class FirstResultCollector extends NumericCollector {

    public FirstResultCollector(boolean skipErrors) {
        super(7, false, false, skipErrors);
    }

    @Override
    public Value createValue() {
        double sum = 0;
        for (int i = 0; i < count; i++) {
            sum += values[i];
        }
        return ArgumentEvaluator.of(sum);
    }
}
