package app.chart;

import app.chart.style.color.ColorChecks;

/**
 * A number section of a number format (a fraction, a digit pattern...): it formats numbers, and a
 * date by its serial number. getSize() is the section's kind (getTypeCode); getIndex() is the
 * status its results get, 4 (a number), as FormatResult numbers them.
 */
public abstract class ChartFormat2 extends ParserBase {

    public ChartFormat2(Domain context) {
        super(context);
    }

    public abstract int getTypeCode();

    /** Writes value as the section shows it into result. */
    public abstract void formatValue(Context2 context, double value, FormatResult result);

    @Override
    public int getSize() {
        return getTypeCode();
    }

    @Override
    public int getIndex() {
        return 4;
    }

    /** The number the section shows for value; a section without a scaling shows it as it is. */
    public double adjustValue(double value) {
        return value;
    }

    /** Numbers (9 an Integer, 14 a Double) and dates (16, by their serial number) go to formatValue. */
    @Override
    public FormatResult getCellValue(Context2 cc, int refType, Object value) {
        double number;
        switch (refType) {
            case 9:
            case 14:
                number = ((Number) value).doubleValue();
                break;
            case 16:
                number = numericValue((CalendarDate) value);
                break;
            default:
                return super.getCellValue(cc, refType, value);
        }
        resultList.reset();
        if (!ColorChecks.isEmpty(context.getColor())) {
            resultList.setColor(context.getColor());
        }
        formatValue(cc, number, resultList);
        return resultList;
    }
}
