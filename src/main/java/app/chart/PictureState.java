package app.chart;

/**
 * The picture code of a header or footer ("&G" at the front of the text): the text collected so
 * far is written, then the section's picture, and plain text follows.
 */
public class PictureState extends ParseState {
    public PictureState(TextLayouter layouter) {
        super(layouter);
    }

    @Override
    public int process(String[] parts) throws Exception {
        parts[0] = parts[0].substring(Math.min(2, parts[0].length()));
        if (layouter.pending.length() > 0) {
            layouter.flushPending();
        }
        layouter.emitGlyph();
        layouter.state = layouter.plainTextState;
        return 1;
    }
}
