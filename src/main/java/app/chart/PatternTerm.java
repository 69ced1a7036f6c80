package app.chart;

import app.chart.locale.data.LocaleTable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A run of date and time letters of a date section, as RangeTerm.preprocess leaves them: y year,
 * M month, d day, h hour (1-12) or H (0-23), m minute, s second, g era, with the literal text
 * between them. It is written by the JDK's date formatting in the part's locale.
 */
public class PatternTerm extends RangeTerm {

    public String segment;

    /** The digits are written in the settings' own digits (the domain's conversion mode). */
    public boolean nativeDigits;

    public SimpleDateFormat dateFormat;

    public PatternTerm(Domain context, String segment, int localeCode) {
        super(context);
        this.segment = segment;
        this.localeCode = localeCode;
        Locale locale = localeCode != 0 ? LocaleTable.forId(localeCode).locale
                : context != null && context.getSettings() != null ? context.getSettings().locale : Locale.getDefault();
        dateFormat = new SimpleDateFormat(toJavaPattern(segment), locale);
        // The dates are wall-clock times without a zone.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /** The term of another segment of the same section. */
    public PatternTerm derive(String segment, int localeCode) {
        PatternTerm term = new PatternTerm(context, segment, localeCode);
        term.nativeDigits = nativeDigits;
        return term;
    }

    /** The same term writing its digits with the settings' digit mapper. */
    public PatternTerm converted() {
        PatternTerm term = derive(segment, localeCode);
        term.nativeDigits = true;
        return term;
    }

    @Override
    public boolean isVariable() {
        return true;
    }

    @Override
    public FormatResult formatWithOffset(Context2 context, Segment value, double number, boolean rounded) {
        String text = dateFormat.format(new Date(value.getTime()));
        DigitMapper digits = nativeDigits && this.context != null && this.context.getSettings() != null
                ? this.context.getSettings().getDigitMapper() : null;
        resultList.reset();
        resultList.put(3, digits == null ? text : digits.mapDigits(text));
        return resultList;
    }

    /**
     * The JDK pattern of a segment: its date letters (a year as yy or yyyy, g as the era G), quoted
     * text and escaped characters as literals, other letters quoted, fill and padding dropped.
     */
    public static String toJavaPattern(String segment) {
        StringBuilder out = new StringBuilder();
        StringBuilder literal = new StringBuilder();
        int n = segment.length();
        int i = 0;
        while (i < n) {
            char c = segment.charAt(i);
            if ("yMdHhmsg".indexOf(c) >= 0) {
                flushLiteral(out, literal);
                int run = i;
                while (run < n && segment.charAt(run) == c) {
                    run++;
                }
                int count = run - i;
                if (c == 'y') {
                    out.append(count <= 2 ? "yy" : "yyyy");
                } else {
                    for (int k = 0; k < count; k++) {
                        out.append(c == 'g' ? 'G' : c);
                    }
                }
                i = run;
            } else if (c == '"') {
                int close = segment.indexOf('"', i + 1);
                literal.append(segment, i + 1, close < 0 ? n : close);
                i = close < 0 ? n : close + 1;
            } else if (c == '\\' && i + 1 < n) {
                literal.append(segment.charAt(i + 1));
                i += 2;
            } else if ((c == '_' || c == '*') && i + 1 < n) {
                // padding writes a space the width of the next character; a fill writes nothing here
                if (c == '_') {
                    literal.append(' ');
                }
                i += 2;
            } else if (c == '[') {
                int close = segment.indexOf(']', i);
                i = close < 0 ? n : close + 1;
            } else {
                literal.append(c);
                i++;
            }
        }
        flushLiteral(out, literal);
        return out.toString();
    }

    /** Writes the literal text as one quoted run of the JDK pattern (a quote doubled). */
    private static void flushLiteral(StringBuilder out, StringBuilder literal) {
        if (literal.length() > 0) {
            out.append('\'').append(literal.toString().replace("'", "''")).append('\'');
            literal.setLength(0);
        }
    }
}
