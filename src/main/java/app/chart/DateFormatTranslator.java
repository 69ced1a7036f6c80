/*
 * Converts date and time format codes between Latin and Cyrillic letters one token at a time.
 * translateForward maps Latin codes to Cyrillic ones and translateBackward maps them back; each
 * returns the index just past what it consumed and sets typeTag.flags to the kind of token
 * written. Anything unrecognised goes to ParserBase.copyToken. Only the forward direction keeps
 * state across calls, in timeSeen, so earlier tokens can change how a later M run is read.
 */
package app.chart;

import app.biff.util.IdentifierCheck;

public class DateFormatTranslator implements TokenTranslator {
    /**
     * Set by an hour or second code and cleared only when an M run is read as minutes; Y, D and
     * all other tokens leave it unchanged.
     */
    public boolean timeSeen = false;

    @Override
    public int translateForward(char[] cArr, int start, int end, StringBuilder sb, TypeTag typeTag) {
        char c = cArr[start];
        switch (c) {
            case 'C':
            case 'c':
            case '\u0413':
            case '\u0414':
            case '\u041c':
            case '\u043c':
            case '\u0447':
                // letters with a meaning in the target format are escaped
                sb.append('\\');
                sb.append(cArr[start]);
                typeTag.flags = 48;
                break;
            case 'D':
            case 'd':
                sb.append('\u0414');
                typeTag.flags = 19;
                break;
            case 'H':
            case 'h':
                this.timeSeen = true;
                sb.append('\u0447');
                typeTag.flags = 25;
                break;
            case 'M':
            case 'm': {
                int i = start + 1;
                // Counts the run of M letters in either case, since OR-ing 0x20 turns 'M' into
                // 'm'; i ends just past the run.
                while (i < end && (cArr[i] | 0x20) == 109) {
                    i++;
                }
                int count = i - start;
                // Three or more Ms always give the capital Cyrillic Em repeated the same number of
                // times, with flags 18, and leave timeSeen alone.
                if (count > 2) {
                    sb.append(IdentifierCheck.repeat('\u041c', count));
                    typeTag.flags = 18;
                    return i;
                }
                typeTag.flags = 18;
                // minutes after an hour or before seconds, months otherwise
                char letter = '\u043c';
                detect:
                {
                    // With no earlier hour or second, the text after the run decides. The first D,
                    // H or Y in either case, or the end of input, means months; an S in either
                    // case means minutes; other characters are skipped. For 'mm/dd' the scan meets
                    // 'd' and writes two capital Em letters with flags 18. For 'mm:ss' it reaches
                    // 's' and writes two small em letters with flags 26.
                    if (!this.timeSeen) {
                        int j = i;
                        while (true) {
                            if (j < end) {
                                char next = cArr[j];
                                if (next != 'D' && next != 'H') {
                                    if (next == 'S') {
                                        break;
                                    }
                                    if (next != 'Y' && next != 'd' && next != 'h') {
                                        if (next == 's') {
                                            break;
                                        }
                                        if (next != 'y') {
                                            j++;
                                            continue;
                                        }
                                    }
                                }
                            }
                            letter = '\u041c';
                            break detect;
                        }
                    }
                    typeTag.flags = 26;
                    this.timeSeen = false;
                }
                sb.append(letter);
                // A run of one or two letters writes the chosen letter the same number of times.
                if (count > 1) {
                    sb.append(letter);
                }
                return i;
            }
            case 'S':
            case 's':
                this.timeSeen = true;
                sb.append('c');
                typeTag.flags = 27;
                break;
            case 'Y':
            case 'y':
                sb.append('\u0413');
                typeTag.flags = 17;
                break;
            // Inside brackets every M or m becomes the small em with flags 26 and other characters
            // are copied as they are; with no closing bracket the copy runs to end and no ']' is
            // written.
            case '[': {
                sb.append('[');
                start++;
                while (start < end) {
                    char c3 = cArr[start];
                    if (c3 != 'M') {
                        if (c3 == ']') {
                            sb.append(']');
                            return start + 1;
                        }
                        if (c3 != 'm') {
                            sb.append(cArr[start]);
                            start++;
                            continue;
                        }
                    }
                    sb.append('\u043c');
                    start++;
                    typeTag.flags = 26;
                }
                return start;
            }
            default:
                return ParserBase.copyToken(cArr, start, end, sb);
        }
        return start + 1;
    }

    /**
     * Inverse mapping: each Cyrillic code returns to its Latin letter with the same flags the
     * forward pass gives it, and a bare Latin code letter is escaped with a backslash and flags 48
     * so it stays literal. It never reads or changes timeSeen.
     */
    @Override
    public int translateBackward(char[] cArr, int start, int end, StringBuilder sb, TypeTag typeTag) {
        int flags;
        switch (cArr[start]) {
            case 'C':
            case 'c':
                sb.append('s');
                flags = 27;
                break;
            case 'D':
            case 'H':
            case 'M':
            case 'S':
            case 'Y':
            case 'd':
            case 'h':
            case 'm':
            case 's':
            case 'y':
                sb.append('\\');
                sb.append(cArr[start]);
                flags = 48;
                break;
            case '\u0413':
                sb.append('y');
                flags = 17;
                break;
            case '\u0414':
                sb.append('d');
                flags = 19;
                break;
            case '\u041c':
                sb.append('m');
                flags = 18;
                break;
            case '\u043c':
                sb.append('M');
                flags = 26;
                break;
            case '\u0447':
                sb.append('h');
                flags = 25;
                break;
            default:
                return ParserBase.copyToken(cArr, start, end, sb);
        }
        typeTag.flags = (byte) flags;
        return start + 1;
    }
}
