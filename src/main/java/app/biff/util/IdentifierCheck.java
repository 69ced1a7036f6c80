/*
 * Null-tolerant string tests and small text helpers. The equality tests all end in areEqual
 * (exact) or namesEqual (case-insensitive), and the emptiness tests treat null like an empty
 * string. split and the trim helpers cut text by scanning characters.
 */
package app.biff.util;

import java.util.ArrayList;

/**
 * String tests and helpers for names and identifiers. Names (sheets, fonts, functions) compare
 * ignoring case; the other equality tests are exact. Every test accepts null.
 */
public final class IdentifierCheck {
    private IdentifierCheck() {
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isInvalid(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isValid(String s) {
        return !isInvalid(s);
    }

    public static boolean isBlank(String s) {
        // trim removes every character up to U+0020, so tabs and line breaks also count as blank.
        return s == null || s.trim().isEmpty();
    }

    public static boolean areEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isSame(String a, String b) {
        return areEqual(a, b);
    }

    public static boolean sameName(String a, String b) {
        return areEqual(a, b);
    }

    public static boolean equal(String a, String b) {
        return areEqual(a, b);
    }

    public static boolean isValidName(String a, String b) {
        return areEqual(a, b);
    }

    public static boolean namesEqual(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static boolean matches(String a, String b) {
        return namesEqual(a, b);
    }

    public static boolean sameText(String a, String b) {
        return namesEqual(a, b);
    }

    /** Like String.compareTo, optionally ignoring case; null sorts first. */
    public static int compare(String a, String b, boolean ignoreCase) {
        if (a == null || b == null) {
            // Null sorts before any string, and two nulls are equal: compare(null, "a", false)
            // gives -1.
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return ignoreCase ? a.compareToIgnoreCase(b) : a.compareTo(b);
    }

    public static boolean containsText(String text, String part) {
        return text != null && text.contains(part);
    }

    public static String replace(String s, String target, String replacement) {
        // Replaces every occurrence as literal text, not as a regular expression.
        return s == null ? null : s.replace(target, replacement);
    }

    public static String repeat(char c, int count) {
        // Math.max keeps the capacity from going negative, which would throw. A zero or negative
        // count gives an empty string.
        StringBuilder sb = new StringBuilder(Math.max(count, 0));
        for (int i = 0; i < count; i++) {
            sb.append(c);
        }
        return sb.toString();
    }

    public static String normalize(String s) {
        return s == null ? "" : s.trim();
    }

    public static String trimLeadingSpaces(String s) {
        int i = 0;
        // Only the space character is skipped; tabs and other white space stay. A null s throws
        // NullPointerException.
        while (i < s.length() && s.charAt(i) == ' ') {
            i++;
        }
        return s.substring(i);
    }

    public static String trimTrailing(String s, char c) {
        int end = s.length();
        // Strips every trailing c: "1.500" with '0' gives "1.5", and a string made only of c gives
        // "".
        while (end > 0 && s.charAt(end - 1) == c) {
            end--;
        }
        return s.substring(0, end);
    }

    public static String[] split(String s, char separator) {
        return split(s, new char[] {separator});
    }

    /** Splits at every separator; empty parts are kept. */
    public static String[] split(String s, char[] separators) {
        ArrayList<String> parts = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < s.length(); i++) {
            // The first separator that matches closes the current part, and the next part starts
            // just after it.
            for (char sep : separators) {
                if (s.charAt(i) == sep) {
                    parts.add(s.substring(start, i));
                    start = i + 1;
                    break;
                }
            }
        }
        // The text after the last separator is always added. So "a,,b" gives a, an empty part and
        // b; "a," gives a and an empty part; and "" gives one empty part.
        parts.add(s.substring(start));
        return parts.toArray(new String[0]);
    }
}
