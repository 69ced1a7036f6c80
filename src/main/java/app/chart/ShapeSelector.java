/*
 * A sheet shape with its own rich-text model that finds the other top-level shapes lying inside
 * its bounds. getOverlappingShapes reads its own anchor values with placement switched to 2, then
 * restores the placement. It tests each other non-child shape in the collection: placement-0
 * shapes by pixel ranges, and placement-1 or placement-2 shapes by cell anchors and offsets. A
 * matching placeholder also adds its children right after itself.
 */
package app.chart;

import app.util.collections.ListUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class ShapeSelector extends SheetShape
{
    public ShapeSelector(final ShapeCollection collection) 
    {
        super(collection, 19, collection);
        this.textModel = new RichTextDocument(collection.getWorkbooks(), this);
    }
    
    public void copyFrom(final ShapeSelector other, final CopyOptions options) throws Exception
    {
        super.copyFrom(other, options);
    }
    
    @Override
    public boolean isDrawable() 
    {
        // Drawability is the shape's lock-for-editing state.
        return this.isLockedForEditing();
    }
    
    public ArrayList getOverlappingShapes() 
    {
        final ArrayList list = new ArrayList();
        // The placement is saved, set to 2 for the reads below, and restored afterwards; without
        // the restore the selector would be left at placement 2.
        final int placement = this.getPlacement();
        this.setPlacement(2);
        final int topRow = this.getTopRow();
        final int bottomPixel = this.getBottomPixel();
        final int leftColumn = this.getLeftColumn();
        final int leftColumnOffset = this.getLeftColumnOffset();
        final int topCell = this.getTopCell();
        final int bottomY = this.getBottomY();
        final int leftCell = this.getLeftCell();
        final int topY = this.getTopY();
        this.setPlacement(placement);
        int ownEnd = -1;
        int ownStart = -1;
        int ownOffsetStart = -1;
        int ownOffsetEnd = -1;
        final Iterator iterator = this.getShapes().iterator();
        while (iterator.hasNext()) 
        {
            final SheetShape shape = (SheetShape) iterator.next();
            // The selector itself and child shapes are skipped; children are added only through a
            // matching placeholder parent.
            if (shape != this && !shape.isChildShape()) {
                boolean inside = false;
                // A shape with any other placement value is never counted as inside.
                switch (shape.getPlacement()) {
                    case 0: {
                        // own bounds are computed once, on the first shape that needs them
                        if (ownStart == -1) 
                        {
                            ownStart = this.getLeftPixel();
                            ownOffsetStart = this.getLeftOffsetPixels();
                            ownOffsetEnd = ownOffsetStart + this.getWidthPixels();
                            ownEnd = ownStart + this.getHeightPixels();
                        }
                        final int leftPixel = shape.getLeftPixel();
                        final int leftOffsetPixels = shape.getLeftOffsetPixels();
                        final int offsetEnd = leftOffsetPixels + shape.getWidthPixels();
                        final int end = leftPixel + shape.getHeightPixels();
                        // Inside means both of the shape's ranges lie within the selector's, with
                        // the ends included. Example: against an own range of 10..60, a shape
                        // spanning 20..60 passes and one spanning 5..40 fails.
                        if (leftPixel >= ownStart && end <= ownEnd && leftOffsetPixels >= ownOffsetStart && offsetEnd <= ownOffsetEnd) 
                        {
                            inside = true;
                            break;
                        }
                        break;
                    }
                    case 1:
                    case 2: {
                        final int shapeTopRow = shape.getTopRow();
                        final int bottomPixel2 = shape.getBottomPixel();
                        final int shapeLeftColumn = shape.getLeftColumn();
                        final int shapeLeftColumnOffset = shape.getLeftColumnOffset();
                        // First test: the shape's start is at or after the selector's, compared by
                        // row and then pixel, and by column and then offset.
                        if ((shapeTopRow > topRow || (shapeTopRow == topRow && bottomPixel2 >= bottomPixel)) 
                                && (shapeLeftColumn > leftColumn || (shapeLeftColumn == leftColumn && shapeLeftColumnOffset >= leftColumnOffset))) 
                        {
                            // Second test, read under placement 2: the shape's far values are at
                            // or before the selector's. The shape's own placement is put back
                            // afterwards.
                            final int placement2 = shape.getPlacement();
                            shape.setPlacement(2);
                            final int topCell2 = shape.getTopCell();
                            final int bottomY2 = shape.getBottomY();
                            final int leftCell2 = shape.getLeftCell();
                            final int topY2 = shape.getTopY();
                            if ((topCell2 < topCell || (topCell2 == topCell && bottomY2 <= bottomY)) 
                                    && (leftCell2 < leftCell || (leftCell2 == leftCell && topY2 <= topY))) 
                            {
                                inside = true;
                            }
                            shape.setPlacement(placement2);
                        }
                        break;
                    }
                }
                if (inside) {
                    ListUtils.addAndIndex(list, shape);
                    if (shape.isPlaceholder()) {
                        // A placeholder is cast to GroupNode, and its children are appended after
                        // it.
                        ListUtils.addArray(list, ((GroupNode)shape).getChildArray());
                    }
                }
            }
        }
        return list;
    }
}
