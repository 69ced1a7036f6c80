/*
 * Implements spreadsheet date functions over serial day numbers, converting serials to Segment
 * dates and back through the CellCalc context and returning NumberValue results or ErrorValue
 * codes. Entry methods take the raw argument array, read and range-check it with ArgumentReader,
 * then hand off to shared helpers. Weekends are 7-bit masks in which weekday index d owns bit 64
 * >> d. parseWeekendMask builds these masks, countWorkdays and countWorkdaysExcluding count with
 * them, and offsetWorkdays steps through them while skipping the sorted holiday array that
 * parseHolidays prepares. days360 and countDays360 implement the 30/360 day count used by
 * days360Function and yearFrac.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.chart.date.calc.DateMath;
import java.util.Arrays;

public class DateFunctions {

    /**
     * Mean length in days of the calendar years from day1's year through day2's year inclusive,
     * measured from 1 January of the first year to 1 January of the year after the last; for 2019
     * and 2020 that is 731 days over 2 years, 365.5.
     */
    public static double averageYearLength(Segment day1, Segment day2) {
        int year1 = day1.getYear();
        int year2 = day2.getYear();

        Segment d1 = new Segment(year1, 1, 1);
        Segment d2 = new Segment(year2 + 1, 1, 1);

        double sum = (int) DateMath.between(d2, d1).getTotalDays();
        double items = year2 - year1 + 1;

        return sum / items;
    }

    /**
     * Counts set bits among the low seven only, one per weekday index; 65 gives 2, and higher bits
     * are ignored.
     */
    public static int countSetBits(int n) {
        int count = 0;
        for (int i = 0; i < 7; i++) {
            if ((n & 1 << i) != 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * Counts days from p1 through p2 inclusive whose bit 64 >> dayOfWeek is clear in the weekend
     * mask materials; p1 must not exceed p2, which the callers ensure by swapping.
     */
    public static int countWorkdays(int p1, int p2, CellCalc _evalcontext, int materials) {
        // A single day counts 1 unless it is a weekend day.
        if (p2 == p1) {
            int mask = (64 >> _evalcontext.toSegment(p1).getDayOfWeek());
            return (mask & materials) != 0 ? 0 : 1;
        }

        // Whole weeks each contribute the same number of workdays, so only the leftover days need
        // their weekday looked up.
        int workdaysPerWeek = 7 - countSetBits(materials);
        int totaldays = p2 - p1 + 1;
        // Holds the days left over after whole weeks: for p1 = 1 and p2 = 10, totaldays is 10,
        // count starts at 1 * 5 with mask 65, and the last 3 days, serials 8 to 10, are checked
        // one by one.
        int weeks = totaldays % 7;
        int count = (totaldays / 7) * workdaysPerWeek;

        if (weeks == 0) {
            return count;
        }

        // The leftover days are the tail of the range, from p2 - weeks + 1 up to p2; the first is
        // checked here and the loop advances the Segment one day at a time for the rest.
        Segment date = _evalcontext.toSegment(p2 - weeks + 1);
        int mask = (64 >> date.getDayOfWeek());
        if ((mask & materials) == 0) {
            count++;
        }

        while (--weeks > 0) {
            date = date.addDays(1.0);
            mask = (64 >> date.getDayOfWeek());
            if ((mask & materials) == 0) {
                count++;
            }
        }

        return count;
    }

    /**
     * Converts both serials to dates and applies days360; equal serials give 0 without conversion.
     * A start at serial 60 is replaced by serial 61 and one day is added back to the result.
     */
    public static int countDays360(int startDate, int endDate, boolean isEuro, CellCalc _evalcontext) {
        if (startDate == endDate) {
            return 0;
        }

        if (startDate == 60) {
            return days360(_evalcontext.toSegment(startDate + 1), _evalcontext.toSegment(endDate), isEuro) + 1;
        }

        return days360(_evalcontext.toSegment(startDate), _evalcontext.toSegment(endDate), isEuro);
    }

    /**
     * 30/360 day count from date1 to date2: whole years count 360 each, months count 30, and day
     * numbers are adjusted for the 31st and, when isEuro is false, for the last day of February.
     * With isEuro an end on the 31st always counts as the 30th.
     */
    public static int days360(Segment date1, Segment date2, boolean isEuro) {
        // True when date2 is 29 February of a leap year; the branches below add one day for it in
        // the cases they test after date2 is shifted into date1's year.
        boolean leapDay = date2.getDay() == 29
                && date2.getMonth() == 2
                && Segment.isLeapYear(date2.getYear());

        int yearDiff = date2.getYear() - date1.getYear();
        // date2 shifted into date1's year; comparing it with date1 decides whether a full year of
        // 360 days is still missing.
        Segment calendar = date2.addYears(date1.getYear() - date2.getYear());

        int days;

        // date2's month and day come before date1's, so one fewer whole year counts and the anchor
        // moves into the next year. Example: date1 2021-11-15 and date2 2022-02-10 give yearDiff
        // 1; the anchor 2021-02-10 is earlier, so days start at 0 and the anchor becomes
        // 2022-02-10.
        if (DateMath.isBefore(calendar, date1)) {
            days = yearDiff - 1;
            calendar = calendar.addYears(1);
            days *= 360;
            if (leapDay) {
                days++;
            }
        } else {
            days = yearDiff * 360;
            if (leapDay && !Segment.isLeapYear(calendar.getYear())) {
                days++;
            }
        }

        // The anchor lies in a later year than date1, so the count is the anchor's position in its
        // year in 30-day months plus the rest of date1's year. Continuing the example: 1 * 30 + 10
        // = 40, plus (13 - 11) * 30 - 15 = 45, gives 85.
        if (calendar.getYear() > date1.getYear()) {
            days += (calendar.getMonth() - 1) * 30 + calendar.getDay();

            if (calendar.getDay() == 31 && (isEuro || date1.getDay() == 30 || date1.getDay() == 31)) {
                days--;
            }

            days += (13 - date1.getMonth()) * 30 - date1.getDay();

            // A start on the 31st counts as the 30th. Without the European method, a start on the
            // last day of February is raised to day 30.
            if (date1.getDay() == 31) {
                days++;
            } else if (!isEuro && date1.getMonth() == 2
                    && (date1.getDay() == 28 && date1.getYear() != 1900 && !Segment.isLeapYear(date1.getYear())
                    || date1.getDay() == 29 && Segment.isLeapYear(date1.getYear()))) {
                days -= 30 - date1.getDay();
            }
        } else {
            // Same year: month difference times 30 plus day difference, so 2021-01-15 to
            // 2021-03-20 gives 2 * 30 + 5 = 65.
            days += (calendar.getMonth() - date1.getMonth()) * 30 + calendar.getDay() - date1.getDay();

            // These cases move the start to day 30. A non-leap 28 February other than in 1900
            // subtracts 2, a leap 29 February subtracts 1, and the 31st adds 1; with isEuro only
            // the 31st rule applies.
            switch (date1.getDay()) {
                case 28:
                    if (!isEuro && date1.getMonth() == 2 && date1.getYear() != 1900 && !Segment.isLeapYear(date1.getYear())) {
                        days -= 2;
                    }
                    break;
                case 29:
                    if (!isEuro && date1.getMonth() == 2 && Segment.isLeapYear(date1.getYear())) {
                        days--;
                    }
                    break;
                case 31:
                    days++;
            }

            // An end on the 31st counts as the 30th under isEuro, or when the start was the 30th
            // or 31st.
            if (calendar.getDay() == 31 && (isEuro || date1.getDay() == 30 || date1.getDay() == 31)) {
                days--;
            }
        }

        return days;
    }

    /**
     * Maps a weekday index 0 to 6 to the numbering chosen by type. Types 1 and 17 number from 1
     * starting at index 0, type 2 numbers from 1 starting at index 1 with index 0 as 7, and type 3
     * numbers from 0 starting at index 1 with index 0 as 6. Any type not listed gives #VALUE.
     */
    public static Value weekdayResult(int type, int dayOfWeek) {
        int result;

        switch (type) {
            case 1:
                result = dayOfWeek + 1;
                break;
            case 2:
                result = dayOfWeek == 0 ? 7 : dayOfWeek;
                break;
            case 3:
                result = dayOfWeek == 0 ? 6 : dayOfWeek - 1;
                break;
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                // Types 11 to 16 number from 1 starting at index type - 10, adding 7 when the
                // result drops below 1: type 13 gives 1 for index 3 and 7 for index 2.
                result = dayOfWeek - (type % 10 - 1);
                if (result <= 0) {
                    result += 7;
                }
                break;
            case 17:
                result = dayOfWeek + 1;
                break;
            default:
                return ErrorValue.VALUE;
        }

        return new NumberValue(result);
    }

    /**
     * Counts distinct holiday serials from _totaldays through weeks (the range's start and end
     * serials) that fall outside the weekend mask extra, so callers can subtract them from a
     * workday count. A lookup or read result whose getCount() is 0 is returned as is, and the
     * callers pass such a result straight back.
     */
    public static Value countWorkdaysExcluding(int _totaldays, int weeks, Value weekend, CellCalc _evalcontext, int extra) {
        Cursor2 results = weekend.lookupFormat(_evalcontext, false);

        if (results.getCount() == 0) {
            return results.valueAt(0, 0);
        }

        int totaldays = results.getSize();
        double[] values = new double[totaldays];
        results.rewind();
        // Reads every cell into values; the cursor is closed before the read result is examined.
        Value vv = ArgumentReader.read(results, values, _evalcontext, 61685);
        results.setClosed(true);

        if (vv.getCount() == 0) {
            return vv;
        }

        // Sorting puts equal serials side by side, so comparing with previous is enough to count
        // each day once.
        Arrays.sort(values);

        int count = 0;
        int previous = 0;

        for (int index = 0; index < totaldays; index++) {
            double value = values[index];

            // Any value outside the valid date range fails the whole call with #VALUE, even one
            // outside the counted range.
            if (!_evalcontext.inRange(value)) {
                return ErrorValue.VALUE;
            }

            int day = (int) value;

            // Fractional serials are truncated; days before the start, after the end, or equal to
            // the last day kept are skipped.
            if (day < _totaldays || day > weeks || day == previous) {
                continue;
            }

            // A holiday on a weekend day is not counted, because the workday count it is
            // subtracted from already leaves weekend days out.
            int masked = (64 >> _evalcontext.toSegment(day).getDayOfWeek()) & extra;

            if (masked == 0) {
                count++;
            }

            previous = day;
        }

        return new NumberValue(count);
    }

    /**
     * Returns the serial lying funcs workdays after from, or before it when funcs is negative.
     * Workdays are days whose bit is clear in weekOff and that are not listed in supp, which must
     * be sorted ascending with distinct entries. When funcs reaches the number of workdays per
     * week, whole 7-day weeks are jumped first and jumped holidays on workdays are credited back;
     * the remainder is then walked day by day. weekOff must leave at least one workday, since
     * materials is used as a divisor.
     */
    public static Value offsetWorkdays(int from, int funcs, int[] supp, CellCalc _evalcontext, int weekOff) {
        // Workdays per week: 5 for the default mask 65.
        int materials = 7 - countSetBits(weekOff);
        int index = 0;
        Segment date;
        int mask;

        if (funcs > 0) {
            if (supp != null) {
                // index becomes the first holiday not before from; binarySearch returns
                // -(insertion point) - 1 when from is not listed.
                index = Arrays.binarySearch(supp, from);
                if (index < 0) {
                    index = -index - 1;
                }
            }

            // Each block of materials workdays spans exactly 7 days. With mask 65 and funcs 12
            // from a workday, from moves 14 days and funcs drops to 2, and the walk below takes
            // the next 2 workdays.
            if (funcs >= materials) {
                from += (funcs / materials) * 7;
                funcs %= materials;

                // Workday holidays passed by the jump did not count, so each adds one workday to
                // funcs; if funcs reaches a whole week again the jump repeats, until funcs is
                // below materials.
                if (supp != null && index < supp.length) {
                    while (true) {
                        while (index < supp.length && supp[index] <= from) {
                            mask = (64 >> _evalcontext.toSegment(supp[index]).getDayOfWeek());

                            if ((mask & weekOff) == 0) {
                                funcs++;
                            }

                            index += 1;
                        }

                        if (funcs < materials) {
                            break;
                        }

                        from += (funcs / materials) * 7;
                        funcs %= materials;
                    }
                }

                // The jump used up the count exactly and landed on the start's weekday. From a
                // weekend start with mask 65, 5 workdays lands on the same weekend day a week
                // later, and stepping back reaches the last workday before it.
                if (funcs == 0) {
                    date = _evalcontext.toSegment(from);
                    mask = (64 >> date.getDayOfWeek());

                    if ((mask & weekOff) != 0) {
                        do {
                            date = date.addDays(-1.0);
                            from--;
                            mask = (64 >> date.getDayOfWeek());
                        } while ((mask & weekOff) != 0);
                    }

                    return new NumberValue(from);
                }
            }

            // Walks forward one day at a time. index always points at the next holiday ahead, so a
            // holiday is passed over when from reaches it, and each other workday lowers funcs
            // until it reaches 0.
            date = _evalcontext.toSegment(from);

            do {
                date = date.addDays(1.0);
                from++;

                if (supp != null && index < supp.length && supp[index] == from) {
                    index++;
                    continue;
                }

                mask = (64 >> date.getDayOfWeek());
                if ((mask & weekOff) == 0) {
                    if (--funcs < 1) {
                        break;
                    }
                }
            } while (true);

            return new NumberValue(from);
        } else {
            // The backward case mirrors the forward one, with ee as the positive number of
            // workdays to go back.
            int ee = -funcs;

            if (supp != null) {
                index = Arrays.binarySearch(supp, from);
                if (index < 0) {
                    // -(insertion point) - 2 is the last holiday before from, or -1 when there is
                    // none.
                    index = -index - 2;
                }
            }

            if (ee >= materials) {
                from -= (ee / materials) * 7;

                // Jumping back past serial 0 gives #VALUE.
                if (from < 0) {
                    return ErrorValue.VALUE;
                }

                ee %= materials;

                // Jumped holidays on or after the new from that fall on workdays add to ee, as in
                // the forward case.
                if (supp != null && index > -1) {
                    while (true) {
                        while (index > -1 && supp[index] >= from) {
                            mask = (64 >> _evalcontext.toSegment(supp[index]).getDayOfWeek());

                            if ((mask & weekOff) == 0) {
                                ee++;
                            }

                            index--;
                        }

                        if (ee < materials) {
                            break;
                        }

                        from -= (ee / materials) * 7;

                        if (from < 0) {
                            return ErrorValue.VALUE;
                        }

                        ee %= materials;
                    }
                }

                // Landing on a weekend day steps forward to the first workday after it.
                if (ee == 0) {
                    date = _evalcontext.toSegment(from);
                    mask = (64 >> date.getDayOfWeek());

                    if ((mask & weekOff) != 0) {
                        do {
                            date = date.addDays(1.0);
                            from++;
                            mask = (64 >> date.getDayOfWeek());
                        } while ((mask & weekOff) != 0);
                    }

                    return new NumberValue(from);
                }
            }

            date = _evalcontext.toSegment(from);

            // Walks back day by day, passing over holidays from index downward and giving #VALUE
            // if serial 0 is passed.
            while (ee > 0) {
                date = date.addDays(-1.0);
                from--;

                if (from < 0) {
                    return ErrorValue.VALUE;
                }

                if (supp != null && index > -1 && supp[index] == from) {
                    index--;
                    continue;
                }

                mask = (64 >> date.getDayOfWeek());
                if ((mask & weekOff) == 0) {
                    ee--;
                }
            }

            return new NumberValue(from);
        }
    }

    /**
     * Reads one date argument, rounded with rounded(500.0), and returns its day (kind 67), month
     * (68), year (69), hour (71), minute (72) or second (73); any other kind returns null.
     */
    public static Value extractDatePart(int kind, Value[] _evalcontext, CellCalc _evalcontexta) {
        Segment[] result = new Segment[1];
        ErrorValue error = ArgumentReader.read(_evalcontext, _evalcontexta, 0, result, 7);

        if (error != null) {
            return error;
        }

        Segment date = result[0].rounded(500.0);

        // Dates in 1899 report day 0, month 1 and year 1900 instead of their own parts, while
        // hour, minute and second still come from the date.
        if (date.getYear() == 1899) {
            switch (kind) {
                case 67:
                    return NumberValue.ZERO;
                case 68:
                    return NumberValue.ONE;
                case 69:
                    return new NumberValue(1900.0);
            }
        }

        switch (kind) {
            case 67:
                return new NumberValue(date.getDay());
            case 68:
                return new NumberValue(date.getMonth());
            case 69:
                return new NumberValue(date.getYear());
            case 71:
                return new NumberValue(date.getHour());
            case 72:
                return new NumberValue(date.getMinute());
            case 73:
                return new NumberValue(date.getSecond());
        }

        return null;
    }

    /**
     * Reads the first dateCount arguments as dates and any further ones as numbers, then computes
     * the function selected by kind: 70 weekday, 465 week number, 545 ISO week number, 449 a date
     * moved by whole months, and 450 the end of the month after such a move. Unknown kinds return
     * null. Kinds 449 and 450 read extraArgs[0], so they require at least one extra argument.
     */
    public static Value dispatchDateFunction(int kind, Value[] _evalcontext, CellCalc _evalcontexta, int dateCount, int flags) {
        Segment[] args = new Segment[dateCount];
        ErrorValue error = ArgumentReader.read(_evalcontext, _evalcontexta, 0, args, flags);

        if (error != null) {
            return error;
        }

        double[] extraArgs = null;

        if (_evalcontext.length > dateCount) {
            extraArgs = new double[_evalcontext.length - dateCount];
            error = ArgumentReader.read(_evalcontext, _evalcontexta, dateCount, extraArgs, flags);

            if (error != null) {
                return error;
            }
        }

        switch (kind) {
            case 70:
                Segment date = args[0].rounded(500.0);

                // Dates before BooleanFlag.LEAP_BUG_DATE are moved back one serial before their
                // weekday is taken.
                if (DateMath.isBefore(date, BooleanFlag.LEAP_BUG_DATE)) {
                    date = _evalcontexta.toSegment(_evalcontexta.toNumber(date) - 1.0);
                }

                // An optional second argument selects the numbering type; without it, type 1 is
                // used.
                if (extraArgs != null) {
                    return weekdayResult((int) extraArgs[0], date.getDayOfWeek());
                } else {
                    return weekdayResult(1, date.getDayOfWeek());
                }
            case 465:
                int type;

                // type becomes the weekday index on which weeks start: 1 and 17 give 0, 2 and 11
                // give 1, and 12 to 16 give 2 to 6. Type 21 is computed separately, and any other
                // type gives #VALUE.
                if (extraArgs != null) {
                    switch ((int) extraArgs[0]) {
                        case 1:
                            type = 0;
                            break;
                        case 2:
                            type = 1;
                            break;
                        case 11:
                            type = 1;
                            break;
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                            type = (int) extraArgs[0] - 10;
                            break;
                        case 17:
                            type = 0;
                            break;
                        case 21:
                            Segment wk = args[0];
                            // Type 21 shifts the date by 3 minus the weekday index of the day
                            // before it and takes that day's year. It then counts weeks from 3
                            // January of that year, offset by that day's weekday index plus 6
                            // before the integer division.
                            Segment firstThu = wk.addDays((double) (3 - wk.addDays(-1.0).getDayOfWeek()));
                            Segment iso = new Segment(firstThu.getYear(), 1, 3);

                            return new NumberValue((DateMath.between(wk, iso).getDays() + iso.getDayOfWeek() + 6) / 7);
                        default:
                            return ErrorValue.VALUE;
                    }
                } else {
                    type = 0;
                }

                // days is the 1-based day of the year, and diff is how many days of the year
                // belong to week 1, up to the first day whose weekday index equals type.
                Segment janFirst = new Segment(args[0].getYear(), 1, 1);
                int days = (int) DateMath.between(args[0], janFirst).getTotalDays() + 1;
                int weekday = janFirst.getDayOfWeek();

                int diff;

                // Example: 1 January with weekday index 3 and type 0 gives diff 4, so days 1 to 4
                // are week 1, and day 5 gives 1 + (5 - 4 + 6) / 7 = 2. When 1 January itself
                // starts a week, week 1 holds 7 days.
                if (type == weekday) {
                    diff = 7;
                } else if (type < weekday) {
                    diff = 7 - (weekday - type);
                } else {
                    diff = type - weekday;
                }

                if (days <= diff) {
                    return NumberValue.ONE;
                }

                return new NumberValue(1 + (days - diff + 6) / 7);
            case 545:
                // ISO week number: find the Monday that starts week 1 of the date's ISO year
                Segment isoDate = args[0];
                Segment weekOneStart;

                // Years up to 1900 count from the fixed date BooleanFlag.ISO_WEEK_BASE instead.
                if (isoDate.getYear() > 1900) {
                    Segment yearStart;
                    int startWeekday;

                    // A 1 January with weekday index 0 is measured from 1 January of the previous
                    // year.
                    if (isoDate.getMonth() == 1 && isoDate.getDay() == 1 && isoDate.getDayOfWeek() == 0) {
                        yearStart = isoDate.addYears(-1);
                        startWeekday = yearStart.getDayOfWeek();
                    } else {
                        yearStart = new Segment(isoDate.getYear(), 1, 1);
                        startWeekday = yearStart.getDayOfWeek();

                        // When 1 January has weekday index 5 or 6, early January days before day 9
                        // minus that index are measured from the previous year's 1 January.
                        if (startWeekday > 4 && isoDate.getMonth() == 1 && isoDate.getDay() < 9 - startWeekday) {
                            yearStart = yearStart.addYears(-1);
                            startWeekday = yearStart.getDayOfWeek();
                        }

                        // Late December days on or after the next year's first week start are
                        // counted from the next year's start.
                        if (isoDate.getMonth() == 12) {
                            Segment nextStart = new Segment(isoDate.getYear() + 1, 1, 1);
                            int nextWeekday = nextStart.getDayOfWeek();
                            if (nextWeekday < 5 && isoDate.getDay() > 32 - nextWeekday) {
                                yearStart = nextStart;
                                startWeekday = nextWeekday;
                            }
                        }
                    }

                    // Moves yearStart to the nearest day with weekday index 0, from 4 days back to
                    // 2 days forward: index 3 gives 2 - 5 = -3 days, and index 5 gives 2 - 0 = +2
                    // days.
                    weekOneStart = yearStart.addDays((double) (2 - (startWeekday + 2) % 7));
                } else {
                    weekOneStart = BooleanFlag.ISO_WEEK_BASE;
                }

                return new NumberValue(((int) DateMath.between(isoDate, weekOneStart).getTotalDays() + 6) / 7);
            case 449:
                Segment start = args[0].rounded(500.0);
                // Kind 449 rebuilds the date from year, month and day, dropping any time of day,
                // and adds the truncated first extra argument as months; a negative resulting
                // serial gives #VALUE.
                NumberValue date1 = _evalcontexta.wrapValue(new Segment(start.getYear(), start.getMonth(), start.getDay()).addMonths((int) extraArgs[0]));
                return date1.getNumber() < 0.0 ? ErrorValue.VALUE : date1;
            case 450:
                Segment current = args[0].rounded(500.0);
                Segment nextMonth;

                // Kind 450 takes the first day of the following month, adds the months, then steps
                // back one day to reach the last day of the target month: 2021-01-15 with 1 month
                // goes to 2021-02-01, then 2021-03-01, then 2021-02-28.
                if (current.getMonth() != 12) {
                    nextMonth = new Segment(current.getYear(), current.getMonth() + 1, 1);
                } else {
                    // December 1899 uses 1 February 1900 as the following month and rejects
                    // negative month counts with #VALUE.
                    if (current.getYear() == 1899) {
                        if ((int) extraArgs[0] < 0) {
                            return ErrorValue.VALUE;
                        }
                        nextMonth = new Segment(1900, 2, 1);
                    } else {
                        nextMonth = new Segment(current.getYear() + 1, 1, 1);
                    }
                }

                NumberValue date2 = _evalcontexta.wrapValue(nextMonth.addMonths((int) extraArgs[0]).addDays(-1.0));
                return date2.getNumber() < 0.0 ? ErrorValue.VALUE : date2;
        }

        return null;
    }

    /**
     * Turns a weekend argument into the 7-bit mask. A number (getCount() 3) selects a preset, a
     * text (getCount() 2) spells the days out, and any other value gives #N/A.
     */
    public static Value parseWeekendMask(Value _weekend) {
        if (_weekend.getCount() == 3) {
            int kind = (int) ((NumberValue) _weekend).getNumber();
            int mask;

            // Presets set bit 64 >> d for each weekend index d. Preset 1 gives 65 (indexes 0 and
            // 6), 2 gives 96 (0 and 1), and 3 to 7 shift that pair, so 3 gives 48 and 7 gives 3.
            // Preset 11 gives 64 alone and 12 to 17 shift it, so 12 gives 32 and 17 gives 1. Other
            // numbers give #VALUE.
            switch (kind) {
                case 1:
                    mask = 65;
                    break;
                case 2:
                    mask = 96;
                    break;
                case 11:
                    mask = 64;
                    break;
                default:
                    if (kind > 2 && kind < 8) {
                        mask = 96 >> kind - 2;
                    } else if (kind > 11 && kind < 18) {
                        mask = 64 >> kind - 11;
                    } else {
                        return ErrorValue.VALUE;
                    }
                    break;
            }

            return new NumberValue(mask);
        } else if (_weekend.getCount() == 2) {
            // The text must be exactly 7 characters, and its last character is moved to the front
            // before BaseConversion.convert. The converted string is parsed in base 2, so its
            // first character gives the highest bit, 64, and a null conversion gives #VALUE.
            String pattern = ((TextValue) _weekend).getString();

            if (pattern.length() != 7) {
                return ErrorValue.VALUE;
            }

            char code = pattern.charAt(6);
            String sortKey = BaseConversion.convert(code + pattern.substring(0, 6));

            if (sortKey == null) {
                return ErrorValue.VALUE;
            }

            return new NumberValue(DataUtil.parseRadix(sortKey, 2));
        }

        return ErrorValue.NA;
    }

    /**
     * Reads the start and end serials and an optional European flag, checks both serials against
     * the context's range, and returns the 30/360 day count between their truncated values.
     */
    public static Value days360Function(Value[] _evalcontext, CellCalc _evalcontexta) {
        double[] arg = new double[2];
        ErrorValue error = ArgumentReader.read(_evalcontext, _evalcontexta, 0, arg, 7);

        if (error != null) {
            return error;
        }

        if (!_evalcontexta.inRange(arg[0]) || !_evalcontexta.inRange(arg[1])) {
            return ErrorValue.VALUE;
        }

        boolean isEuro = false;

        if (_evalcontext.length > 2) {
            boolean[] $isEuro = new boolean[1];
            error = ArgumentReader.read(_evalcontext, _evalcontexta, 2, $isEuro);

            if (error != null) {
                return error;
            }

            isEuro = $isEuro[0];
        }

        int total = countDays360((int) arg[0], (int) arg[1], isEuro, _evalcontexta);

        return new NumberValue(total);
    }

    /**
     * Prepares holidays for offsetWorkdays. It returns a Value to pass back on error, null when no
     * list is needed, or a sorted array of distinct truncated serials. date2 is the signed workday
     * offset: negative keeps holidays before date1, positive keeps those after it, and 0 keeps
     * none, though every value is still range-checked.
     */
    public static Object parseHolidays(int date1, int date2, Value argValue, CellCalc _evalcontext) {
        Cursor2 mat = argValue.lookupFormat(_evalcontext, false);

        if (mat.getCount() == 0) {
            return mat.valueAt(0, 0);
        }

        int totaldays = mat.getSize();
        double[] holidaysary = new double[totaldays];
        mat.rewind();
        Value vv = ArgumentReader.read(mat, holidaysary, _evalcontext, 61685);
        mat.setClosed(true);

        if (vv.getCount() == 0) {
            return vv;
        }

        Arrays.sort(holidaysary);

        boolean holidaysAfter = date2 < 0;
        boolean holidaysSilently = date2 == 0;

        int[] holidays = null;
        int previous = 0;
        int count = 0;

        if (!holidaysSilently) {
            holidays = new int[totaldays];
        }

        for (int index = 0; index < totaldays; index++) {
            double value = holidaysary[index];

            if (!_evalcontext.inRange(value)) {
                return ErrorValue.VALUE;
            }

            if (!holidaysSilently) {
                int day = (int) value;

                // Sorted input lets duplicates be dropped by comparing with the previous day: for
                // date1 100 and offset 5, holiday cells 99, 101, 101 and 105 give [101, 105].
                if (day != previous) {
                    if (holidaysAfter ? day < date1 : day > date1) {
                        holidays[count] = day;
                        count++;
                    }

                    previous = day;
                }
            }
        }

        // When no holiday matches, null is returned and offsetWorkdays runs without a list.
        if (holidaysSilently || count < 1) {
            return null;
        }

        // The array was sized for every cell, so it is trimmed to the kept entries, because
        // offsetWorkdays searches it and bounds its loops by its length.
        if (count < holidays.length) {
            int[] suppcopy = new int[count];
            System.arraycopy(holidays, 0, suppcopy, 0, count);
            holidays = suppcopy;
        }

        return holidays;
    }

    /**
     * Returns the difference between two serials in the unit named by the third argument, compared
     * case-insensitively: D for days, Y for whole years, M for whole months, YD for days past the
     * last yearly anniversary, MD for days past the last monthly one, and YM for months past the
     * last yearly one. Any other unit gives #VALUE.
     */
    public static Value countWorkdaysIntlHelper(Value[] _evalcontext, CellCalc _evalcontexta) {
        double[] arg = new double[2];
        ErrorValue error = ArgumentReader.read(_evalcontext, _evalcontexta, 0, arg, 7);

        if (error != null) {
            return error;
        }

        int date1 = (int) arg[0];
        int date2 = (int) arg[1];

        String[] arg2 = new String[1];
        error = ArgumentReader.read(_evalcontext, _evalcontexta, 2, arg2);

        if (error != null) {
            return error;
        }

        String unit = arg2[0].toUpperCase();
        Segment d1;
        Segment d2;

        // The start must not be after the end or below 0; the two dates are never swapped here.
        if (date1 > date2 || date1 < 0) {
            return ErrorValue.VALUE;
        }

        if (unit.equals("D")) {
            return new NumberValue(date2 - date1);
        }

        if (unit.equals("Y")) {
            d1 = _evalcontexta.toSegment(date1);
            d2 = _evalcontexta.toSegment(date2);

            // One year is taken off when the end's month and day come before the start's:
            // 2020-03-15 to 2023-03-14 gives 3 - 1 = 2.
            int addup = (d1.getMonth() > d2.getMonth()
                    || d1.getMonth() == d2.getMonth() && d1.getDay() > d2.getDay())
                    ? -1 : 0;

            return new NumberValue((double) (d2.getYear() - d1.getYear()) + addup);
        }

        if (unit.equals("M")) {
            d1 = _evalcontexta.toSegment(date1);
            d2 = _evalcontexta.toSegment(date2);

            // One month is taken off when the end's day number is below the start's.
            int addup = d2.getDay() < d1.getDay() ? -1 : 0;

            return new NumberValue((double) (d2.getYear() * 12 + d2.getMonth() - d1.getYear() * 12 - d1.getMonth()) + addup);
        }

        if (unit.equals("YD")) {
            d1 = _evalcontexta.toSegment(date1);
            Segment d2d = _evalcontexta.toSegment(date2);

            int yearcorrection = (d1.getMonth() > d2d.getMonth()
                    || d1.getMonth() == d2d.getMonth() && d1.getDay() > d2d.getDay())
                    ? -1 : 0;

            // fs is the start moved to its last anniversary on or before the end, and the result
            // is the day count from there. One more day is taken off when the end falls in March
            // or later of a leap year and fs lies in January or on 1 February of that year, or in
            // an earlier year.
            Segment fs = d1.addYears(d2d.getYear() - d1.getYear() + yearcorrection);
            int y = d2d.getYear();

            boolean hack = (y % 400 == 0
                    || y % 4 == 0 && y % 100 != 0)
                    && d2d.getMonth() >= 3
                    && (d2d.getYear() == fs.getYear() ? fs.getMonth() == 2 && fs.getDay() == 1 || fs.getMonth() == 1 : d2d.getYear() > fs.getYear());

            return new NumberValue((double) date2 - _evalcontexta.toNumber(fs) - (hack ? 1 : 0));
        }

        if (unit.equals("MD")) {
            d1 = _evalcontexta.toSegment(date1);
            d2 = _evalcontexta.toSegment(date2);

            // The start is moved forward by the whole months elapsed, one fewer when the end's day
            // is earlier, and the days from there to the end are returned.
            int monthcorrection = d2.getDay() < d1.getDay() ? -1 : 0;

            return new NumberValue((double) date2 - _evalcontexta.toNumber(
                    d1.addMonths(d2.getYear() * 12 + d2.getMonth()
                            - d1.getYear() * 12 - d1.getMonth() + monthcorrection)));
        }

        if (unit.equals("YM")) {
            d1 = _evalcontexta.toSegment(date1);
            d2 = _evalcontexta.toSegment(date2);

            int monthcorrection = d2.getDay() < d1.getDay() ? -1 : 0;

            int months = d2.getMonth() - d1.getMonth();
            // Months are compared within a year: 2020-05-20 to 2021-03-10 gives 3 - 5 = -2, raised
            // to 10, less 1 for the earlier day, so 9. Equal months with an earlier end day give
            // 11.
            if (months == 0 && monthcorrection < 0) {
                return new NumberValue(11.0);
            }

            if (months < 0) {
                months += 12;
            }

            return new NumberValue(months + monthcorrection);
        }

        return ErrorValue.VALUE;
    }

    /**
     * Rounds the difference of the two serials up: 10.2 and 3.5 give ceil(6.7) = 7.
     */
    public static Value roundUpDifference(Value[] _evalcontext, CellCalc _evalcontexta) {
        double[] arg = new double[2];
        ErrorValue error = ArgumentReader.read(_evalcontext, _evalcontexta, 0, arg, 7);

        if (error != null) {
            return error;
        }

        if (!_evalcontexta.inRange(arg[0])) {
            return ErrorValue.VALUE;
        }

        if (!_evalcontexta.inRange(arg[1])) {
            return ErrorValue.VALUE;
        }

        return new NumberValue(Math.ceil(arg[0] - arg[1]));
    }

    /**
     * Moves the start by a signed workday count with weekend mask 65 and an optional holiday list.
     * Holidays are parsed before the zero-offset check, so an error in them is still returned when
     * the offset is 0.
     */
    public static Value workdayOffset(Value[] _evalcontext, CellCalc _evalcontexta) {
        double[] arg = new double[2];
        ErrorValue error = ArgumentReader.read(_evalcontext, _evalcontexta, 0, arg, 7);

        if (error != null) {
            return error;
        }

        if (!_evalcontexta.inRange(arg[0])) {
            return ErrorValue.VALUE;
        }

        int date1 = (int) arg[0];
        int funcs = (int) arg[1];

        int[] holidays = null;

        // An empty third argument means no holidays.
        if (_evalcontext.length > 2 && _evalcontext[2] != EmptyValue.EMPTY) {
            Object value = parseHolidays(date1, funcs, _evalcontext[2], _evalcontexta);

            if (value != null) {
                if (value instanceof Value result) {
                    return result;
                } else {
                    holidays = (int[]) value;
                }
            }
        }

        if (funcs == 0) {
            return new NumberValue(date1);
        }

        return offsetWorkdays(date1, funcs, holidays, _evalcontexta, 65);
    }

    /**
     * Works like workdayOffset but takes an optional weekend argument, and reads holidays only
     * when a weekend argument is given. An offset of 0 returns the start before either argument is
     * read.
     */
    public static Value workdayIntl(Value[] _evalcontext, CellCalc _evalcontexta) {
        double[] arg = new double[2];
        ErrorValue error = ArgumentReader.read(_evalcontext, _evalcontexta, 0, arg, 7);

        if (error != null) {
            return error;
        }

        if (!_evalcontexta.inRange(arg[0])) {
            return ErrorValue.VALUE;
        }

        int date1 = (int) arg[0];
        int funcs = (int) arg[1];

        if (funcs == 0) {
            return new NumberValue(date1);
        }

        int weekOff = 65;
        int[] holidays = null;

        if (_evalcontext.length > 2) {
            Value weekend = _evalcontext[2].expand(_evalcontexta);

            if (weekend == EmptyValue.EMPTY) {
                return ErrorValue.VALUE;
            }

            weekend = parseWeekendMask(weekend);

            if (weekend.getCount() == 3) {
                weekOff = (int) ((NumberValue) weekend).getNumber();

                // Mask 127 makes all seven days weekend, which would leave offsetWorkdays no
                // workdays per week to divide by, so it gives #N/A.
                if (weekOff == 127) {
                    return ErrorValue.NA;
                }
            } else {
                // Anything other than a number from parseWeekendMask is an error and is returned
                // as is.
                return weekend;
            }

            if (_evalcontext.length > 3) {
                Object value = parseHolidays(date1, funcs, _evalcontext[3], _evalcontexta);

                if (value != null) {
                    if (value instanceof Value result) {
                        return result;
                    } else {
                        holidays = (int[]) value;
                    }
                }
            }
        }

        return offsetWorkdays(date1, funcs, holidays, _evalcontexta, weekOff);
    }

    /**
     * Counts workdays between two serials inclusive with weekend mask 65, less the holidays that
     * fall on workdays in that range. When the start is after the end, the dates are swapped and
     * the result negated: 10 workdays with 2 holidays gives 8, or -8 when swapped.
     */
    public static Value networkDays(Value[] _evalcontext, CellCalc _evalcontexta) {
        double[] arg = new double[2];
        ErrorValue error = ArgumentReader.read(_evalcontext, _evalcontexta, 0, arg, 7);

        if (error != null) {
            return error;
        }

        if (!_evalcontexta.inRange(arg[0])) {
            return ErrorValue.VALUE;
        }

        if (!_evalcontexta.inRange(arg[1])) {
            return ErrorValue.VALUE;
        }

        int r;
        int date1 = (int) arg[0];
        int date2 = (int) arg[1];
        boolean negate = false;

        if (date1 > date2) {
            date1 = (int) arg[1];
            date2 = (int) arg[0];
            negate = true;
        }

        r = 0;

        if (_evalcontext.length > 2 && _evalcontext[2] != EmptyValue.EMPTY) {
            Value holidays = countWorkdaysExcluding(date1, date2, _evalcontext[2], _evalcontexta, 65);

            if (holidays.getCount() == 0) {
                return holidays;
            }

            r = (int) ((NumberValue) holidays).getNumber();
        }

        int total = countWorkdays(date1, date2, _evalcontexta, 65);

        return new NumberValue(negate ? (double) (r - total) : total - r);
    }

    /**
     * Gives the same count as networkDays but with an optional weekend argument, and reads
     * holidays only after the weekend argument. Mask 127 yields 0, but only after any holiday
     * error has been returned.
     */
    public static Value networkDaysIntl(Value[] _evalcontext, CellCalc _evalcontexta) {
        double[] arg = new double[2];
        ErrorValue error = ArgumentReader.read(_evalcontext, _evalcontexta, 0, arg, 7);

        if (error != null) {
            return error;
        }

        if (!_evalcontexta.inRange(arg[0])) {
            return ErrorValue.VALUE;
        }

        if (!_evalcontexta.inRange(arg[1])) {
            return ErrorValue.VALUE;
        }

        int date1 = (int) arg[0];
        int date2 = (int) arg[1];
        boolean deduct = false;

        if (date1 > date2) {
            date1 = (int) arg[1];
            date2 = (int) arg[0];
            deduct = true;
        }

        int r = 0;
        int weekendMask = 65;

        if (_evalcontext.length > 2) {
            Value weekend = _evalcontext[2].expand(_evalcontexta);

            if (weekend == EmptyValue.EMPTY) {
                return ErrorValue.VALUE;
            }

            weekend = parseWeekendMask(weekend);

            if (weekend.getCount() == 3) {
                weekendMask = (int) ((NumberValue) weekend).getNumber();
            } else {
                return weekend;
            }

            if (_evalcontext.length > 3 && _evalcontext[3] != EmptyValue.EMPTY) {
                Value holidays = countWorkdaysExcluding(date1, date2, _evalcontext[3], _evalcontexta, weekendMask);

                if (holidays.getCount() == 0) {
                    return holidays;
                }

                r = (int) ((NumberValue) holidays).getNumber();
            }
        }

        if (weekendMask == 127) {
            return NumberValue.ZERO;
        }

        int total = countWorkdays(date1, date2, _evalcontexta, weekendMask);

        return new NumberValue(deduct ? (double) (r - total) : total - r);
    }

    /**
     * Returns the fraction of a year between two serials, taken in ascending order, under the
     * truncated basis in the optional third argument. Basis 0 is US 30/360, 1 is actual days over
     * the average year length of the years spanned, 2 is actual days over 360, 3 is actual days
     * over 365, and 4 is European 30/360. Other bases give #VALUE.
     */
    public static Value yearFrac(Value[] _evalcontext, CellCalc _evalcontexta) {
        // Sized to every argument so that the basis is read as a number together with the two
        // dates.
        double[] arg = new double[_evalcontext.length];
        ErrorValue error = ArgumentReader.read(_evalcontext, _evalcontexta, 0, arg, 7);

        if (error != null) {
            return error;
        }

        if (!_evalcontexta.inRange(arg[0])) {
            return ErrorValue.VALUE;
        }

        if (!_evalcontexta.inRange(arg[1])) {
            return ErrorValue.VALUE;
        }

        int date1 = (int) arg[0];
        int date2 = (int) arg[1];
        if (date1 > date2) {
            date1 = (int) arg[1];
            date2 = (int) arg[0];
        }

        int basis = 0;

        if (_evalcontext.length > 2) {
            basis = (int) arg[2];
        }

        double days;

        switch (basis) {
            case 0: // days360us
                days = countDays360(date1, date2, false, _evalcontexta);
                return new NumberValue(days / 360d);
            case 1: // actual
                if (date1 == date2) {
                    return new NumberValue(0.0);
                }

                days = date2 - date1;
                // Example: 2019-07-01 to 2020-07-01 spans 366 days over an average year of 365.5
                // days, about 1.0014.
                double years = averageYearLength(_evalcontexta.toSegment(date1), _evalcontexta.toSegment(date2));
                return new NumberValue(days / years);
            case 2: // 360
                days = date2 - date1;
                return new NumberValue(days / 360);
            case 3: // 365
                days = date2 - date1;
                return new NumberValue(days / 365);
            case 4: // days360eu
                if (date1 == date2) {
                    return new NumberValue(0.0);
                }

                days = countDays360(date1, date2, true, _evalcontexta);
                return new NumberValue(days / 360d);
        }

        return ErrorValue.VALUE;
    }

}
