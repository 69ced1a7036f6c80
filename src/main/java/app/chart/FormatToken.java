package app.chart;

/**
 * One date or time part of a number format section (an AM/PM marker, a fraction of a second...):
 * the literal text before it (prefix) and after it (suffix), and the format settings of its
 * section (format: the culture and the digits the part is written in).
 */
public abstract class FormatToken extends RangeTerm {

    public Domain domain;
    public FormatEngine format;
    public String prefix;
    public String suffix;

    public FormatToken(Domain domain, String prefix, String suffix) {
        super(domain);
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

    /** The part as a date's text (3): the prefix, the part of the date (appendText) and the suffix. */
    @Override
    public FormatResult formatWithOffset(Context2 context, Segment value, double number, boolean rounded) {
        StringBuilder out = new StringBuilder();
        if (prefix != null) {
            out.append(prefix);
        }
        appendText(context, value, number, out);
        if (suffix != null) {
            out.append(suffix);
        }
        resultList.reset();
        resultList.put(3, out.toString());
        return resultList;
    }

    /** The locale of a part whose names are in localeCode (0: the domain's). */
    public java.util.Locale localeOf(int localeCode) {
        return localeCode != 0 ? app.chart.locale.data.LocaleTable.forId(localeCode).locale
                : format != null ? format.locale : java.util.Locale.getDefault();
    }

    /** Writes the part for date; a part written from the date alone overrides appendValue instead. */
    public void appendText(Context2 context, Segment date, double value, StringBuilder output) {
        appendValue(context, date, value, output);
    }

    public void appendValue(Context2 context, CalendarDate date, double value, StringBuilder output) {
    }
}
