/*
 * Keeps a single millisecond count from the 1970 epoch and derives every field from it on each
 * call. Floor division gives the day number, floor modulo the time of day, and civilFromDays turns
 * the day number into year, month and day. Constructors go the other way through daysFromCivil.
 * The add methods return new instances, and equality, ordering and hashing use the millisecond
 * count alone.
 */
package app.chart;

import java.util.TimeZone;

/**
 * An immutable date and time of day in the proleptic Gregorian calendar, without a time zone,
 * kept to the millisecond. Months and days count from 1; getDayOfWeek gives 0 for Sunday.
 */
public class CalendarDate implements Comparable<CalendarDate> {
    private static final long MS_PER_DAY = 86400000L;

    /** Milliseconds since 1970-01-01 00:00. */
    private final long millis;

    public CalendarDate(int year, int month, int day) {
        this(year, month, day, 0, 0, 0);
    }

    public CalendarDate(int year, int month, int day, int hour, int minute, int second) {
        // Arguments are not range-checked; an hour of 25, for example, just adds a further day of
        // milliseconds.
        this(daysFromCivil(year, month, day) * MS_PER_DAY + ((hour * 60L + minute) * 60L + second) * 1000L);
    }

    protected CalendarDate(long millis) {
        this.millis = millis;
    }

    public static CalendarDate now() {
        long utc = System.currentTimeMillis();
        // The zone offset for that instant, daylight saving included, is added so the fields read
        // as local wall-clock time.
        return new CalendarDate(utc + TimeZone.getDefault().getOffset(utc));
    }

    /** Days from 1970-01-01 to the given date (negative before it). */
    static long daysFromCivil(long y, int m, int d) {
        // Years are counted from March, so January and February belong to the previous year and a
        // leap day falls at the end of its year.
        y -= m <= 2 ? 1 : 0;
        long era = floorDiv(y, 400);
        long yoe = y - era * 400;
        // Months are indexed March = 0 to February = 11, and (153 * index + 2) / 5 sums the month
        // lengths before them. For 1970-01-01: y = 1969, era 4, yoe 369, doy = 1532 / 5 = 306, and
        // doe = 134685 + 92 - 3 + 306 = 135080.
        long doy = (153L * (m + (m > 2 ? -3 : 9)) + 2) / 5 + d - 1;
        long doe = yoe * 365 + yoe / 4 - yoe / 100 + doy;
        // 584388 + 135080 - 719468 = 0, so 1970-01-01 is day 0.
        return era * 146097 + doe - 719468;
    }

    /** {year, month, day} of a day count from 1970-01-01. */
    static int[] civilFromDays(long z) {
        z += 719468;
        long era = floorDiv(z, 146097);
        long doe = z - era * 146097;
        // The divisions by 1460, 36524 and 146096 remove the leap days inside the 400-year era
        // before dividing by 365.
        long yoe = (doe - doe / 1460 + doe / 36524 - doe / 146096) / 365;
        long doy = doe - (365 * yoe + yoe / 4 - yoe / 100);
        long mp = (5 * doy + 2) / 153;
        int d = (int) (doy - (153 * mp + 2) / 5 + 1);
        // mp values 0 to 9 are March to December and 10 or 11 are January or February, which then
        // add one to the year.
        int m = (int) (mp < 10 ? mp + 3 : mp - 9);
        return new int[] {(int) (yoe + era * 400 + (m <= 2 ? 1 : 0)), m, d};
    }

    private static long floorDiv(long a, long b) {
        long q = a / b;
        // Java's / truncates toward zero, so the quotient is lowered when signs differ with a
        // remainder. For example, a millisecond count of -1 gives day -1 (1969-12-31) and time of
        // day 86399999.
        return (a % b != 0 && (a < 0) != (b < 0)) ? q - 1 : q;
    }

    private static long floorMod(long a, long b) {
        return a - floorDiv(a, b) * b;
    }

    public static boolean isLeapYear(int year) {
        return year % 4 == 0 && (year % 100 != 0 || year % 400 == 0);
    }

    private static int daysInMonth(int year, int month) {
        switch (month) {
            case 2:
                return isLeapYear(year) ? 29 : 28;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            default:
                return 31;
        }
    }

    private long dayNumber() {
        return floorDiv(millis, MS_PER_DAY);
    }

    private long timeOfDay() {
        return floorMod(millis, MS_PER_DAY);
    }

    public int getYear() {
        return civilFromDays(dayNumber())[0];
    }

    public int getMonth() {
        return civilFromDays(dayNumber())[1];
    }

    public int getDay() {
        return civilFromDays(dayNumber())[2];
    }

    public int getHour() {
        return (int) (timeOfDay() / 3600000L);
    }

    public int getMinute() {
        return (int) (timeOfDay() / 60000L % 60);
    }

    public int getSecond() {
        return (int) (timeOfDay() / 1000L % 60);
    }

    public int getMillisecond() {
        return (int) (timeOfDay() % 1000);
    }

    public int getDayOfWeek() {
        // 1970-01-01 was a Thursday (4).
        return (int) floorMod(dayNumber() + 4, 7);
    }

    /** Milliseconds since 1970-01-01 00:00 of this calendar. */
    public long getTime() {
        return millis;
    }

    public CalendarDate addDays(double days) {
        // Fractional days are rounded to the nearest millisecond, so 0.5 adds 12 hours.
        return new CalendarDate(millis + Math.round(days * MS_PER_DAY));
    }

    /** Adds months; a day past the end of the new month becomes its last day. */
    public CalendarDate addMonths(int months) {
        int[] ymd = civilFromDays(dayNumber());
        // Months are counted from year 0 so that floor division carries the year. Example:
        // 2024-01-31 plus 1 month gives month 2 and day min(31, 29) = 29.
        long total = ymd[0] * 12L + (ymd[1] - 1) + months;
        int year = (int) floorDiv(total, 12);
        int month = (int) floorMod(total, 12) + 1;
        int day = Math.min(ymd[2], daysInMonth(year, month));
        // The original time of day is kept.
        return new CalendarDate(daysFromCivil(year, month, day) * MS_PER_DAY + timeOfDay());
    }

    public CalendarDate addYears(int years) {
        return addMonths(years * 12);
    }

    @Override
    public int compareTo(CalendarDate other) {
        return Long.compare(millis, other.millis);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CalendarDate && ((CalendarDate) o).millis == millis;
    }

    @Override
    public int hashCode() {
        return (int) (millis ^ (millis >>> 32));
    }

    /** yyyy-MM-ddTHH:mm:ss */
    @Override
    public String toString() {
        // Locale.ROOT keeps ASCII digits; milliseconds are dropped.
        return String.format(java.util.Locale.ROOT, "%04d-%02d-%02dT%02d:%02d:%02d", getYear(), getMonth(), getDay(),
                getHour(), getMinute(), getSecond());
    }
}
