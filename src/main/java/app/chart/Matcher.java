package app.chart;

/** A text pattern: compare gives 0 when the text matches, else the sign of pattern against text. */
public interface Matcher {

  int compare(String text);
}
