package app.chart;

/** Checks of digit strings before they are read in a base. */
public final class BaseConversion {

  private BaseConversion() {
  }

  /** The text when it is made of binary digits only, else null. */
  public static String convert(String text) {
    if (text.isEmpty()) {
      return null;
    }
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c != '0' && c != '1') {
        return null;
      }
    }
    return text;
  }
}
