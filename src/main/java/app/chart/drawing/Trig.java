/*
 * Converts angles between degrees and radians by scaling with pi over 180.
 */
package app.chart.drawing;

/** Degree and radian conversion. */
public class Trig {
    public static double toRadians(double degrees) {
        return degrees * Math.PI / 180.0;
    }

    public static double toDegrees(double radians) {
        return radians * 180.0 / Math.PI;
    }
}
