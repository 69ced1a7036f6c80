/*
 * Represents a group shape that owns an ordered list of child shapes. The group marks each added
 * child as grouped and as its parent. It also carries a nesting level and a ShapeExtras block,
 * which copyFrom duplicates. getByteSize sums the sizes of nested placeholder groups recursively.
 * getOffset gives the pixel box that the children are positioned relative to.
 */
package app.chart;

import app.util.collections.ListUtils;
import java.util.ArrayList;

public class GroupNode extends SheetShape
{
    public int level;
    public ArrayList children;
    public ShapeExtras extras;

    /**
     * The group passes the shape collection as both its collection and its third constructor
     * argument, and it tags its group info with kind 513.
     */
    public GroupNode(final ShapeCollection shapes)
    {
        super(shapes, 0, shapes);
        this.children = new ArrayList();
        this.getSheetData().getGroupInfo().setKind(513);
        this.extras = new ShapeExtras();
    }

    /** The resolved text-body style of the group, which its child shapes take missing parts from. */
    public CellStyle3 getChartObject() throws Exception
    {
        return this.getFormat().resolveCellData();
    }

    public int getLevel()
    {
        return this.level;
    }

    /**
     * Sets the child's parent and grouped flag before adding it, so the child is already attached
     * when ListUtils.addAndIndex indexes it.
     */
    public void addChild(final SheetShape child)
    {
        child.setParent(this);
        child.getSheetData().getGroupInfo().setGrouped(true);
        ListUtils.addAndIndex(this.children, child);
    }

    public void setExtras(final ShapeExtras x)
    {
        this.extras = x;
    }

    /**
     * Gives this group its own ShapeExtras copy only when the source has one; otherwise the
     * current extras are kept.
     */
    public void copyFrom(final GroupNode x, final CopyOptions o) throws Exception
    {
        super.copyFrom(x, o);
        if (x.extras != null)
        {
            this.extras = new ShapeExtras();
            this.extras.copyFrom(x.extras);
        }
    }

    /**
     * Only records the level; no style values are applied here.
     */
    public void applyDefaultStyle(final int level)
    {
        this.level = level;
    }

    /**
     * Starts from the total width minus 8, and returns that alone unless this is a placeholder
     * with children. Each placeholder child is treated as a GroupNode: its byte size is added
     * recursively, plus 8. Each other child adds its total width. For example, width 20, a nested
     * group of size 10 and a plain child of width 5 give 12 + 18 + 5 = 35.
     */
    public int getByteSize()
    {
        int total = this.getTotalWidth() - 8;
        if (!this.isPlaceholder())
        {
            return total;
        }
        if (this.children == null || this.children.size() == 0)
        {
            return total;
        }
        for (SheetShape child : (ArrayList<SheetShape>) this.children)
        {
            if (child.isPlaceholder())
            {
                total += ((GroupNode) child).getByteSize() + 8;
            } else
            {
                total += child.getTotalWidth();
            }
        }
        return total;
    }

    public ArrayList getChildren()
    {
        return this.children;
    }

    /**
     * The list is replaced rather than emptied, so any list a caller got earlier from getChildren
     * keeps its old contents.
     */
    public void clearChildren()
    {
        this.children = new ArrayList();
    }

    /** The group's box in pixels (left, top, right, bottom); its children's positions are relative to left and top. */
    public Rect2 getOffset()
    {
        return new Rect2(this.leftPixels, this.topPixels, this.leftPixels + this.widthPixels, this.topPixels + this.heightPixels);
    }

    public ShapeExtras getExtras()
    {
        return this.extras;
    }

    /**
     * Returns null when there is no list, and otherwise a new array that later changes to the list
     * do not affect.
     */
    public SheetShape[] getChildArray()
    {
        if (this.children == null)
        {
            return null;
        }
        SheetShape[] out = new SheetShape[this.children.size()];
        for (int i = 0; i < this.children.size(); ++i)
        {
            out[i] = (SheetShape) this.children.get(i);
        }
        return out;
    }
}
