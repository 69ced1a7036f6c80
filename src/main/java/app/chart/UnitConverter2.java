/*
 * Scales integers by a settable factor: toScaled divides and fromScaled multiplies, each
 * truncating toward zero, so with factor 2.5 toScaled(7) is 2 and fromScaled(2) is 5. toInches
 * ignores the factor and divides by 20.
 */
package app.chart;

public class UnitConverter2 implements ValueConverter {
    public double factor;

    public UnitConverter2(double d) {
        this.factor = d;
    }

    @Override
    public int identity(int i) {
        return i;
    }

    @Override
    public void setFactor(double d) {
        this.factor = d;
    }

    @Override
    public int toScaled(int i) {
        // With a factor of 0, the double division gives infinity or NaN, which the int cast turns
        // into Integer.MAX_VALUE, Integer.MIN_VALUE or 0.
        return (int) (((double) i) / this.factor);
    }

    @Override
    public int identityInt(int i) {
        return i;
    }

    @Override
    public double toInches(int i) {
        return ((double) i) / 20.0d;
    }

    @Override
    public int fromScaled(int i) {
        return (int) (((double) i) * this.factor);
    }
}
