package app.chart.support.common;

/** Equality of text as formulas compare it: case is ignored. */
public final class TextMatch {

  private TextMatch() {
  }

  public static boolean matches(String pattern, String text) {
    return pattern.equalsIgnoreCase(text);
  }
}
