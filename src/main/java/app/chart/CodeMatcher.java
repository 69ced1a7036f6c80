package app.chart;

/**
 * A statistic of the numbers walked chosen by its function number: STDEV (12), STDEVP (193) or
 * MEDIAN (227) (SUBTOTAL/AGGREGATE functions 7, 8 and 12). Too few numbers give #DIV/0!
 * (#NUM! for MEDIAN).
 */
public class CodeMatcher extends NumericCollector {
    public int function;

    public CodeMatcher(int function, boolean skipErrors) {
        super(7, false, false, skipErrors);
        this.function = function;
    }

    @Override
    public Value createValue() {
        switch (function) {
            case 12:
                return count < 2 ? ErrorValue.DIV0 : ArgumentEvaluator.of(Combinatorics.sampleStdDev(values, 0, count));
            case 193:
                return count < 1 ? ErrorValue.DIV0 : ArgumentEvaluator.of(Combinatorics.populationStdDev(values, 0, count));
            case 227: {
                if (count < 1) {
                    return ErrorValue.NUM;
                }
                double[] sorted = java.util.Arrays.copyOf(values, count);
                java.util.Arrays.sort(sorted);
                return new NumberValue(StatMath.percentile(sorted, (count - 1) / 2.0));
            }
            default:
                return ErrorValue.VALUE;
        }
    }
}
