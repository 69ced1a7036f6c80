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

  /**
   * The value at a position of sorted data, between two neighbours in proportion (position 1.25
   * is a quarter of the way from the second value to the third): PERCENTILE and QUARTILE.
   */
  public static double percentile(double[] sorted, double position) {
    int i = (int) Math.floor(position);
    double fraction = position - i;
    if (fraction == 0 || i + 1 >= sorted.length) {
      return sorted[i];
    }
    return sorted[i] + fraction * (sorted[i + 1] - sorted[i]);
  }

  /**
   * How many of the n sorted values lie below x, with the fraction of the way from the value
   * below x to the one above it added when x is between two of them.
   */
  static double rankBelow(double[] sorted, int n, double x) {
    int below = 0;
    while (below < n && sorted[below] < x) {
      below++;
    }
    if (below < n && sorted[below] == x || below == 0) {
      return below;
    }
    return below - 1 + (x - sorted[below - 1]) / (sorted[below] - sorted[below - 1]);
  }

  /** PERCENTRANK (inclusive): the rank of x among n sorted values, from 0 for the least to 1 for the greatest. */
  public static double percentRankInclusive(double[] sorted, int n, double x) {
    return rankBelow(sorted, n, x) / (n - 1);
  }

  /** PERCENTRANK.EXC: the rank of x among n sorted values, (rank + 1) / (n + 1). */
  public static double percentRankExclusive(double[] sorted, int n, double x) {
    return (rankBelow(sorted, n, x) + 1) / (n + 1);
  }

  /**
   * ZTEST: the one-tailed probability of a mean above the data's (values from..to, exclusive)
   * when x is the population mean, with the sample standard deviation. Infinite when it is 0.
   */
  public static double distributionValue(double[] data, int from, int to, double x) {
    return distributionValueWithParams(data, from, to, x, Combinatorics.sampleStdDev(data, from, to));
  }

  /** ZTEST with the population standard deviation sigma. */
  public static double distributionValueWithParams(double[] data, int from, int to, double x, double sigma) {
    double z = (Combinatorics.mean(data, from, to) - x) / (sigma / Math.sqrt(to - from));
    if (Double.isInfinite(z)) {
      return z;
    }
    return 1 - new org.apache.commons.math3.distribution.NormalDistribution().cumulativeProbability(z);
  }

  /**
   * TTEST: the probability (one or two tails) of Student's t test of two samples; type 1 paired,
   * 2 two samples of equal variance, 3 of unequal variance. Too few values or no variance give
   * #DIV/0!.
   */
  public static Value correlationStatistic(double[] a, double[] b, int tails, int type) {
    double t;
    double df;
    if (type == 1) {
      double[] d = new double[a.length];
      for (int i = 0; i < d.length; i++) {
        d[i] = a[i] - b[i];
      }
      int n = d.length;
      t = Combinatorics.mean(d, 0, n) / (Combinatorics.sampleStdDev(d, 0, n) / Math.sqrt(n));
      df = n - 1;
    } else {
      int n1 = a.length;
      int n2 = b.length;
      double m = Combinatorics.mean(a, 0, n1) - Combinatorics.mean(b, 0, n2);
      double v1 = Combinatorics.sumSquaredDeviations(a, 0, n1) / (n1 - 1);
      double v2 = Combinatorics.sumSquaredDeviations(b, 0, n2) / (n2 - 1);
      if (type == 2) {
        df = n1 + n2 - 2;
        double pooled = ((n1 - 1) * v1 + (n2 - 1) * v2) / df;
        t = m / Math.sqrt(pooled * (1.0 / n1 + 1.0 / n2));
      } else {
        double e1 = v1 / n1;
        double e2 = v2 / n2;
        t = m / Math.sqrt(e1 + e2);
        df = (e1 + e2) * (e1 + e2) / (e1 * e1 / (n1 - 1) + e2 * e2 / (n2 - 1));
      }
    }
    if (Double.isNaN(t) || Double.isInfinite(t) || !(df >= 1)) {
      return ErrorValue.DIV0;
    }
    double tail = 1 - new org.apache.commons.math3.distribution.TDistribution(df).cumulativeProbability(Math.abs(t));
    return ArgumentEvaluator.of(tail * tails);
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
