package app.chart;

/**
 * Reads the letter after '&': "&&" is a literal '&'; '"' opens a font name, a digit a font size,
 * K a colour, P and N page fields; B, I, U, E, S, X and Y switch bold, italic, underline, double
 * underline, strikeout, superscript and subscript; A gives the sheet name and G the picture.
 * Unknown codes are dropped. The font changes end the text collected so far.
 */
public class CommandState extends ParseState {
    public CommandState(TextLayouter layouter) {
        super(layouter);
    }

    @Override
    public int process(String[] parts) throws Exception {
        String s = parts[0];
        char c = s.charAt(0);
        layouter.state = layouter.plainTextState;
        if (c == '"') {
            parts[0] = s.substring(1);
            layouter.state = layouter.quoteState;
            return 1;
        }
        if (Character.isDigit(c)) {
            layouter.state = layouter.fontSizeState;
            return 1;
        }
        if (c == 'K') {
            parts[0] = s.substring(1);
            layouter.state = layouter.colorState;
            return 1;
        }
        if (c == 'P' || c == 'N') {
            layouter.state = layouter.fieldState;
            return 1;
        }
        parts[0] = s.substring(1);
        switch (c) {
            case '&':
                layouter.pending += "&";
                break;
            case 'A':
                layouter.pending += layouter.context.getName();
                break;
            case 'G':
                if (layouter.pending.length() > 0)
                    layouter.flushPending();
                layouter.emitGlyph();
                break;
            case 'B': case 'I': case 'U': case 'E': case 'S': case 'X': case 'Y':
                if (layouter.pending.length() > 0)
                    layouter.flushPending();
                toggle(layouter.currentFont, c);
                break;
            default:
                break;
        }
        return 1;
    }

    public static void toggle(Cell2 font, char code) {
        switch (code) {
            case 'B':
                font.setBold(!font.isBold());
                break;
            case 'I':
                font.setItalic(!font.isItalic());
                break;
            case 'U':
                font.underline = font.underline == 1 ? 0 : 1;
                break;
            case 'E':
                font.underline = font.underline == 2 ? 0 : 2;
                break;
            case 'S':
                font.flags ^= Cell2.STRIKEOUT;
                break;
            case 'X':
                font.flags = (font.flags ^ Cell2.SUPERSCRIPT) & ~Cell2.SUBSCRIPT;
                break;
            case 'Y':
                font.flags = (font.flags ^ Cell2.SUBSCRIPT) & ~Cell2.SUPERSCRIPT;
                break;
        }
    }
}
