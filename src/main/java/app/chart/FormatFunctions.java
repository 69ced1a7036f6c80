package app.chart;

/** Writes numbers and dates as text into a buffer. */
public class FormatFunctions {
    /** The value in decimal, padded with leading zeros to width digits (after the sign). */
    public static void appendInt(int value, int width, StringBuilder sb) {
        if (value < 0) {
            sb.append('-');
            value = -value;
        }
        String digits = Integer.toString(value);
        for (int i = digits.length(); i < width; i++) {
            sb.append('0');
        }
        sb.append(digits);
    }

    /** The date and time as a value: yyyy-MM-ddTHH:mm:ss. */
    public static void appendValue(CalendarDate value, StringBuilder sb) {
        appendText(value, sb);
        sb.append('T');
        appendInt(value.getHour(), 2, sb);
        sb.append(':');
        appendInt(value.getMinute(), 2, sb);
        sb.append(':');
        appendInt(value.getSecond(), 2, sb);
    }

    /** The date alone: yyyy-MM-dd. */
    public static void appendText(CalendarDate value, StringBuilder sb) {
        appendInt(value.getYear(), 4, sb);
        sb.append('-');
        appendInt(value.getMonth(), 2, sb);
        sb.append('-');
        appendInt(value.getDay(), 2, sb);
    }
}
