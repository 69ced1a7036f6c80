package app.chart;

/**
 * One state of the header/footer text parser. process reads from the front of parts[0], removes
 * what it used, may switch the layouter to another state, and returns 1 to go on.
 */
public abstract class ParseState {
    public TextLayouter layouter;

    /** A state whose layouter is set afterwards. */
    protected ParseState() {
    }

    public ParseState(TextLayouter layouter) {
        this.layouter = layouter;
    }

    public abstract int process(String[] parts) throws Exception;

    /** The leading digits of text ("" when it does not start with one). */
    public static String leadingDigits(String text) {
        int i = 0;
        while (i < text.length() && Character.isDigit(text.charAt(i)))
            i++;
        return text.substring(0, i);
    }
}
