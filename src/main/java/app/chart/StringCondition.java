/*
 * Evaluates a comparison of cell values against a string pattern. The constructor picks a literal
 * or wildcard matcher, and matches and matchesText negate the matcher's result before handing it
 * to the comparison. matchesValue and setValue first map booleans, empties and other value kinds
 * onto that path. Static helpers compare or match a Value against a raw pattern, dispatching on
 * node.getCount() and on whether the context is renderable.
 */
package app.chart;

import app.biff.util.IdentifierCheck;
import app.chart.util.ErrorLog;
import app.chart.support.common.TextMatch;

public class StringCondition extends CellValue4 {
    public String pattern;
    public boolean empty;
    public Matcher matcher;

    public StringCondition(Comparison comparison, String pattern, boolean useWildcards) {
        super(comparison);
        this.pattern = pattern;
        // An empty pattern skips compilation, and empty then decides how empty and other values
        // match in setValue and matchesValue.
        if ("".equals(pattern)) {
            this.empty = true;
            this.matcher = new LiteralMatcher("");
            return;
        }
        this.empty = false;
        // Wildcards are compiled only when requested and when isNumeric or isText is set, always
        // case-insensitively.
        this.matcher = useWildcards && (this.isNumeric || this.isText) ? compileMatcher(pattern, false) : new LiteralMatcher(pattern);
    }

    public static int compareToString(Value node, String pattern, CellCalc context) {
        int type = node.getCount();
        // Results by kind: 1 is a BoolResult giving 1 or 0 when renderable and 1 otherwise. 2
        // compares the text to pattern through IdentifierCheck, and 3 uses the number's text
        // comparison when renderable. 10 gives 0 for an empty pattern or a renderable context. All
        // other cases give -1, with unknown kinds logged when logging is on.
        if (type == 1) {
            if (CellValue4.isRenderable(context)) {
                return ((BoolResult) node).getValue() ? 1 : 0;
            }
            return 1;
        } else if (type != 2) {
            if (type == 3) {
                if (CellValue4.isRenderable(context)) {
                    return ((NumberValue) node).compareToText();
                }
            } else if (type != 10) {
                if (context.state.context.view.logging) {
                    ErrorLog.log("Unsupported node type to compare with String: " + node.getCount());
                }
            } else if (!"".equals(pattern) && !CellValue4.isRenderable(context)) {
                return -1;
            } else {
                return 0;
            }
            return -1;
        } else {
            return IdentifierCheck.compare(((TextValue) node).getText(), pattern, true);
        }
    }

    // Unescaped '*' or '?' give a wildcard matcher; '~' escapes the next character.
    public static Matcher compileMatcher(String pattern, boolean caseSensitive) {
        boolean hasEscape = false;
        int length = 0;
        char[] tempBuffer = null;
        // Unless caseSensitive is set, the scan runs on the upper-cased pattern.
        char[] sourceChars = (caseSensitive ? pattern : pattern.toUpperCase()).toCharArray();
        for (int index = 0; index < sourceChars.length; index++) {
            char currentChar = sourceChars[index];
            if (currentChar != '*') {
                if (currentChar != '?') {
                    if (currentChar != '~') {
                        // Literal characters are only buffered once a wildcard has been seen;
                        // before that, length stays 0 and tempBuffer stays null.
                        if (length > 0) {
                            int newLength = length + 1;
                            tempBuffer[length] = sourceChars[index];
                            length = newLength;
                        }
                    } else {
                        index++;
                        if (index != sourceChars.length) {
                            if (sourceChars[index] != '~') {
                                if (length > 0) {
                                    int length2 = length + 1;
                                    tempBuffer[length] = '~';
                                    length = length2 + 1;
                                    tempBuffer[length2] = sourceChars[index];
                                } else if (!hasEscape && (sourceChars[index] == '*' || sourceChars[index] == '?')) {
                                    hasEscape = true;
                                }
                            } else if (length > 0) {
                                int length3 = length + 1;
                                tempBuffer[length] = '~';
                                length = length3;
                            } else {
                                hasEscape = true;
                            }
                        } else if (length > 0) {
                            int length4 = length + 1;
                            tempBuffer[length] = '~';
                            length = length4;
                        }
                    }
                } else if (length < 1) {
                    // At the first wildcard, the whole prefix up to and including it is copied
                    // raw, escapes included, so "AB?" reaches length 3 in one step.
                    tempBuffer = new char[sourceChars.length];
                    length = index + 1;
                    System.arraycopy(sourceChars, 0, tempBuffer, 0, length);
                } else {
                    int length5 = length + 1;
                    tempBuffer[length] = '?';
                    length = length5;
                }
            } else if (length < 1) {
                tempBuffer = new char[sourceChars.length];
                length = index + 1;
                System.arraycopy(sourceChars, 0, tempBuffer, 0, length);
            } else if (sourceChars[index - 1] != '*') {
                int length6 = length + 1;
                tempBuffer[length] = '*';
                length = length6;
            }
        }
        // Any wildcard gives a WildcardMatcher, trimmed when the buffer is longer than the used
        // length. "A*B" fills all three slots and is used as it is.
        if (length > 0) {
            if (length < tempBuffer.length) {
                char[] finalBuffer = new char[length];
                System.arraycopy(tempBuffer, 0, finalBuffer, 0, length);
                return new WildcardMatcher(finalBuffer, caseSensitive, false);
            }
            return new WildcardMatcher(tempBuffer, caseSensitive, false);
        } else if (hasEscape) {
            // With no wildcard but an escape, an escaped '*', '?' or '~' becomes a plain
            // character, so "~*" yields the literal "*".
            char[] escapedBuffer = new char[sourceChars.length];
            for (int i = 0; i < sourceChars.length; i++) {
                if (sourceChars[i] == '~') {
                    i++;
                    if (i < sourceChars.length) {
                        char nextChar = sourceChars[i];
                        if (nextChar == '*' || nextChar == '?' || nextChar == '~') {
                            int newlength = length + 1;
                            escapedBuffer[length] = nextChar;
                            length = newlength;
                        }
                    }
                } else {
                    escapedBuffer[length] = sourceChars[i];
                    length++;
                }
            }
            return new LiteralMatcher(new String(escapedBuffer, 0, length));
        } else {
            // Without wildcards or such escapes, the original pattern is kept, not the upper-cased
            // one.
            return new LiteralMatcher(pattern, caseSensitive);
        }
    }

    public static boolean matchesString(Value node, String pattern, CellCalc context) {
        // Uses the same dispatch as compareToString but yields equality. Kind 0 is false, and a
        // BoolResult matches only when renderable and false. Text goes through TextMatch.matches,
        // and a number uses equalsText when renderable. Kind 10 matches an empty pattern or a
        // renderable context, and other kinds log and give false.
        int type = node.getCount();
        boolean result = false;
        if (type != 0) {
            if (type != 1) {
                if (type != 2) {
                    if (type == 3) {
                        if (CellValue4.isRenderable(context)) {
                            return ((NumberValue) node).equalsText();
                        }
                    } else if (type != 10) {
                        if (context.state.context.view.logging) {
                            ErrorLog.log("Unsupported node type to compare with String: " + node.getCount());
                        }
                    } else if (!"".equals(pattern) && !CellValue4.isRenderable(context)) {
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    return TextMatch.matches(pattern, ((TextValue) node).getText());
                }
            } else if (CellValue4.isRenderable(context)) {
                if (!((BoolResult) node).getValue()) {
                    result = true;
                }
                return result;
            }
        }
        return false;
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public boolean setValue(int type, Object value) {
        // Type 0 is decided by the flags and empty alone. Type 2 turns the Boolean into "TRUE" or
        // "FALSE" before matching, type 4 matches the String directly, and any other type returns
        // isText.
        if (type != 0) {
            if (type != 2) {
                return type != 4 ? this.isText : matchesText((String) value);
            }
            return matchesText(((Boolean) value).booleanValue() ? "TRUE" : "FALSE");
        } else if (this.isNumeric) {
            return this.empty;
        } else {
            if (this.isText) {
                return !this.empty;
            }
            return false;
        }
    }

    @Override
    public boolean matches(Value node) {
        // The matcher's result is negated before evaluate; dropping the minus would invert every
        // less-than and greater-than test. The node must be a TextValue.
        return this.comparison.matchesResult(-this.matcher.compare(((TextValue) node).getText()));
    }

    @Override
    public boolean apply(Value node, CellCalc context) {
        // context is not used; the result depends only on the node.
        return matchesValue(node);
    }

    public boolean matchesText(String text) {
        return this.comparison.matchesResult(-this.matcher.compare(text));
    }

    @Override
    public int findIndex(Value node) {
        // Orders the node's text against the raw pattern, bypassing the matcher and the
        // comparison.
        return IdentifierCheck.compare(((TextValue) node).getText(), this.pattern, true);
    }

    @Override
    public Value getCurrent() {
        // Returns the shared TextValue.EMPTY for an empty pattern and a fresh TextValue otherwise.
        return this.empty ? TextValue.EMPTY : new TextValue(this.pattern);
    }

    public boolean matchesValue(Value node) {
        int type = node.getCount();
        // Booleans become TextValue.TRUE or FALSE and are compared as text, and text goes straight
        // to matches. Kind 10 follows the same flag rules as setValue type 0, and other kinds
        // return isText.
        if (type != 1) {
            if (type != 2) {
                if (type != 10) {
                    return this.isText;
                }
                if (this.isNumeric) {
                    return this.empty;
                }
                if (this.isText) {
                    return !this.empty;
                }
                return false;
            }
            return matches(node);
        }
        return matches(((BoolResult) node).getValue() ? TextValue.TRUE : TextValue.FALSE);
    }
}
