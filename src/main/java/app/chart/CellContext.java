/*
 * Groups public fields about one cell and its related objects; it has no behavior.
 */
package app.chart;

public class CellContext
{

    public Cell cell;
    public CommentText rowInfo;
    public Cell valueCell;
    public boolean hasCell;
    public ChartObject errorInfo;

    public CellContext()
    {
    }
}
