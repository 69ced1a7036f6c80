package app.chart.drawing;

/** Rounding of drawing coordinates to whole units. */
public class RoundingUtils {
    /** The nearest whole unit, halves rounded up. */
    public static int round(float value) {
        return Math.round(value);
    }
}
