package app.chart;

/**
 * Writes the page number (P) or page count (N), plus or minus an offset written right after it:
 * "&P+2" on page 3 gives 5.
 */
public class FieldState extends ParseState {
    public FieldState(TextLayouter layouter) {
        super(layouter);
    }

    @Override
    public int process(String[] parts) throws Exception {
        String s = parts[0];
        int value = s.charAt(0) == 'P' ? layouter.pageNumber : layouter.pageCount;
        s = s.substring(1);
        if (s.length() > 1 && (s.charAt(0) == '+' || s.charAt(0) == '-')) {
            String digits = leadingDigits(s.substring(1));
            if (digits.length() > 0) {
                int offset = Integer.parseInt(digits);
                value += s.charAt(0) == '+' ? offset : -offset;
                s = s.substring(1 + digits.length());
            }
        }
        layouter.pending += value;
        parts[0] = s;
        layouter.state = layouter.plainTextState;
        return 1;
    }
}
