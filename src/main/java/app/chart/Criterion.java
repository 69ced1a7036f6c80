/*
 * Decides whether a cell value passes a filter condition chosen by a numeric type code. The tests
 * are: above or below an average, inside a seven-day window, or a date test against today or
 * against a fixed month or quarter. computeBounds must run first for codes 0, 1, 4, 20 and 29,
 * because matching unboxes lowerBound and upperBound. matchesObject tests a loose value and
 * accepts only records that load as type 1, comparing date values by their serial number.
 * matchesValue reads a node from a cell row and turns its number into a date using the workbook's
 * 1904 setting. Both pass the remaining codes to matchesDate; code 22 matches everything.
 */
package app.chart;

public class Criterion
{
    public int type;
    /**
     * For codes 0 and 1 this holds the average. For codes 4, 20 and 29 it holds the first serial
     * day of the window, and upperBound holds the last. Both are stored as Double.
     */
    public Object lowerBound;
    public Object upperBound;

    public int getType()
    {
        return this.type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    /**
     * Copies the bound references, so both criteria share the same bound objects.
     */
    public void copyFrom(Criterion other)
    {
        this.type = other.type;
        this.upperBound = other.upperBound;
        this.lowerBound = other.lowerBound;
    }

    public void setUpperBound(Object obj)
    {
        this.upperBound = obj;
    }

    public Object getUpperBound()
    {
        return this.upperBound;
    }

    public void setLowerBound(Object obj)
    {
        this.lowerBound = obj;
    }

    public Object getLowerBound()
    {
        return this.lowerBound;
    }

    /**
     * Prepares bounds for codes 0, 1, 4, 20 and 29, and leaves them untouched for any other code.
     */
    public void computeBounds(CalcContext calcContext, int dataRowIndex, int dataStartRow, int dataEndCol)
    {
        if (this.type == 0 || this.type == 1)
        {
            NumberCounter counter = new NumberCounter();
            // Gathers into counter the count and sum of the numbers found in the area built from
            // the arguments.
            calcContext.findCellInArea(Rectangle.of(dataStartRow, dataRowIndex, dataEndCol, dataRowIndex), dataStartRow, dataRowIndex, counter, false, false);
            double avg = 0.0;
            // With no numbers the average stays 0 rather than dividing by zero. For example, sum
            // 12 over count 4 gives 3.0.
            if (counter.getCount() != 0)
            {
                avg = counter.getSum() / (double) counter.getCount();
            }
            this.setLowerBound(avg);
        }
        else if (this.type == 4 || this.type == 20 || this.type == 29)
        {
            // Only codes 4, 20 and 29 reach this switch, so d is always set. Code 29 uses today,
            // 20 a week later and 4 a week earlier.
            Segment d = null;
            switch (this.type)
            {
                case 29:
                    d = Segment.now();
                    break;
                case 20:
                    d = Segment.now().addDays(7.0D);
                    break;
                case 4:
                    d = Segment.now().addDays(-7.0D);
            }

            // The reference day's serial number, truncated to a whole day, in the workbook's 1904
            // or 1900 date system.
            double diff = (int) AddressParser.toSerial(d, calcContext.getCellsSettings().getParent().getOptions().isDate1904());
            // The window runs from diff minus the weekday to six days later. For example, serial
            // 45000 with getDayOfWeek 3 gives 44997..45003.
            this.setLowerBound(diff - d.getDayOfWeek());
            this.setUpperBound(diff + 6.0D - d.getDayOfWeek());
        }
    }

    public boolean matchesObject(Object val, boolean is1904)
    {
        // Code 22 accepts any input, even null.
        if (this.type == 22)
        {
            return true;
        }
        else if (val == null)
        {
            // Null fails every other code.
            return false;
        }
        else
        {
            CellRecord valRec = new CellRecord();
            // load reports whether the value is a plain number; other type-1 values are treated as
            // dates (Segment) below.
            boolean isNumeric = valRec.load(val, false);
            // Only values that load as record type 1 can match; anything else fails.
            if (valRec.type != 1)
            {
                return false;
            }
            else
            {
                switch (this.type)
                {
                    // Code 0 passes values strictly above the average and code 1 strictly below
                    // it. Plain numbers are compared directly; dates are compared by their serial
                    // number.
                    case 0:
                        if (isNumeric)
                        {
                            return (Double)valRec.value > (Double)this.getLowerBound();
                        }
                        else
                        {
                            return NumberUtil.toSerial((Segment)valRec.value, is1904) > (Double)this.getLowerBound();
                        }
                    case 1:
                        if (isNumeric)
                        {
                            return (Double)valRec.value < (Double)this.getLowerBound();
                        }
                        else
                        {
                            return NumberUtil.toSerial((Segment)valRec.value, is1904) < (Double)this.getLowerBound();
                        }
                    // Every date test requires a date value, so plain numbers fail them.
                    case 2:
                        return !isNumeric && this.matchesDate((Segment)valRec.value);
                    case 3:
                        return !isNumeric && this.matchesDate((Segment)valRec.value);
                    case 4:
                    case 20:
                    case 29:
                        if (isNumeric)
                        {
                            return false;
                        }
                        else
                        {
                            // The serial is truncated to a whole day before the inclusive window
                            // test, so any time on day 44997 passes a window of 44997..45003.
                            int diff = (int) NumberUtil.toSerial((Segment)valRec.value, is1904);
                            return diff >= (Double)this.lowerBound && diff <= (Double)this.upperBound;
                        }
                    case 5:
                        return !isNumeric && this.matchesDate((Segment)valRec.value);
                    case 6:
                        return !isNumeric && this.matchesDate((Segment)valRec.value);
                    case 7:
                        return !isNumeric && this.matchesDate((Segment)valRec.value);
                    case 8:
                        return !isNumeric && this.matchesDate((Segment)valRec.value);
                    case 9:
                        return !isNumeric && this.matchesDate((Segment)valRec.value);
                    case 10:
                        return !isNumeric && this.matchesDate((Segment)valRec.value);
                    case 11:
                        return !isNumeric && this.matchesDate((Segment)valRec.value);
                    case 12:
                        return !isNumeric && this.matchesDate((Segment)valRec.value);
                    case 13:
                        return !isNumeric && this.matchesDate((Segment)valRec.value);
                    case 14:
                        return !isNumeric && this.matchesDate((Segment)valRec.value);
                    case 15:
                        return !isNumeric && this.matchesDate((Segment)valRec.value);
                    case 16:
                        return !isNumeric && this.matchesDate((Segment)valRec.value);
                    case 17:
                        return !isNumeric && this.matchesDate((Segment)valRec.value);
                    case 18:
                        return !isNumeric && this.matchesDate((Segment)valRec.value);
                    case 19:
                        return !isNumeric && this.matchesDate((Segment)valRec.value);
                    case 21:
                        return !isNumeric && this.matchesDate((Segment)valRec.value);
                    case 23:
                        return !isNumeric && this.matchesDate((Segment)valRec.value);
                    case 24:
                        return !isNumeric && this.matchesDate((Segment)valRec.value);
                    case 25:
                        return !isNumeric && this.matchesDate((Segment)valRec.value);
                    case 26:
                        return !isNumeric && this.matchesDate((Segment)valRec.value);
                    case 27:
                        return !isNumeric && this.matchesDate((Segment)valRec.value);
                    case 28:
                        return !isNumeric && this.matchesDate((Segment)valRec.value);
                    case 30:
                        return !isNumeric && this.matchesDate((Segment)valRec.value);
                    case 31:
                        return !isNumeric && this.matchesDate((Segment)valRec.value);
                    case 32:
                        return !isNumeric && this.matchesDate((Segment)valRec.value);
                    case 33:
                        return !isNumeric && this.matchesDate((Segment)valRec.value);
                    case 34:
                        return !isNumeric && this.matchesDate((Segment)valRec.value);
                    // Unknown codes go to matchesDate, whose default accepts any date.
                    default:
                        return !isNumeric && this.matchesDate((Segment)valRec.value);
                }
            }
        }
    }

    /**
     * Reads the node at nodeId into cellRecord and tests its number. A negative nodeId means there
     * is no cell, which fails unless the code is 22.
     */
    public boolean matchesValue(CalcContext ctx, CellRow cellRow, int nodeId, CellRecord cellRecord)
    {
        double v = 0.0D;
        if (this.type == 22)
        {
            return true;
        }
        else if (nodeId < 0)
        {
            return false;
        }
        else
        {
            CellRecord rec = cellRow.replaceNode(nodeId, cellRecord, 7).resolve();
            // Record type 1 supplies getNumber and type 6 an Integer value; any other type is
            // tested as 0.
            if (rec.type == 1)
            {
                v = rec.getNumber();
            }
            else if (rec.type == 6)
            {
                v = (double) ((Integer)rec.value);
            }

            switch (this.type)
            {
                // Code 0 passes above the average and code 1 below, both strictly.
                case 0:
                    return v > (Double)this.getLowerBound();
                case 1:
                    return v < (Double)this.getLowerBound();
                case 2:
                    // Unlike matchesObject, any number is taken as a date serial here and
                    // converted with the workbook's 1904 setting.
                    return this.matchesDate(AddressParser.toDate(v, ctx.getWorkbook().getSettings().getOptions().isDate1904()));
                case 3:
                    return this.matchesDate(AddressParser.toDate(v, ctx.getWorkbook().getSettings().getOptions().isDate1904()));
                case 4:
                case 20:
                case 29:
                    // Truncated to whole days before the inclusive week-window test.
                    int k = (int) v;
                    return k >= (Double)this.lowerBound && k <= (Double)this.upperBound;
                case 5:
                    return this.matchesDate(AddressParser.toDate(v, ctx.getWorkbook().getSettings().getOptions().isDate1904()));
                case 6:
                    return this.matchesDate(AddressParser.toDate(v, ctx.getWorkbook().getSettings().getOptions().isDate1904()));
                case 7:
                    return this.matchesDate(AddressParser.toDate(v, ctx.getWorkbook().getSettings().getOptions().isDate1904()));
                case 8:
                    return this.matchesDate(AddressParser.toDate(v, ctx.getWorkbook().getSettings().getOptions().isDate1904()));
                case 9:
                    return this.matchesDate(AddressParser.toDate(v, ctx.getWorkbook().getSettings().getOptions().isDate1904()));
                case 10:
                    return this.matchesDate(AddressParser.toDate(v, ctx.getWorkbook().getSettings().getOptions().isDate1904()));
                case 11:
                    return this.matchesDate(AddressParser.toDate(v, ctx.getWorkbook().getSettings().getOptions().isDate1904()));
                case 12:
                    return this.matchesDate(AddressParser.toDate(v, ctx.getWorkbook().getSettings().getOptions().isDate1904()));
                case 13:
                    return this.matchesDate(AddressParser.toDate(v, ctx.getWorkbook().getSettings().getOptions().isDate1904()));
                case 14:
                    return this.matchesDate(AddressParser.toDate(v, ctx.getWorkbook().getSettings().getOptions().isDate1904()));
                case 15:
                    return this.matchesDate(AddressParser.toDate(v, ctx.getWorkbook().getSettings().getOptions().isDate1904()));
                case 16:
                    return this.matchesDate(AddressParser.toDate(v, ctx.getWorkbook().getSettings().getOptions().isDate1904()));
                case 17:
                    return this.matchesDate(AddressParser.toDate(v, ctx.getWorkbook().getSettings().getOptions().isDate1904()));
                case 18:
                    return this.matchesDate(AddressParser.toDate(v, ctx.getWorkbook().getSettings().getOptions().isDate1904()));
                case 19:
                    return this.matchesDate(AddressParser.toDate(v, ctx.getWorkbook().getSettings().getOptions().isDate1904()));
                case 21:
                    return this.matchesDate(AddressParser.toDate(v, ctx.getWorkbook().getSettings().getOptions().isDate1904()));
                case 23:
                    return this.matchesDate(AddressParser.toDate(v, ctx.getWorkbook().getSettings().getOptions().isDate1904()));
                case 24:
                    return this.matchesDate(AddressParser.toDate(v, ctx.getWorkbook().getSettings().getOptions().isDate1904()));
                case 25:
                    return this.matchesDate(AddressParser.toDate(v, ctx.getWorkbook().getSettings().getOptions().isDate1904()));
                case 26:
                    return this.matchesDate(AddressParser.toDate(v, ctx.getWorkbook().getSettings().getOptions().isDate1904()));
                case 27:
                    return this.matchesDate(AddressParser.toDate(v, ctx.getWorkbook().getSettings().getOptions().isDate1904()));
                case 28:
                    return this.matchesDate(AddressParser.toDate(v, ctx.getWorkbook().getSettings().getOptions().isDate1904()));
                case 30:
                    return this.matchesDate(AddressParser.toDate(v, ctx.getWorkbook().getSettings().getOptions().isDate1904()));
                case 31:
                    return this.matchesDate(AddressParser.toDate(v, ctx.getWorkbook().getSettings().getOptions().isDate1904()));
                case 32:
                    return this.matchesDate(AddressParser.toDate(v, ctx.getWorkbook().getSettings().getOptions().isDate1904()));
                case 33:
                    return this.matchesDate(AddressParser.toDate(v, ctx.getWorkbook().getSettings().getOptions().isDate1904()));
                case 34:
                    return this.matchesDate(AddressParser.toDate(v, ctx.getWorkbook().getSettings().getOptions().isDate1904()));
                default:
                    return this.matchesDate(AddressParser.toDate(v, ctx.getWorkbook().getSettings().getOptions().isDate1904()));
            }
        }
    }

    /**
     * Compares a date with today, taken from Segment.now() separately in each case that needs it.
     * Months run 1 to 12, and a quarter is ceil(month / 3).
     */
    public final boolean matchesDate(Segment valueDate)
    {
        boolean res = false;
        Segment now;
        switch (this.type)
        {
            // Code 2 accepts the month before the current one, including December of last year
            // when it is now January.
            case 2:
                now = Segment.now();
                if (valueDate.getYear() == now.getYear())
                {
                    res = valueDate.getMonth() + 1 == now.getMonth();
                }
                else if (valueDate.getYear() + 1 == now.getYear() && valueDate.getMonth() == 12 && now.getMonth() == 1)
                {
                    res = true;
                }
                break;
            // Code 3 accepts the previous quarter. In May, ceil(5/3) = 2, so a February date in
            // quarter 1 matches. Quarter 4 of last year matches when it is now quarter 1.
            case 3:
                now = Segment.now();
                if (valueDate.getYear() == now.getYear())
                {
                    res = Math.ceil((float) valueDate.getMonth() / 3.0F) + 1.0D == Math.ceil((float) now.getMonth() / 3.0F);
                }
                else if (valueDate.getYear() + 1 == now.getYear() && Math.ceil((float) valueDate.getMonth() / 3.0F) == 4.0D && Math.ceil((float) now.getMonth() / 3.0F) == 1.0D)
                {
                    res = true;
                }
                break;
            // Code 5 accepts any date in the previous year.
            case 5:
                Segment d = Segment.now();
                if (valueDate.getYear() + 1 == d.getYear())
                {
                    res = true;
                }
                break;
            // Codes 6 to 17 test one fixed month in any year. Code 6 is January, 7 to 9 are
            // October to December, and 10 to 17 are February to September.
            case 6:
                res = valueDate.getMonth() == 1;
                break;
            case 7:
                res = valueDate.getMonth() == 10;
                break;
            case 8:
                res = valueDate.getMonth() == 11;
                break;
            case 9:
                res = valueDate.getMonth() == 12;
                break;
            case 10:
                res = valueDate.getMonth() == 2;
                break;
            case 11:
                res = valueDate.getMonth() == 3;
                break;
            case 12:
                res = valueDate.getMonth() == 4;
                break;
            case 13:
                res = valueDate.getMonth() == 5;
                break;
            case 14:
                res = valueDate.getMonth() == 6;
                break;
            case 15:
                res = valueDate.getMonth() == 7;
                break;
            case 16:
                res = valueDate.getMonth() == 8;
                break;
            case 17:
                res = valueDate.getMonth() == 9;
                break;
            // Code 18 accepts the month after the current one, including January of next year when
            // it is now December.
            case 18:
                now = Segment.now();
                if (valueDate.getYear() == now.getYear())
                {
                    res = valueDate.getMonth() - 1 == now.getMonth();
                }
                else if (valueDate.getYear() - 1 == now.getYear() && valueDate.getMonth() == 1 && now.getMonth() == 12)
                {
                    res = true;
                }
                break;
            // Code 19 accepts the next quarter, with quarter 1 of next year when it is now quarter
            // 4.
            case 19:
                now = Segment.now();
                if (valueDate.getYear() == now.getYear())
                {
                    res = Math.ceil((float) valueDate.getMonth() / 3.0F) - 1.0D == Math.ceil((float) now.getMonth() / 3.0F);
                }
                else if (valueDate.getYear() - 1 == now.getYear() && Math.ceil((float) valueDate.getMonth() / 3.0F) == 1.0D && Math.ceil((float) now.getMonth() / 3.0F) == 4.0D)
                {
                    res = true;
                }
                break;
            // Code 21 accepts any date in the next year.
            case 21:
                now = Segment.now();
                if (valueDate.getYear() - 1 == now.getYear())
                {
                    res = true;
                }
                break;
            // Codes 23 to 26 test a quarter of any year by month range. Codes 23 to 25 cover
            // months 1-3, 4-6 and 7-9, and 26 takes months from 10 on.
            case 23:
                res = valueDate.getMonth() >= 1 && valueDate.getMonth() <= 3;
                break;
            case 24:
                res = valueDate.getMonth() >= 4 && valueDate.getMonth() <= 6;
                break;
            case 25:
                res = valueDate.getMonth() >= 7 && valueDate.getMonth() <= 9;
                break;
            case 26:
                res = valueDate.getMonth() >= 10 && valueDate.getMonth() <= 20;
                break;
            // Codes 27, 28 and 30 accept the current month, the current quarter and the current
            // year.
            case 27:
                now = Segment.now();
                if (valueDate.getYear() == now.getYear() && valueDate.getMonth() == now.getMonth())
                {
                    res = true;
                }
                break;
            case 28:
                now = Segment.now();
                if (valueDate.getYear() == now.getYear() && Math.ceil((float) valueDate.getMonth() / 3.0F) == Math.ceil((float) now.getMonth() / 3.0F))
                {
                    res = true;
                }
                break;
            case 30:
                now = Segment.now();
                if (valueDate.getYear() == now.getYear())
                {
                    res = true;
                }
                break;
            // Code 31 accepts today only.
            case 31:
                now = Segment.now();
                if (valueDate.getYear() == now.getYear() && valueDate.getMonth() == now.getMonth() && valueDate.getDay() == now.getDay())
                {
                    res = true;
                }
                break;
            // Code 32 accepts tomorrow: the date one day earlier must be today.
            case 32:
                now = Segment.now();
                Segment dateChk = valueDate.addDays(-1.0D);
                if (dateChk.getYear() == now.getYear() && dateChk.getMonth() == now.getMonth() && dateChk.getDay() == now.getDay())
                {
                    res = true;
                }
                break;
            // Code 33 accepts this year up to and including today.
            case 33:
                now = Segment.now();
                if (valueDate.getYear() == now.getYear())
                {
                    if (valueDate.getMonth() < now.getMonth())
                    {
                        res = true;
                    }
                    else if (valueDate.getMonth() == now.getMonth() && valueDate.getDay() <= now.getDay())
                    {
                        res = true;
                    }
                }
                break;
            // Code 34 accepts yesterday: the date one day later must be today.
            case 34:
                now = Segment.now();
                Segment dateChk2 = valueDate.addDays(1.0D);
                if (dateChk2.getYear() == now.getYear() && dateChk2.getMonth() == now.getMonth() && dateChk2.getDay() == now.getDay())
                {
                    res = true;
                }
                break;
            // Codes not listed here accept any date. Codes 0, 1, 4, 20, 22 and 29 are decided by
            // the match methods before this one is called.
            default:
                res = true;
        }

        return res;
    }
}
