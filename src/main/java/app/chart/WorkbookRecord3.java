/*
 * Writes one cell colour into data; notBiff8 adds four leading bytes and picks the other rowIndex
 * value.
 */
package app.chart;

import com.aspose.cells.Workbook;

public class WorkbookRecord3 extends RecordWriter4
{
  public WorkbookRecord3(CellColor color, Workbook book, boolean notBiff8)
  {
    rowIndex = (notBiff8 ? 1055 : 564);
    int offset = notBiff8 ? 4 : 0;
    this.data = new byte[8 + offset];
    RecordWriter4.writeCellValue(this.data, offset, color, 0, book);
  }
}
