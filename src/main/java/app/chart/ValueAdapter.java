/*
 * Wraps an AxisFormat, passes number, format and raw-value reads straight to it, and turns its
 * flag into a boolean.
 */
package app.chart;

public class ValueAdapter {
    public AxisFormat inner;

    public ValueAdapter(AxisFormat inner) {
        this.inner = inner;
    }

    public double getNumber() {
        return inner.getNumber();
    }

    public Color getFormat() {
        return inner.getFormat();
    }

    public double getRawValue() {
        return inner.getRawValue();
    }

    /**
     * True for any flag value other than 1, so both 0 and 2 give true.
     */
    public boolean isFlagSet() {
        return inner.getFlag() != 1;
    }
}
