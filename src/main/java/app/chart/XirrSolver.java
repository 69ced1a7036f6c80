/*
 * Finds a rate x above -1 at which the sum of each cash flow divided by (1+x) raised to its time
 * in years, counted from the first date, is zero. solveRate checks the flows and returns directly
 * for a zero sum, a near-zero estimate or exactly two flows. Otherwise it fills coefficients and
 * exponents on a new solver and runs the inherited findRoot from several starting guesses, reading
 * root after each run. It returns the first root whose residual is below 1e-8, or else the
 * candidate with the smallest residual. evaluate, derivative, isConverged and isValid supply the
 * function, slope and acceptance tests that findRoot uses.
 */
package app.chart;

/**
 * Solver for the XIRR rate equation
 * f(x) = A + B/(1+x)^t1 + C/(1+x)^t2 + ...
 */
public class XirrSolver extends PowerSeries {
    /**
     * Times in years matching coefficients; index 0 is always 0 because it is measured from the
     * first date.
     */
    public double[] exponents;
    /**
     * Cash flow values; evaluate adds index 0 as a constant term.
     */
    public double[] coefficients;

    /**
     * Finds a rate of return for dated cash flows, where the date of
     * the first cash flow is the reference date for all others.
     *
     * @param values cash flow values
     * @param dates cash flow dates
     * @param initGuess initial guess
     * @return the rate, NumberValue.ZERO if the cash flows sum to zero,
     *         or ErrorValue.NUM if no root above -1 is found
     */
    public static Value solveRate(double[] values, int[] dates, double initGuess) {
        double[] t = new double[dates.length];
        int d0 = dates[0];
        double sumInv = 0;
        double sumInc = 0;
        double maxT = 0;
        boolean isInc = false;
        // Accumulates the net sum, the total size of negative flows in sumInc, and whether any
        // positive flow exists.
        for (int i = 0; i < values.length; i++) {
            double v = values[i];
            sumInv += v;
            if (v < 0) {
                sumInc -= v;
            } else if (!isInc && v > 0) {
                isInc = true;
            }

            // Converts a day offset to years, so a date 365 days after the first gives 1.0; any
            // date before the first returns NUM.
            double ti = (dates[i] - d0) / 365.;
            if (ti < 0)
                return ErrorValue.NUM;

            t[i] = ti;
            if (ti > maxT)
                maxT = ti;
        }

        // At least one positive and one negative flow are required, otherwise no sign change is
        // possible.
        if (!isInc || sumInc <= 0)
            return ErrorValue.NUM;

        // The net sum equals f(0), so a near-zero sum means rate 0 is the root.
        if (Math.abs(sumInv) <= 1e-8) {
            // zero rate
            return NumberValue.ZERO;
        }

        // if negative cash flows are received and positive invested, some negative rate may apply
        double appRate;
        // Rough starting rate from net gain over invested amount over the longest span; for -1000
        // now and 1100 after one year this is 100/1000/1 = 0.1.
        appRate = sumInv/sumInc/maxT;
        if (Math.abs(appRate) <= 1e-8) { // zero is root
            return NumberValue.ZERO;
        }

        if (values.length == 2) {
            // closed form for two cash flows
            if (t[1] == 0) {
                return ErrorValue.NUM;
            }

            // Solves v0 + v1/(1+x)^t1 = 0 directly as 1+x = (-v1/v0)^(1/t1); the example above
            // gives 1.1^1, so the rate is 0.1.
            double rate = Math.pow(-values[1]/values[0], 1/t[1]);
            if (rate < 1e-10) {
                return ErrorValue.NUM;
            }

            return ArgumentEvaluator.of(rate - 1);
        }

        // coefficients and exponents must be set before any findRoot or evaluate call.
        XirrSolver s = new XirrSolver();
        s.coefficients = values;
        s.exponents = t;

        double a;
        // Negative estimate: tries a negative initGuess, then appRate, then guesses -0.1 to -0.9
        // paired with -0.99, -0.999 and so on toward -1.
        if (appRate < 0) {
            // negative NPV
            a = -1;
            // anpv of -1 marks that no candidate has been kept yet.
            double anpv = -1;
            double r1 = 0, r2 = 0, r3 = 0;
            if (initGuess < 0) { // initGuess -
                boolean found = s.findRoot(initGuess, 1e-8, 100);
                if (found && s.root > -1) {
                    r1 = s.root;
                    anpv = Math.abs(s.evaluate(r1));
                    if (anpv < 1e-8) {
                        return ArgumentEvaluator.of(s.root);
                    }
                    a = s.root;
                }
            }
            boolean found = s.findRoot(appRate, 1e-8, 100);
            if (found && s.root > -1) {
                r2 = Math.abs(s.evaluate(s.root));
                if (r2 < 1e-8) { // r2 is root
                    return ArgumentEvaluator.of(s.root);
                }
                if (anpv < 0 || r2 < anpv) {
                    a = s.root;
                    anpv = r2;
                }
            }
            double delta = 0.1;
            for (int k = 1, i = 1; i < 10; i++, k++) {
                double g = -k * 0.1;
                // Skips guesses equal to ones already tried.
                if (g != appRate && g != initGuess) { // no more same values
                    found = s.findRoot(g, 1e-8, 100);
                    if (found && s.root > -1) {
                        r3 = Math.abs(s.evaluate(s.root));
                        if (r3 < 1e-8) { // r3 is root
                            return ArgumentEvaluator.of(s.root);
                        }
                        if (anpv < 0 || r3 < anpv) {
                            a = s.root;
                            anpv = r3;
                        }
                    }
                }
                delta *= 0.1;
                // delta shrinks tenfold before use, so the first such guess is 0.01 - 1 = -0.99.
                g = delta - 1;
                if (g != appRate && g != initGuess) { // no more same values
                    found = s.findRoot(g, 1e-8, 100);
                    if (found && s.root > -1) {
                        r3 = Math.abs(s.evaluate(s.root));
                        if (r3 < 1e-8) { // r3 is root
                            return ArgumentEvaluator.of(s.root);
                        }
                        if (anpv < 0 || r3 < anpv) {
                            a = s.root;
                            anpv = r3;
                        }
                    }
                }
                // Any kept candidate has a residual of at least 1e-8, since smaller ones returned
                // already, so the search stops after the first pass that keeps one.
                if (anpv > 0)
                    return ArgumentEvaluator.of(a);
            }
            return ErrorValue.NUM;
        }

        // positive NPV

        int n = 5;
        // Positive estimate: steps of one fifth of appRate around it.
        double delta = appRate/n;

        boolean found;

        a = 0;
        double anpv = -1;
        double a1 = 0;
        // initGuess is only tried when it is non-negative.
        if (initGuess >= 0) { // initGuess +
            found = s.findRoot(initGuess, 1e-8, 100);
            if (found) {
                a1 = Math.abs(s.evaluate(s.root));
                if (a1 < 1e-8) { // a1 is root
                    return ArgumentEvaluator.of(s.root);
                }
                a = s.root;
                anpv = a1;
            }
        }
        found = s.findRoot(appRate, 1e-8, 100);
        if (found) {
            a1 = Math.abs(s.evaluate(s.root));
            if (a1 < 1e-8) { // a1 is root
                return ArgumentEvaluator.of(s.root);
            }
            if (anpv < 0 || a1 < anpv) {
                a = s.root;
                anpv = a1;
            }
        }
        // For appRate 0.1 the pairs tried are 0.12/0.08, 0.14/0.06, 0.16/0.04, 0.18/0.02, plus
        // multiples 0.2, 0.3, 0.4, 0.5 through g2.
        double g1 = 0;
        double g2 = appRate;
        double g = delta;
        for (int i = 1; i < n; i++) {
            g1 += g;
            double r = appRate + g1;
            double res;
            found = s.findRoot(r, 1e-8, 100);
            if (found) {
                // the residual is kept apart from the step offset
                res = Math.abs(s.evaluate(s.root));
                if (res < 1e-8) { // res is root
                    return ArgumentEvaluator.of(s.root);
                }
                if (anpv < 0 || res < anpv) {
                    a = s.root;
                    anpv = res;
                }
            }
            double r2 = appRate - g1;
            found = s.findRoot(r2, 1e-8, 100);
            if (found) {
                res = Math.abs(s.evaluate(s.root));
                if (res < 1e-8) { // res is root
                    return ArgumentEvaluator.of(s.root);
                }
                if (anpv < 0 || res < anpv) {
                    a = s.root;
                    anpv = res;
                }
            }

            g2 += appRate;
            found = s.findRoot(g2, 1e-8, 100);
            if (found) {
                res = Math.abs(s.evaluate(s.root));
                if (res < 1e-8) { // res is root
                    return ArgumentEvaluator.of(s.root);
                }
                if (anpv < 0 || res < anpv) {
                    a = s.root;
                    anpv = res;
                }
            }
        }
        // Falls back to the best residual found, or NUM when no run converged.
        if (anpv > 0)
            return ArgumentEvaluator.of(a);

        return ErrorValue.NUM;
    }


    @Override
    public double evaluate(double a) {
        // Computes c0 + sum of ci*(1+a)^-ti for i from 1.
        double v = coefficients[0];
        // When 1+a is negative, the power is taken of its magnitude and the term's sign is flipped
        // when the integer part of the exponent is odd.
        boolean isPositive = (a+1 >= 0);
        for (int i = 1; i < coefficients.length; i++) {
            double ex = exponents[i];
            if (isPositive) {
                v += coefficients[i] * NumberRounding.power(a+1, -ex);
            } else {
                if ((((int)ex)% 2) != 0)
                    v -= coefficients[i] * NumberRounding.power(-(a+1), -ex);
                else
                    v += coefficients[i] * NumberRounding.power(-(a+1), -ex);
            }
        }
        return v;
    }

    @Override
    public boolean isConverged(double x, double eps) {
        // Accepts x when the function value itself is within eps of zero.
        return Math.abs(evaluate(x)) <= eps;
    }

    @Override
    public double derivative(double a) {
        // Differentiates each term ci*(1+a)^-ti to -ti*ci*(1+a)^(-ti-1), with the same sign
        // handling as evaluate.
        double d = 0;
        boolean isPositive = (a+1 >= 0);
        for (int i = 1; i < coefficients.length; i++) {
            double ex = exponents[i];
            if (isPositive) {
                d += coefficients[i]*(-ex)*NumberRounding.power(a+1, -ex - 1);
            } else {
                if ((((int)ex) % 2) != 0)
                    d += coefficients[i]*ex*NumberRounding.power(-(a+1), -ex - 1);
                else
                    d += coefficients[i]*(-ex)*NumberRounding.power(-(a+1), -ex - 1);
            }
        }
        return d;
    }

    @Override
    public boolean isValid(double x, double eps) {
        // Rates at or below -1 are rejected because 1+x would not be positive.
        return x > -1;
    }

}
