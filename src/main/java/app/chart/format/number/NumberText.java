/*
 * Formats a double as formula text with at most 15 significant digits and no trailing zeros,
 * switching to E notation at or above 1e15 and below 1e-9.
 */
package app.chart.format.number;

import java.math.BigDecimal;
import java.math.MathContext;

/** A number as formula text: at most 15 significant digits, "E" notation when very large or small. */
public final class NumberText {

  private NumberText() {
  }

  public static String format(double value) {
    if (Double.isNaN(value) || Double.isInfinite(value)) {
      return String.valueOf(value);
    }
    if (value == 0) {
      return "0";
    }
    // new BigDecimal(value) holds the exact binary value, so rounding to 15 digits drops the tail
    // that 0.1 carries and leaves 0.1.
    BigDecimal d = new BigDecimal(value).round(new MathContext(15)).stripTrailingZeros();
    double magnitude = Math.abs(value);
    if (magnitude >= 1e15 || magnitude < 1e-9) {
      String mantissa = d.unscaledValue().abs().toString();
      // For 1.5e20 the stripped value has unscaled 15 and scale -19, so the exponent is 2 - 1 + 19
      // = 20, giving 1.5E+20.
      int exponent = mantissa.length() - 1 - d.scale();
      StringBuilder out = new StringBuilder();
      if (d.signum() < 0) {
        out.append('-');
      }
      out.append(mantissa.charAt(0));
      if (mantissa.length() > 1) {
        out.append('.').append(mantissa, 1, mantissa.length());
      }
      out.append('E').append(exponent < 0 ? '-' : '+');
      if (Math.abs(exponent) < 10) {
        out.append('0');
      }
      return out.append(Math.abs(exponent)).toString();
    }
    return d.toPlainString();
  }
}
