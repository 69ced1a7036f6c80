/*
 * An ordered list of SheetDrawing shapes owned by a SheetData. add returns getCount() - 1 after
 * adding. copyFrom appends copies of another list's shapes, made with this list as their owner.
 * findById scans the list in index order.
 */
package app.chart;

import app.util.collections.ListUtils;

public class ShapeList extends ColorModifierList<SheetDrawing> {
    public SheetData owner;

    public ShapeList(SheetData _dataSource) {
        owner = _dataSource;
    }

    public int add(SheetDrawing _shape) {
    	 ListUtils.addAndIndex(items, _shape);
         return getCount() - 1;
    }
    
    @Override
    public SheetDrawing get(int _iIdxShapeInCol)
    {
    	return items.get(_iIdxShapeInCol);
    }
    
    public SheetData getOwner() {
        return owner;
    }

    public void copyFrom(ShapeList sl, CopyOptions ptm) {
        for (int i = 0; i < sl.getCount(); i++) {
            SheetDrawing chartShape = sl.get(i);
            // Each copy is a new SheetDrawing built with this list and the source shape's id, then
            // filled by copyFrom, so it keeps the same id. The copies are appended after any
            // existing items.
            SheetDrawing vo = new SheetDrawing(this, chartShape.getId());
            vo.copyFrom(chartShape, ptm);
            ListUtils.addAndIndex(items, vo);
        }
    }

    public SheetDrawing findById(int _shapeId) {
        for( int i = 0; i < getCount(); i++) {
            // With duplicate ids, the first match in index order is returned; with no match, null
            // is returned.
            if(get(i).getId() == _shapeId)  
                    return get(i);
        }
        
        return null;
    }
}
