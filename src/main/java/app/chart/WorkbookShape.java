/*
 * Workbook-backed base shape built with a cell format; scale starts at 1.
 */
package app.chart;

import com.aspose.cells.Workbook;

public class WorkbookShape extends BaseShape
{
	public int scale = 1;

	public WorkbookShape(Workbook workBook, CellFormat2 cf, CellFormatRecord2 parent)
	{
		super(workBook, cf, 0);
	}
}
