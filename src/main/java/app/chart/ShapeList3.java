package app.chart;

import app.util.collections.ListUtils;

import java.util.Collection;

/**
 * A store of LabelEntry models that all share one owner.
 */
public class ShapeList3 extends ItemList11 implements Store
{
    public LabelEntry owner;
    
    public ShapeList3(final LabelEntry owner) {
        this.owner = owner;
    }
    
    @Override
    public ShapeModel create(final Object o) {
        // Each new entry gets this list's owner, not the list itself, and is appended through
        // addAndIndex.
        final LabelEntry labelEntry = new LabelEntry(this.owner, o);
        ListUtils.addAndIndex(((ItemList11)this).items, labelEntry);
        return labelEntry;
    }
    
    @Override
    public void removeAt(final int n) {
        ((ItemList11)this).items.remove(n);
    }
    
    @Override
    public void removeRange(final int n, final int n2) {
        ListUtils.removeRange(((ItemList11)this).items, n, n2);
    }
    
    @Override
    public void insert(final int n, final ShapeModel shapeModel) {
        ((ItemList11)this).items.add(n, shapeModel);
    }
    
    @Override
    public void insertAll(final int n, final Collection collection) {
        ((ItemList11)this).items.addAll(n, collection);
    }
    
    @Override
    public ShapeModel getModel(final int n) {
        // n must be a valid position; get returns the same model.
        return (ShapeModel) ((ItemList11)this).items.get(n);
    }
    
    @Override
    public Object get(final int n) {
        return this.getModel(n);
    }
}
