package app.chart;

/**
 * VAR (SUBTOTAL/AGGREGATE function 10) or, for the population, VARP (11): the variance of the
 * numbers walked; too few numbers give #DIV/0!. The second switch is false in every use.
 */
public class ExtendedMatcher extends NumericCollector {
    public boolean population;

    public ExtendedMatcher(boolean population, boolean flag, boolean skipErrors) {
        super(7, flag, false, skipErrors);
        this.population = population;
    }

    @Override
    public Value createValue() {
        int divisor = population ? count : count - 1;
        if (divisor < 1) {
            return ErrorValue.DIV0;
        }
        return ArgumentEvaluator.of(Combinatorics.sumSquaredDeviations(values, 0, count) / divisor);
    }
}
