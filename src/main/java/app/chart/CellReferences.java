/*
 * Checks cell references made of an optional run of letters for the column followed by a run of
 * digits for the row, with single '$' marks allowed between characters. It also converts column
 * letters into a zero-based index that is checked against the RangeCheck limits.
 */
package app.chart;

import app.biff.util.AngleConverter;

public class CellReferences
{
    /**
     * Scans the upper-cased text left to right. One run of letters must parse as a column and must
     * be followed by more text. One run of digits must give a row within RangeCheck.MAX_ROW and
     * must end the string. Any other character must be a single '$' that is not last. Examples
     * that fail: "A", "1A", "A$" and "A$$1".
     */
    public static boolean isValidReference(final String s) {
        if (s == null || "".equals(s)) {
            return false;
        }
        final String upperCase = s.toUpperCase();
        final char[] charArray = upperCase.toCharArray();
        int column = -1;
        int row = -1;
        int i = 0;
        while (i < charArray.length) {
            final char c = charArray[i];
            if (!Character.isLetter(c)) {
                if (Character.isDigit(c)) {
                    if (row != -1) {
                        return false;
                    }
                    int end;
                    for (end = i; end < charArray.length && Character.isDigit(charArray[end]); ++end) {}
                    // Row text is one-based, and subtracting one gives the zero-based row, so "12"
                    // becomes 11.
                    row = AngleConverter.parseInt(upperCase.substring(i, end - i + i)) - 1;
                    if (row > RangeCheck.MAX_ROW) {
                        return false;
                    }
                    if (end != charArray.length) {
                        return false;
                    }
                    i = end;
                }
                else {
                    if (charArray[i] != '$') {
                        return false;
                    }
                    if (i == charArray.length - 1) {
                        return false;
                    }
                    // Two '$' marks in a row are rejected.
                    if (i != 0 && charArray[i - 1] == '$') {
                        return false;
                    }
                }
            }
            else {
                if (column != -1) {
                    return false;
                }
                int end;
                for (end = i; end < charArray.length && Character.isLetter(charArray[end]); ++end) {}
                // parseColumn reports its column through a one-element array.
                final int[] result = { column };
                final boolean invalid = !parseColumn(upperCase.substring(i, end - i + i), result);
                column = result[0];
                if (invalid) {
                    return false;
                }
                // A column must be followed by more text, such as a row.
                if (end == charArray.length) {
                    return false;
                }
                // Set to the last letter because the loop's ++i then moves past it.
                i = end - 1;
            }
            ++i;
        }
        return true;
    }
    
    /**
     * Reads up to three letters as a base-26 number with A as 1, then subtracts one to give a
     * zero-based column in array[0]. Example: "AB" gives 1 * 26 + 2 = 28, stored as 27. The value
     * is computed from 'A', so letters are taken as uppercase. An empty string yields column 0,
     * the same as "A".
     */
    public static boolean parseColumn(final String s, final int[] array) {
        // Cleared first, so a null or over-long input leaves 0 in the array.
        array[0] = 0;
        if (s == null) {
            return false;
        }
        if (s.length() > 3) {
            return false;
        }
        for (int i = 0; i < s.length(); ++i) {
            if (!Character.isLetter(s.charAt(i))) {
                return false;
            }
            array[0] = array[0] * 26 + s.charAt(i) - 'A' + 1;
        }
        if (array[0] > 0) {
            --array[0];
        }
        if (array[0] > RangeCheck.MAX_COLUMN || array[0] < 0) {
            return false;
        }
        return true;
    }
}
