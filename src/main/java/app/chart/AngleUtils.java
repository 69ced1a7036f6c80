/*
 * Converts angles between degrees and radians by a constant factor.
 */
package app.chart;

public final class AngleUtils
{
  public static double toRadians(double d)
  {
    return d * 0.017453292519943295;
  }

  public static double toDegrees(double d)
  {
    return d * 180.0 / Math.PI;
  }
}
