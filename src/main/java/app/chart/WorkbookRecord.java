/*
 * Serialises pane state into a 48-byte record body with id 407, made of a header, two 16-byte
 * rectangles and a 2-byte active pane.
 */
package app.chart;

import app.biff.util.ByteUtil;
import com.aspose.cells.Workbook;

public class WorkbookRecord extends RecordWriter4 {
   public PaneState source;
   public Workbook workbook;

   public WorkbookRecord(PaneState source, Workbook workbook) {
      this.source = source;
      this.workbook = workbook;
      this.rowIndex = 407;
      // The fields are assigned first because initData reads them.
      this.initData();
   }

   public final void initData() {
      this.data = new byte[48];
      // serialize returns the offset just past the header, where the first rectangle starts.
      int offset = new RecordHeader(this.source).serialize(this.data);
      BinaryRecords.writeRect(this.source.firstRange, this.data, offset);
      offset += 16;
      BinaryRecords.writeRect(this.source.secondRange, this.data, offset);
      System.arraycopy(ByteUtil.toBytes(this.source.activePane), 0, this.data, offset + 16, 2);
   }
}
