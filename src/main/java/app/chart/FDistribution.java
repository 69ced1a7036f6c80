/*
 * Static helpers for the F distribution with df1 and df2 degrees of freedom. fDensity gives the
 * density, fCdf the upper-tail probability through the regularized incomplete beta, and fQuantile
 * inverts that tail with an FQuantileFunction solver. fQuantile also reports through ok[0]: it
 * ends false when a number comes from the p == 0 or p == 1 cases or from a successful solve, and
 * stays true when NaN is returned.
 */
package app.chart;

public abstract class FDistribution {
    public static double fDensity(double x, double df1, double df2) {
        if (x <= 0)
            return 0;
        // Density is sqrt((df1·x)^df1 · df2^df2 / (df1·x + df2)^(df1+df2)) divided by x and by
        // B(df1/2, df2/2). An x of zero or below returns 0 before this division by x.
        double num = Math.sqrt(Math.pow(df1 * x, df1) * Math.pow(df2, df2) / Math.pow((df1 * x) + df2, df1 + df2));
        return num / x / SpecialFunctions.beta(df1 / 2.0, df2 / 2.0);
    }

    public static double fQuantile(double p, double df1, double df2, boolean[] ok) {
        ok[0] = true;
        if ((p < 0) || (p > 1)
                || (df1 < 1) || (df2 < 1)
                || (df1 >= 1E+10) || (df2 >= 1E+10)) {
            return Double.NaN;
        }
        if (p == 0) {
            ok[0] = false;
            return 1E9;
        }
        if (p == 1) {
            ok[0] = false;
            return 0.0;
        }
        try {
            FQuantileFunction g = new FQuantileFunction(df1, df2, p);
            // p is an upper-tail probability, as the p == 0 (result 1E9) and p == 1 (result 0)
            // cases show. Below 1E-5 the answer is large, so the solve starts from 2000 instead of
            // 1.0, with 100 iterations to a tolerance of 1E-10.
            switch (p < 1E-5 ? 0 : 1) {
                case 0:
                    if (g.solve(2000.0, 100, 1E-10)) {
                        ok[0] = false;
                        return g.getResult();
                    } else
                        return Double.NaN;
                case 1:
                    if (g.solve(1.0, 100, 1E-10)) {
                        ok[0] = false;
                        return g.getResult();
                    } else
                        return Double.NaN;
            }
        } catch (Exception e) {
            return 0;
        }

        return 0;
    }

    /**
     * Returns P(F > p) as I_x(df2/2, df1/2) with x = df2 / (df1·p + df2). p = 0 would make x 1 and
     * gives 1 early. Negative p or out-of-range degrees of freedom give 0.
     */
    public static double fCdf(double p, double df1, double df2) {
        if ((p < 0)
                || (df1 < 1)
                || (df2 < 1)
                || (df1 >= 1E+10)
                || (df2 >= 1E+10)) {
            return 0.0;
        }
        if (p == 0) {
            return 1.0;
        }
        double a = (df1 * p) + df2;
        double x = df2 / a;
        double aa = df2 / 2.0;
        double b = df1 / 2.0;
        try {
            return SpecialFunctions.regularizedBeta(x, aa, b);
        } catch (Exception ex) {
            return 0.0;
        }

    }
}
