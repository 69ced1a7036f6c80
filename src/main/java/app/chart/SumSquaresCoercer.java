/*
 * Accumulates the sum of squares of numeric inputs in sumSquares and returns it as a NumberValue
 * from createValue. Index inputs and the default value give BoolResult.NONE.
 */
package app.chart;

public class SumSquaresCoercer
extends BooleanCoercer {
    public double sumSquares = 0.0;

    public SumSquaresCoercer() {
        super(false, false, false);
    }

    @Override
    public Value defaultValue() {
        return BoolResult.NONE;
    }

    @Override
    public boolean defaultBoolean() {
        return true;
    }

    @Override
    public Value createValue() {
        return new NumberValue(this.sumSquares);
    }

    @Override
    public Value fromNumber(double d) {
        // Each number adds its square, so inputs 2 and 3 leave 13.0.
        this.sumSquares += d * d;
        return null;
    }

    @Override
    public Value fromNumberAt(double value, int count) {
        // Adds a weighted square: value squared times count. For example, value=3 and count=2 add 18.
        this.sumSquares = this.sumSquares + value * value * count;
        return null;
    }

    @Override
    public Value fromIndex(int n) {
        return BoolResult.NONE;
    }
}
