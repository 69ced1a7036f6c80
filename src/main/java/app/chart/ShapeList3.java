/*
 * Keeps a list of shape models in which create wraps each new value in a LabelEntry tied to this
 * list's owner and adds it through ListUtils.addAndIndex. Removal and insertion work on the
 * inherited items list directly, and get returns the typed model at an index.
 */
package app.chart;

import app.util.collections.ListUtils;

import java.util.Collection;

public class ShapeList3 extends ItemList11 implements Store
{
    /**
     * Entry passed to every LabelEntry that create builds.
     */
    public LabelEntry owner;
    
    public ShapeList3(final LabelEntry owner) {
        this.owner = owner;
    }
    
    @Override
    public ShapeModel create(final Object value) {
        final LabelEntry labelEntry = new LabelEntry(this.owner, value);
        ListUtils.addAndIndex(this.items, labelEntry);
        return labelEntry;
    }
    
    @Override
    public void removeAt(final int index) {
        // Entries after the index shift down by one.
        this.items.remove(index);
    }
    
    @Override
    public void removeRange(final int index, final int length) {
        ListUtils.removeRange(this.items, index, length);
    }
    
    @Override
    public void insert(final int index, final ShapeModel shapeModel) {
        // Entries from the index onward shift up by one.
        this.items.add(index, shapeModel);
    }
    
    @Override
    public void insertAll(final int index, final Collection collection) {
        this.items.addAll(index, collection);
    }
    
    @Override
    public ShapeModel getModel(final int index) {
        // index must be a valid position; get returns the same model.
        return (ShapeModel) this.items.get(index);
    }
    
    @Override
    public Object get(final int index) {
        // Untyped access that goes through getModel, so both follow the same index rules.
        return this.getModel(index);
    }
}
