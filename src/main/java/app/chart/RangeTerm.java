package app.chart;

import app.chart.style.color.ColorChecks;

/**
 * A date or time section of a number format, or a part of one: it formats a date, and a number as
 * the date of that serial number. getSize() is 3 and getIndex() the status of a date (3).
 * formatWithOffset answers status 7 (the parts are still to be joined) for the subclass to build
 * the text, or the overflow text for a date it can't show.
 */
public abstract class RangeTerm extends ParserBase {

    /** The locale id the section's names are in (0: the domain's). */
    public int localeCode;

    /** Marks found while parsing (256 an AM/PM marker, 1024 a weekday name). */
    public int flags;

    public RangeTerm(Domain context) {
        super(context);
    }

    @Override
    public int getSize() {
        return 3;
    }

    @Override
    public int getIndex() {
        return 3;
    }

    public void addFlag(int flag) {
        flags |= flag;
    }

    public boolean hasFlag(int flag) {
        return (flags & flag) != 0;
    }

    /** Whether the text's length depends on the date (names, unpadded numbers). */
    public boolean isVariable() {
        return false;
    }

    public boolean isBracketed() {
        return false;
    }

    /** The letters of a month's short name in a part (localized when the part is written). */
    public static String shortMonthPattern(int localeCode) {
        return "MMM";
    }

    /** The letters of a month's full name in a part. */
    public static String longMonthPattern(int localeCode) {
        return "MMMM";
    }

    /**
     * Copies the section's pattern in the letters its parts read: y, d, s and h in lower case, and
     * each run of m as M (months) or m (minutes: one or two m right after an hour code or right
     * before a seconds code, as the number format rules have it). Quoted text, escaped, padding and
     * fill characters, bracketed tokens and the AM/PM markers are copied as written.
     */
    public void preprocess(char[] pattern, int start, int end, StringBuilder text) {
        char lastCode = 0;
        int pos = start;
        while (pos < end) {
            char c = pattern[pos];
            char lower = Character.toLowerCase(c);
            if (c == '"' || c == '\\' || c == '_' || c == '*' || c == '[') {
                // an elapsed-time token ([h], [mm], [ss]) counts as the code it holds
                if (c == '[' && pos + 1 < end && "hms".indexOf(Character.toLowerCase(pattern[pos + 1])) >= 0) {
                    lastCode = Character.toLowerCase(pattern[pos + 1]);
                }
                pos = copyToken(pattern, pos, end, text);
            } else if (lower == 'a' && markerEnd(pattern, pos, end) > pos) {
                int after = markerEnd(pattern, pos, end);
                text.append(pattern, pos, after - pos);
                pos = after;
            } else if (lower == 'm') {
                int run = pos;
                while (run < end && Character.toLowerCase(pattern[run]) == 'm') {
                    run++;
                }
                boolean minutes = run - pos <= 2 && (lastCode == 'h' || nextCode(pattern, run, end) == 's');
                for (int i = pos; i < run; i++) {
                    text.append(minutes ? 'm' : 'M');
                }
                lastCode = 'm';
                pos = run;
            } else if (lower == 'y' || lower == 'd' || lower == 's' || lower == 'h') {
                text.append(lower);
                lastCode = lower;
                pos++;
            } else {
                text.append(c);
                pos++;
            }
        }
    }

    /** The end of an "AM/PM" or "A/P" marker at pos (any case); pos when there is none. */
    private static int markerEnd(char[] p, int pos, int end) {
        if (pos + 4 < end && (p[pos + 1] | 0x20) == 'm' && p[pos + 2] == '/' && (p[pos + 3] | 0x20) == 'p'
                && (p[pos + 4] | 0x20) == 'm') {
            return pos + 5;
        }
        if (pos + 2 < end && p[pos + 1] == '/' && (p[pos + 2] | 0x20) == 'p') {
            return pos + 3;
        }
        return pos;
    }

    /** The next date code (y, d, h, m or s, in lower case) from pos, skipping literals; 0 for none. */
    private static char nextCode(char[] p, int pos, int end) {
        while (pos < end) {
            char lower = Character.toLowerCase(p[pos]);
            if ("ydhms".indexOf(lower) >= 0) {
                return lower;
            }
            pos = skipToken(p, pos, end);
        }
        return 0;
    }

    /** Status 7 in the section's colour; the overflow text for a date before 0 or after the last date. */
    public FormatResult formatWithOffset(Context2 context, Segment value, double number, boolean rounded) {
        if (number < 0 || value.compareTo(Segment.MAXIMUM) > 0) {
            return formatOverflow(context, value);
        }
        resultList.reset();
        if (!ColorChecks.isEmpty(this.context.getColor())) {
            resultList.setColor(this.context.getColor());
        }
        resultList.put(7, "");
        return resultList;
    }

    /** The context's overflow text, as a number that does not fit its format gets. */
    public FormatResult formatOverflow(Context2 context, Segment value) {
        resultList.reset();
        resultList.put(1, context == null ? "#" : context.getOverflowValue());
        return resultList;
    }

    /** The date point, whose serial number is number. */
    public FormatResult evaluatePoint(Context2 context, CalendarDate point, double number, boolean rounded) {
        return formatWithOffset(context, point instanceof Segment ? (Segment) point : toNumber(number), number, rounded);
    }

    /** Numbers (9, 14) as the dates of their serial numbers, dates (16) as they are. */
    @Override
    public FormatResult getCellValue(Context2 cc, int refType, Object value) {
        switch (refType) {
            case 9:
            case 14: {
                double number = ((Number) value).doubleValue();
                return formatWithOffset(cc, toNumber(number), number, true);
            }
            case 16:
                return evaluatePoint(cc, (CalendarDate) value, numericValue((CalendarDate) value), true);
            default:
                return super.getCellValue(cc, refType, value);
        }
    }
}
