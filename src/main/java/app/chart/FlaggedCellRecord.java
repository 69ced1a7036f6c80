/*
 * Shape carrying a flag bit set and a group number. copyFrom copies both fields before the base
 * copy, and hasFlag is true when any bit of the mask is set.
 */
package app.chart;

import com.aspose.cells.Workbook;

public class FlaggedCellRecord extends BaseShape {
  public int flags;
  public int group = 0;


  public FlaggedCellRecord(Workbook noteText, CellFormat2 cellType, int cell) {
    super(noteText, cellType, cell);
  }

  @Override
  public void copyFrom(BaseShape source, CopyOptions options)
  {
    FlaggedCellRecord _src = (FlaggedCellRecord)source;
    flags = _src.flags;
    group = _src.group;
    super.copyFrom(source, options);
  }

  public boolean hasFlag(int flag) {
    return (flag & flags) != 0;
  }

  public void setFlag(int flag) {
    flags |= flag;
  }
}
