/*
 * Writes a date's month as the first letter of its full month name, taken from Java's
 * DateFormatSymbols for the locale that localeOf gives for the token's locale code.
 */
package app.chart;

import java.text.DateFormatSymbols;

/** The first letter of the month name ("mmmmm"), in the part's locale. */
public class MonthInitialToken extends FormatToken {

    public int localeCode;

    public MonthInitialToken(Domain domain, String prefix, String suffix, int localeCode) {
        super(domain, prefix, suffix);
        this.localeCode = localeCode;
    }

    @Override
    public void appendValue(Context2 context, CalendarDate date, double value, StringBuilder output) {
        // The month is taken as 1-based, so month 1 reads index 0, January in the symbols' array.
        String name = DateFormatSymbols.getInstance(localeOf(localeCode)).getMonths()[date.getMonth() - 1];
        // An empty month name appends nothing instead of failing at charAt(0).
        if (name.length() > 0) {
            output.append(name.charAt(0));
        }
    }
}
