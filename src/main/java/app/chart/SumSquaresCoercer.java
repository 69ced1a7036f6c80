package app.chart;

/**
 * Accumulates the sum of squares of numeric inputs. createValue wraps the running total.
 */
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
        this.sumSquares += d * d;
        return null;
    }

    @Override
    public Value fromNumberAt(double d, int n) {
        // Adds a weighted square: d squared times n. For example, d=3 and n=2 add 18.
        double d2 = this.sumSquares;
        double d3 = n;
        Double.isNaN(d3);
        this.sumSquares = d2 + d * d * d3;
        return null;
    }

    @Override
    public Value fromIndex(int n) {
        return BoolResult.NONE;
    }
}
