/*
 * Holds a page index and a page count, both starting at 0, and a model cell that starts as the
 * default cell of a new CellFormat3.
 */
package app.chart;

public class PageInfo
{
    public int pageIndex = 0;
    public int pageCount = 0;
    public Cell2 model = (new CellFormat3()).getDefaultCell();

    public Cell2 getModel()
    {
        return this.model;
    }

    public void setPageIndex(int pageIndex)
    {
        this.pageIndex = pageIndex;
    }

    public void setModel(Cell2 model)
    {
        this.model = model;
    }

    public int getPageIndex()
    {
        return this.pageIndex;
    }

    public void setPageCount(int pageCount)
    {
        this.pageCount = pageCount;
    }

    public int getPageCount()
    {
        return this.pageCount;
    }
}
