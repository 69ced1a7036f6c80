package app.chart;

/** A complex number, as the engineering functions read it from text such as "3+4i" or "-2j". */
public class ComplexNumber {

  public double real;
  public double imag;

  public ComplexNumber(double real, double imag) {
    this.real = real;
    this.imag = imag;
  }

  /**
   * Reads "a", "bi", "a+bi" (or j for i); b may be left out ("i", "-i"). Other text throws
   * NumberFormatException.
   */
  public ComplexNumber(String text) {
    String s = text.trim();
    if (s.isEmpty()) {
      throw new NumberFormatException(text);
    }
    char last = s.charAt(s.length() - 1);
    if (last != 'i' && last != 'j') {
      real = Double.parseDouble(s);
      return;
    }
    String body = s.substring(0, s.length() - 1);
    // The imaginary part starts at the last sign that is not the first character or an exponent's.
    int split = -1;
    for (int k = body.length() - 1; k > 0; k--) {
      char c = body.charAt(k);
      char before = body.charAt(k - 1);
      if ((c == '+' || c == '-') && before != 'e' && before != 'E') {
        split = k;
        break;
      }
    }
    String realPart = split < 0 ? "" : body.substring(0, split);
    String imagPart = split < 0 ? body : body.substring(split);
    real = realPart.isEmpty() ? 0 : Double.parseDouble(realPart);
    if (imagPart.isEmpty() || imagPart.equals("+")) {
      imag = 1;
    } else if (imagPart.equals("-")) {
      imag = -1;
    } else {
      imag = Double.parseDouble(imagPart);
    }
  }

  public ComplexNumber add(ComplexNumber other) {
    return new ComplexNumber(real + other.real, imag + other.imag);
  }

  public ComplexNumber multiply(ComplexNumber other) {
    return new ComplexNumber(real * other.real - imag * other.imag,
        real * other.imag + imag * other.real);
  }

  public double getReal() {
    return real;
  }

  public void setReal(double real) {
    this.real = real;
  }

  public double getImag() {
    return imag;
  }

  public void setImag(double imag) {
    this.imag = imag;
  }

  /** Text as the engineering functions write it: "3+4i", "-2i", "i", "5". */
  @Override
  public String toString() {
    if (imag == 0) {
      return format(real);
    }
    String im = imag == 1 ? "" : imag == -1 ? "-" : format(imag);
    if (real == 0) {
      return im + "i";
    }
    return format(real) + (imag > 0 ? "+" : "") + im + "i";
  }

  private static String format(double d) {
    return new java.math.BigDecimal(NumberRounding.roundSignificant(d)).round(new java.math.MathContext(15))
        .stripTrailingZeros().toPlainString();
  }
}
