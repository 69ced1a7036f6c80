package app.chart;

/**
 * A pattern where '*' stands for any run of characters, '?' for any one and '~' makes the next
 * character plain. Without case sensitivity the pattern comes upper-cased and the text is too.
 */
public class WildcardMatcher implements Matcher {

  public char[] pattern;
  public boolean caseSensitive;
  /** The pattern may match a part of the text. */
  public boolean contains;

  public WildcardMatcher(char[] pattern, boolean caseSensitive, boolean contains) {
    this.pattern = pattern;
    this.caseSensitive = caseSensitive;
    this.contains = contains;
  }

  @Override
  public int compare(String text) {
    String t = caseSensitive ? text : text.toUpperCase();
    if (contains ? find(t) : matches(t, 0, 0)) {
      return 0;
    }
    int order = Integer.signum(new String(pattern).compareTo(t));
    return order == 0 ? 1 : order;
  }

  private boolean find(String t) {
    for (int start = 0; start <= t.length(); start++) {
      for (int end = t.length(); end >= start; end--) {
        if (matches(t.substring(start, end), 0, 0)) {
          return true;
        }
      }
    }
    return false;
  }

  private boolean matches(String t, int p, int i) {
    while (p < pattern.length) {
      char c = pattern[p];
      if (c == '*') {
        for (int k = i; k <= t.length(); k++) {
          if (matches(t, p + 1, k)) {
            return true;
          }
        }
        return false;
      }
      if (i >= t.length()) {
        return false;
      }
      if (c == '~' && p + 1 < pattern.length) {
        p++;
        c = pattern[p];
        if (t.charAt(i) != c) {
          return false;
        }
      } else if (c != '?' && t.charAt(i) != c) {
        return false;
      }
      p++;
      i++;
    }
    return i == t.length();
  }
}
