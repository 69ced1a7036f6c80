package app.biff.util;

import java.math.BigDecimal;
import java.math.MathContext;

/** Text of numbers as cells show them (15 significant digits), and their order. */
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
     * At most 15 significant digits, whole numbers without ".0" (3 gives "3", 0.1 + 0.2 gives
     * "0.3"), and exponent form only for magnitudes from 1E+15 and below 1E-05 (1.5E-07, 1E+16).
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
        BigDecimal d = new BigDecimal(value).round(new MathContext(15)).stripTrailingZeros();
        double abs = Math.abs(d.doubleValue());
        if (abs >= 1e-5 && abs < 1e15) {
            return d.toPlainString();
        }
        int exponent = d.precision() - d.scale() - 1;
        String mantissa = d.movePointLeft(exponent).stripTrailingZeros().toPlainString();
        String exp = Integer.toString(Math.abs(exponent));
        return mantissa + "E" + (exponent < 0 ? "-" : "+") + (exp.length() < 2 ? "0" + exp : exp);
    }
}
