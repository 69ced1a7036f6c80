package app.chart;

/**
 * Newton's method on a function of one variable: subclasses give the function, its derivative,
 * when a point is close enough to a root and when a root is acceptable.
 */
public abstract class PowerSeries {

  /** The root the last successful findRoot found. */
  public double root;

  public abstract double evaluate(double x);

  public abstract double derivative(double x);

  /** True when x is close enough to a root for the tolerance. */
  public abstract boolean isConverged(double x, double tolerance);

  /** True when a converged x is accepted as the root. */
  public abstract boolean isValid(double x, double tolerance);

  /**
   * Steps from the guess along the tangent until a point converges, at most maxIterations steps.
   * False when no accepted root is reached or the slope vanishes.
   */
  public boolean findRoot(double guess, double tolerance, int maxIterations) {
    double x = guess;
    for (int i = 0; ; i++) {
      if (isConverged(x, tolerance)) {
        root = x;
        return isValid(x, tolerance);
      }
      if (i >= maxIterations) {
        return false;
      }
      double slope = derivative(x);
      if (slope == 0 || Double.isNaN(slope) || Double.isInfinite(slope)) {
        return false;
      }
      x -= evaluate(x) / slope;
      if (Double.isNaN(x) || Double.isInfinite(x)) {
        return false;
      }
    }
  }
}
