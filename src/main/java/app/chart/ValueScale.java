package app.chart;

/**
 * Turns a stored value (a width, a height, a percentage) into the whole units that the tables sum.
 * An implementation gives either convert or indexOf; each of the two defaults to the other.
 */
public interface ValueScale {

    default int convert(double value) {
        return indexOf(value);
    }

    default int indexOf(double value) {
        return convert(value);
    }

    default int toScaled(double value) {
        return convert(value);
    }
}
