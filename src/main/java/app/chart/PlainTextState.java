package app.chart;

/**
 * Collects plain text up to the next '&' code or line break. '&' hands over to the command
 * state; a line break flushes the text and starts a new line.
 */
public class PlainTextState extends ParseState {
    public PlainTextState(TextLayouter layouter) {
        super(layouter);
    }

    @Override
    public int process(String[] parts) throws Exception {
        String s = parts[0];
        char c = s.charAt(0);
        if (c == '&') {
            // the command state reads the code after the '&' (HeaderFooterParser: charAt(1))
            layouter.state = layouter.commandState;
            return 1;
        }
        if (c == '\n' || c == '\r') {
            int n = c == '\r' && s.length() > 1 && s.charAt(1) == '\n' ? 2 : 1;
            parts[0] = s.substring(n);
            if (layouter.pending.length() > 0)
                layouter.flushPending();
            layouter.finish();
            return 1;
        }
        int end = 0;
        while (end < s.length() && s.charAt(end) != '&' && s.charAt(end) != '\n' && s.charAt(end) != '\r')
            end++;
        layouter.pending += s.substring(0, end);
        parts[0] = s.substring(end);
        return 1;
    }
}
