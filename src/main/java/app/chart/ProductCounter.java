/*
 * Accumulates numbers as a running sum and a running product of factorials and combines them in
 * createValue; fromIndex and defaultValue always yield ERROR.
 */
package app.chart;

/**
 * Computes the factorial of the sum of the values divided by the product of their factorials.
 */
public class ProductCounter extends BooleanCoercer {
    public int total;
    public double divisor;

    public ProductCounter() {
        super(false, true, false);
        this.total = 0;
        this.divisor = 1.0;
    }

    @Override
    public boolean defaultBoolean() {
        return true;
    }

    @Override
    public Value createValue() {
        return new app.chart.NumberValue(Combinatorics.factorial(total) / divisor);
    }

    /**
     * Values are truncated to int and zero gives ERROR: inputs 2 and 1 leave total 3 and divisor
     * 2, so createValue yields 3! / 2 = 3.
     */
    @Override
    public Value fromNumber(double d) {
        int val = (int) d;
        if (val == 0) return BoolResult.ERROR;
        total += val;
        divisor *= Combinatorics.factorial(val);
        return null;
    }

    @Override
    public Value fromNumberAt(double d, int times) {
        int val = (int) d;
        if (val == 0) return BoolResult.ERROR;
        // A times of 1 or less, including 0, still adds the value once.
        if (times > 1) {
            do {
                total += val;
                divisor *= Combinatorics.factorial(val);
                times--;
            } while (times != 0);
        } else {
            total += val;
            divisor *= Combinatorics.factorial(val);
        }
        return null;
    }

    @Override
    public Value fromIndex(int i) {
        return BoolResult.ERROR;
    }

    @Override
    public Value defaultValue() {
        return BoolResult.ERROR;
    }
}
