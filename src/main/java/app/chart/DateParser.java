package app.chart;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads a date or time typed as text in the locale's own formats (java.text's date, date-time and
 * time styles, full to short), as a validation's date or time limit is typed.
 */
public class DateParser {

    public Locale locale;

    public DateParser(Locale locale) {
        this.locale = locale;
    }

    /** The date text[start..end) names (a CalendarDate), or null when no format reads all of it. */
    public Object parse(char[] text, int start, int end) {
        String s = new String(text, start, end - start).trim();
        for (int style = DateFormat.FULL; style <= DateFormat.SHORT; style++) {
            DateFormat[] formats = {DateFormat.getDateTimeInstance(style, style, locale),
                    DateFormat.getDateInstance(style, locale), DateFormat.getTimeInstance(style, locale)};
            for (DateFormat format : formats) {
                CalendarDate date = read(format, s);
                if (date != null) {
                    return date;
                }
            }
        }
        return null;
    }

    private static CalendarDate read(DateFormat format, String s) {
        TimeZone utc = TimeZone.getTimeZone("UTC");
        format.setTimeZone(utc);
        format.setLenient(false);
        ParsePosition pos = new ParsePosition(0);
        Date d = format.parse(s, pos);
        if (d == null || pos.getIndex() != s.length()) {
            return null;
        }
        Calendar c = Calendar.getInstance(utc);
        c.setTime(d);
        return new CalendarDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
    }
}
