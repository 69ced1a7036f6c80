package app.chart;

import java.math.BigDecimal;
import java.math.MathContext;

/** Powers and rounding to the 15 significant digits a cell holds. */
public final class NumberRounding {

  private static final MathContext SIGNIFICANT = new MathContext(15);

  private NumberRounding() {
  }

  public static double power(double base, double exponent) {
    return Math.pow(base, exponent);
  }

  /** The number rounded to 15 significant digits; NaN and infinities stay as they are. */
  public static double roundSignificant(double d) {
    if (d == 0 || Double.isNaN(d) || Double.isInfinite(d)) {
      return d;
    }
    return new BigDecimal(d).round(SIGNIFICANT).doubleValue();
  }
}
