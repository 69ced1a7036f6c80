/*
 * Combines two IndexMapper2 stages and a ValueConverter into an Interpolator. Forward calls go
 * straight to last, while inverse calls go through middle and then turn its int result into a
 * double with wrapper.
 */
package app.chart;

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
    public int transformIndex(final int index) {
        // Forward mapping uses last alone; middle and wrapper play no part in transformIndex,
        // transformPair or transformArray.
        return this.last.toIndex(index);
    }
    
    @Override
    public int transformPair(final int from, final int to) {
        return this.last.toOffset(from, to);
    }
    
    @Override
    public void transformArray(final int[] location) {
        this.last.sortIndexes(location);
    }
    
    @Override
    public double inverseIndex(final int index) {
        return this.wrapper.toDouble(this.middle.toIndex(index));
    }
    
    @Override
    public double inversePair(final int from, final int to) {
        return this.wrapper.toDouble(this.middle.toOffset(from, to));
    }
    
    /**
     * location needs at least three elements. Slots 1 and 2 are converted into middle's form for
     * sorting, then converted back afterwards.
     */
    @Override
    public void inverseArray(final int[] location) {
        location[1] = this.wrapper.toInner(location[1]);
        location[2] = this.wrapper.toInner(location[2]);
        this.middle.sortIndexes(location);
        location[1] = this.wrapper.fromInner(location[1]);
        location[2] = this.wrapper.fromInner(location[2]);
    }
}
