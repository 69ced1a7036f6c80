package app.chart;

import java.util.TimeZone;

/** A date and time of day (a CalendarDate) with the date arithmetic that returns its own kind. */
public class Segment extends CalendarDate {

    private static final long MS_PER_DAY = 86400000L;

    /** 9999-12-31 23:59:59.999, the last representable moment. */
    public static final Segment MAXIMUM = new Segment(daysFromCivil(9999, 12, 31) * MS_PER_DAY + MS_PER_DAY - 1);

    public Segment(int year, int month, int day) {
        super(year, month, day);
    }

    protected Segment(long millis) {
        super(millis);
    }

    private static Segment of(CalendarDate date) {
        return new Segment(date.getTime());
    }

    public static Segment now() {
        long utc = System.currentTimeMillis();
        return new Segment(utc + TimeZone.getDefault().getOffset(utc));
    }

    public static Segment current() {
        return now();
    }

    /** Now (header and footer codes print its date, &D, and its time, &T). */
    public static Segment create() {
        return now();
    }

    @Override
    public Segment addDays(double days) {
        return of(super.addDays(days));
    }

    /** The date millis milliseconds later (a date format rounds to its last shown unit so). */
    public Segment plus(double millis) {
        return new Segment(getTime() + Math.round(millis));
    }

    @Override
    public Segment addMonths(int months) {
        return of(super.addMonths(months));
    }

    @Override
    public Segment addYears(int years) {
        return of(super.addYears(years));
    }

    /** Rounds the time to the nearest multiple of the given number of milliseconds. */
    public Segment rounded(double millis) {
        return new Segment(Math.round(getTime() / millis) * (long) millis);
    }

    public int compareTo(Segment other) {
        return super.compareTo(other);
    }

    public int compareWith(Segment other) {
        return super.compareTo(other);
    }
}
