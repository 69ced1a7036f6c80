/*
 * Parses a date/time format pattern into an ordered array of parts, then formats a value by
 * joining what each part produces. parsePattern scans the preprocessed pattern one character at a
 * time. Runs of date letters are kept as text that later becomes PatternTerm parts. AM/PM markers,
 * weekday and month names, fractions of a second and elapsed-time brackets become their own
 * tokens, and nearby plain text becomes a token's prefix or suffix. Parsing also sets flags, a
 * rounding limit and the bracketed and variable states that formatWithOffset reads.
 */
package app.chart;

import app.biff.util.Values;
import app.biff.util.text.AmPmNames;
import app.chart.locale.data.LocaleTable;
import app.util.collections.ListUtils;
import java.util.ArrayList;

public class DatePatternFormat extends RangeTerm {
    /**
     * Ordered sub-terms; formatWithOffset treats a part of size 1 as a literal BoundTerm and any
     * other part as a RangeTerm.
     */
    public ExpressionContext[] parts;
    /**
     * Amount added to the value when rounding. parsePattern starts it at 500 and lowers it to 50,
     * 5 or 0 for one, two, or three or more fraction digits; zero turns rounding off.
     */
    public int precisionLimit;
    /**
     * MAXIMUM minus precisionLimit, set only when the limit is positive; values above it go to
     * formatOverflow, so adding the limit cannot pass MAXIMUM.
     */
    public Segment offset;
    /**
     * True once an elapsed-time bracket such as [h] has been parsed; isBracketed returns it.
     */
    public boolean bracketed;
    /**
     * True when some part is a date-letter PatternTerm or a nested range term that is itself
     * variable.
     */
    public boolean variable;

    /**
     * Parses the given pattern, or the domain's default pattern when pattern is null.
     */
    public DatePatternFormat(Domain domain, String pattern) {
        super(domain);
        char[] chars = (pattern == null?domain.getDefaultPattern():pattern).toCharArray();
        this.parsePattern(chars, 0, chars.length);
    }

    /**
     * Takes ready-made parts without parsing; precisionLimit stays 0, so formatWithOffset skips
     * rounding and offset is never read.
     */
    public DatePatternFormat(Domain domain, ExpressionContext[] parts, int localeCode) {
        super(domain);
        this.localeCode = localeCode;
        this.parts = parts;
        this.bracketed = false;
        this.variable = true;
    }

    /**
     * Size 3 is the size that parsePattern and formatWithOffset read as a RangeTerm, so this term
     * can itself be nested and formatted as a part.
     */
    @Override
    public int getSize() {
        return 3;
    }

    @Override
    public FormatResult formatWithOffset(Context2 context, Segment value, double number, boolean rounded) {
        // Rounding needs a nonzero limit and a variable pattern. The value is raised by the limit
        // and its number recomputed, so every part sees the same rounded value.
        if(rounded && this.precisionLimit != 0 && this.isVariable()) {
            // Adding the limit to a value beyond offset would pass Segment.MAXIMUM, so such a
            // value is formatted as overflow instead.
            if(value.compareTo(this.offset) > 0) {
                return this.formatOverflow(context, value);
            }

            value = value.plus((double)this.precisionLimit);
            number = this.numericValue(value);
        }

        // The base call gets false because rounding was already applied; only status 7 goes on to
        // the part-by-part build, and any other result is returned unchanged.
        FormatResult result = super.formatWithOffset(context, value, number, false);
        if(result.getStatus() != 7) {
            return result;
        } else {
            StringBuilder text = new StringBuilder();

            // Every part formats the same value, and the texts are appended in part order.
            for(int i = 0; i < this.parts.length; ++i) {
                if(this.parts[i].getSize() != 1) {
                    FormatResult partResult = ((RangeTerm)this.parts[i]).formatWithOffset(context, value, number, false);
                    if(!partResult.isEmpty()) {
                        text.append(partResult.getText());
                    }
                } else {
                    // Literal parts are formatted with a zero number; mergeInto gets the current
                    // text length, the offset where this literal's text will start in the joined
                    // string.
                    FormatResult literalResult = ((BoundTerm)this.parts[i]).formatNumber(context, 14, Double.valueOf(0.0D));
                    mergeInto(result, literalResult, text.length());
                    if(!literalResult.isEmpty()) {
                        text.append(literalResult.getText());
                    }
                }
            }

            String formatted = Values.formatValue(text);
            result.setValue(3, formatted);
            return result;
        }
    }

    // Removes quotes and backslash escapes, returns the text and empties the builder.
    public final String takeLiteral(StringBuilder text) {
        // A quote is deleted and the scan moves to the next quote, which is deleted too, so quoted
        // text stays verbatim; an unmatched quote leaves the rest untouched. A backslash is
        // deleted and the loop's increment steps over the escaped character, keeping it even if it
        // is a quote. Example: "ab"\"c becomes ab"c.
        for(int i = 0; i < text.length(); ++i) {
            char ch = text.charAt(i);
            if(ch == 34) {
                text.delete(i, i + 1);

                for(; i < text.length(); ++i) {
                    if(text.charAt(i) == 34) {
                        text.delete(i, i + 1);
                        // The decrement offsets the outer increment, so the character that moved
                        // into the deleted quote's slot is still examined.
                        --i;
                        break;
                    }
                }
            } else if(ch == 92) {
                text.delete(i, i + 1);
            }
        }

        String literal = Values.formatValue(text);
        // The builder is cleared so the caller can reuse it for the next run.
        text.setLength(0);
        return literal;
    }

    /**
     * Wraps the pending fill or padding text as a literal BoundTerm token and clears the builder.
     */
    public final void flushLiteral(ArrayList tokens, StringBuilder text) {
        BoundTerm term = new BoundTerm(this.context, Values.formatValue(text));
        text.setLength(0);
        ListUtils.addAndIndex(tokens, term);
    }

    /**
     * Flushes pending text before adding token: date letters become a String token, a fill or
     * padding literal becomes a BoundTerm, and other plain text is unquoted and set as the token's
     * prefix. Every caller then resets both state flags.
     */
    public final void addPart(ArrayList tokens, StringBuilder text, boolean inPattern, boolean inLiteral, FormatToken token) {
        if(inPattern) {
            ListUtils.addAndIndex(tokens, Values.formatValue(text));
            text.setLength(0);
        } else if(inLiteral) {
            this.flushLiteral(tokens, text);
        } else if(text.length() > 0) {
            token.setPrefix(this.takeLiteral(text));
        }

        ListUtils.addAndIndex(tokens, token);
    }

    public final void parsePattern(char[] pattern, int start, int end) {
        this.bracketed = false;
        this.variable = false;
        // Default rounding limit, lowered only when a fraction-of-second code is found.
        this.precisionLimit = 500;
        ArrayList tokens = new ArrayList(3);
        StringBuilder text = new StringBuilder(end - start);
        // The base class preprocesses the raw range into text, and the scan works on that copy.
        super.preprocess(pattern, start, end, text);
        char[] chars = Values.formatValue(text).toCharArray();
        text.setLength(0);
        int length = chars.length;
        int pos = 0;
        // inPattern: text holds date letters; inLiteral: text holds a fill or padding literal
        boolean inPattern = false;
        boolean inLiteral = false;

        while(pos < length) {
            switch(chars[pos]) {
                // A fill or padding code always takes the character after it, so '*-' is kept as
                // one two-character literal; any pending date letters are emitted first.
                case '*':
                case '_':
                    if(inPattern) {
                        ListUtils.addAndIndex(tokens, Values.formatValue(text));
                        text.setLength(0);
                        inPattern = false;
                    }

                    text.append(chars[pos]);
                    ++pos;
                    if(pos < length) {
                        text.append(chars[pos]);
                        ++pos;
                    }
                    inLiteral = true;
                    continue;
                case '.': {
                    // Only a '.' right after a lowercase 's' can start fractions, and the run of
                    // zeros after it gives the digit count.
                    if(pos > 0 && chars[pos - 1] == 's') {
                        ++pos;
                        int digitsEnd;
                        for(digitsEnd = pos; digitsEnd < length && chars[digitsEnd] == '0'; ++digitsEnd) {
                        }

                        if(digitsEnd > pos) {
                            // fractions of a second
                            int digits = digitsEnd - pos;
                            this.addPart(tokens, text, inPattern, inLiteral, new ScaledDigitsFormat(this.context, null, null, digits));
                            // Example: ss.00 has two digits, so the limit becomes min(5, 500) = 5;
                            // three or more digits give 0 and turn rounding off.
                            this.precisionLimit = digits == 1?Math.min(50, this.precisionLimit):(digits == 2?Math.min(5, this.precisionLimit):0);
                            inPattern = false;
                            inLiteral = false;
                        } else {
                            // With no zeros the dot stays plain text; inPattern is unchanged, so
                            // after date letters the dot joins their run.
                            text.append('.');
                        }

                        pos = digitsEnd;
                        continue;
                    }

                    text.append('.');
                    ++pos;
                    continue;
                }
                case 'A':
                case 'a': {
                    int third = pos + 2;
                    if(third < length) {
                        char next = chars[pos + 1];
                        if(next == '/') {
                            // A/P
                            if(chars[third] == 'p' || chars[third] == 'P') {
                                AmPmSection amPm;
                                if(this.context.getLocaleId() != 0) {
                                    AmPmNames names = LocaleTable.forId(this.context.getLocaleId()).getAmPmNames();
                                    amPm = new AmPmSection(this.context, null, null, names.amDesignator, names.pmDesignator);
                                } else {
                                    amPm = new AmPmSection(this.context, null, null, new String(chars, pos, 1), new String(chars, third, 1));
                                }

                                this.addPart(tokens, text, inPattern, inLiteral, amPm);
                                pos += 3;
                                // Flag 256 is read by the final pass, so it also affects hour
                                // letters written before the marker.
                                this.addFlag(256);
                                inPattern = false;
                                inLiteral = false;
                                continue;
                            }
                        } else if(next == 'A' || next == 'a') {
                            // aaa / aaaa: weekday name
                            if((chars[third] | 0x20) == 'a') {
                                pos += 3;
                                WeekdayToken weekday;
                                if(pos < length && (chars[pos] | 0x20) == 'a') {
                                    weekday = new WeekdayToken(this.context, null, null, true, this.localeCode);
                                    while(++pos < length && (chars[pos] | 0x20) == 'a') {
                                    }
                                } else {
                                    weekday = new WeekdayToken(this.context, null, null, false, this.localeCode);
                                }

                                this.addPart(tokens, text, inPattern, inLiteral, weekday);
                                this.addFlag(1024);
                                inPattern = false;
                                inLiteral = false;
                                continue;
                            }
                        } else if(next == 'M' || next == 'm') {
                            // AM/PM
                            if(chars[third] == '/') {
                                int fifth = pos + 4;
                                if(fifth < chars.length) {
                                    int fourth = pos + 3;
                                    // The full AM/PM needs five characters; a partial match such
                                    // as AM/x falls through to appendRaw.
                                    if((chars[fourth] == 'p' || chars[fourth] == 'P') && (chars[fifth] == 'm' || chars[fifth] == 'M')) {
                                        AmPmSection amPm;
                                        if(this.context.getLocaleId() != 0) {
                                            AmPmNames names = LocaleTable.forId(this.context.getLocaleId()).getAmPmNames();
                                            amPm = new AmPmSection(this.context, null, null, names.amDesignator, names.pmDesignator);
                                        } else {
                                            amPm = new AmPmSection(this.context, null, null, new String(chars, pos, 2), new String(chars, fourth, 2));
                                        }

                                        this.addPart(tokens, text, inPattern, inLiteral, amPm);
                                        this.addFlag(256);
                                        pos += 5;
                                        inPattern = false;
                                        inLiteral = false;
                                        continue;
                                    }
                                }
                            }
                        }
                    }

                    // Text not matched as a marker goes to the base class's raw appender, and the
                    // scan resumes at the position it returns.
                    pos = this.appendRaw(chars, pos, chars.length, text);
                    continue;
                }
                case 'G':
                case 'g': {
                    // A pending fill literal is flushed before date letters start a new run.
                    if(inLiteral) {
                        this.flushLiteral(tokens, text);
                        inLiteral = false;
                    }

                    char era = chars[pos];
                    // Takes the whole run of g and G in either case as date letters; the loop ends
                    // at break, so inPattern becomes true below.
                    while(true) {
                        text.append(era);
                        if(++pos >= length || (chars[pos] | 0x20) != 'g') {
                            break;
                        }

                        era = chars[pos];
                    }
                    break;
                }
                case 'H':
                case 'h':
                case 'm':
                case 's':
                case 'y':
                    if(inLiteral) {
                        this.flushLiteral(tokens, text);
                        inLiteral = false;
                    }

                    text.append(chars[pos]);
                    ++pos;
                    break;
                case 'M': {
                    int runEnd;
                    // Counts the run of capital M: 5 makes a month-initial token, 1 and 2 stay
                    // letters, 3 becomes the locale's short month pattern, and 4 or 6 and more its
                    // long month pattern.
                    for(runEnd = pos + 1; runEnd < length && chars[runEnd] == 'M'; ++runEnd) {
                    }

                    int count = runEnd - pos;
                    if(count == 5) {
                        // MMMMM: first letter of the month name
                        this.addPart(tokens, text, inPattern, inLiteral, new MonthInitialToken(this.context, null, null, this.localeCode));
                        pos = runEnd;
                        inPattern = false;
                        inLiteral = false;
                        continue;
                    }

                    if(inLiteral) {
                        this.flushLiteral(tokens, text);
                        inLiteral = false;
                    }

                    if(count == 1) {
                        text.append('M');
                    } else if(count == 2) {
                        text.append("MM");
                    } else if(count == 3) {
                        text.append(RangeTerm.shortMonthPattern(this.localeCode));
                    } else {
                        text.append(RangeTerm.longMonthPattern(this.localeCode));
                    }

                    pos = runEnd;
                    break;
                }
                case '[': {
                    if(pos + 1 < length) {
                        int unit;
                        switch(chars[pos + 1]) {
                            case 'H':
                            case 'h':
                                unit = 0;
                                break;
                            case 'M':
                            case 'm':
                                unit = 1;
                                break;
                            case 'S':
                            case 's':
                                unit = 2;
                                break;
                            default:
                                unit = -1;
                        }

                        if(unit > -1) {
                            // elapsed time such as [h], [mm] or [ss]
                            this.bracketed = true;
                            pos += 2;
                            int close;
                            for(close = pos; close < length && chars[close] != ']'; ++close) {
                            }

                            // Example: for [mm], pos lands on the second m and close on ], so
                            // width = 4 - 2 = 2, the number of letters.
                            int after = close + 1;
                            int width = after - pos;
                            this.addPart(tokens, text, inPattern, inLiteral, new ElapsedTimeToken(this.context, null, null, unit, width));
                            pos = after;
                            inPattern = false;
                            inLiteral = false;
                            continue;
                        }
                    }

                    // Any other bracket is parsed by the context, which writes into text and
                    // returns the position to resume from.
                    pos = this.context.parseBracket(chars, pos, length, text, false);
                    continue;
                }
                case 'd': {
                    // Same short and long rule as for aaa and aaaa, but only lowercase d counts.
                    if(pos + 2 < length && chars[pos + 1] == 'd' && chars[pos + 2] == 'd') {
                        // ddd / dddd: weekday name
                        pos += 3;
                        WeekdayToken weekday;
                        if(pos < length && chars[pos] == 'd') {
                            weekday = new WeekdayToken(this.context, null, null, true, this.localeCode);
                            while(++pos < length && chars[pos] == 'd') {
                            }
                        } else {
                            weekday = new WeekdayToken(this.context, null, null, false, this.localeCode);
                        }

                        this.addPart(tokens, text, inPattern, inLiteral, weekday);
                        this.addFlag(1024);
                        inPattern = false;
                        inLiteral = false;
                        continue;
                    }

                    if(inLiteral) {
                        this.flushLiteral(tokens, text);
                        inLiteral = false;
                    }

                    text.append(chars[pos]);
                    ++pos;
                    break;
                }
                case '\u4e0a': {
                    int after = pos + 5;
                    // The second character and the '/' are checked against BooleanFlag.amMarker
                    // and the next two characters against pmMarker. Both designators are taken
                    // from the pattern itself, with no locale lookup.
                    if(after <= chars.length && chars[pos + 1] == BooleanFlag.amMarker[1] && chars[pos + 2] == '/') {
                        int pmStart = pos + 3;
                        char[] pmMarker = BooleanFlag.pmMarker;
                        if(chars[pmStart] == pmMarker[0] && chars[pos + 4] == pmMarker[1]) {
                            this.addPart(tokens, text, inPattern, inLiteral, new AmPmSection(this.context, null, null, new String(chars, pos, 2), new String(chars, pmStart, 2)));
                            this.addFlag(256);
                            pos = after;
                            inPattern = false;
                            inLiteral = false;
                            continue;
                        }
                    }

                    text.append(chars[pos]);
                    ++pos;
                    continue;
                }
                default:
                    pos = this.appendRaw(chars, pos, length, text);
                    continue;
            }

            // Reached only by cases that end in break, and each of them has appended date letters
            // to text.
            inPattern = true;
        }

        // At the end, pending date letters become a String token and a fill literal a BoundTerm.
        // Other leftover text becomes the last token's suffix, or a String token when no token
        // exists.
        if(!inPattern) {
            if(inLiteral) {
                this.flushLiteral(tokens, text);
            } else if(text.length() > 0) {
                if(tokens.size() > 0) {
                    ((FormatToken)tokens.get(tokens.size() - 1)).setSuffix(this.takeLiteral(text));
                } else {
                    ListUtils.addAndIndex(tokens, Values.formatValue(text));
                }
            }
        } else {
            ListUtils.addAndIndex(tokens, Values.formatValue(text));
        }

        if(tokens.size() > 0) {
            this.parts = new ExpressionContext[tokens.size()];
            PatternTerm first = null;

            // Each String token becomes a PatternTerm: the first is built from scratch and later
            // ones are derived from it; other tokens are stored directly.
            for(int i = 0; i < this.parts.length; ++i) {
                if(tokens.get(i) instanceof String) {
                    String segment = (String)tokens.get(i);
                    char[] segmentChars = segment.toCharArray();
                    // with an AM/PM marker the hours use the 12-hour letter
                    if(this.hasFlag(256)) {
                        if(ParserBase.replaceChar(segmentChars, 0, segmentChars.length, 'H', 'h')) {
                            segment = new String(segmentChars);
                        }
                    } else if(ParserBase.replaceChar(segmentChars, 0, segmentChars.length, 'h', 'H')) {
                        segment = new String(segmentChars);
                    }

                    PatternTerm term;
                    if(first == null) {
                        term = new PatternTerm(this.context, segment, this.localeCode);
                        first = term;
                    } else {
                        term = first.derive(segment, this.localeCode);
                    }

                    this.variable = true;
                    // A positive conversion mode stores the term's converted form instead.
                    if(this.context.getConversionMode() > 0) {
                        this.parts[i] = term.converted();
                    } else {
                        this.parts[i] = term;
                    }
                } else {
                    this.parts[i] = (ExpressionContext)tokens.get(i);
                    // With no date-letter segment, variable comes from the nested range terms of
                    // size 3 and becomes true at the first one that is variable.
                    if(!this.variable && this.parts[i].getSize() == 3) {
                        this.variable = ((RangeTerm)this.parts[i]).isVariable();
                    }
                }
            }
        }

        if(this.precisionLimit > 0) {
            this.offset = Segment.MAXIMUM.plus((double)(-this.precisionLimit));
        }

    }

    @Override
    public boolean isBracketed() {
        return this.bracketed;
    }

    @Override
    public boolean isVariable() {
        return this.variable;
    }
}
