package app.chart;

/**
 * Reads the colour of a "&K" code: six hex digits RRGGBB, applied to the text that follows. A
 * theme colour ("ttSnnn", 6 characters) is skipped and keeps the current colour.
 */
public class ColorState extends ParseState {
    public ColorState(TextLayouter layouter) {
        super(layouter);
    }

    @Override
    public int process(String[] parts) throws Exception {
        String s = parts[0];
        int n = Math.min(6, s.length());
        String code = s.substring(0, n);
        parts[0] = s.substring(n);
        if (layouter.pending.length() > 0)
            layouter.flushPending();
        if (n == 6 && code.matches("[0-9A-Fa-f]{6}"))
            layouter.currentFont.rgb = Integer.parseInt(code, 16);
        layouter.state = layouter.plainTextState;
        return 1;
    }
}
