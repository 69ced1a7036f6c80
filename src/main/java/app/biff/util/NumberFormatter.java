package app.biff.util;

import java.math.BigDecimal;

/** Text of numbers in the shortest form that reads back to the same double, and their order. */
public final class NumberFormatter {
    private NumberFormatter() {
    }

    /** NaN sorts before every number, as in a sorted cell range. */
    public static int compare(double a, double b) {
        if (Double.isNaN(a) || Double.isNaN(b)) {
            return Double.isNaN(a) ? (Double.isNaN(b) ? 0 : -1) : 1;
        }
        return a < b ? -1 : a > b ? 1 : 0;
    }

    /**
     * Whole numbers without ".0" (3 gives "3"), and exponent form only for magnitudes from 1E+15
     * and below 1E-05 (1.5E-07, 1E+16).
     */
    public static String format(double value) {
        if (Double.isNaN(value)) {
            return "NaN";
        }
        if (Double.isInfinite(value)) {
            return value > 0 ? "Infinity" : "-Infinity";
        }
        if (value == 0) {
            return "0";
        }
        double abs = Math.abs(value);
        if (abs >= 1e-5 && abs < 1e15) {
            return new BigDecimal(Double.toString(value)).stripTrailingZeros().toPlainString();
        }
        String s = Double.toString(value);
        int e = s.indexOf('E');
        String mantissa = s.substring(0, e);
        if (mantissa.endsWith(".0")) {
            mantissa = mantissa.substring(0, mantissa.length() - 2);
        }
        String exp = s.substring(e + 1);
        boolean negative = exp.startsWith("-");
        if (negative) {
            exp = exp.substring(1);
        }
        return mantissa + "E" + (negative ? "-" : "+") + (exp.length() < 2 ? "0" + exp : exp);
    }
}
