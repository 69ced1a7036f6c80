package app.chart;

import app.biff.util.Values;
import app.chart.style.color.ColorChecks;

/**
 * A literal section of a number format, or a literal part of one: its text shown as written
 * (quotes and escapes taken off, bracketed tokens handed to the domain), each '@' standing for
 * the value's text. getSize() is 1 and getIndex() the status of text (1).
 */
public class BoundTerm extends ParserBase {

    public String pattern;

    public BoundTerm(Domain context, String pattern) {
        super(context);
        this.pattern = pattern == null ? "" : pattern;
    }

    @Override
    public int getSize() {
        return 1;
    }

    @Override
    public int getIndex() {
        return 1;
    }

    /** The literal shown for a value of refType; with substitute each '@' shows the value. */
    public FormatResult evaluate(Context2 cc, int refType, Object value, boolean substitute) {
        resultList.reset();
        if (!ColorChecks.isEmpty(context.getColor())) {
            resultList.setColor(context.getColor());
        }
        StringBuilder out = new StringBuilder();
        char[] chars = pattern.toCharArray();
        int pos = 0;
        while (pos < chars.length) {
            if (chars[pos] == '@') {
                if (substitute && value != null) {
                    out.append(Values.formatValue(value));
                }
                pos++;
            } else {
                pos = appendToken(chars, pos, chars.length, out);
            }
        }
        resultList.put(1, Values.formatValue(out));
        return resultList;
    }

    /** The literal alone, as a part of a number or date is shown. */
    public FormatResult formatNumber(Context2 cc, int refType, Object value) {
        return evaluate(cc, refType, value, false);
    }

    /** Text (18) fills the '@'s; any other value shows the literal. */
    @Override
    public FormatResult getCellValue(Context2 cc, int refType, Object value) {
        return evaluate(cc, refType, value, refType == 18);
    }
}
