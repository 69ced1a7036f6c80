package app.chart;

/** Font metric arithmetic. */
public class FontMath {
    /** The ascent's share of the line height, or -1 when the font gives no metrics. */
    public static float ratio(double ascent, double descent) {
        if (ascent + descent <= 0)
            return -1f;
        return (float) (ascent / (ascent + descent));
    }
}
