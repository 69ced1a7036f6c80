package app.chart;

/**
 * Elapsed time of a date section ("[h]", "[mm]", "[ss]"): the whole hours (unit 0), minutes (1)
 * or seconds (2) in the serial number, padded with zeros to width digits.
 */
public class ElapsedTimeToken extends FormatToken {

    public int unit;

    public int width;

    public ElapsedTimeToken(Domain domain, String prefix, String suffix, int unit, int width) {
        super(domain, prefix, suffix);
        this.unit = unit;
        this.width = width;
    }

    @Override
    public boolean isVariable() {
        return true;
    }

    @Override
    public void appendValue(Context2 context, CalendarDate date, double value, StringBuilder output) {
        double perDay = unit == 0 ? 24 : unit == 1 ? 1440 : 86400;
        // The small addition keeps a whole count that floating point gives as a hair less (0.5 * 24 = 11.999...) whole.
        long count = (long) Math.floor(Math.abs(value) * perDay + 1e-8);
        String digits = Long.toString(count);
        if (value < 0 && count != 0) {
            output.append('-');
        }
        for (int i = digits.length(); i < width; i++) {
            output.append('0');
        }
        output.append(digits);
    }
}
