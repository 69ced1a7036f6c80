package app.chart;

/**
 * Forward calls go through last only. Inverse calls go through middle first and then wrapper.
 */
public class CompositeTransform implements Interpolator
{
    public ValueConverter wrapper;
    public IndexMapper2 middle;
    public IndexMapper2 last;
    
    public CompositeTransform(final ValueConverter wrapper, final IndexMapper2 middle, final ValueConverter valueConverter, final IndexMapper2 last) {
        this.wrapper = wrapper;
        this.middle = middle;
        this.last = last;
    }
    
    @Override
    public int transformIndex(final int n) {
        return this.last.toIndex(n);
    }
    
    @Override
    public int transformPair(final int n, final int n2) {
        return this.last.toOffset(n, n2);
    }
    
    @Override
    public void transformArray(final int[] array) {
        this.last.sortIndexes(array);
    }
    
    @Override
    public double inverseIndex(final int n) {
        return this.wrapper.toDouble(this.middle.toIndex(n));
    }
    
    @Override
    public double inversePair(final int n, final int n2) {
        return this.wrapper.toDouble(this.middle.toOffset(n, n2));
    }
    
    /**
     * array needs at least three elements. Slots 1 and 2 are converted into middle's form for
     * sorting, then converted back afterwards.
     */
    @Override
    public void inverseArray(final int[] array) {
        array[1] = this.wrapper.toInner(array[1]);
        array[2] = this.wrapper.toInner(array[2]);
        this.middle.sortIndexes(array);
        array[1] = this.wrapper.fromInner(array[1]);
        array[2] = this.wrapper.fromInner(array[2]);
    }
}
