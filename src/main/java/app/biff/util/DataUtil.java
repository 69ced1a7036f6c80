/*
 * Turns boxed values of any kind into doubles, floats, ints or longs through the one private
 * number method, and also converts ISO dates and Base64. The int entries round number's result
 * with roundInt, and the float entries narrow it by a cast.
 */
package app.biff.util;

import app.chart.CalendarDate;
import java.util.Base64;

/**
 * Conversions of boxed values (shape adjustments, axis values, cell values) to numbers, and of
 * bytes to and from Base64 text. Numbers are rounded to the nearest even integer when an integer
 * is asked for; text is parsed with the invariant (dot) decimal separator.
 */
public final class DataUtil {
    private DataUtil() {
    }

    /**
     * Null and blank text give 0, a Boolean gives 1 or 0, and a Character gives its code ('A'
     * gives 65). Other objects go through toString and Double.parseDouble, which reads the dot
     * separator in any locale and throws NumberFormatException on text such as "abc".
     */
    private static double number(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        if (value instanceof Character) {
            return (Character) value;
        }
        String text = value.toString().trim();
        return text.isEmpty() ? 0 : Double.parseDouble(text);
    }

    private static int roundInt(double value) {
        // Math.rint rounds halves to the even neighbour (2.5 gives 2, 3.5 gives 4). The cast then
        // clamps values beyond the int range to Integer.MAX_VALUE or MIN_VALUE, and NaN becomes 0.
        return (int) Math.rint(value);
    }

    public static double toDouble(Object value) {
        return number(value);
    }

    public static double asDouble(Object value) {
        return number(value);
    }

    public static double parseDouble(String text) {
        return number(text);
    }

    public static float toFloat(Object value) {
        return (float) number(value);
    }

    public static float toNumber(Object value) {
        return (float) number(value);
    }

    public static float toValue(Object value) {
        return (float) number(value);
    }

    public static float parseValue(Object value) {
        return (float) number(value);
    }

    public static float numericValue(Object value) {
        return (float) number(value);
    }

    public static float getValue(Object value) {
        return (float) number(value);
    }

    public static float adjustmentValue(Object value) {
        return (float) number(value);
    }

    public static float toTwips(Object value) {
        return (float) number(value);
    }

    public static int toInt(Object value) {
        return roundInt(number(value));
    }

    public static int toIndex(Object value) {
        return roundInt(number(value));
    }

    public static int intValue(Object value) {
        return roundInt(number(value));
    }

    public static int toIntValue(Object value) {
        return roundInt(number(value));
    }

    public static int parseInt(Object value) {
        return roundInt(number(value));
    }

    public static int typeOf(Object value) {
        return roundInt(number(value));
    }

    public static long toLong(Object value) {
        // Math.rint already yields a whole number, so Math.round only converts it and keeps the
        // half-to-even result.
        return Math.round(Math.rint(number(value)));
    }

    /** Parses text written in the given radix (2 to 36). */
    public static double parseRadix(String text, int radix) {
        // Long.parseLong throws NumberFormatException for a radix outside 2 to 36 or for text that
        // does not fit a long.
        return Long.parseLong(text.trim(), radix);
    }

    public static String toRadixString(char value, int radix) {
        // The char is formatted as its code: 'A' in radix 16 gives "41".
        return Integer.toString(value, radix).toUpperCase();
    }

    /** Parses an ISO date such as 2024-05-31 or 2024-05-31T13:45:10. */
    public static CalendarDate parseDate(String text) {
        // Fields are read at fixed positions, so text shorter than 10 characters throws. The time
        // is read only when there are at least 19 characters, and anything after the seconds, such
        // as fractions or a zone, is ignored.
        String t = text.trim();
        int year = Integer.parseInt(t.substring(0, 4));
        int month = Integer.parseInt(t.substring(5, 7));
        int day = Integer.parseInt(t.substring(8, 10));
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (t.length() >= 19) {
            hour = Integer.parseInt(t.substring(11, 13));
            minute = Integer.parseInt(t.substring(14, 16));
            second = Integer.parseInt(t.substring(17, 19));
        }
        return new CalendarDate(year, month, day, hour, minute, second);
    }

    /** Base64 with MIME line breaks, as written into MHTML parts. */
    public static byte[] encode(byte[] data) {
        // The MIME encoder breaks lines every 76 characters with CRLF, while encodeBytes below
        // writes one unbroken line.
        return Base64.getMimeEncoder().encode(data);
    }

    public static String encodeBytes(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String text) {
        return Base64.getMimeDecoder().decode(text);
    }
}
