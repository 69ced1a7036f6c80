/*
 * Record writer that keeps the given workbook and sets rowIndex to 418.
 */
package app.chart;

import com.aspose.cells.Workbook;

public class WorkbookRecord2 extends RecordWriter4 {
   public Workbook workbook;

   public WorkbookRecord2(FontRecord2 record, Workbook workbook) {
      this.workbook = workbook;
      this.rowIndex = 418;
   }
}
