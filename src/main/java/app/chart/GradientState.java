package app.chart;

/** The preset a gradient fill matches: mode, variant, direction and the centre scale. */
public class GradientState {
    public int mode;
    public int variant;
    public int direction;
    public double scale;
}
