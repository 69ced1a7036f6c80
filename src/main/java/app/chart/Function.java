package app.chart;

/**
 * A real function of one variable. A subclass gives either the value alone or the value with its
 * derivative; the other form is worked out from it.
 */
public abstract class Function {

    public double evaluate(double t) {
        double[] values = new double[2];
        evaluate(t, values);
        return values[0];
    }

    /** values[0] receives the value at t, values[1] the derivative (a central difference here). */
    public void evaluate(double t, double[] values) {
        double h = 1e-6 * Math.max(1.0, Math.abs(t));
        values[0] = evaluate(t);
        values[1] = (evaluate(t + h) - evaluate(t - h)) / (2 * h);
    }
}
