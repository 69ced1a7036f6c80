package app.chart;

/**
 * A converter whose table already holds pixels: stored sizes (twips) become pixels by the scale,
 * pixels stay as they are, and pixels go back to points through the scale.
 */
public class ScaleFactor implements ValueConverter {
    public double scale;

    public ScaleFactor(double scale) {
        this.scale = scale;
    }

    @Override
    public int lookupUnits(int value) {
        return (int) (value * scale);
    }

    @Override
    public void setScale(double scale) {
        this.scale = scale;
    }

    @Override
    public int fromPixels(int value) {
        return value;
    }

    @Override
    public int toPixels(int value) {
        return value;
    }

    @Override
    public int toPoints(int value) {
        return (int) (value / scale);
    }

    @Override
    public double toInches(int value) {
        return value / scale / 20.0d;
    }
}
