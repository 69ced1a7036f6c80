/*
 * Finds the value v at which FinanceFunctions.calculate, given the stored segments and settings,
 * equals target. It does this by handing evaluate and derivative to the root search inherited from
 * PowerSeries. solve wraps one search and returns the root as a NumberValue, or ErrorValue.NUM
 * when the search fails.
 */
package app.chart;

public class SeriesSolver extends PowerSeries {

    public double target;
    public Segment sourceA;
    public Segment sourceB;
    public double parameter;
    public int periods;
    public int compounding;
    public int timing;
    public double step;


    public SeriesSolver(Segment sourceA, Segment sourceB, double parameter, double target, int periods, int compounding, int timing, double step) {
        this.sourceA = sourceA;
        this.sourceB = sourceB;
        this.parameter = parameter;
        this.periods = periods;
        this.compounding = compounding;
        this.timing = timing;
        this.target = target;
        this.step = step;
    }

    public static Value solve(Segment sourceA, Segment sourceB, double parameter, double target, int periods, int compounding, int timing, double step, double initialEstimate) {
        SeriesSolver solver = new SeriesSolver(sourceA, sourceB, parameter, target, periods, compounding, timing, step);
        if (solver.findRoot(initialEstimate, 1.0E-7D, 20))
            return new NumberValue(solver.root);

        return ErrorValue.NUM;
    }

    /**
     * Convergence and validity use the same test, |f(x1)| below accuracy; for example, a residual
     * of 5e-8 passes at 1.0E-7.
     */
    @Override
    public boolean isConverged(double x1, double accuracy) {
        return Math.abs(evaluate(x1)) < accuracy;
    }

    @Override
    public double evaluate(double v) {
        return FinanceFunctions.calculate(this.sourceA, this.sourceB, this.parameter, v, this.periods, this.compounding, this.timing) - this.target;
    }

    // Central difference approximation
    @Override
    public double derivative(double v) {
        // With step 0.0001 at v = 0.05, this takes f(0.0501) minus f(0.0499) and divides by
        // 0.0002. A zero step makes the division yield an infinite or NaN slope.
        return (evaluate(v + this.step) - evaluate(v - this.step)) / (2.0D * this.step);
    }

    @Override
    public boolean isValid(double x1, double accuracy) {
        return Math.abs(evaluate(x1)) < accuracy;
    }


}
