package app.chart;

import java.text.DateFormatSymbols;

/** The weekday name of a date section ("ddd" short, "dddd" full), in the part's locale. */
public class WeekdayToken extends FormatToken {

    public boolean full;

    public int localeCode;

    public WeekdayToken(Domain domain, String prefix, String suffix, boolean full, int localeCode) {
        super(domain, prefix, suffix);
        this.full = full;
        this.localeCode = localeCode;
    }

    @Override
    public void appendValue(Context2 context, CalendarDate date, double value, StringBuilder output) {
        DateFormatSymbols symbols = DateFormatSymbols.getInstance(localeOf(localeCode));
        // The symbol arrays start with Sunday at 1; getDayOfWeek gives 0 for Sunday.
        output.append((full ? symbols.getWeekdays() : symbols.getShortWeekdays())[date.getDayOfWeek() + 1]);
    }
}
