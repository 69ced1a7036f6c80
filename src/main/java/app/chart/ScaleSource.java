package app.chart;

/** The horizontal and vertical scale factors of printed content. */
public class ScaleSource {
    public double[] scale = new double[] { 1.0, 1.0 };
}
