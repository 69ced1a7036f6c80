/*
 * Pairs a value, kept as a rounded integer in thousandths, with a CellColor mask. The mask holds a
 * count, read through getAlphaPercent, and a sum, read through getTransparency. Each add replaces
 * the mask with the result of a CellColor static helper. sameAs compares both parts, and toBuilder
 * passes the mask itself into a new SheetContext.
 */
package app.chart;

import com.aspose.cells.Workbook;

public class NumericSet
{
    public NumericSetOwner owner;
    public int scaledValue = 0;
    public CellColor mask;

    public NumericSet(NumericSetOwner owner)
    {
        this.owner = owner;
        this.mask = new CellColor(true);
    }

    // kept in thousandths, rounded
    public void setValue(double val)
    {
        // Example: 2.3456 becomes 2346 and reads back as 2.346.
        this.scaledValue = (int) (val * 1000.0D + 0.5D);
    }

    public double getValue()
    {
        return (double) this.scaledValue / 1000.0D;
    }

    public int getCount()
    {
        return CellColor.getAlphaPercent(this.mask);
    }

    public double getSum()
    {
        return CellColor.getTransparency(this.mask);
    }

    public void addIndex(int index)
    {
        this.mask = CellColor.setTintPercent(this.mask, index);
    }

    public void addAmount(double amount)
    {
        this.mask = CellColor.setTransparency(this.mask, amount);
    }

    public void mergeFrom(NumericSet other, CopyOptions options)
    {
        this.mask.copyLinked(other.mask, options);
        this.scaledValue = other.scaledValue;
    }

    public boolean sameAs(NumericSet rhs)
    {
        return !this.mask.isSameAs(rhs.mask) ? false : this.scaledValue == rhs.scaledValue;
    }

    public SheetContext toBuilder()
    {
        Workbook book = this.owner.getContext().workbook;
        SheetContext bld = new SheetContext(book);
        bld.cache = this.mask;
        return bld;
    }
}
