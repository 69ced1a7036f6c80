package app.chart;

/** Reads the font size digits of an "&nn" code and applies the size to the text that follows. */
public class FontSizeState extends ParseState {
    public FontSizeState(TextLayouter layouter) {
        super(layouter);
    }

    @Override
    public int process(String[] parts) throws Exception {
        String digits = leadingDigits(parts[0]);
        parts[0] = parts[0].substring(digits.length());
        if (layouter.pending.length() > 0)
            layouter.flushPending();
        layouter.currentFont.setSize(Integer.parseInt(digits));
        layouter.state = layouter.plainTextState;
        return 1;
    }
}
