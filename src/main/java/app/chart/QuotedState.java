package app.chart;

/** Reads a quoted font spec ("Arial,Bold") up to the closing quote and applies it. */
public class QuotedState extends ParseState {
    public QuotedState(TextLayouter layouter) {
        super(layouter);
    }

    @Override
    public int process(String[] parts) throws Exception {
        String s = parts[0];
        int end = s.indexOf('"');
        if (end < 0)
            end = s.length();
        if (layouter.pending.length() > 0)
            layouter.flushPending();
        layouter.appendText(s.substring(0, end));
        parts[0] = end < s.length() ? s.substring(end + 1) : "";
        layouter.state = layouter.plainTextState;
        return 1;
    }
}
