package app.chart;

/** A scale by a fixed factor: 2.5 at a factor of 100 becomes 250, and 250 scales back to 2.5. */
public class FixedScale implements ValueScale {
    public double factor;

    public FixedScale(double factor) {
        this.factor = factor;
    }

    @Override
    public int convert(double value) {
        return (int) Math.round(value * factor);
    }

    public int scale(double value) {
        return convert(value);
    }

    public double scale(int value) {
        return value / factor;
    }
}
