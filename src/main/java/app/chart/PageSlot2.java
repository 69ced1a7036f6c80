/*
 * Holds one slot of a sheet record: its span, offset, visibility and enabled state, plus a picture
 * cell. The picture comes either from a workbook font index (pictureIndex) or from the owner's
 * geometry. buildPicture creates the picture cell once and caches it. getPicture only looks it up
 * by index without caching it. copyFrom gives each copy its own picture and layout objects.
 */
package app.chart;

public class PageSlot2
{
    public int span;
    public int offset;
    public int pictureIndex;
    public boolean enabled;
    public boolean visible;
    public Cell2 cachedPicture;
    public SheetRecord owner;

    public PageSlot2(final SheetRecord owner, final int span)
    {
        // An index of -1 means no workbook entry is referenced, and the owner's geometry is used
        // instead.
        this.pictureIndex = -1;
        this.enabled = true;
        this.offset = 0;
        this.owner = owner;
        this.span = span;
    }

    /**
     * With no cached picture but an index set, the entry is looked up each time and not stored.
     * With neither, this returns null.
     */
    public Cell2 getPicture()
    {
        if (this.cachedPicture == null && this.pictureIndex != -1)
        {
            return this.owner.getOwner().getWorkbook().getFonts().lookup(this.pictureIndex);
        }
        return this.cachedPicture;
    }

    public void setPictureIndex(final int index)
    {
        this.pictureIndex = index;
    }

    /**
     * The copy never keeps the source's index; it always gets a standalone picture. Calling
     * x.buildPicture() may create and cache the source's picture as a side effect. The layout is
     * duplicated only when the source is enabled.
     */
    public void copyFrom(final PageSlot2 x)
    {
        this.enabled = x.enabled;
        this.offset = x.offset;
        this.visible = x.visible;
        this.pictureIndex = -1;
        if (x.cachedPicture == null && x.pictureIndex == -1)
        {
            this.cachedPicture = null;
        } else
        {
            this.cachedPicture = new Cell2(this.owner.getOwner().getWorkbook(), null, true);
            this.cachedPicture.copyFrom(x.buildPicture(), null);
            if (x.buildPicture().getLayout() != null && x.enabled)
            {
                final LayoutCell lay = x.buildPicture().getLayout();
                final LayoutCell lay2 = new LayoutCell(this.owner.getOwner(), 0, false);
                lay2.copyFrom(lay);
                this.cachedPicture.setLayout(lay2);
            }
        }
    }

    public void setEnabled(final boolean enabled)
    {
        this.enabled = enabled;
    }

    public int getPictureIndex()
    {
        return this.pictureIndex;
    }

    public void setSpan(final int span)
    {
        this.span = span;
    }

    public void setVisible(final boolean visible)
    {
        this.visible = visible;
    }

    public int getSpan()
    {
        return this.span;
    }

    public void setOffset(final int offset)
    {
        this.offset = offset;
    }

    public boolean isEnabled()
    {
        return this.enabled;
    }

    public int getOffset()
    {
        return this.offset;
    }

    /**
     * Creates a type-10 cell on first call. For an indexed picture, an index above 4 is lowered by
     * one before getAt, so index 6 reads entry 5, while getLayoutCell still uses the unlowered
     * index. Without an index, the owner's geometry is copied if present. In that case, an enabled
     * slot also gets a new layout tied to the new cell's index.
     */
    public Cell2 buildPicture()
    {
        if (this.cachedPicture == null)
        {
            this.cachedPicture = new Cell2(this.owner.getOwner().getWorkbook(), null, true);
            this.cachedPicture.setType(10);
            if (this.pictureIndex != -1)
            {
                int index = this.pictureIndex;
                if (index > 4)
                {
                    --index;
                }
                final Cell2 shapeSheet = this.owner.getOwner().getWorkbook().getFonts().getAt(index);
                this.cachedPicture.copyFrom(shapeSheet, null);
                final LayoutCell lay = this.owner.getOwner().getLayoutCell(this.pictureIndex);
                if (lay != null)
                {
                    final LayoutCell lay2 = new LayoutCell(lay.document, 0, false);
                    lay2.copyFrom(lay);
                    this.cachedPicture.setLayout(lay2);
                }
            } else
            {
                final Cell2 spirit = this.owner.getGeometry();
                if (spirit != null)
                {
                    this.cachedPicture.copyFrom(spirit, null);
                }
                if (this.isEnabled())
                {
                    final LayoutCell cellBaseWrapper2 = new LayoutCell(this.owner.getOwner(), this.cachedPicture.getIndex(), true);
                    this.cachedPicture.setLayout(cellBaseWrapper2);
                }
            }
        }
        return this.cachedPicture;
    }

    public boolean isVisible()
    {
        return this.visible;
    }
}
