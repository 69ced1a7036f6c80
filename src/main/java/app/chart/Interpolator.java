package app.chart;

/**
 * Sizes of a run of rows or columns: the size of one, the sum over a range, and locating a
 * position, in table units (transform*) or scaled back through the converter (inverse*).
 * Callers use the names sizeAt, rangeSum, locate, rangeSumScaled and locateScaled.
 */
public interface Interpolator {

    int transformIndex(int index);

    int transformPair(int from, int to);

    void transformArray(int[] location);

    double inverseIndex(int index);

    double inversePair(int from, int to);

    void inverseArray(int[] location);

    default int sizeAt(int index) {
        return transformIndex(index);
    }

    default int rangeSum(int from, int to) {
        return transformPair(from, to);
    }

    default void locate(int[] location) {
        transformArray(location);
    }

    default double rangeSumScaled(int from, int to) {
        return inversePair(from, to);
    }

    default void locateScaled(int[] location) {
        inverseArray(location);
    }
}
