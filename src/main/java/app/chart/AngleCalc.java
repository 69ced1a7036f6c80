package app.chart;

/** Length scaling. */
public class AngleCalc {
    /** The length times the scale factor. */
    public static double scaleLength(double length, double scale) {
        return length * scale;
    }
}
