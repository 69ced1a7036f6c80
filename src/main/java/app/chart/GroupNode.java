package app.chart;

import app.util.collections.ListUtils;
import java.util.ArrayList;

public class GroupNode extends SheetShape
{
    public int level;
    public ArrayList children;
    public ShapeExtras extras;

    public GroupNode(final ShapeCollection shapes)
    {
        super(shapes, 0, shapes);
        this.children = new ArrayList();
        this.getSheetData().getProperties().setKind(513);
        this.extras = new ShapeExtras();
    }

    public int getLevel()
    {
        return this.level;
    }

    public void addChild(final SheetShape child)
    {
        child.setParent(this);
        child.getSheetData().getProperties().setGrouped(true);
        ListUtils.addAndIndex(this.children, child);
    }

    public void setExtras(final ShapeExtras x)
    {
        this.extras = x;
    }

    public void copyFrom(final GroupNode x, final CopyOptions o) throws Exception
    {
        super.copyFrom(x, o);
        if (x.extras != null)
        {
            this.extras = new ShapeExtras();
            this.extras.copyFrom(x.extras);
        }
    }

    public void applyDefaultStyle(final int level)
    {
        this.level = level;
    }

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

    public void clearChildren()
    {
        this.children = null;
    }

    public ShapeExtras getExtras()
    {
        return this.extras;
    }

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
