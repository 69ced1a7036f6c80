/*
 * Copies each matched cell's row offset into the next slot of a caller-owned array; a cell whose
 * level isn't 5 leaves its slot unwritten, is logged when enabled, and returns false.
 */
package app.chart;

import app.biff.util.Values;
import app.chart.util.ErrorLog;

public class CellArrayCollector
  implements CellMatcher
{
  public CellArrayCollector(int[] result)
  {
    this.results = result;
  }

  @Override
  public boolean readCell(CellRow row, int cellIndex)
  {
    // Advanced first, so the first call fills slot 0.
    this.cellIndex += 1;

    if (row.getLevel(cellIndex) == 5) {
      this.results[this.cellIndex] = row.getOffset(cellIndex);
      return true;
    }

    if (ErrorLog.isEnabled()) {
      StringBuilder error = new StringBuilder();
      error.append("Invalid cell in array formula's range: ");
      AddressParser.appendAddress(error, row.getSize(), row.getColumn(cellIndex));
      ErrorLog.log(Values.formatValue(error));
    }

    return false;
  }

  public int[] results;
  public int cellIndex = -1;
}
