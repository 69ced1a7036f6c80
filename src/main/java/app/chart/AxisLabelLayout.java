package app.chart;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

/**
 * Date arithmetic of date axes on serial day numbers (1900 system, or 1904 when date1904 is set).
 * base is the time unit: 0 days, 1 months, 2 years.
 */
public class AxisLabelLayout {
    private static LocalDate toDate(int serial, boolean date1904) {
        return date1904 ? LocalDate.of(1904, 1, 1).plusDays(serial) : LocalDate.of(1899, 12, 30).plusDays(serial);
    }

    private static int toSerial(LocalDate date, boolean date1904) {
        LocalDate epoch = date1904 ? LocalDate.of(1904, 1, 1) : LocalDate.of(1899, 12, 30);
        return (int) ChronoUnit.DAYS.between(epoch, date);
    }

    /** Whole units from the serial date from to the serial date to. */
    public static int dateDifference(int base, int to, int from, boolean date1904) {
        LocalDate a = toDate(from, date1904), b = toDate(to, date1904);
        switch (base) {
            case 1: return (int) ChronoUnit.MONTHS.between(a, b);
            case 2: return (int) ChronoUnit.YEARS.between(a, b);
            default: return to - from;
        }
    }

    /**
     * The serial date step units after from. Month and year steps keep the day of the month of
     * anchor where the month has it (else its last day).
     */
    public static double shiftDate(int base, double anchor, int step, int from, boolean date1904) {
        LocalDate d = toDate(from, date1904);
        switch (base) {
            case 1: d = d.plusMonths(step); break;
            case 2: d = d.plusYears(step); break;
            default: return from + step;
        }
        int day = toDate((int) anchor, date1904).getDayOfMonth();
        d = d.withDayOfMonth(Math.min(day, d.lengthOfMonth()));
        return toSerial(d, date1904);
    }
}
