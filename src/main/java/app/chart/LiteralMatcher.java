package app.chart;

/** A pattern without wildcards, compared as text; case is ignored unless asked for. */
public class LiteralMatcher implements Matcher {

  public String pattern;
  public boolean caseSensitive;

  public LiteralMatcher(String pattern) {
    this(pattern, false);
  }

  public LiteralMatcher(String pattern, boolean caseSensitive) {
    this.pattern = pattern;
    this.caseSensitive = caseSensitive;
  }

  @Override
  public int compare(String text) {
    return Integer.signum(caseSensitive ? pattern.compareTo(text) : pattern.compareToIgnoreCase(text));
  }
}
