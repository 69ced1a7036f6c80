package app.chart;

/**
 * Converts sizes between a sheet's stored units, the table units of an interpolator and pixels.
 * Implementations name the pairs differently (lookupUnits/identity, setScale/setFactor,
 * fromPixels/toScaled, toPoints/identityInt, toPixels/fromScaled): each pair's two names are one
 * operation, and an implementation gives one name of each pair.
 */
public interface ValueConverter {

    double toInches(int value);

    /** Stored units to table units. */
    default int convert(int value) {
        return lookupUnits(value);
    }

    /** Pixels to table units. */
    default int toInner(int value) {
        return fromPixels(value);
    }

    /** Table units to pixels. */
    default int fromInner(int value) {
        return toPixels(value);
    }

    default double toDouble(int value) {
        return toInches(value);
    }

    default int lookupUnits(int value) {
        return identity(value);
    }

    default int identity(int value) {
        return lookupUnits(value);
    }

    default void setScale(double scale) {
        setFactor(scale);
    }

    default void setFactor(double factor) {
        setScale(factor);
    }

    default int fromPixels(int value) {
        return toScaled(value);
    }

    default int toScaled(int value) {
        return fromPixels(value);
    }

    default int toPoints(int value) {
        return identityInt(value);
    }

    default int identityInt(int value) {
        return toPoints(value);
    }

    default int toPixels(int value) {
        return fromScaled(value);
    }

    default int fromScaled(int value) {
        return toPixels(value);
    }
}
