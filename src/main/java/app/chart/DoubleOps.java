/*
 * Implements DoubleOperator's four operations as plain Java double arithmetic, with a shared
 * INSTANCE for callers that need no object of their own.
 */
package app.chart;

public class DoubleOps implements DoubleOperator {
    public static DoubleOps INSTANCE = new DoubleOps();

    public DoubleOps() {
    }

    @Override
    public double add (double a, double b) {
        return a + b;
    }

    @Override
    public double subtract (double a, double b) {
        return a - b;
    }

    @Override
    public double multiply (double a, double b) {
        return a * b;
    }

    @Override
    public double divide (double num, double denom) {
        // Division by zero follows IEEE 754 and throws nothing: a non-zero numerator gives an
        // infinity, and 0/0 gives NaN.
        return num/denom;
    }
}
