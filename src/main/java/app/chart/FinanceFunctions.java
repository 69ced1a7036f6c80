package app.chart;

import app.chart.date.calc.DateMath;

/** The finance functions of the formula library that work on a series of cash flows. */
public class FinanceFunctions {

    /**
     * MIRR of the count cash flows from start, one a period: the rate at which the negative flows,
     * discounted at financeRate to the start, grow into the positive flows compounded at
     * reinvestRate to the end. #DIV/0! without both a negative and a positive flow.
     */
    public static Value financeValue(double[] values, int start, int count, double financeRate, double reinvestRate) {
        double negative = 0;
        double positive = 0;
        for (int i = 0; i < count; i++) {
            double v = values[start + i];
            if (v < 0) {
                negative += v / Math.pow(1 + financeRate, i);
            } else {
                positive += v * Math.pow(1 + reinvestRate, count - 1 - i);
            }
        }
        if (negative == 0 || positive == 0 || count < 2) {
            return ErrorValue.DIV0;
        }
        return ArgumentEvaluator.of(Math.pow(-positive / negative, 1.0 / (count - 1)) - 1);
    }

    /**
     * PRICE: the price per 100 face value of a security paying interest every 12/frequency months,
     * its coupon dates counted back from maturity. It is the odd-first-period price whose issue is
     * the coupon date before settlement and whose first coupon is the one after it.
     */
    public static double calculate(Segment settlement, Segment maturity, double rate, double yld, int redemption, int frequency, int basis) {
        int n = 1;
        while (couponDate(maturity, n, frequency).compareTo(settlement) > 0) {
            n++;
        }
        return price(settlement, couponDate(maturity, n, frequency), maturity, n - 1, n - 1, rate, yld, redemption, frequency, basis);
    }

    /**
     * ODDFPRICE: the price per 100 face value of a security whose first period, issue to
     * firstCoupon, is short or long; regular coupons follow every 12/frequency months to maturity.
     */
    public static double calculate(Segment settlement, Segment maturity, Segment issue, Segment firstCoupon, double rate, double yld, int redemption, int frequency, int basis) {
        int n = 0;
        while (couponDate(maturity, n, frequency).compareTo(firstCoupon) > 0) {
            n++;
        }
        return price(settlement, issue, firstCoupon, 0, n, rate, yld, redemption, frequency, basis);
    }

    /**
     * The first coupon falls first periods before anchor and pays for the time from issue, split
     * into the quasi-coupon periods counted further back from anchor (one when the period is
     * short); then the given number of regular coupons follows. Each quasi-period adds its days after issue
     * (DC) and its days accrued by settlement (A) over its normal length (NL). Cash flows are
     * discounted over the periods from settlement: DSC/E, the rest of the one holding it, and
     * the whole ones after.
     */
    private static double price(Segment settlement, Segment issue, Segment anchor, int first, int coupons, double rate, double yld, int redemption, int frequency, int basis) {
        double coupon = 100 * rate / frequency;
        double odd = 0;
        double accrued = 0;
        double x = 0;
        for (int i = first; ; i++) {
            Segment end = couponDate(anchor, i, frequency);
            Segment start = couponDate(anchor, i + 1, frequency);
            double length = basis == 1 ? days(start, end, 1) : (basis == 3 ? 365.0 : 360.0) / frequency;
            Segment from = start.compareTo(issue) < 0 ? issue : start;
            odd += days(from, end, basis) / length;
            if (settlement.compareTo(from) > 0) {
                accrued += days(from, settlement.compareTo(end) < 0 ? settlement : end, basis) / length;
            }
            if (settlement.compareTo(start) >= 0 && settlement.compareTo(end) < 0) {
                // Under basis 0 the days to the next date are the period's rest.
                double dsc = basis == 0 ? length - days(start, settlement, 0) : days(settlement, end, basis);
                x = i - first + dsc / length;
            }
            if (start.compareTo(issue) <= 0) {
                break;
            }
        }
        double v = 1 + yld / frequency;
        double result = redemption / Math.pow(v, coupons + x) + coupon * odd / Math.pow(v, x) - coupon * accrued;
        for (int k = 1; k <= coupons; k++) {
            result += coupon / Math.pow(v, k + x);
        }
        return result;
    }

    /** The date steps periods of 12/frequency months before anchor, at a month's end when anchor is. */
    private static Segment couponDate(Segment anchor, int steps, int frequency) {
        Segment date = anchor.addMonths(-steps * 12 / frequency);
        if (anchor.addDays(1).getDay() == 1) {
            date = date.addDays(1 - date.getDay()).addMonths(1).addDays(-1);
        }
        return date;
    }

    /** Days from a to b: 30/360 for basis 0 (US) and 4 (European), actual days otherwise. */
    private static double days(Segment a, Segment b, int basis) {
        if (basis == 0 || basis == 4) {
            return DateFunctions.days360(a, b, basis == 4);
        }
        return DateMath.between(b, a).getTotalDays();
    }
}
