/*
 * Treats coefficients[start..end) as c0 + c1/v + c2/v^2 + ... and looks for a v above 0 where that
 * sum is near zero, reporting the result as v - 1. The static findRoot checks the signs, builds a
 * Polynomial and calls the inherited findRoot(guess, tolerance, iterations) from a sequence of
 * starting guesses, reading root after each success. evaluate and derivative give the value and
 * the slope. isConverged and isValid reject any v at or below 0.
 */
package app.chart;

public class Polynomial extends PowerSeries {
    public double[] coefficients;
    public int start;
    public int end;

    public Polynomial(double[] mat, int r1, int r2) {
        super();
        this.coefficients = mat;
        this.start = r1;
        this.end = r2;
    }

    // Tries the guess, then a mean-based estimate, then halved and stepped starting points.
    public static Value findRoot(double[] mat, int r1, int r2,
                                 double d) {
        // Sums the values and the size of the negative ones, and records whether any value is
        // positive. A root needs at least one value of each sign; otherwise the result is ERROR.
        // If the sum is within 1E-7 of zero, v = 1 already solves it, since evaluate(1) is that
        // sum, so ZERO is returned.
        double nd = 0.0;
        double p = 0;
        boolean pd = false;
        for (int i = r1; i < r2; ++i) {
            nd += mat[i];
            if (mat[i] < 0)
                p -= mat[i];
            else if (!pd) {
                if (mat[i] > 0)
                    pd = true;
            }
        }
        if (pd && (p > 0)) {
            if (Math.abs(nd) <= 1E-7)
                return NumberValue.ZERO;
            Polynomial pl = new Polynomial(mat, r1, r2);
            // The first guess is 1 plus the caller's d.
            if (pl.findRoot(1.0 + d, 1E-7, 20)) {
                return new NumberValue(pl.root - 1.0);
            } else {
                // The second guess comes from the mean: the sum, divided by the negative magnitude
                // and by the count minus 1. For {-100, 60, 60} this is 20 / 100 / 2 = 0.1, tried
                // as v = 1.1.
                double t = nd / p / (double) (r2 -
                        r1 - 1);
                if (pl.findRoot(1.0 + t, 1E-7, 20)) {
                    return new NumberValue(pl.root - 1.0);
                }
                double step;
                // When the estimate is negative, d replaces it only if d is negative; when it is
                // non-negative, a positive d replaces it. If the chosen t is below -0.1 the step
                // is -(0.1 + t/10), so t = -0.5 gives -0.05. Any other t steps by t itself.
                if (t < 0) {
                    if (d >= 0) {
                        if (t < -0.1)
                            step = -(0.1 + (t / 10));
                        else
                            step = t;
                    } else if (d < -0.1) {
                        t = d;
                        step = -(0.1 + (t / 10));
                    } else {
                        t = d;
                        step = t;
                    }
                } else {
                    if (!(d <= 0))
                        t = d;
                    step = t;
                }
                // Ten halvings pull the guess toward v = 1. Then ten moves by step start from the
                // halved t. If none of these converges, the result is ERROR.
                for (int i = 0; i < 10; ++i) {
                    t /= 2;
                    if (pl.findRoot(1.0 + t, 1E-7, 20)) {
                        return new NumberValue(pl.root - 1.0);
                    }
                }
                for (int i = 0; i < 10; ++i) {
                    t += step;
                    if (pl.findRoot(1.0 + t, 1E-7, 20)) {
                        return new NumberValue(pl.root - 1.0);
                    }
                }
                return ErrorValue.ERROR;
            }
        } else {
            return ErrorValue.ERROR;
        }
    }

    @Override
    public double evaluate(double v) {
        // Example with {-100, 60, 60} at v = 1.1: -100 + 54.55 + 49.59 is about 4.13, so the root
        // lies above 1.1.
        double rv = this.coefficients[this.start];
        double p = v;
        for (int i = 1 + this.start; i < this.end; ++i) {
            rv += this.coefficients[i] / p;
            p *= v;
        }
        return rv;
    }

    @Override
    public boolean isConverged(double v, double f) {
        // Requires v above 0, because evaluate divides by powers of v. The value must then be
        // smaller than f in size.
        if (v > 0.0) {
            return Math.abs(this.evaluate(v)) < f;
        } else
            return false;
    }

    @Override
    public double derivative(double v) {
        // Differentiates term by term, so c_k / v^k gives -k·c_k / v^(k+1). p starts at v² for k =
        // 1.
        double rv = 0.0;
        double p = v * v;
        for (int i = 1 + this.start; i < this.end; ++i) {
            rv -= ((double) (i - this.start)) * this.coefficients[i] / p;
            p *= v;
        }
        return rv;
    }

    @Override
    public boolean isValid(double d, double f) {
        // Applies the same test as isConverged.
        if (d > 0.0)
            return Math.abs(this.evaluate(d)) < f;
        else
            return false;
    }
}
