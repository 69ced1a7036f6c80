package app.chart;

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
}
