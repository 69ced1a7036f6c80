/*
 * Computes ln Gamma, the beta function and the regularized incomplete beta, the last two built on
 * logGamma and worked in logarithms so large arguments do not overflow before the final exp.
 */
package app.chart;

/** Gamma-family functions for the statistical distributions. */
public final class SpecialFunctions {
    private SpecialFunctions() {
    }

    /** ln Gamma(x) for x > 0 (Lanczos approximation, g = 7). */
    public static double logGamma(double x) {
        double[] c = {0.99999999999980993, 676.5203681218851, -1259.1392167224028, 771.32342877765313,
            -176.61502916214059, 12.507343278686905, -0.13857109526572012, 9.9843695780195716e-6,
            1.5056327351493116e-7};
        // Below 0.5 the reflection formula Gamma(x)Gamma(1-x) = pi/sin(pi x) turns x into 1 - x,
        // which is above 0.5, so the recursion goes only one level deep.
        if (x < 0.5) {
            return Math.log(Math.PI / Math.abs(Math.sin(Math.PI * x))) - logGamma(1 - x);
        }
        x -= 1;
        double a = c[0];
        double t = x + 7.5;
        for (int i = 1; i < 9; i++) {
            a += c[i] / (x + i);
        }
        return 0.5 * Math.log(2 * Math.PI) + (x + 0.5) * Math.log(t) - t + Math.log(a);
    }

    public static double beta(double a, double b) {
        return Math.exp(logGamma(a) + logGamma(b) - logGamma(a + b));
    }

    /** I_x(a, b), the regularized incomplete beta function, by its continued fraction. */
    public static double regularizedBeta(double x, double a, double b) {
        if (x <= 0) {
            return 0;
        }
        if (x >= 1) {
            return 1;
        }
        // Past the split (a+1)/(a+b+2) the symmetry I_x(a,b) = 1 - I_{1-x}(b,a) is used, and the
        // swapped x always falls below its own split, so this recurses once: x = 0.9, a = b = 1
        // has split 0.5 and becomes 1 - I_0.1(1,1).
        if (x > (a + 1) / (a + b + 2)) {
            return 1 - regularizedBeta(1 - x, b, a);
        }
        // front is x^a (1-x)^b / (a B(a,b)), formed in logarithms.
        double front = Math.exp(a * Math.log(x) + b * Math.log(1 - x) - logGamma(a) - logGamma(b) + logGamma(a + b)) / a;
        double tiny = 1e-300;
        double c = 1;
        double d = 1 - (a + b) * x / (a + 1);
        // A denominator that comes near zero is replaced by tiny, so the reciprocal stays finite.
        d = 1 / (Math.abs(d) < tiny ? tiny : d);
        double f = d;
        for (int m = 1; m <= 300; m++) {
            for (int k = 0; k < 2; k++) {
                // Each m adds two terms of the fraction, the even one first and then the odd one.
                double num = k == 0 ? m * (b - m) * x / ((a + 2 * m - 1) * (a + 2 * m))
                        : -(a + m) * (a + b + m) * x / ((a + 2 * m) * (a + 2 * m + 1));
                d = 1 + num * d;
                d = 1 / (Math.abs(d) < tiny ? tiny : d);
                c = 1 + num / c;
                if (Math.abs(c) < tiny) {
                    c = tiny;
                }
                f *= c * d;
            }
            // Stops once a full step changes f by a relative amount below 1e-15; after 300 steps
            // the current estimate is returned as it stands.
            if (Math.abs(c * d - 1) < 1e-15) {
                break;
            }
        }
        return front * f;
    }
}
