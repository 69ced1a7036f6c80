package app.chart;

/** Distribution helpers of the statistical functions. */
public final class StatMath {

  private StatMath() {
  }

  /**
   * The probability that a chi-square variable with df degrees of freedom is at least chiSquare:
   * the result of CHITEST. df below 1 gives #N/A.
   */
  public static Value chiSquareTest(double chiSquare, int df) {
    if (df < 1) {
      return ErrorValue.NA;
    }
    if (chiSquare <= 0) {
      return NumberValue.ONE;
    }
    return ArgumentEvaluator.of(upperGamma(df / 2.0, chiSquare / 2.0));
  }

  /** The regularized upper incomplete gamma function Q(a, x), for a > 0 and x > 0. */
  static double upperGamma(double a, double x) {
    double lnPrefix = -x + a * Math.log(x) - GammaFunctions.logGamma(a);
    if (x < a + 1) {
      // series of the lower function P(a, x)
      double term = 1 / a;
      double sum = term;
      for (int n = 1; n < 1000; n++) {
        term *= x / (a + n);
        sum += term;
        if (Math.abs(term) < Math.abs(sum) * 1e-16) {
          break;
        }
      }
      return 1 - sum * Math.exp(lnPrefix);
    }
    // continued fraction of Q(a, x) (modified Lentz)
    double tiny = 1e-300;
    double b = x + 1 - a;
    double c = 1 / tiny;
    double d = 1 / b;
    double h = d;
    for (int i = 1; i < 1000; i++) {
      double an = -i * (i - a);
      b += 2;
      d = an * d + b;
      if (Math.abs(d) < tiny) {
        d = tiny;
      }
      c = b + an / c;
      if (Math.abs(c) < tiny) {
        c = tiny;
      }
      d = 1 / d;
      double delta = d * c;
      h *= delta;
      if (Math.abs(delta - 1) < 1e-16) {
        break;
      }
    }
    return Math.exp(lnPrefix) * h;
  }
}
