/*
 * Walks format strings held in a char buffer token by token. Here '_', '\\' and '*' take the next
 * character along, "[...]" is a bracketed section and a double-quoted run is literal text. The
 * static helpers skip, rewrite or copy tokens verbatim, while appendToken renders one token as
 * output text and hands brackets to context.parseBracket. The value methods fill FormatResult
 * objects, and getCellValue resets and returns the one shared resultList, so each call overwrites
 * the result of the previous one.
 */
package app.chart;

import app.biff.util.Values;
import app.chart.text.format.BuilderUtil;
import app.chart.style.color.ColorChecks;

public abstract class ParserBase implements ExpressionContext {

    public Domain context;

    public FormatResult resultList;

    public ParserBase(Domain context) {
        this.resultList = new FormatResult();
        this.context = context;
    }

    // Returns the index just past the token that starts at pos.
    public static int skipToken(char[] buffer, int pos, int end) {
        // e.g. "[Red]0" at 0 stops on the ']' at 4 and returns 5. An unclosed bracket or quote
        // returns end + 1, and an escape at the last character returns end.
        char token = buffer[pos];
        switch(token) {
            case '_':
            case '\\':
            case '*':
                ++pos;
                if(pos < end) {
                    ++pos;
                }
                break;
            case '[':
                do {
                    ++pos;
                } while((pos < end) && (buffer[pos] != ']'));
                ++pos;
                break;
            case '"':
                do {
                    ++pos;
                } while((pos < end) && (buffer[pos] != '"'));
                ++pos;
                break;
            default:
                ++pos;
        }
        return pos;
    }

    // Replaces oldChar outside of quoted text and escaped characters.
    public static boolean replaceChar(char[] buffer, int beginIndex, int end, char oldChar, char newChar) {
        // Brackets get no special handling here, so oldChar inside "[...]" is still replaced. e.g.
        // replacing ',' by '.' in "a,b"0,0 (with the quotes) changes only the unquoted comma.
        boolean changed = false;
        while(beginIndex < end) {
            char token = buffer[beginIndex];
            switch(token) {
                case '_':
                case '\\':
                case '*':
                    // Together with the increment at the end of the loop, this skips the escaped
                    // character so it is never replaced.
                    beginIndex++;
                    break;
                case '"':
                    do {
                        ++beginIndex;
                        // Stops on the closing quote, and the increment after the switch then
                        // steps past it.
                        if(!(beginIndex < end && buffer[beginIndex] != '"'))
                            break;
                    } while(true);
                    break;
                default:
                    if(buffer[beginIndex] == oldChar) {
                        buffer[beginIndex] = newChar;
                        changed = true;
                    }
                    break;
            }
            ++beginIndex;
        }
        return changed;
    }

    /**
     * Appends a token unchanged and returns the index just after it. A bracket is copied through
     * its ']', and a quoted run keeps both quotes. When input runs out first, it returns end.
     */
    public static int copyToken(char[] buffer, int pos, int end, StringBuilder target) {
        char token = buffer[pos];
        switch(token) {
            case '_':
            case '\\':
            case '*':
                target.append(buffer[pos]);
                ++pos;
                if(pos < end) {
                    target.append(buffer[pos]);
                } else
                    return pos;
                break;
            case '[':
                target.append('[');
                do {
                    ++pos;
                    if(pos < end) {
                        target.append(buffer[pos]);
                    } else
                        return pos;
                } while(buffer[pos] != ']');
                break;
            case '"':
                ++pos;
                // An empty quoted pair "" appends nothing, and pos + 1 then lies past both quotes.
                if(buffer[pos] != '"') {
                    target.append('"');
                    do {
                        if(pos < end) {
                            target.append(buffer[pos]);
                        } else
                            return pos;
                    } while(buffer[pos++] != '"');
                    return pos;
                }
                break;
            default:
                target.append(buffer[pos]);
                break;
        }
        return pos + 1;
    }

    public double identity(double num) {
        return num;
    }

    public double numericValue(CalendarDate source) {
        return NumberUtil.toDouble(source, context.getSettings().getMode());
    }

    @Override
    public abstract int getSize();

    /**
     * Renders a token as output rather than source. A backslash emits only the character after it,
     * '_' and '*' fall to the default and are emitted literally, and a quoted run is emitted
     * without its quotes. For an unclosed quote, everything up to end is emitted and end is
     * returned.
     */
    public int appendToken(char[] buffer, int pos, int end, StringBuilder target) {
        char token = buffer[pos];
        switch(token) {
            case '\\':
                pos++;
                if(pos < end) {
                    BuilderUtil.appendChar(target, buffer[pos]);
                    ++pos;
                }
                break;
            default:
                BuilderUtil.appendChar(target, buffer[pos]);
                ++pos;
                break;
            case '[':
                pos = context.parseBracket(buffer, pos, end, target, true);
                break;
            case '"':
                int i = pos + 1;
                while(i < end) {
                    if(buffer[i] == '"') {
                        BuilderUtil.appendChars(target, buffer, pos + 1, i);
                        pos = i + 1;
                        return pos;
                    } else {
                        i++;
                    }
                }
                BuilderUtil.appendChars(target, buffer, pos + 1, i);
                pos = i;
        }
        return pos;
    }

    @Override
    public FormatResult getCellValue(Context2 cc, int refType, Object value) {
        resultList.reset();
        // Text is added only for type code 18 holding a numeric string, e.g. "12.5". Any other
        // value adds no text and at most sets the context's colour.
        if(refType == 18 && NumberUtil.isNumeric((String) value)) {
            String text = Values.formatValue(value);
            if(cc.getFormatter() != null) {
                cc.getFormatter().applyFormat(text);
            }
            resultList.add(1, text);
            return resultList;
        } else {
            if(!ColorChecks.isEmpty(context.getColor())) {
                resultList.setColor(context.getColor());
            }
            return resultList;
        }
    }

    @Override
    public FormatResult getNamedValue(Context2 cc, Object value) {
        // Maps the value's runtime class to a type code and reuses getCellValue, so it shares and
        // resets the same resultList.
        return getCellValue(cc, ClassTypeCode.typeCodeOf(value.getClass()), value);
    }

    public void putBoolean(Context2 cc, boolean bool, FormatResult target) {
        // With no formatter the literal words TRUE or FALSE are used, and otherwise the formatter
        // words the boolean.
        target.add(1, cc.getFormatter() == null ? (bool ? "TRUE" : "FALSE") : cc.getFormatter()
            .formatBoolean(bool));
    }

    /**
     * Appends source's indices after target's, shifted by rowOffset. e.g. target [0, 2], source
     * [1] and offset 5 give [0, 2, 6]. An empty source leaves target untouched.
     */
    public void mergeInto(FormatResult target, FormatResult source, int rowOffset) {
        int sourceCount = source.getIndexCount();
        if(sourceCount > 0) {
            int targetCount = target.getIndexCount();
            int[] ri = new int[targetCount + sourceCount];
            if(targetCount > 0) {
                System.arraycopy(target.getIndices(), 0, ri, 0, targetCount);
            }
            target.setIndices(ri);
            // Copies the raw source indices into place, and the loop below then overwrites each
            // with its shifted value.
            System.arraycopy(source.getIndices(), 0, ri, targetCount, sourceCount);
            for(int i = 0; i < sourceCount; ++i) {
                target.setIndex(targetCount + i, source.getIndex(i) + rowOffset);
            }
        }
    }

    /**
     * refType is not consulted, so each value is formatted the same way.
     */
    public void putValue(Object value, int refType, FormatResult target) {
        target.add(1, Values.formatValue(value));
    }

    // copies the token from the buffer as written
    public int appendRaw(char[] buffer, int pos, int end, StringBuilder target) {
        return copyToken(buffer, pos, end, target);
    }

    @Override
    public Domain getStyle() {
        return context;
    }

    public Segment toNumber(double value) {
        return NumberUtil.toSegment(value, context.getSettings().getMode());
    }
}
