package app.chart;

/**
 * Sizes from one function in table units, turned into pixels (transform*) or points (inverse*)
 * by the converter. Located positions are in pixels.
 */
public class SimpleInterpolator implements Interpolator {
    public ValueConverter converter;
    public IndexMapper2 sizes;

    public SimpleInterpolator(ValueConverter converter, IndexMapper2 sizes) {
        this.converter = converter;
        this.sizes = sizes;
    }

    @Override
    public int transformIndex(int index) {
        return converter.toPixels(sizes.toIndex(index));
    }

    @Override
    public int transformPair(int from, int to) {
        return converter.toPixels(sizes.toOffset(from, to));
    }

    @Override
    public void transformArray(int[] location) {
        // Both slots go into the converter's inner units before sortIndexes works on the array,
        // and come back out afterwards; the other slots pass through unconverted.
        location[1] = converter.toInner(location[1]);
        location[2] = converter.toInner(location[2]);
        sizes.sortIndexes(location);
        location[1] = converter.fromInner(location[1]);
        location[2] = converter.fromInner(location[2]);
    }

    @Override
    public double inverseIndex(int index) {
        return converter.toDouble(sizes.toIndex(index));
    }

    @Override
    public double inversePair(int from, int to) {
        return converter.toDouble(sizes.toOffset(from, to));
    }

    @Override
    public void inverseArray(int[] location) {
        // Shares transformArray's round trip, so there is no separate inverse conversion for
        // arrays.
        transformArray(location);
    }
}
