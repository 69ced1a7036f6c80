/*
 * Pairs a Workbook with a CellColor cache and moves colors between such pairs. merge copies the
 * other cache outright when both share a workbook or the options ask for a direct copy. Otherwise
 * it resolves the other context's color through that context's workbook and writes the value into
 * its own cache with setColorInfo mode 2.
 */
package app.chart;

import com.aspose.cells.Workbook;

public class SheetContext
{
    public Workbook workbook;
    public CellColor cache;

    public SheetContext(Workbook workbook)
    {
        this.workbook = workbook;
        this.cache = new CellColor(false);
    }

    public SheetContext(Workbook workbook, CellColor cache)
    {
        this.workbook = workbook;
        this.cache = cache;
    }

    public Color load()
    {
        return this.cache.resolveColor(this.workbook);
    }

    public void merge(SheetContext other, CopyOptions options)
    {
        if (other.workbook == this.workbook || options.isDirectCopy())
        {
            this.cache.copyFrom(other.cache);
            return;
        }

        this.write(other.load());
    }

    public void write(Color color)
    {
        this.cache.setColorInfo(2, color.getValue());
    }
}
