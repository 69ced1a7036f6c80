package app.chart;

/**
 * One date or time part of a number format section (an AM/PM marker, a fraction of a second...):
 * the literal text before it (prefix) and after it (suffix), and the format settings of its
 * section (format: the culture and the digits the part is written in).
 */
public abstract class FormatToken {

    public Domain domain;
    public FormatEngine format;
    public String prefix;
    public String suffix;

    public FormatToken(Domain domain, String prefix, String suffix) {
        this.domain = domain;
        this.format = domain == null ? null : domain.getSettings();
        this.prefix = prefix;
        this.suffix = suffix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    /** Writes the part for date; a part written from the date alone overrides appendValue instead. */
    public void appendText(Context2 context, Segment date, double value, StringBuilder output) {
        appendValue(context, date, value, output);
    }

    public void appendValue(Context2 context, CalendarDate date, double value, StringBuilder output) {
    }
}
