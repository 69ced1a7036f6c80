package app.chart;

import app.util.collections.ListUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Shape kind 19, which gets its own rich text model.
 */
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
        return this.isLockedForEditing();
    }
    
    /**
     * Returns the top-level shapes that lie fully inside this shape, edges included. A
     * placeholder's children follow right after it.
     */
    public ArrayList getOverlappingShapes() 
    {
        final ArrayList list = new ArrayList();
        // The anchor is read under placement 2 and the old placement is put back before the loop.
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
        int widthPixels = -1;
        int heightPixels = -1;
        int heightPixels2 = -1;
        int widthPixels2 = -1;
        final Iterator iterator = this.getShapes().iterator();
        while (iterator.hasNext()) 
        {
            final SheetShape shape = (SheetShape) iterator.next();
            // Skips this shape itself and any child shapes. Shapes with a placement other than 0,
            // 1 or 2 are never matched.
            if (shape != this && !shape.isChildShape()) {
                boolean b = false;
                switch (shape.getPlacement()) {
                    case 0: {
                        // own bounds are computed once, on the first shape that needs them
                        if (heightPixels == -1) 
                        {
                            // Each start is paired with its extent. For example, a start of 10
                            // with an extent of 50 spans 10 to 60.
                            heightPixels = this.getLeftPixel();
                            heightPixels2 = this.getLeftOffsetPixels();
                            widthPixels2 = heightPixels2 + this.getWidthPixels();
                            widthPixels = heightPixels + this.getHeightPixels();
                        }
                        final int leftPixel = shape.getLeftPixel();
                        final int leftOffsetPixels = shape.getLeftOffsetPixels();
                        final int n2 = leftOffsetPixels + shape.getWidthPixels();
                        final int n3 = leftPixel + shape.getHeightPixels();
                        if (leftPixel >= heightPixels && n3 <= widthPixels && leftOffsetPixels >= heightPixels2 && n2 <= widthPixels2) 
                        {
                            b = true;
                            break;
                        }
                        break;
                    }
                    case 1:
                    case 2: {
                        final int n4 = shape.getTopRow();
                        final int bottomPixel2 = shape.getBottomPixel();
                        final int n5 = shape.getLeftColumn();
                        final int n6 = shape.getLeftColumnOffset();
                        // The start corner must be at or after this shape's start. When rows tie,
                        // the offset decides.
                        if ((n4 > topRow || (n4 == topRow && bottomPixel2 >= bottomPixel)) 
                                && (n5 > leftColumn || (n5 == leftColumn && n6 >= leftColumnOffset))) 
                        {
                            final int placement2 = shape.getPlacement();
                            // The end corner is read under placement 2, then the shape's own
                            // placement is restored.
                            shape.setPlacement(2);
                            final int topCell2 = shape.getTopCell();
                            final int bottomY2 = shape.getBottomY();
                            final int leftCell2 = shape.getLeftCell();
                            final int topY2 = shape.getTopY();
                            if ((topCell2 < topCell || (topCell2 == topCell && bottomY2 <= bottomY)) 
                                    && (leftCell2 < leftCell || (leftCell2 == leftCell && topY2 <= topY))) 
                            {
                                b = true;
                            }
                            shape.setPlacement(placement2);
                        }
                        break;
                    }
                }
                if (b) {
                    ListUtils.addAndIndex(list, shape);
                    if (shape.isPlaceholder()) {
                        // Placeholders are treated as GroupNode here.
                        ListUtils.addArray(list, ((GroupNode)shape).getChildArray());
                    }
                }
            }
        }
        return list;
    }
}
