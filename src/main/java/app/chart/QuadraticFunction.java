/*
 * Parameterized by scale and offset, evaluate fills a two-slot array with the power-2 term of t
 * minus the offset, and minus two times the linear term.
 */
package app.chart;

public class QuadraticFunction extends Function {

    public double scale;
    public double offset;

    public QuadraticFunction(double scale, double offset) {
        this.scale = scale;
        this.offset = offset;
    }

    // values[0] receives the function value, values[1] the derivative term
    @Override
    public void evaluate(double t, double[] values) {
        values[0] = MathUtil.powerTerm(t, scale, 2) - offset;
        values[1] = -2.0 * MathUtil.linearTerm(t, scale);
    }

}
