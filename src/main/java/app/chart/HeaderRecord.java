/*
 * Builds a 30-byte record: the header serialized from the guid record comes first, then its 16
 * guid bytes at the offset the header returns.
 */
package app.chart;

import com.aspose.cells.Workbook;

public class HeaderRecord extends RecordWriter4 {

  public Workbook workbook;
  public GuidRecord guid;

  public HeaderRecord(GuidRecord guidRecord, Workbook w) {
    workbook = w;
    guid = guidRecord;
    rowIndex = 412;
    build();
  }

  public final void build() {
    data = new byte[30];
    RecordHeader header = new RecordHeader(guid);
    int offset = header.serialize(data);
    System.arraycopy(guid.guid, 0, data, offset, 16);
  }
}
