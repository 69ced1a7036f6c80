package app.chart;

/**
 * Finds the largest number of the cells walked (a colour scale's bound): numbers count, other
 * values are passed over; getResult() is that number, 0 when there was none. The two switches
 * (false and true in every use) don't change what is found.
 */
public class MaxValueMatcher implements ValueMatcher {

    public boolean flagA;
    public boolean flagB;
    public double result;
    public boolean found;

    public MaxValueMatcher(boolean flagA, boolean flagB) {
        this.flagA = flagA;
        this.flagB = flagB;
    }

    @Override
    public Value createValue() {
        return new NumberValue(found ? result : 0);
    }

    @Override
    public Value match(Value value, CellCalc context, boolean fromReference) {
        value = value.expand(context);
        if (value.getCount() == 3) {
            double d = ((NumberValue) value).getValue();
            if (!found || d > result) {
                result = d;
                found = true;
            }
        }
        return null;
    }

    @Override
    public Value matchCount(Value value, CellCalc context, boolean fromReference, int times) {
        return match(value, context, fromReference);
    }

    @Override
    public boolean isTerminal(Value value, boolean fromReference) {
        return value.getCount() != 3;
    }
}
