/*
 * Holds the gradient stops of a FillFormat3 as NumericSet items in the inherited items list, kept
 * in the order they are added. add and addPoint both append, and insert places a stop at an index.
 * copyFrom rebuilds the list from another one, and equalTo compares two lists stop by stop.
 */
package app.chart;

/** The gradient stops of a fill, in order. */
public class GradientPointList extends ColorModifierList<NumericSet> implements NumericSetOwner {
    public FillFormat3 context;

    public GradientPointList(FillFormat3 context) {
        this.context = context;
    }

    @Override
    public FillFormat3 getContext() {
        return context;
    }

    public FillFormat3 getParent() {
        return context;
    }

    public void add(NumericSet point) {
        items.add(point);
    }

    public void insert(int index, NumericSet point) {
        items.add(index, point);
    }

    public void addPoint(NumericSet point) {
        items.add(point);
    }

    /** Replaces the stops with copies of the source's stops. */
    public void copyFrom(GradientPointList source, CopyOptions options) {
        items.clear();
        for (NumericSet point : source) {
            // Each copy is built with this list passed to its constructor and filled by mergeFrom,
            // so the source's own objects are never added.
            NumericSet copy = new NumericSet(this);
            copy.mergeFrom(point, options);
            items.add(copy);
        }
    }

    public boolean equalTo(GradientPointList other) {
        // Lists of different length are unequal at once; otherwise stops are compared pairwise by
        // index with sameAs, so the same stops in another order are unequal.
        if (getCount() != other.getCount()) {
            return false;
        }
        for (int i = 0; i < getCount(); i++) {
            if (!get(i).sameAs(other.get(i))) {
                return false;
            }
        }
        return true;
    }
}
