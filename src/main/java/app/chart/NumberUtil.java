package app.chart;

import app.biff.util.DataUtil;

/**
 * Date serial numbers as cells store them (days since the 1900 or 1904 epoch, the time of day as
 * the fraction) and a few number tests. The 1900 system counts the non-existent 29 February 1900,
 * so serials from 1 March 1900 on are one higher than the plain day count.
 */
public final class NumberUtil {
    private static final long DAY_1899_12_31 = CalendarDate.daysFromCivil(1899, 12, 31);
    private static final long DAY_1904_01_01 = CalendarDate.daysFromCivil(1904, 1, 1);
    private static final long DAY_1900_03_01 = CalendarDate.daysFromCivil(1900, 3, 1);

    private NumberUtil() {
    }

    public static double toSerial(CalendarDate date, boolean date1904) {
        long millis = date.getTime();
        double days = millis / 86400000.0;
        if (date1904) {
            return days - DAY_1904_01_01;
        }
        double serial = days - DAY_1899_12_31;
        return days >= DAY_1900_03_01 ? serial + 1 : serial;
    }

    /** The date of a serial number; serial 60, the 29 February 1900 that never was, gives 1 March. */
    public static Segment toSegment(double serial, boolean date1904) {
        double days;
        if (date1904) {
            days = serial + DAY_1904_01_01;
        } else {
            days = (serial < 61 ? serial : serial - 1) + DAY_1899_12_31;
        }
        return new Segment(Math.round(days * 86400000.0));
    }

    public static double toDouble(CalendarDate date, boolean date1904) {
        return toSerial(date, date1904);
    }

    /** The date as its serial number. */
    public static Object convert(CalendarDate date, boolean date1904) {
        return Double.valueOf(toSerial(date, date1904));
    }

    /** The value rounded to a whole number, for comparing positions that differ by noise. */
    public static int snap(float v) {
        return Math.round(v);
    }

    public static boolean isNumeric(String text) {
        if (text == null || text.trim().isEmpty()) {
            return false;
        }
        try {
            Double.parseDouble(text.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static float toFloat(Object value) {
        return DataUtil.toFloat(value);
    }
}
