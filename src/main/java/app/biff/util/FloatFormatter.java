package app.biff.util;

/** Text of float values: the float's shortest digits, shown as NumberFormatter shows doubles. */
public final class FloatFormatter {
    private FloatFormatter() {
    }

    public static String format(float value) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return NumberFormatter.format(value);
        }
        return NumberFormatter.format(Double.parseDouble(Float.toString(value)));
    }
}
