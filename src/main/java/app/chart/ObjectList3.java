/*
 * Typed list of LabelShape2 shapes over the inherited items list; add and remove just delegate to
 * addObject and removeObject.
 */
package app.chart;

import app.util.collections.ListUtils;

public class ObjectList3 extends ItemList11
{

    public ObjectList3(ShapeCollection shapes)
    {
    }

    public void add(LabelShape2 shape)
    {
        addObject(shape);
    }

    public void remove(LabelShape2 shape)
    {
        removeObject(shape);
    }

    public void addObject(LabelShape2 shape)
    {
        ListUtils.addAndIndex(items, shape);
    }

    public void removeObject(LabelShape2 shape)
    {
        // Removes the first element equal to shape; an absent shape leaves the list unchanged.
        items.remove(shape);
    }

    @Override
    public LabelShape2 get(int i)
    {
        return (LabelShape2)items.get(i);
    }
}
