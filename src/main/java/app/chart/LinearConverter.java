package app.chart;

/** A converter whose table holds twips: pixels are twips times the scale, points are twips / 20. */
public class LinearConverter implements ValueConverter {
    public double scale;

    public LinearConverter(double scale) {
        this.scale = scale;
    }

    @Override
    public int lookupUnits(int value) {
        return value;
    }

    @Override
    public void setScale(double scale) {
        this.scale = scale;
    }

    @Override
    public int fromPixels(int value) {
        return (int) (value / scale);
    }

    @Override
    public int toPixels(int value) {
        return (int) (value * scale);
    }

    @Override
    public int toPoints(int value) {
        return value;
    }

    @Override
    public double toInches(int value) {
        return value / 20.0d;
    }
}
