package app.biff.util.text.regex;

/** One match of a PatternMatcher: where it starts in the text and the matched text. */
public class PatternMatch {
    public int start;
    public String text;

    public PatternMatch(int start, String text) {
        this.start = start;
        this.text = text;
    }

    public int getStart() {
        return start;
    }

    public String getText() {
        return text;
    }
}
