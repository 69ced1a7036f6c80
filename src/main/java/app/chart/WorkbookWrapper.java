/*
 * Accepts a workbook in its constructor but keeps no state.
 */
package app.chart;

public class WorkbookWrapper
{
    public WorkbookWrapper(Workbook4 book)
    {
    }
}
